/*
 * Builds player-facing texts for experience, levels, titles, jobs, skills, slots and mana, using
 * Minecraft's § formatting codes, and passes each to NotificationManager. Every method goes
 * through sendActionBar or sendChat, so all of them arrive as the same screen payload. Only the
 * title and color chosen in NotificationManager differ between the two.
 */
package dev.vito.ageofleveling.system.notification;

import net.minecraft.class_3222;

public final class NotificationService {
    private NotificationService() {
    }

    public static void experienceGained(class_3222 player, long amount) {
        // §b colors the gain aqua. For example, an amount of 50 shows as "+50 XP".
        NotificationManager.sendActionBar(player, "§b+" + amount + " XP");
    }

    public static void levelUp(class_3222 player, int newLevel, boolean gainedSkillPoint) {
        // The dark-purple code comes before bold because a color code clears earlier formatting
        // such as §l.
        NotificationManager.sendActionBar(player, "§5§lLEVEL UP!");
    }

    public static void titleUnlocked(class_3222 player, String titleName) {
        // The same text goes out twice, once with the SYSTEM title and once with the SYSTEM
        // MESSAGE title and purple color.
        NotificationManager.sendActionBar(player, "§b§lTITLE UNLOCKED! §f" + titleName);
        NotificationManager.sendChat(player, "§b§lTITLE UNLOCKED! §f" + titleName);
    }

    public static void titleEquipped(class_3222 player, String titleName) {
        NotificationManager.sendActionBar(player, "§aTitle equipped: §b" + titleName);
    }

    public static void titleNotUnlocked(class_3222 player, String titleName) {
        NotificationManager.sendActionBar(player, "§cYou have not unlocked §b" + titleName);
    }

    public static void jobUnlocked(class_3222 player) {
        // Level 10 is written into the text and matches the level check in LevelSystem.levelUp.
        NotificationManager.sendChat(player, "§bYou reached level 10! §fChoose or roll your initial class.");
    }

    public static void jobChanged(class_3222 player, String jobName) {
        NotificationManager.sendActionBar(player, "§aClass set: §b" + jobName);
    }

    public static void jobLevelRequired(class_3222 player, int requiredLevel) {
        // §c marks errors in red across these methods.
        NotificationManager.sendActionBar(player, "§cClass unlocks at level " + requiredLevel + ".");
    }

    public static void jobAlreadyChosen(class_3222 player, String currentJob) {
        NotificationManager.sendActionBar(player, "§cYou have already chosen your initial class: §b" + currentJob);
    }

    public static void jobRequired(class_3222 player, String requiredJob) {
        NotificationManager.sendActionBar(player,
                "§cChoose the §b" + requiredJob + " §cclass before learning this skill.");
    }

    public static void wrongJob(class_3222 player, String skillName, String requiredJob) {
        NotificationManager.sendActionBar(player,
                "§c" + skillName + " belongs to the §b" + requiredJob + " §cclass.");
    }

    public static void skillLevelRequired(class_3222 player, String skillName, int requiredLevel) {
        NotificationManager.sendActionBar(player,
                "§c" + skillName + " requires level §b" + requiredLevel + "§c.");
    }

    /**
     * Shows the skill and the mana spent, for example "(-20 MP)" in gray.
     */
    public static void skillCast(class_3222 player, String skillName, int manaCost) {
        NotificationManager.sendActionBar(player,
                "§b" + skillName + " §7(-" + manaCost + " MP)");
    }

    /**
     * Same as the three-argument overload, with the count of affected targets appended in white.
     */
    public static void skillCast(class_3222 player, String skillName, int manaCost, int affectedTargets) {
        NotificationManager.sendActionBar(player,
                "§b" + skillName + " §7(-" + manaCost + " MP) §f" + affectedTargets + " target(s)");
    }

    /**
     * The remaining time is shown in whole seconds as given by the caller.
     */
    public static void skillOnCooldown(class_3222 player, String skillName, int remainingSeconds) {
        NotificationManager.sendActionBar(player,
                "§c" + skillName + " is on cooldown. §7" + remainingSeconds + "s");
    }

    public static void skillLearned(class_3222 player, String skillName) {
        NotificationManager.sendActionBar(player, "§aSkill learned: §b" + skillName);
    }

    public static void skillAlreadyLearned(class_3222 player, String skillName) {
        NotificationManager.sendActionBar(player, "§eYou have already learned §b" + skillName);
    }

    public static void skillNotLearned(class_3222 player, String skillName) {
        NotificationManager.sendActionBar(player, "§cYou have not learned §b" + skillName + "§c.");
    }

    public static void skillEquipped(class_3222 player, String skillName, int slotNumber) {
        // The slot number is shown exactly as passed in.
        NotificationManager.sendActionBar(player, "§a" + skillName + " equipped in Slot " + slotNumber);
    }

    public static void skillUnequipped(class_3222 player, int slotNumber) {
        // Yellow notice that the slot was cleared, unlike skillSlotEmpty below, which is a red
        // error for using an empty slot.
        NotificationManager.sendActionBar(player, "§eSlot " + slotNumber + " is empty.");
    }

    public static void skillSlotEmpty(class_3222 player, int slotNumber) {
        NotificationManager.sendActionBar(player, "§cSlot " + slotNumber + " has no equipped skill.");
    }

    public static void notEnoughSkillPoints(class_3222 player, int requiredSkillPoints) {
        // The required amount is shown after the red warning in gray.
        NotificationManager.sendActionBar(player,
                "§cNot enough Skill Points. §7Required: " + requiredSkillPoints);
    }

    public static void notEnoughMana(class_3222 player, int requiredMana) {
        // Reports the cost that could not be paid, which is the amount consumeMana rejects when
        // stored mana is lower.
        NotificationManager.sendActionBar(player,
                "§cNot enough Mana. §7Required: " + requiredMana + " MP");
    }
}
