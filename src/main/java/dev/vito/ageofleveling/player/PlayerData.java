/*
 * Holds one player's progression in memory: level, experience, points, five base stats, mana, job,
 * skills, titles, gold, a system item inventory and per-rank dungeon counts. Each numeric setter
 * clamps at zero, and each add method goes through its setter, so that floor holds for every
 * change. Collections are linked: dropping a learned skill, title or item also clears wherever it
 * is equipped, and equipping something first removes it from any other slot. Collection getters
 * return unmodifiable views, so callers must change state through these methods.
 */
package dev.vito.ageofleveling.player;

import dev.vito.ageofleveling.system.inventory.SystemItemRegistry;
import dev.vito.ageofleveling.system.job.JobType;
import dev.vito.ageofleveling.system.title.TitleSystem;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlayerData {

    private int level = 1;
    private long experience = 0;
    private int statPoints = 0;
    private int skillPoints = 0;

    private int strength = 10;
    private int agility = 10;
    private int vitality = 10;
    private int intelligence = 10;
    private int perception = 10;

    private int mana = 100;

    private String jobId = JobType.NONE.getId();
    private final Set<String> learnedSkills = new HashSet<>();
    /**
     * Maps a skill slot index, 0 to 5 per isValidSkillSlot, to a skill id; a missing key means an
     * empty slot.
     */
    private final Map<Integer, String> equippedSkills = new HashMap<>();

    private final Set<String> unlockedTitles = new HashSet<>();
    /**
     * Progress counts per title id, stored only for ids TitleSystem accepts and never below zero.
     */
    private final Map<String, Integer> titleProgress = new HashMap<>();
    /**
     * Empty string means no title is equipped; it is only ever set to a title that is unlocked.
     */
    private String equippedTitleId = "";

    private int gold = 0;

    /**
     * Item id to owned count; a count of zero or less removes the entry instead of being stored.
     */
    private final Map<String, Integer> systemInventory = new HashMap<>();
    /**
     * Hotbar slot 0 to 8 mapped to a system item id, with each item in at most one slot.
     */
    private final Map<Integer, String> equippedSystemItems = new HashMap<>();

    /**
     * Completion counts keyed by the normalized rank string, holding only positive counts.
     */
    private final Map<String, Integer> completedDungeonsByRank = new HashMap<>();

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Clamps at zero; every stat and point setter below follows the same pattern.
        this.level = Math.max(0, level);
    }

    public long getExperience() {
        return experience;
    }

    public void setExperience(long experience) {
        this.experience = Math.max(0, experience);
    }

    public void addExperience(long amount) {
        // Routes through the setter so the sum is clamped, e.g. experience 50 plus -80 gives 0
        // rather than -30.
        setExperience(this.experience + amount);
    }

    public int getStatPoints() {
        return statPoints;
    }

    public void setStatPoints(int statPoints) {
        this.statPoints = Math.max(0, statPoints);
    }

    public void addStatPoints(int amount) {
        setStatPoints(this.statPoints + amount);
    }

    public int getSkillPoints() {
        return skillPoints;
    }

    public void setSkillPoints(int skillPoints) {
        this.skillPoints = Math.max(0, skillPoints);
    }

    public void addSkillPoints(int amount) {
        setSkillPoints(this.skillPoints + amount);
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = Math.max(0, strength);
    }

    public void addStrength(int amount) {
        setStrength(this.strength + amount);
    }

    public int getAgility() {
        return agility;
    }

    public void setAgility(int agility) {
        this.agility = Math.max(0, agility);
    }

    public void addAgility(int amount) {
        setAgility(this.agility + amount);
    }

    public int getVitality() {
        return vitality;
    }

    public void setVitality(int vitality) {
        this.vitality = Math.max(0, vitality);
    }

    public void addVitality(int amount) {
        setVitality(this.vitality + amount);
    }

    public int getIntelligence() {
        return intelligence;
    }

    public void setIntelligence(int intelligence) {
        this.intelligence = Math.max(0, intelligence);
    }

    public void addIntelligence(int amount) {
        setIntelligence(this.intelligence + amount);
    }

    public int getPerception() {
        return perception;
    }

    public void setPerception(int perception) {
        this.perception = Math.max(0, perception);
    }

    public void addPerception(int amount) {
        setPerception(this.perception + amount);
    }

    public int getMana() {
        return mana;
    }

    public void setMana(int mana) {
        this.mana = Math.max(0, mana);
    }

    public void addMana(int amount) {
        setMana(this.mana + amount);
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        // Stores whatever id JobType.fromId maps the input to, so jobId holds an id produced by a
        // JobType rather than the raw argument.
        JobType jobType = JobType.fromId(jobId);
        this.jobId = jobType.getId();
    }

    public JobType getJobType() {
        return JobType.fromId(jobId);
    }

    public boolean hasLearnedSkill(String skillId) {
        return learnedSkills.contains(skillId);
    }

    public void learnSkill(String skillId) {
        // Null and blank ids are ignored, so the set never holds them.
        if (skillId == null || skillId.isBlank()) {
            return;
        }

        learnedSkills.add(skillId);
    }

    public void setSkillLearned(String skillId, boolean learned) {
        if (skillId == null || skillId.isBlank()) {
            return;
        }

        if (learned) {
            learnedSkills.add(skillId);
        } else {
            // Unlearning also clears the skill from any slot, so a forgotten skill does not stay
            // equipped.
            learnedSkills.remove(skillId);
            removeEquippedSkill(skillId);
        }
    }

    public Set<String> getLearnedSkills() {
        return Collections.unmodifiableSet(learnedSkills);
    }

    public void clearLearnedSkills() {
        learnedSkills.clear();
        // Also empties every skill slot along with the learned set.
        clearEquippedSkills();
    }

    public String getEquippedSkill(int slotIndex) {
        // Out-of-range slots read as empty instead of failing.
        if (!isValidSkillSlot(slotIndex)) {
            return "";
        }
        return equippedSkills.getOrDefault(slotIndex, "");
    }

    public Map<Integer, String> getEquippedSkills() {
        return Collections.unmodifiableMap(equippedSkills);
    }

    public void setEquippedSkill(int slotIndex, String skillId) {
        if (!isValidSkillSlot(slotIndex)) {
            return;
        }

        if (skillId == null || skillId.isBlank()) {
            // Null or blank clears the slot rather than storing an empty id.
            equippedSkills.remove(slotIndex);
            return;
        }

        // Removing the skill from every slot first keeps each skill in at most one slot, e.g. a
        // skill in slot 2 equipped to slot 4 leaves slot 2 empty; whatever skill was already in
        // the target slot is overwritten.
        removeEquippedSkill(skillId);
        equippedSkills.put(slotIndex, skillId);
    }

    public void removeEquippedSkill(String skillId) {
        if (skillId == null || skillId.isBlank()) {
            return;
        }

        // Scans all slots by value, since the map is keyed by slot rather than by skill.
        equippedSkills.entrySet().removeIf(entry -> skillId.equals(entry.getValue()));
    }

    public void clearEquippedSkills() {
        equippedSkills.clear();
    }

    public boolean hasTitle(String titleId) {
        return unlockedTitles.contains(titleId);
    }

    public void unlockTitle(String titleId) {
        if (titleId == null || titleId.isBlank()) {
            return;
        }

        // Only ids TitleSystem recognizes are stored; others are dropped silently.
        if (!TitleSystem.isValidTitle(titleId)) {
            return;
        }

        unlockedTitles.add(titleId);
    }

    public void setTitleUnlocked(String titleId, boolean unlocked) {
        if (titleId == null || titleId.isBlank()) {
            return;
        }

        if (!TitleSystem.isValidTitle(titleId)) {
            return;
        }

        if (unlocked) {
            unlockedTitles.add(titleId);
        } else {
            unlockedTitles.remove(titleId);

            // Relocking the equipped title also unequips it, keeping equippedTitleId among the
            // unlocked titles.
            if (titleId.equals(equippedTitleId)) {
                equippedTitleId = "";
            }
        }
    }

    public Set<String> getUnlockedTitles() {
        return Collections.unmodifiableSet(unlockedTitles);
    }

    public void clearUnlockedTitles() {
        unlockedTitles.clear();
        equippedTitleId = "";
    }

    public int getTitleProgress(String titleId) {
        return titleProgress.getOrDefault(titleId, 0);
    }

    public void setTitleProgress(String titleId, int progress) {
        if (titleId == null || titleId.isBlank()) {
            return;
        }

        if (!TitleSystem.isValidTitle(titleId)) {
            return;
        }

        titleProgress.put(titleId, Math.max(0, progress));
    }

    public int incrementTitleProgress(String titleId, int amount) {
        if (titleId == null || titleId.isBlank()) {
            return 0;
        }

        if (!TitleSystem.isValidTitle(titleId)) {
            return 0;
        }

        // Progress floors at zero, e.g. 3 plus -5 stores 0; the stored value is returned, and
        // rejected ids return 0.
        int next = Math.max(0, getTitleProgress(titleId) + amount);
        titleProgress.put(titleId, next);

        return next;
    }

    public Map<String, Integer> getTitleProgressMap() {
        return Collections.unmodifiableMap(titleProgress);
    }

    public String getEquippedTitleId() {
        // Guards against null so callers always get a string.
        return equippedTitleId == null ? "" : equippedTitleId;
    }

    public void setEquippedTitleId(String titleId) {
        if (titleId == null || titleId.isBlank()) {
            equippedTitleId = "";
            return;
        }

        // An id that is not unlocked or not valid leaves the current title in place instead of
        // clearing it.
        if (!hasTitle(titleId) || !TitleSystem.isValidTitle(titleId)) {
            return;
        }

        equippedTitleId = titleId;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = Math.max(0, gold);
    }

    public void addGold(int amount) {
        // Like every add method here, an int sum past Integer.MAX_VALUE wraps negative and the
        // setter then clamps it to 0.
        setGold(this.gold + amount);
    }

    public int getSystemItemAmount(String itemId) {
        return systemInventory.getOrDefault(itemId, 0);
    }

    public void setSystemItemAmount(String itemId, int amount) {
        if (itemId == null || itemId.isBlank()) {
            return;
        }

        // Unknown item ids are ignored, so the inventory only holds ids SystemItemRegistry
        // accepts.
        if (!SystemItemRegistry.isValidItem(itemId)) {
            return;
        }

        // A count of zero or less deletes the entry and also takes the item off the hotbar.
        if (amount <= 0) {
            systemInventory.remove(itemId);
            removeEquippedSystemItem(itemId);
            return;
        }

        systemInventory.put(itemId, amount);
    }

    public void addSystemItem(String itemId, int amount) {
        // Amounts of zero or less are rejected here, so adding cannot lower a count.
        if (amount <= 0 || itemId == null || itemId.isBlank()) {
            return;
        }

        if (!SystemItemRegistry.isValidItem(itemId)) {
            return;
        }

        setSystemItemAmount(itemId, getSystemItemAmount(itemId) + amount);
    }

    public boolean removeSystemItem(String itemId, int amount) {
        // Returns false without change for an amount of zero or less or when fewer are held; e.g.
        // holding 5, removing 5 succeeds and drops the entry and any hotbar slot holding it, while
        // removing 6 fails.
        if (amount <= 0) {
            return false;
        }

        int current = getSystemItemAmount(itemId);

        if (current < amount) {
            return false;
        }

        setSystemItemAmount(itemId, current - amount);
        return true;
    }

    public Map<String, Integer> getSystemInventory() {
        return Collections.unmodifiableMap(systemInventory);
    }

    public void clearSystemInventory() {
        systemInventory.clear();
        // Equipped hotbar items are cleared together with the inventory.
        equippedSystemItems.clear();
    }

    public String getEquippedSystemItem(int hotbarSlot) {
        if (!isValidHotbarSlot(hotbarSlot)) {
            return "";
        }

        return equippedSystemItems.getOrDefault(hotbarSlot, "");
    }

    public Map<Integer, String> getEquippedSystemItems() {
        return Collections.unmodifiableMap(equippedSystemItems);
    }

    public void setEquippedSystemItem(int hotbarSlot, String itemId) {
        if (!isValidHotbarSlot(hotbarSlot)) {
            return;
        }

        // Blank or unknown items clear the slot
        if (itemId == null || itemId.isBlank() || !SystemItemRegistry.isValidItem(itemId)) {
            equippedSystemItems.remove(hotbarSlot);
            return;
        }

        // As with skills, the item is taken off any other slot first so it occupies only one;
        // whatever was in the target slot is replaced.
        removeEquippedSystemItem(itemId);
        equippedSystemItems.put(hotbarSlot, itemId);
    }

    public void removeEquippedSystemItem(String itemId) {
        if (itemId == null || itemId.isBlank()) {
            return;
        }

        equippedSystemItems.entrySet().removeIf(entry -> itemId.equals(entry.getValue()));
    }

    public void clearEquippedSystemItems() {
        equippedSystemItems.clear();
    }

    public int getCompletedDungeonsByRank(String rank) {
        // Normalizing on read lets "rank_s", "Rank S" and "S" all find the same entry; null reads
        // as 0.
        return completedDungeonsByRank.getOrDefault(normalizeDungeonRank(rank), 0);
    }

    public void setCompletedDungeonsByRank(String rank, int amount) {
        String normalizedRank = normalizeDungeonRank(rank);

        // Null input or a bare prefix such as "RANK_" normalizes to empty and is ignored.
        if (normalizedRank.isBlank()) {
            return;
        }

        // Counts of zero or less remove the entry, keeping only positive values stored.
        if (amount <= 0) {
            completedDungeonsByRank.remove(normalizedRank);
            return;
        }

        completedDungeonsByRank.put(normalizedRank, amount);
    }

    public void incrementCompletedDungeonsByRank(String rank, int amount) {
        // Increments of zero or less do nothing, so this never lowers a count.
        if (amount <= 0) {
            return;
        }

        setCompletedDungeonsByRank(rank, getCompletedDungeonsByRank(rank) + amount);
    }

    public Map<String, Integer> getCompletedDungeonsByRankMap() {
        return Collections.unmodifiableMap(completedDungeonsByRank);
    }

    public int getTotalCompletedDungeons() {
        int total = 0;

        for (int amount : completedDungeonsByRank.values()) {
            total += Math.max(0, amount);
        }

        return total;
    }

    public void clearCompletedDungeons() {
        completedDungeonsByRank.clear();
    }

    private String normalizeDungeonRank(String rank) {
        if (rank == null) {
            return "";
        }

        // Trims and uppercases, then strips "RANK_" and after that "RANK ", e.g. " rank_b "
        // becomes "B"; both prefixes apply in turn, so "RANK_RANK C" becomes "C".
        String normalized = rank.trim().toUpperCase();

        if (normalized.startsWith("RANK_")) {
            normalized = normalized.substring("RANK_".length());
        }

        if (normalized.startsWith("RANK ")) {
            normalized = normalized.substring("RANK ".length());
        }

        return normalized;
    }

    /**
     * Resets every field and empties all collections, setting level to 0, stats to 10 and mana to
     * 100.
     */
    public void resetAll() {
        level = 0;
        experience = 0;
        statPoints = 0;
        skillPoints = 0;

        strength = 10;
        agility = 10;
        vitality = 10;
        intelligence = 10;
        perception = 10;

        mana = 100;

        jobId = JobType.NONE.getId();
        learnedSkills.clear();
        equippedSkills.clear();

        unlockedTitles.clear();
        titleProgress.clear();
        equippedTitleId = "";

        gold = 0;

        systemInventory.clear();
        equippedSystemItems.clear();

        completedDungeonsByRank.clear();
    }

    private boolean isValidSkillSlot(int slotIndex) {
        // Six skill slots, indexes 0 to 5.
        return slotIndex >= 0 && slotIndex < 6;
    }

    private boolean isValidHotbarSlot(int slotIndex) {
        // Nine hotbar slots, indexes 0 to 8.
        return slotIndex >= 0 && slotIndex < 9;
    }
}
