/*
 * Converts a PlayerData to and from an NBT compound, using one fixed key per field. write copies
 * every field: numbers and ids directly, the learned skill and unlocked title collections as
 * string lists, and each map as a nested compound with integer slots turned into decimal-string
 * keys. read starts from a fresh PlayerData and only sets the fields whose keys are present, so
 * absent keys keep the constructor defaults. Skill, title and item ids are checked on load and
 * unknown ones are dropped. The section order matters because equipped entries are kept only when
 * the learned skill or owned item has already been loaded.
 */
package dev.vito.ageofleveling.data;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.system.inventory.SystemItemRegistry;
import dev.vito.ageofleveling.system.skill.AdditionalSkillSystem;
import dev.vito.ageofleveling.system.skill.SkillSystem;
import dev.vito.ageofleveling.system.title.TitleSystem;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

public final class PlayerDataCodec {

    /**
     * These key strings are the saved format. Renaming one makes read miss that field in existing
     * saves and leave its default in place.
     */
    private static final String LEVEL_KEY = "Level";
    private static final String EXPERIENCE_KEY = "Experience";
    private static final String STAT_POINTS_KEY = "StatPoints";
    private static final String SKILL_POINTS_KEY = "SkillPoints";
    private static final String STRENGTH_KEY = "Strength";
    private static final String AGILITY_KEY = "Agility";
    private static final String VITALITY_KEY = "Vitality";
    private static final String INTELLIGENCE_KEY = "Intelligence";
    private static final String PERCEPTION_KEY = "Perception";
    private static final String MANA_KEY = "Mana";
    private static final String JOB_KEY = "Job";
    private static final String LEARNED_SKILLS_KEY = "LearnedSkills";
    private static final String EQUIPPED_SKILLS_KEY = "EquippedSkills";
    private static final String UNLOCKED_TITLES_KEY = "UnlockedTitles";
    private static final String TITLE_PROGRESS_KEY = "TitleProgress";
    private static final String EQUIPPED_TITLE_KEY = "EquippedTitle";
    private static final String GOLD_KEY = "Gold";
    private static final String SYSTEM_INVENTORY_KEY = "SystemInventory";
    private static final String EQUIPPED_SYSTEM_ITEMS_KEY = "EquippedSystemItems";
    private static final String COMPLETED_DUNGEONS_BY_RANK_KEY = "CompletedDungeonsByRank";

    private PlayerDataCodec() {
    }

    public static class_2487 write(PlayerData data) {
        class_2487 nbt = new class_2487();
        nbt.method_10569(LEVEL_KEY, data.getLevel());
        nbt.method_10544(EXPERIENCE_KEY, data.getExperience());
        nbt.method_10569(STAT_POINTS_KEY, data.getStatPoints());
        nbt.method_10569(SKILL_POINTS_KEY, data.getSkillPoints());
        nbt.method_10569(STRENGTH_KEY, data.getStrength());
        nbt.method_10569(AGILITY_KEY, data.getAgility());
        nbt.method_10569(VITALITY_KEY, data.getVitality());
        nbt.method_10569(INTELLIGENCE_KEY, data.getIntelligence());
        nbt.method_10569(PERCEPTION_KEY, data.getPerception());
        nbt.method_10569(MANA_KEY, data.getMana());
        nbt.method_10582(JOB_KEY, data.getJobId());

        class_2499 learnedSkills = new class_2499();
        for (String skillId : data.getLearnedSkills()) {
            learnedSkills.add(class_2519.method_23256(skillId));
        }
        nbt.method_10566(LEARNED_SKILLS_KEY, learnedSkills);

        class_2487 equippedSkills = new class_2487();
        // Slot numbers become string keys, for example slot 2 becomes "2", and read turns them
        // back into ints with Integer.parseInt.
        data.getEquippedSkills().forEach((slot, skillId) -> equippedSkills.method_10582(String.valueOf(slot), skillId));
        nbt.method_10566(EQUIPPED_SKILLS_KEY, equippedSkills);

        class_2499 unlockedTitles = new class_2499();
        for (String titleId : data.getUnlockedTitles()) {
            unlockedTitles.add(class_2519.method_23256(titleId));
        }
        nbt.method_10566(UNLOCKED_TITLES_KEY, unlockedTitles);

        class_2487 titleProgress = new class_2487();
        // Title progress, system inventory and completed dungeon counts are all maps from a string
        // key to an int, and each is written as one int entry per key in its own compound.
        data.getTitleProgressMap().forEach(titleProgress::method_10569);
        nbt.method_10566(TITLE_PROGRESS_KEY, titleProgress);
        nbt.method_10582(EQUIPPED_TITLE_KEY, data.getEquippedTitleId());
        nbt.method_10569(GOLD_KEY, data.getGold());

        class_2487 systemInventory = new class_2487();
        data.getSystemInventory().forEach(systemInventory::method_10569);
        nbt.method_10566(SYSTEM_INVENTORY_KEY, systemInventory);

        class_2487 equippedSystemItems = new class_2487();
        data.getEquippedSystemItems().forEach((slot, itemId) -> equippedSystemItems.method_10582(String.valueOf(slot), itemId));
        nbt.method_10566(EQUIPPED_SYSTEM_ITEMS_KEY, equippedSystemItems);

        class_2487 completedDungeonsByRank = new class_2487();
        data.getCompletedDungeonsByRankMap().forEach(completedDungeonsByRank::method_10569);
        nbt.method_10566(COMPLETED_DUNGEONS_BY_RANK_KEY, completedDungeonsByRank);

        return nbt;
    }

