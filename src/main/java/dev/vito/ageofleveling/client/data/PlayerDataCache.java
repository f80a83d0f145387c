/*
 * Client-side static snapshot of the player's progression, filled wholesale by update and read
 * through getters. Each update call overwrites every field: scalar stats are assigned directly,
 * while the string-encoded collections are cleared and re-parsed. Learned skills and unlocked
 * titles use comma-separated lists; equipped skills, system inventory, equipped system items and
 * dungeon completions use semicolon-separated key=value pairs. Malformed pieces are skipped one by
 * one instead of failing the whole update. Collection getters return immutable copies made by
 * Set.copyOf or Map.copyOf, so callers cannot change the cache through them.
 */
package dev.vito.ageofleveling.client.data;

import dev.vito.ageofleveling.system.job.JobType;
import dev.vito.ageofleveling.system.title.TitleSystem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class PlayerDataCache {
    private static int level;
    private static long experience;
    private static int statPoints;
    private static int skillPoints;
    private static int strength;
    private static int agility;
    private static int vitality;
    private static int intelligence;
    private static int perception;
    private static int mana;
    private static int maxMana;
    private static final Set<String> LEARNED_SKILLS = new HashSet<>();
    /**
     * After any update every slot holds a string, with the empty string marking an unused slot;
     * before the first update the entries are null, which getEquippedSkill maps to the empty
     * string.
     */
    private static final String[] EQUIPPED_SKILLS = new String[6]; // 6 slots for skills
    /**
     * Holds the id of JobType.NONE until update supplies one; a null jobId passed to update also
     * falls back to it.
     */
    private static String jobId = JobType.NONE.getId();
    private static final Set<String> UNLOCKED_TITLES = new HashSet<>();
    private static String equippedTitleId = "";
    private static int gold;
    private static final Map<String, Integer> SYSTEM_INVENTORY = new HashMap<>();
    /**
     * Keyed by slot number 0 through 8; only slots with a non-blank item id have an entry.
     */
    private static final Map<Integer, String> EQUIPPED_SYSTEM_ITEMS = new HashMap<>();

    /**
     * Keys are ranks already passed through normalizeDungeonRank, so every lookup must normalize
     * its rank the same way.
     */
    private static final Map<String, Integer> COMPLETED_DUNGEONS_BY_RANK = new HashMap<>();

    private PlayerDataCache() {}

    /**
     * Replaces the whole cached state in one call; there is no partial update, so a null or blank
     * encoded string empties the matching collection.
     */
    public static void update(int level, long experience, int statPoints, int skillPoints, 
                              int strength, int agility, int vitality, int intelligence, 
                              int perception, int mana, int maxMana, String learnedSkills, String equippedSkills, String jobId,
                              String unlockedTitles, String equippedTitleId, int gold,
                              String systemInventory, String equippedSystemItems, String completedDungeonsByRank) {
        PlayerDataCache.level = level;
        PlayerDataCache.experience = experience;
        PlayerDataCache.statPoints = statPoints;
        PlayerDataCache.skillPoints = skillPoints;
        PlayerDataCache.strength = strength;
        PlayerDataCache.agility = agility;
        PlayerDataCache.vitality = vitality;
        PlayerDataCache.intelligence = intelligence;
        PlayerDataCache.perception = perception;
        PlayerDataCache.mana = mana;
        PlayerDataCache.maxMana = maxMana;
        PlayerDataCache.jobId = jobId == null ? JobType.NONE.getId() : jobId;
        
        updateLearnedSkills(learnedSkills);
        updateEquippedSkills(equippedSkills);
        updateUnlockedTitles(unlockedTitles);
        updateSystemInventory(systemInventory);
        updateEquippedSystemItems(equippedSystemItems);
        updateCompletedDungeonsByRank(completedDungeonsByRank);
        PlayerDataCache.equippedTitleId = equippedTitleId == null ? "" : equippedTitleId;
        // Negative gold from the caller is stored as 0.
        PlayerDataCache.gold = Math.max(0, gold);
    }
    
    /**
     * Splits on commas and trims each piece, so "a, b,,c" yields a, b and c; blank pieces are
     * dropped and duplicates collapse in the set.
     */
    private static void updateLearnedSkills(String skillsString) {
        LEARNED_SKILLS.clear();
        if (skillsString == null || skillsString.isBlank()) return;
        String[] skills = skillsString.split(",");
        for (String skillId : skills) {
            if (!skillId.isBlank()) LEARNED_SKILLS.add(skillId.trim());
        }
    }
    
    /**
     * Parses slot=skillId pairs, so "0=x;3=y" fills slots 0 and 3 and leaves the rest empty.
     * Pieces without '=', non-numeric slot numbers and slots outside 0 to 5 are skipped, and a
     * later pair for the same slot overwrites an earlier one.
     */
    private static void updateEquippedSkills(String equippedString) {
        Arrays.fill(EQUIPPED_SKILLS, "");
        if (equippedString == null || equippedString.isBlank()) return;
        String[] slots = equippedString.split(";");
        for (String slotData : slots) {
            if (slotData.isBlank() || !slotData.contains("=")) continue;
            // Limit 2 keeps any further '=' inside the skill id instead of cutting it off.
            String[] parts = slotData.split("=", 2);
            try {
                // parseInt does not trim, so a slot written as " 1" throws and that pair is
                // dropped.
                int slot = Integer.parseInt(parts[0]);
                String skillId = parts[1];
                if (slot >= 0 && slot < EQUIPPED_SKILLS.length) {
                    EQUIPPED_SKILLS[slot] = skillId;
                }
            } catch (NumberFormatException ignored) {}
        }
    }

    /**
     * Same parsing as updateLearnedSkills: comma-separated, trimmed, blank pieces skipped.
     */
    private static void updateUnlockedTitles(String titlesString) {
        UNLOCKED_TITLES.clear();
        if (titlesString == null || titlesString.isBlank()) return;
        String[] titles = titlesString.split(",");
        for (String titleId : titles) {
            if (!titleId.isBlank()) UNLOCKED_TITLES.add(titleId.trim());
        }
    }

    /**
     * Parses itemId=amount pairs; "a=3;b=0;c=x" stores only a with 3, since zero, negative and
     * non-numeric amounts are dropped. A later pair for the same id overwrites an earlier one.
     */
    private static void updateSystemInventory(String inventoryString) {
        SYSTEM_INVENTORY.clear();
        if (inventoryString == null || inventoryString.isBlank()) return;
        String[] entries = inventoryString.split(";");
        for (String entry : entries) {
            if (entry.isBlank() || !entry.contains("=")) continue;
            String[] parts = entry.split("=", 2);
            try {
                int amount = Integer.parseInt(parts[1]);
                if (amount > 0) SYSTEM_INVENTORY.put(parts[0], amount);
            } catch (NumberFormatException ignored) {}
        }
    }

    /**
     * Parses the same slot=id format as updateEquippedSkills, but into a map limited to slots 0 to
     * 8, and blank item ids are left out instead of being stored as empty strings.
     */
    private static void updateEquippedSystemItems(String equippedString) {
        EQUIPPED_SYSTEM_ITEMS.clear();
        if (equippedString == null || equippedString.isBlank()) return;
        String[] entries = equippedString.split(";");
        for (String entry : entries) {
            if (entry.isBlank() || !entry.contains("=")) continue;
            String[] parts = entry.split("=", 2);
            try {
                int slot = Integer.parseInt(parts[0]);
                String itemId = parts[1];
                if (slot >= 0 && slot < 9 && itemId != null && !itemId.isBlank()) {
                    EQUIPPED_SYSTEM_ITEMS.put(slot, itemId);
                }
            } catch (NumberFormatException ignored) {}
        }
    }

    /**
     * Stores positive counts keyed by normalized rank, so "rank_s=2;S=3" ends with S mapped to 3:
     * both keys normalize to S and the later pair wins.
     */
    private static void updateCompletedDungeonsByRank(String completedString) {
        COMPLETED_DUNGEONS_BY_RANK.clear();
        if (completedString == null || completedString.isBlank()) return;
        String[] entries = completedString.split(";");
        for (String entry : entries) {
            if (entry.isBlank() || !entry.contains("=")) continue;
            String[] parts = entry.split("=", 2);
            try {
                int amount = Integer.parseInt(parts[1]);
                if (amount > 0) COMPLETED_DUNGEONS_BY_RANK.put(normalizeDungeonRank(parts[0]), amount);
            } catch (NumberFormatException ignored) {}
        }
    }

    /**
     * Trims and uppercases, then strips a leading "RANK_" and after that a leading "RANK "; " rank
     * b" becomes "B", and null becomes the empty string.
     */
    private static String normalizeDungeonRank(String rank) {
        if (rank == null) return "";
        String normalized = rank.trim().toUpperCase();
        if (normalized.startsWith("RANK_")) normalized = normalized.substring("RANK_".length());
        if (normalized.startsWith("RANK ")) normalized = normalized.substring("RANK ".length());
        return normalized;
    }

    public static int getLevel() { return level; }
    public static long getExperience() { return experience; }
    public static int getStatPoints() { return statPoints; }
    public static int getSkillPoints() { return skillPoints; }
    public static int getStrength() { return strength; }
    public static int getAgility() { return agility; }
    public static int getVitality() { return vitality; }
    public static int getIntelligence() { return intelligence; }
    public static int getPerception() { return perception; }
    public static int getMana() { return mana; }
    public static int getMaxMana() { return maxMana; }

    
    public static boolean isSkillLearned(String skillId) {
        return LEARNED_SKILLS.contains(skillId);
    }
    
    public static Set<String> getLearnedSkills() {
        return Set.copyOf(LEARNED_SKILLS);
    }
    
    /**
     * Out-of-range slots and null entries both give the empty string, so callers never receive
     * null.
     */
    public static String getEquippedSkill(int slot) {
        if (slot >= 0 && slot < EQUIPPED_SKILLS.length) {
            return EQUIPPED_SKILLS[slot] != null ? EQUIPPED_SKILLS[slot] : "";
        }
        return "";
    }
    
    /**
     * Blank ids are rejected first because unused slots hold the empty string, which an empty id
     * would otherwise match; the first matching slot wins.
     */
    public static int getEquippedSlot(String skillId) {
        if (skillId == null || skillId.isBlank()) return -1;
        for (int i = 0; i < EQUIPPED_SKILLS.length; i++) {
            if (skillId.equals(EQUIPPED_SKILLS[i])) {
                return i;
            }
        }
        return -1;
    }
    
    public static boolean isManaBurstLearned() {
        return isSkillLearned("mana_burst");
    }
    
    public static boolean isPiercingShotLearned() {
        return isSkillLearned("piercing_shot");
    }

    public static String getJobId() {
        return jobId;
    }

    public static JobType getJobType() {
        return JobType.fromId(jobId);
    }

    public static String getJobDisplayName() {
        return getJobType().getDisplayName();
    }

    public static boolean hasTitle(String titleId) {
        return UNLOCKED_TITLES.contains(titleId);
    }

    public static Set<String> getUnlockedTitles() {
        return Set.copyOf(UNLOCKED_TITLES);
    }

    public static String getEquippedTitleId() {
        return equippedTitleId == null ? "" : equippedTitleId;
    }

    public static String getEquippedTitleName() {
        return TitleSystem.getTitleName(getEquippedTitleId());
    }

    /**
     * Returns the next title after the equipped one, following the top-to-bottom order of
     * {@link TitleSystem#getBasicTitles()}.
     */
    public static String getNextTitleId() {
        String current = getEquippedTitleId();
        if (UNLOCKED_TITLES.isEmpty()) return "";
        // A blank current title counts as the start of the list, so the first unlocked basic title
        // is returned at once.
        boolean afterCurrent = current.isBlank();
        for (String titleId : TitleSystem.getBasicTitles()) {
            // Titles that are not unlocked are skipped before the equality check, so an equipped
            // title that is not unlocked, or not among getBasicTitles, never sets afterCurrent and
            // the result is empty; an equipped title that is the last unlocked one also gives the
            // empty string.
            if (!UNLOCKED_TITLES.contains(titleId)) continue;
            if (afterCurrent) return titleId;
            if (titleId.equals(current)) afterCurrent = true;
        }
        return "";
    }

    public static int getGold() {
        return gold;
    }

    public static int getSystemItemAmount(String itemId) {
        return SYSTEM_INVENTORY.getOrDefault(itemId, 0);
    }

    public static Map<String, Integer> getSystemInventory() {
        return Map.copyOf(SYSTEM_INVENTORY);
    }

    public static Map<Integer, String> getEquippedSystemItems() {
        return Map.copyOf(EQUIPPED_SYSTEM_ITEMS);
    }

    public static boolean isSystemItemEquipped(String itemId) {
        if (itemId == null || itemId.isBlank()) return false;
        return EQUIPPED_SYSTEM_ITEMS.containsValue(itemId);
    }

    /**
     * The rank is normalized the same way as the stored keys, so "rank_a", "Rank A" and "A" all
     * read the same count.
     */
    public static int getCompletedDungeonsByRank(String rank) {
        return COMPLETED_DUNGEONS_BY_RANK.getOrDefault(normalizeDungeonRank(rank), 0);
    }

    public static int getTotalCompletedDungeons() {
        int total = 0;
        // Each count is clamped at zero, though update already stores only positive amounts.
        for (int amount : COMPLETED_DUNGEONS_BY_RANK.values()) total += Math.max(0, amount);
        return total;
    }

    public static Map<String, Integer> getCompletedDungeonsByRankMap() {
        return Map.copyOf(COMPLETED_DUNGEONS_BY_RANK);
    }

    /**
     * HashMap iteration order is not defined, so if one item id sits in several slots, which of
     * those slots is returned is not fixed.
     */
    public static int getEquippedSystemItemSlot(String itemId) {
        if (itemId == null || itemId.isBlank()) return -1;
        for (Map.Entry<Integer, String> entry : EQUIPPED_SYSTEM_ITEMS.entrySet()) {
            if (itemId.equals(entry.getValue())) return entry.getKey();
        }
        return -1;
    }
}
