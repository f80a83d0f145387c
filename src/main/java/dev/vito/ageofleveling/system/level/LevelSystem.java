/*
 * Turns experience into levels. addExperience adds the amount, then keeps paying the current
 * level's cost out of the stored experience and calling levelUp until the rest is below the next
 * cost. levelUp raises the level, grants stat and skill points and sends notifications. On
 * reaching level 10 with no job, it also opens job selection. Costs grow as the level to the power
 * 1.35.
 */
package dev.vito.ageofleveling.system.level;

import dev.vito.ageofleveling.data.JobSelectionSync;
import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.system.job.JobType;
import dev.vito.ageofleveling.system.notification.NotificationService;

import net.minecraft.class_3222;

public final class LevelSystem {
    public static final int STAT_POINTS_PER_LEVEL = 5;
    public static final int LEVELS_PER_SKILL_POINT = 5;

    private LevelSystem() {
    }

    // Adds experience and applies every level-up it pays for, carrying the remainder over.
    public static void addExperience(class_3222 player, PlayerData data, long amount) {
        if (amount <= 0) {
            return;
        }

        data.addExperience(amount);

        // The cost is read again on each pass because levelUp raised the level. For example, 300
        // XP at level 1 pays 100 to reach level 2, leaving 200, which is below level 2's cost of
        // 255, so the loop stops.
        while (data.getExperience() >= getRequiredExperience(data.getLevel())) {
            data.addExperience(-getRequiredExperience(data.getLevel()));
            levelUp(player, data);
        }
    }

    private static void levelUp(class_3222 player, PlayerData data) {
        // five stat points per level and one skill point on every fifth level
        data.setLevel(data.getLevel() + 1);
        data.addStatPoints(STAT_POINTS_PER_LEVEL);

        boolean gainedSkillPoint = false;

        if (data.getLevel() % LEVELS_PER_SKILL_POINT == 0) {
            data.addSkillPoints(1);
            gainedSkillPoint = true;
        }
        NotificationService.levelUp(player, data.getLevel(), gainedSkillPoint);

        // Because levelUp runs once per level, a single large gain that passes 10 still hits this
        // exact check once.
        if (data.getLevel() == 10 && data.getJobType() == JobType.NONE) {
            NotificationService.jobUnlocked(player);
            JobSelectionSync.open(player);
        }
    }

    public static long getRequiredExperience(int level) {
        // Levels below 1 are priced as level 1, so every cost is at least 100 and each loop pass
        // in addExperience removes experience.
        int safeLevel = Math.max(1, level);

        return Math.round(100.0D * Math.pow(safeLevel, 1.35D));
    }
}