    /**
     * Builds a new PlayerData instead of filling an existing one. Each section is guarded by a
     * presence check, so a save missing any key still loads, with defaults for the missing fields.
     */
    public static PlayerData read(class_2487 nbt) {
        PlayerData data = new PlayerData();

        if (nbt.method_10545(LEVEL_KEY)) {
            data.setLevel(nbt.method_10550(LEVEL_KEY));
        }

        if (nbt.method_10545(EXPERIENCE_KEY)) {
            data.setExperience(nbt.method_10537(EXPERIENCE_KEY));
        }

        if (nbt.method_10545(STAT_POINTS_KEY)) {
            data.setStatPoints(nbt.method_10550(STAT_POINTS_KEY));
        }

        if (nbt.method_10545(SKILL_POINTS_KEY)) {
            data.setSkillPoints(nbt.method_10550(SKILL_POINTS_KEY));
        }

        if (nbt.method_10545(STRENGTH_KEY)) {
            data.setStrength(nbt.method_10550(STRENGTH_KEY));
        }

        if (nbt.method_10545(AGILITY_KEY)) {
            data.setAgility(nbt.method_10550(AGILITY_KEY));
        }

        if (nbt.method_10545(VITALITY_KEY)) {
            data.setVitality(nbt.method_10550(VITALITY_KEY));
        }

        if (nbt.method_10545(INTELLIGENCE_KEY)) {
            data.setIntelligence(nbt.method_10550(INTELLIGENCE_KEY));
        }

        if (nbt.method_10545(PERCEPTION_KEY)) {
            data.setPerception(nbt.method_10550(PERCEPTION_KEY));
        }

        if (nbt.method_10545(MANA_KEY)) {
            data.setMana(nbt.method_10550(MANA_KEY));
        }

        if (nbt.method_10545(JOB_KEY)) {
            data.setJobId(nbt.method_10558(JOB_KEY));
        }

        if (nbt.method_10545(LEARNED_SKILLS_KEY)) {
            // 8 is the string tag type
            class_2499 learnedSkills = nbt.method_10554(LEARNED_SKILLS_KEY, 8);
            for (int i = 0; i < learnedSkills.size(); i++) {
                String skillId = learnedSkills.method_10608(i);
                // An id that is neither a regular skill nor an additional skill is skipped, so it
                // is not restored and is absent from the next write.
                if (SkillSystem.isValidSkill(skillId) || AdditionalSkillSystem.isAdditionalSkill(skillId)) {
                    data.learnSkill(skillId);
                }
            }
        }

        // This section must run after learned skills are loaded, because hasLearnedSkill drops
        // equipped skills the player doesn't know. A key that isn't a number, such as "a", throws
        // NumberFormatException; that slot is skipped and the others still load.
        if (nbt.method_10545(EQUIPPED_SKILLS_KEY)) {
            class_2487 equippedSkills = nbt.method_10562(EQUIPPED_SKILLS_KEY);
            for (String key : equippedSkills.method_10541()) {
                try {
                    int slot = Integer.parseInt(key);
                    String skillId = equippedSkills.method_10558(key);
                    if ((SkillSystem.isValidSkill(skillId) || AdditionalSkillSystem.isAdditionalSkill(skillId))
                            && data.hasLearnedSkill(skillId)) {
                        data.setEquippedSkill(slot, skillId);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }

        if (nbt.method_10545(UNLOCKED_TITLES_KEY)) {
            class_2499 unlockedTitles = nbt.method_10554(UNLOCKED_TITLES_KEY, 8);
            for (int i = 0; i < unlockedTitles.size(); i++) {
                String titleId = unlockedTitles.method_10608(i);
                // Unknown title ids are skipped, just as unknown skills are above.
                if (TitleSystem.isValidTitle(titleId)) {
                    data.unlockTitle(titleId);
                }
            }
        }

        // Progress is restored separately from unlocked titles, so an unowned title keeps its
        // partial count. Only keys that pass isValidTitle are kept.
        if (nbt.method_10545(TITLE_PROGRESS_KEY)) {
            class_2487 titleProgress = nbt.method_10562(TITLE_PROGRESS_KEY);
            for (String titleId : titleProgress.method_10541()) {
                if (TitleSystem.isValidTitle(titleId)) {
                    data.setTitleProgress(titleId, titleProgress.method_10550(titleId));
                }
            }
        }

        // The equipped title id is taken as stored, with no isValidTitle or ownership check in
        // this method.
        if (nbt.method_10545(EQUIPPED_TITLE_KEY)) {
            data.setEquippedTitleId(nbt.method_10558(EQUIPPED_TITLE_KEY));
        }

        if (nbt.method_10545(GOLD_KEY)) {
            data.setGold(nbt.method_10550(GOLD_KEY));
        }

        // This section must come before the equipped items section, because the
        // getSystemItemAmount check there needs the inventory already loaded.
        if (nbt.method_10545(SYSTEM_INVENTORY_KEY)) {
            class_2487 systemInventory = nbt.method_10562(SYSTEM_INVENTORY_KEY);
            for (String itemId : systemInventory.method_10541()) {
                if (SystemItemRegistry.isValidItem(itemId)) {
                    data.setSystemItemAmount(itemId, systemInventory.method_10550(itemId));
                }
            }
        }

        if (nbt.method_10545(EQUIPPED_SYSTEM_ITEMS_KEY)) {
            class_2487 equippedSystemItems = nbt.method_10562(EQUIPPED_SYSTEM_ITEMS_KEY);
            for (String key : equippedSystemItems.method_10541()) {
                try {
                    int slot = Integer.parseInt(key);
                    String itemId = equippedSystemItems.method_10558(key);
                    // An item is equipped only if it is a known item and its loaded amount is
                    // above 0, so an item with amount 0 or no inventory entry is dropped from its
                    // slot.
                    if (SystemItemRegistry.isValidItem(itemId) && data.getSystemItemAmount(itemId) > 0) {
                        data.setEquippedSystemItem(slot, itemId);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }

        // Rank keys and counts are stored exactly as saved, with no validation, unlike the id
        // sections above.
        if (nbt.method_10545(COMPLETED_DUNGEONS_BY_RANK_KEY)) {
            class_2487 completedDungeonsByRank = nbt.method_10562(COMPLETED_DUNGEONS_BY_RANK_KEY);
            for (String rank : completedDungeonsByRank.method_10541()) {
                data.setCompletedDungeonsByRank(rank, completedDungeonsByRank.method_10550(rank));
            }
        }

        return data;
    }
}
