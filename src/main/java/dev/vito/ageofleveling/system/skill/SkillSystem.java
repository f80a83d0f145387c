/*
 * Runs a fixed set of twelve job-bound skills for server players: learning them with skill points,
 * placing them in numbered slots, and casting them. Callers pass a string id to learnSkillById or
 * castSkillById, and these dispatch to a per-skill method. Every learn goes through learnSkill.
 * Every cast first passes canCast, which checks that the skill is learned, checks the cooldown and
 * spends mana. A passing cast then works out a stat-scaled amount or duration, finds targets with
 * ray, cone or region queries where it needs them, and applies damage, effects or healing. It then
 * plays particles and sound, starts the cooldown in SkillCooldownManager and reports through
 * NotificationService. The class has no mutable fields; player state is read and written through
 * PlayerService and PlayerData.
 */
package dev.vito.ageofleveling.system.skill;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.job.JobType;
import dev.vito.ageofleveling.system.notification.NotificationService;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Static-only holder of skill constants and logic; the private constructor keeps it from being
 * instantiated.
 */
public final class SkillSystem {

    /**
     * Valid slot indexes are 0 to 5, as checked by isValidSlot; player-facing notifications add
     * one, so players see slots 1 to 6.
     */
    public static final int SKILL_SLOT_COUNT = 6;

    // Mage skills
    public static final String MANA_BURST_ID = "mana_burst";
    /**
     * Each skill has the same run of constants: an id that keys PlayerData and
     * SkillCooldownManager, a display name, a skill-point learn cost, a minimum level, a mana
     * cost, a cooldown in ticks, then reach and scaling values. Damage and healing are BASE plus
     * stat times PER. For example, Mana Burst at 20 intelligence deals 4 + 20 × 0.15 = 7.
     */
    public static final String MANA_BURST_NAME = "Mana Burst";
    public static final int MANA_BURST_LEARN_COST = 1;
    public static final int MANA_BURST_REQUIRED_LEVEL = 10;
    public static final int MANA_BURST_COST = 25;
    public static final int MANA_BURST_COOLDOWN_TICKS = 60;
    /**
     * The query region in damageNearbyLivingEntities is built from the caster's method_5829 result
     * and this value. No later distance filter runs, so the region alone bounds who gets hit.
     */
    public static final double MANA_BURST_RADIUS = 4.0D;
    public static final float MANA_BURST_BASE_DAMAGE = 4.0F;
    public static final float MANA_BURST_DAMAGE_PER_INTELLIGENCE = 0.15F;

    public static final String ARCANE_MISSILE_ID = "arcane_missile";
    public static final String ARCANE_MISSILE_NAME = "Arcane Missile";
    public static final int ARCANE_MISSILE_LEARN_COST = 1;
    public static final int ARCANE_MISSILE_REQUIRED_LEVEL = 15;
    public static final int ARCANE_MISSILE_COST = 20;
    public static final int ARCANE_MISSILE_COOLDOWN_TICKS = 40;
    /**
     * Used twice: as the reach passed to getFirstLivingInLine (with a fixed 1.15 hit radius in
     * castArcaneMissile), and as the upper cap on the particle trail length in
     * playArcaneMissileEffects.
     */
    public static final double ARCANE_MISSILE_RANGE = 13.0D;
    public static final float ARCANE_MISSILE_BASE_DAMAGE = 6.0F;
    public static final float ARCANE_MISSILE_DAMAGE_PER_INTELLIGENCE = 0.20F;

    // Ranger skills
    public static final String PIERCING_SHOT_ID = "piercing_shot";
    public static final String PIERCING_SHOT_NAME = "Piercing Shot";
    public static final int PIERCING_SHOT_LEARN_COST = 1;
    public static final int PIERCING_SHOT_REQUIRED_LEVEL = 10;
    public static final int PIERCING_SHOT_COST = 18;
    public static final int PIERCING_SHOT_COOLDOWN_TICKS = 50;
    public static final double PIERCING_SHOT_RANGE = 14.0D;
    /**
     * Largest allowed distance between the look ray and a target's mid-height center. isInLinePath
     * compares squared values, so 1.35 becomes 1.8225.
     */
    public static final double PIERCING_SHOT_HIT_RADIUS = 1.35D;
    /**
     * Counts only targets whose damage call returned true, so a target that refuses the hit does
     * not use up one of the three.
     */
    public static final int PIERCING_SHOT_MAX_TARGETS = 3;
    public static final float PIERCING_SHOT_BASE_DAMAGE = 5.0F;
    public static final float PIERCING_SHOT_DAMAGE_PER_PERCEPTION = 0.14F;

    public static final String QUICK_SHOT_ID = "quick_shot";
    public static final String QUICK_SHOT_NAME = "Quick Shot";
    public static final int QUICK_SHOT_LEARN_COST = 1;
    public static final int QUICK_SHOT_REQUIRED_LEVEL = 15;
    public static final int QUICK_SHOT_COST = 12;
    public static final int QUICK_SHOT_COOLDOWN_TICKS = 25;
    /**
     * Also bounds the Quick Shot trail, which draws a point every second unit: 1, 3, 5, 7, 9 and
     * 11, six points in all.
     */
    public static final double QUICK_SHOT_RANGE = 12.0D;
    public static final float QUICK_SHOT_BASE_DAMAGE = 4.0F;
    public static final float QUICK_SHOT_DAMAGE_PER_PERCEPTION = 0.13F;

    // Tanker skills
    public static final String IRON_GUARD_ID = "iron_guard";
    public static final String IRON_GUARD_NAME = "Iron Guard";
    public static final int IRON_GUARD_LEARN_COST = 1;
    public static final int IRON_GUARD_REQUIRED_LEVEL = 10;
    public static final int IRON_GUARD_COST = 22;
    public static final int IRON_GUARD_COOLDOWN_TICKS = 200;
    /**
     * Base length for both Iron Guard effects; only the second effect gets the vitality bonus
     * added in castIronGuard.
     */
    public static final int IRON_GUARD_DURATION_TICKS = 120;

    public static final String TAUNT_ID = "taunt";
    public static final String TAUNT_NAME = "Taunt";
    public static final int TAUNT_LEARN_COST = 1;
    public static final int TAUNT_REQUIRED_LEVEL = 15;
    public static final int TAUNT_COST = 18;
    public static final int TAUNT_COOLDOWN_TICKS = 120;
    /**
     * Combined with the caster's method_5829 result to form the taunt query region; there is no
     * extra distance check after the query.
     */
    public static final double TAUNT_RADIUS = 8.0D;
    /**
     * Both taunt effects placed on each hostile target last this many ticks.
     */
    public static final int TAUNT_DURATION_TICKS = 100;

    // Assassin skills
    public static final String SHADOW_STEP_ID = "shadow_step";
    public static final String SHADOW_STEP_NAME = "Shadow Step";
    public static final int SHADOW_STEP_LEARN_COST = 1;
    public static final int SHADOW_STEP_REQUIRED_LEVEL = 10;
    public static final int SHADOW_STEP_COST = 22;
    public static final int SHADOW_STEP_COOLDOWN_TICKS = 90;
    /**
     * Shadow Step adds min(60, agility) to this, so durations run from 60 ticks at agility 0 up to
     * 120 ticks at agility 60 or more.
     */
    public static final int SHADOW_STEP_BASE_DURATION_TICKS = 60;

    public static final String BACKSTAB_ID = "backstab";
    public static final String BACKSTAB_NAME = "Backstab";
    public static final int BACKSTAB_LEARN_COST = 1;
    public static final int BACKSTAB_REQUIRED_LEVEL = 15;
    public static final int BACKSTAB_COST = 20;
    public static final int BACKSTAB_COOLDOWN_TICKS = 45;
    /**
     * Paired with a 0.25 cone threshold in castBackstab, so the target must be within 3.5 units of
     * the eye and roughly in front.
     */
    public static final double BACKSTAB_RANGE = 3.5D;
    public static final float BACKSTAB_BASE_DAMAGE = 7.0F;
    /**
     * Backstab scales on two stats. At agility 20 and perception 10, damage is 7 + 3.2 + 0.8 =
     * 11.0, and 16.5 after the behind-target multiplier.
     */
    public static final float BACKSTAB_DAMAGE_PER_AGILITY = 0.16F;
    public static final float BACKSTAB_DAMAGE_PER_PERCEPTION = 0.08F;

    // Fighter skills
    public static final String POWER_SLASH_ID = "power_slash";
    public static final String POWER_SLASH_NAME = "Power Slash";
    public static final int POWER_SLASH_LEARN_COST = 1;
    public static final int POWER_SLASH_REQUIRED_LEVEL = 10;
    public static final int POWER_SLASH_COST = 20;
    public static final int POWER_SLASH_COOLDOWN_TICKS = 55;
    public static final double POWER_SLASH_RANGE = 4.5D;
    /**
     * Lower bound on the dot product between the unit look direction and the unit vector to the
     * target. 0.35 admits targets up to about 69.5 degrees off the look direction.
     */
    public static final double POWER_SLASH_DOT_THRESHOLD = 0.35D;
    public static final float POWER_SLASH_BASE_DAMAGE = 6.0F;
    /**
     * At strength 25, Power Slash deals 6 + 25 × 0.16 = 10.0 to each target in the cone.
     */
    public static final float POWER_SLASH_DAMAGE_PER_STRENGTH = 0.16F;

    public static final String HEAVY_STRIKE_ID = "heavy_strike";
    public static final String HEAVY_STRIKE_NAME = "Heavy Strike";
    public static final int HEAVY_STRIKE_LEARN_COST = 1;
    public static final int HEAVY_STRIKE_REQUIRED_LEVEL = 15;
    public static final int HEAVY_STRIKE_COST = 24;
    public static final int HEAVY_STRIKE_COOLDOWN_TICKS = 70;
    public static final double HEAVY_STRIKE_RANGE = 4.0D;
    public static final float HEAVY_STRIKE_BASE_DAMAGE = 8.0F;
    /**
     * At strength 25, Heavy Strike deals 8 + 25 × 0.24 = 14.0 to a single target.
     */
    public static final float HEAVY_STRIKE_DAMAGE_PER_STRENGTH = 0.24F;

    // Healer skills
    public static final String MINOR_HEAL_ID = "minor_heal";
    public static final String MINOR_HEAL_NAME = "Minor Heal";
    public static final int MINOR_HEAL_LEARN_COST = 1;
    public static final int MINOR_HEAL_REQUIRED_LEVEL = 10;
    public static final int MINOR_HEAL_COST = 30;
    public static final int MINOR_HEAL_COOLDOWN_TICKS = 120;
    /**
     * At intelligence 20, Minor Heal restores 4 + 20 × 0.15 = 7.0 to the caster only.
     */
    public static final float MINOR_HEAL_BASE_AMOUNT = 4.0F;
    public static final float MINOR_HEAL_AMOUNT_PER_INTELLIGENCE = 0.15F;

    public static final String HEALING_PULSE_ID = "healing_pulse";
    public static final String HEALING_PULSE_NAME = "Healing Pulse";
    public static final int HEALING_PULSE_LEARN_COST = 1;
    public static final int HEALING_PULSE_REQUIRED_LEVEL = 15;
    public static final int HEALING_PULSE_COST = 35;
    public static final int HEALING_PULSE_COOLDOWN_TICKS = 160;
    /**
     * healNearbyPlayers compares squared distances, so this becomes 25.0. Unlike the damage
     * queries, the check is a true sphere around the caster.
     */
    public static final double HEALING_PULSE_RADIUS = 5.0D;
    public static final float HEALING_PULSE_BASE_AMOUNT = 3.0F;
    /**
     * At intelligence 25, each player in range is healed by 3 + 25 × 0.12 = 6.0.
     */
    public static final float HEALING_PULSE_AMOUNT_PER_INTELLIGENCE = 0.12F;

    private SkillSystem() {
    }

    /**
     * Maps an id to its learn method; an unknown id returns false with no notification. skillId
     * must not be null, because a Java switch on a null String throws NullPointerException.
     */
    public static boolean learnSkillById(class_3222 player, String skillId) {
        return switch (skillId) {
            case MANA_BURST_ID -> learnManaBurst(player);
            case ARCANE_MISSILE_ID -> learnArcaneMissile(player);
            case PIERCING_SHOT_ID -> learnPiercingShot(player);
            case QUICK_SHOT_ID -> learnQuickShot(player);
            case IRON_GUARD_ID -> learnIronGuard(player);
            case TAUNT_ID -> learnTaunt(player);
            case SHADOW_STEP_ID -> learnShadowStep(player);
            case BACKSTAB_ID -> learnBackstab(player);
            case POWER_SLASH_ID -> learnPowerSlash(player);
            case HEAVY_STRIKE_ID -> learnHeavyStrike(player);
            case MINOR_HEAL_ID -> learnMinorHeal(player);
            case HEALING_PULSE_ID -> learnHealingPulse(player);
            default -> false;
        };
    }

    /**
     * Dispatches by id without looking at slots, so a learned skill can be cast here even when it
     * is not equipped. canCast still enforces the learned, cooldown and mana rules. Unknown ids
     * return false silently, and null throws as in learnSkillById.
     */
    public static boolean castSkillById(class_3222 player, String skillId) {
        return switch (skillId) {
            case MANA_BURST_ID -> castManaBurst(player);
            case ARCANE_MISSILE_ID -> castArcaneMissile(player);
            case PIERCING_SHOT_ID -> castPiercingShot(player);
            case QUICK_SHOT_ID -> castQuickShot(player);
            case IRON_GUARD_ID -> castIronGuard(player);
            case TAUNT_ID -> castTaunt(player);
            case SHADOW_STEP_ID -> castShadowStep(player);
            case BACKSTAB_ID -> castBackstab(player);
            case POWER_SLASH_ID -> castPowerSlash(player);
            case HEAVY_STRIKE_ID -> castHeavyStrike(player);
            case MINOR_HEAL_ID -> castMinorHeal(player);
            case HEALING_PULSE_ID -> castHealingPulse(player);
            default -> false;
        };
    }

    /**
     * slotIndex is zero-based. Out-of-range indexes fail silently. A null or blank slot reports
     * the one-based number, so index 2 shows as slot 3.
     */
    public static boolean castEquippedSkill(class_3222 player, int slotIndex) {
        if (!isValidSlot(slotIndex)) {
            return false;
        }

        PlayerData data = PlayerService.getData(player);
        String skillId = data.getEquippedSkill(slotIndex);

        if (skillId == null || skillId.isBlank()) {
            NotificationService.skillSlotEmpty(player, slotIndex + 1);
            return false;
        }

        return castSkillById(player, skillId);
    }

    /**
     * A null or blank skillId clears the slot to an empty string and returns true, even if the
     * slot was already empty. Otherwise the id must be one of the twelve known ids and already
     * learned before it is stored. Both success paths mark the player dirty and then sync.
     */
    public static boolean setSkillSlot(class_3222 player, int slotIndex, String skillId) {
        if (!isValidSlot(slotIndex)) {
            return false;
        }

        PlayerData data = PlayerService.getData(player);

        if (skillId == null || skillId.isBlank()) {
            data.setEquippedSkill(slotIndex, "");
            PlayerService.markDirty(player);
            PlayerService.sync(player);
            NotificationService.skillUnequipped(player, slotIndex + 1);
            return true;
        }

        // Checked before hasLearnedSkill, so the skillNotLearned message below never receives the
        // "Unknown Skill" fallback name; unknown ids fail without a message.
        if (!isValidSkill(skillId)) {
            return false;
        }

        if (!data.hasLearnedSkill(skillId)) {
            NotificationService.skillNotLearned(player, getSkillName(skillId));
            return false;
        }

        data.setEquippedSkill(slotIndex, skillId);
        PlayerService.markDirty(player);
        PlayerService.sync(player);
        NotificationService.skillEquipped(player, getSkillName(skillId), slotIndex + 1);
        return true;
    }

    /**
     * Accepts exactly the twelve ids handled by the dispatch switches. A new skill must be added
     * here, in both dispatchers, and in the name, level and job lookups.
     */
    public static boolean isValidSkill(String skillId) {
        return switch (skillId) {
            case MANA_BURST_ID, ARCANE_MISSILE_ID, PIERCING_SHOT_ID, QUICK_SHOT_ID,
                    IRON_GUARD_ID, TAUNT_ID, SHADOW_STEP_ID, BACKSTAB_ID,
                    POWER_SLASH_ID, HEAVY_STRIKE_ID, MINOR_HEAL_ID, HEALING_PULSE_ID ->
                    true;

            default -> false;
        };
    }

    /**
     * Returns its own string literals rather than the *_NAME constants, so renaming a skill means
     * editing both places. Unknown ids yield "Unknown Skill".
     */
    public static String getSkillName(String skillId) {
        return switch (skillId) {
            case MANA_BURST_ID -> "Mana Burst";
            case ARCANE_MISSILE_ID -> "Arcane Missile";
            case PIERCING_SHOT_ID -> "Piercing Shot";
            case QUICK_SHOT_ID -> "Quick Shot";
            case IRON_GUARD_ID -> "Iron Guard";
            case TAUNT_ID -> "Taunt";
            case SHADOW_STEP_ID -> "Shadow Step";
            case BACKSTAB_ID -> "Backstab";
            case POWER_SLASH_ID -> "Power Slash";
            case HEAVY_STRIKE_ID -> "Heavy Strike";
            case MINOR_HEAL_ID -> "Minor Heal";
            case HEALING_PULSE_ID -> "Healing Pulse";
            default -> "Unknown Skill";
        };
    }

    /**
     * Unknown ids default to level 1. learnSkill only ever passes known ids, so the default
     * matters only to other callers.
     */
    public static int getRequiredLevel(String skillId) {
        return switch (skillId) {
            case MANA_BURST_ID -> MANA_BURST_REQUIRED_LEVEL;
            case ARCANE_MISSILE_ID -> ARCANE_MISSILE_REQUIRED_LEVEL;
            case PIERCING_SHOT_ID -> PIERCING_SHOT_REQUIRED_LEVEL;
            case QUICK_SHOT_ID -> QUICK_SHOT_REQUIRED_LEVEL;
            case IRON_GUARD_ID -> IRON_GUARD_REQUIRED_LEVEL;
            case TAUNT_ID -> TAUNT_REQUIRED_LEVEL;
            case SHADOW_STEP_ID -> SHADOW_STEP_REQUIRED_LEVEL;
            case BACKSTAB_ID -> BACKSTAB_REQUIRED_LEVEL;
            case POWER_SLASH_ID -> POWER_SLASH_REQUIRED_LEVEL;
            case HEAVY_STRIKE_ID -> HEAVY_STRIKE_REQUIRED_LEVEL;
            case MINOR_HEAL_ID -> MINOR_HEAL_REQUIRED_LEVEL;
            case HEALING_PULSE_ID -> HEALING_PULSE_REQUIRED_LEVEL;
            default -> 1;
        };
    }

    /**
     * Skills come in pairs per job; unknown ids map to JobType.NONE.
     */
    public static JobType getRequiredJob(String skillId) {
        return switch (skillId) {
            case MANA_BURST_ID, ARCANE_MISSILE_ID -> JobType.MAGE;
            case PIERCING_SHOT_ID, QUICK_SHOT_ID -> JobType.RANGER;
            case IRON_GUARD_ID, TAUNT_ID -> JobType.TANKER;
            case SHADOW_STEP_ID, BACKSTAB_ID -> JobType.ASSASSIN;
            case POWER_SLASH_ID, HEAVY_STRIKE_ID -> JobType.FIGHTER;
            case MINOR_HEAL_ID, HEALING_PULSE_ID -> JobType.HEALER;
            default -> JobType.NONE;
        };
    }

    private static boolean isValidSlot(int slotIndex) {
        return slotIndex >= 0 && slotIndex < SKILL_SLOT_COUNT;
    }

    /**
     * Each learn wrapper hands its skill's id, name and learn cost to learnSkill. The required
     * level and job are looked up by id inside learnSkill instead.
     */
    public static boolean learnManaBurst(class_3222 player) {
        return learnSkill(player, MANA_BURST_ID, MANA_BURST_NAME, MANA_BURST_LEARN_COST);
    }

    public static boolean learnArcaneMissile(class_3222 player) {
        return learnSkill(player, ARCANE_MISSILE_ID, ARCANE_MISSILE_NAME, ARCANE_MISSILE_LEARN_COST);
    }

    public static boolean learnPiercingShot(class_3222 player) {
        return learnSkill(player, PIERCING_SHOT_ID, PIERCING_SHOT_NAME, PIERCING_SHOT_LEARN_COST);
    }

    public static boolean learnQuickShot(class_3222 player) {
        return learnSkill(player, QUICK_SHOT_ID, QUICK_SHOT_NAME, QUICK_SHOT_LEARN_COST);
    }

    public static boolean learnIronGuard(class_3222 player) {
        return learnSkill(player, IRON_GUARD_ID, IRON_GUARD_NAME, IRON_GUARD_LEARN_COST);
    }

    public static boolean learnTaunt(class_3222 player) {
        return learnSkill(player, TAUNT_ID, TAUNT_NAME, TAUNT_LEARN_COST);
    }

    public static boolean learnShadowStep(class_3222 player) {
        return learnSkill(player, SHADOW_STEP_ID, SHADOW_STEP_NAME, SHADOW_STEP_LEARN_COST);
    }

    public static boolean learnBackstab(class_3222 player) {
        return learnSkill(player, BACKSTAB_ID, BACKSTAB_NAME, BACKSTAB_LEARN_COST);
    }

    public static boolean learnPowerSlash(class_3222 player) {
        return learnSkill(player, POWER_SLASH_ID, POWER_SLASH_NAME, POWER_SLASH_LEARN_COST);
    }

    public static boolean learnHeavyStrike(class_3222 player) {
        return learnSkill(player, HEAVY_STRIKE_ID, HEAVY_STRIKE_NAME, HEAVY_STRIKE_LEARN_COST);
    }

    public static boolean learnMinorHeal(class_3222 player) {
        return learnSkill(player, MINOR_HEAL_ID, MINOR_HEAL_NAME, MINOR_HEAL_LEARN_COST);
    }

    public static boolean learnHealingPulse(class_3222 player) {
        return learnSkill(player, HEALING_PULSE_ID, HEALING_PULSE_NAME, HEALING_PULSE_LEARN_COST);
    }

    /**
     * Runs five checks in order (already learned, no job, wrong job, level, skill points) and
     * stops at the first failure with its own notification. No state changes until all five pass,
     * so a refused attempt leaves PlayerData untouched.
     */
    private static boolean learnSkill(class_3222 player, String skillId, String skillName, int learnCost) {
        PlayerData data = PlayerService.getData(player);

        // Checked first so a skill that is already learned never costs points again, whatever the
        // player's current job or level.
        if (data.hasLearnedSkill(skillId)) {
            NotificationService.skillAlreadyLearned(player, skillName);
            return false;
        }

        JobType requiredJob = getRequiredJob(skillId);
        JobType currentJob = data.getJobType();

        // A jobless player is told which job the skill needs, using the required job's display
        // name rather than a wrong-job message.
        if (currentJob == JobType.NONE) {
            NotificationService.jobRequired(player, requiredJob.getDisplayName());
            return false;
        }

        if (requiredJob != JobType.NONE && currentJob != requiredJob) {
            NotificationService.wrongJob(player, skillName, requiredJob.getDisplayName());
            return false;
        }

        int requiredLevel = getRequiredLevel(skillId);

        // For example, a level 12 Mage asking for Arcane Missile is refused with a message naming
        // level 15.
        if (data.getLevel() < requiredLevel) {
            NotificationService.skillLevelRequired(player, skillName, requiredLevel);
            return false;
        }

        // For example, a player with 0 points cannot learn any skill, since every learn cost is 1.
        if (data.getSkillPoints() < learnCost) {
            NotificationService.notEnoughSkillPoints(player, learnCost);
            return false;
        }

        // Points are deducted by adding the negative cost, then the skill is recorded. markDirty
        // before sync lets the change be saved as well as sent.
        data.addSkillPoints(-learnCost);
        data.learnSkill(skillId);
        PlayerService.markDirty(player);
        PlayerService.sync(player);
        NotificationService.skillLearned(player, skillName);
        return true;
    }

    /**
     * Mana has already been spent inside canCast. A burst that hits nothing still returns true,
     * starts the cooldown and reports zero targets.
     */
    public static boolean castManaBurst(class_3222 player) {
        PlayerData data = PlayerService.getData(player);

        if (!canCast(player, data, MANA_BURST_ID, MANA_BURST_NAME, MANA_BURST_COST)) {
            return false;
        }

        float damage = getManaBurstDamage(data);

        playManaBurstEffects(player);
        int affectedTargets = damageNearbyLivingEntities(player, damage);

        // Every cast keys the cooldown by the caster's method_5667 value, the same key canCast
        // reads through isOnCooldown.
        SkillCooldownManager.setCooldown(player.method_5667(), MANA_BURST_ID, MANA_BURST_COOLDOWN_TICKS);
        NotificationService.skillCast(player, MANA_BURST_NAME, MANA_BURST_COST, affectedTargets);
        return true;
    }

    /**
     * Finds the nearest living entity along the look ray, draws a trail to it and damages only
     * that one. Cooldown and mana apply even when nothing is hit.
     */
    public static boolean castArcaneMissile(class_3222 player) {
        PlayerData data = PlayerService.getData(player);

        if (!canCast(player, data, ARCANE_MISSILE_ID, ARCANE_MISSILE_NAME, ARCANE_MISSILE_COST)) {
            return false;
        }

        class_1309 target = getFirstLivingInLine(player, ARCANE_MISSILE_RANGE, 1.15D);
        // Effects run before damage so the trail can stop at the target's distance; with no target
        // the trail runs the full 13 units.
        playArcaneMissileEffects(player, target);
        int affectedTargets = 0;

        if (target != null) {
            boolean damaged = target.method_5643(player.method_48923().method_48802(player), getArcaneMissileDamage(data));

            if (damaged) {
                affectedTargets = 1;
                // The cast holds because a non-null target comes only from getFirstLivingInLine,
                // which returns null unless the world is a class_3218.
                spawnArcaneImpact((class_3218) player.method_37908(), target);
            }
        }

        SkillCooldownManager.setCooldown(player.method_5667(), ARCANE_MISSILE_ID, ARCANE_MISSILE_COOLDOWN_TICKS);
        NotificationService.skillCast(player, ARCANE_MISSILE_NAME, ARCANE_MISSILE_COST, affectedTargets);
        return true;
    }

    /**
     * Mirrors castManaBurst, but its targets come from the ray test in damagePiercingShotTargets,
     * capped at three successful hits.
     */
    public static boolean castPiercingShot(class_3222 player) {
        PlayerData data = PlayerService.getData(player);

        if (!canCast(player, data, PIERCING_SHOT_ID, PIERCING_SHOT_NAME, PIERCING_SHOT_COST)) {
            return false;
        }

        float damage = getPiercingShotDamage(data);

        playPiercingShotEffects(player);
        int affectedTargets = damagePiercingShotTargets(player, damage);

        SkillCooldownManager.setCooldown(player.method_5667(), PIERCING_SHOT_ID, PIERCING_SHOT_COOLDOWN_TICKS);
        NotificationService.skillCast(player, PIERCING_SHOT_NAME, PIERCING_SHOT_COST, affectedTargets);
        return true;
    }

    /**
     * Single-target shot like Arcane Missile, with a narrower 1.0 hit radius and range 12. It
     * reuses the piercing impact particles on a hit.
     */
    public static boolean castQuickShot(class_3222 player) {
        PlayerData data = PlayerService.getData(player);

        if (!canCast(player, data, QUICK_SHOT_ID, QUICK_SHOT_NAME, QUICK_SHOT_COST)) {
            return false;
        }

        class_1309 target = getFirstLivingInLine(player, QUICK_SHOT_RANGE, 1.0D);
        playQuickShotEffects(player);
        int affectedTargets = 0;

        if (target != null) {
            boolean damaged = target.method_5643(player.method_48923().method_48802(player), getQuickShotDamage(data));

            if (damaged) {
                affectedTargets = 1;
                spawnPiercingImpact((class_3218) player.method_37908(), target);
            }
        }

        SkillCooldownManager.setCooldown(player.method_5667(), QUICK_SHOT_ID, QUICK_SHOT_COOLDOWN_TICKS);
        NotificationService.skillCast(player, QUICK_SHOT_NAME, QUICK_SHOT_COST, affectedTargets);
        return true;
    }

    /**
     * Self buff with no target search: it applies two timed effects to the caster and reports
     * without a target count.
     */
    public static boolean castIronGuard(class_3222 player) {
        PlayerData data = PlayerService.getData(player);

        if (!canCast(player, data, IRON_GUARD_ID, IRON_GUARD_NAME, IRON_GUARD_COST)) {
            return false;
        }

        // Vitality adds two ticks per point, capped at 80. At vitality 30 this is 120 + 60 = 180
        // ticks; at vitality 40 or more it stays at 200.
        int absorptionDuration = IRON_GUARD_DURATION_TICKS + Math.min(80, data.getVitality() * 2);

        // This first effect always lasts the flat IRON_GUARD_DURATION_TICKS, whatever the caster's
        // stats.
        player.method_6092(new class_1293(
                class_1294.field_5907,
                IRON_GUARD_DURATION_TICKS,
                0,
                false,
                true,
                true
        ));

        // The second effect uses the vitality-extended duration computed above.
        player.method_6092(new class_1293(
                class_1294.field_5898,
                absorptionDuration,
                0,
                false,
                true,
                true
        ));

        playIronGuardEffects(player);
        SkillCooldownManager.setCooldown(player.method_5667(), IRON_GUARD_ID, IRON_GUARD_COOLDOWN_TICKS);
        NotificationService.skillCast(player, IRON_GUARD_NAME, IRON_GUARD_COST);
        return true;
    }

    /**
     * Affects every live class_1588 in the taunt region and counts each one, whether or not
     * anything about it changed. Targets are processed before the effects are played.
     */
    public static boolean castTaunt(class_3222 player) {
        PlayerData data = PlayerService.getData(player);

        if (!canCast(player, data, TAUNT_ID, TAUNT_NAME, TAUNT_COST)) {
            return false;
        }

        // A count of zero still returns true; the cooldown starts and the mana stays spent.
        int affectedTargets = tauntNearbyHostileEntities(player);
        playTauntEffects(player);
        SkillCooldownManager.setCooldown(player.method_5667(), TAUNT_ID, TAUNT_COOLDOWN_TICKS);
        NotificationService.skillCast(player, TAUNT_NAME, TAUNT_COST, affectedTargets);
        return true;
    }

    /**
     * Self buff whose two effects share one agility-scaled duration.
     */
    public static boolean castShadowStep(class_3222 player) {
        PlayerData data = PlayerService.getData(player);

        if (!canCast(player, data, SHADOW_STEP_ID, SHADOW_STEP_NAME, SHADOW_STEP_COST)) {
            return false;
        }

        // At agility 45 the duration is 60 + 45 = 105 ticks; agility above 60 adds nothing more.
        int duration = SHADOW_STEP_BASE_DURATION_TICKS + Math.min(60, data.getAgility());

        // The first effect passes 1 in the third constructor argument, where every other effect in
        // this class passes 0.
        player.method_6092(new class_1293(
                class_1294.field_5904,
                duration,
                1,
                false,
                true,
                true
        ));

        player.method_6092(new class_1293(
                class_1294.field_5905,
                duration,
                0,
                false,
                true,
                true
        ));

        playShadowStepEffects(player);
        SkillCooldownManager.setCooldown(player.method_5667(), SHADOW_STEP_ID, SHADOW_STEP_COOLDOWN_TICKS);
        NotificationService.skillCast(player, SHADOW_STEP_NAME, SHADOW_STEP_COST);
        return true;
    }

    /**
     * Picks the nearest living entity in a narrow front cone within 3.5 units and strikes it once.
     * A 1.5 multiplier applies when the caster stands behind it.
     */
    public static boolean castBackstab(class_3222 player) {
        PlayerData data = PlayerService.getData(player);

        if (!canCast(player, data, BACKSTAB_ID, BACKSTAB_NAME, BACKSTAB_COST)) {
            return false;
        }

        class_1309 target = getNearestLivingInFront(player, BACKSTAB_RANGE, 0.25D);
        int affectedTargets = 0;

        if (target != null) {
            float damage = getBackstabDamage(data);

            // For example, 11.0 base damage becomes 16.5 when isPlayerBehindTarget holds.
            if (isPlayerBehindTarget(player, target)) {
                damage *= 1.5F;
            }

            boolean damaged = target.method_5643(player.method_48923().method_48802(player), damage);

            if (damaged) {
                affectedTargets = 1;
            }
        }

        // Runs even when target is null or the hit failed. playBackstabEffects then plays only the
        // sound, or shows particles on the target without regard to the damage result.
        playBackstabEffects(player, target);
        SkillCooldownManager.setCooldown(player.method_5667(), BACKSTAB_ID, BACKSTAB_COOLDOWN_TICKS);
        NotificationService.skillCast(player, BACKSTAB_NAME, BACKSTAB_COST, affectedTargets);
        return true;
    }

    /**
     * Damages every live entity in the front cone within 4.5 units, nearest first, with no cap on
     * the count, and knocks each damaged one back.
     */
    public static boolean castPowerSlash(class_3222 player) {
        PlayerData data = PlayerService.getData(player);

        if (!canCast(player, data, POWER_SLASH_ID, POWER_SLASH_NAME, POWER_SLASH_COST)) {
            return false;
        }

        float damage = getPowerSlashDamage(data);

        playPowerSlashEffects(player);
        int affectedTargets = damagePowerSlashTargets(player, damage);

        SkillCooldownManager.setCooldown(player.method_5667(), POWER_SLASH_ID, POWER_SLASH_COOLDOWN_TICKS);
        NotificationService.skillCast(player, POWER_SLASH_NAME, POWER_SLASH_COST, affectedTargets);
        return true;
    }

    /**
     * Single-target strike on the nearest entity in a 0.30 cone within 4 units. Knockback is
     * strong but applies only after a successful hit.
     */
    public static boolean castHeavyStrike(class_3222 player) {
        PlayerData data = PlayerService.getData(player);

        if (!canCast(player, data, HEAVY_STRIKE_ID, HEAVY_STRIKE_NAME, HEAVY_STRIKE_COST)) {
            return false;
        }

        class_1309 target = getNearestLivingInFront(player, HEAVY_STRIKE_RANGE, 0.30D);
        int affectedTargets = 0;

        if (target != null) {
            boolean damaged = target.method_5643(player.method_48923().method_48802(player), getHeavyStrikeDamage(data));

            if (damaged) {
                // Knockback follows a successful hit only, so a target whose damage call returned
                // false is not pushed.
                applyKnockbackFromPlayer(player, target, 0.8D);
                affectedTargets = 1;
            }
        }

        playHeavyStrikeEffects(player);
        SkillCooldownManager.setCooldown(player.method_5667(), HEAVY_STRIKE_ID, HEAVY_STRIKE_COOLDOWN_TICKS);
        NotificationService.skillCast(player, HEAVY_STRIKE_NAME, HEAVY_STRIKE_COST, affectedTargets);
        return true;
    }

    /**
     * Heals only the caster, through method_6025, and reports without a target count.
     */
    public static boolean castMinorHeal(class_3222 player) {
        PlayerData data = PlayerService.getData(player);

        if (!canCast(player, data, MINOR_HEAL_ID, MINOR_HEAL_NAME, MINOR_HEAL_COST)) {
            return false;
        }

        float healAmount = getMinorHealAmount(data);
        player.method_6025(healAmount);

        playMinorHealEffects(player);
        SkillCooldownManager.setCooldown(player.method_5667(), MINOR_HEAL_ID, MINOR_HEAL_COOLDOWN_TICKS);
        NotificationService.skillCast(player, MINOR_HEAL_NAME, MINOR_HEAL_COST);
        return true;
    }

    /**
     * Heals every live player within 5 units, the caster included, since the filter in
     * healNearbyPlayers does not exclude the caster.
     */
    public static boolean castHealingPulse(class_3222 player) {
        PlayerData data = PlayerService.getData(player);

        if (!canCast(player, data, HEALING_PULSE_ID, HEALING_PULSE_NAME, HEALING_PULSE_COST)) {
            return false;
        }

        int affectedTargets = healNearbyPlayers(player, getHealingPulseAmount(data));

        playHealingPulseEffects(player);
        SkillCooldownManager.setCooldown(player.method_5667(), HEALING_PULSE_ID, HEALING_PULSE_COOLDOWN_TICKS);
        NotificationService.skillCast(player, HEALING_PULSE_NAME, HEALING_PULSE_COST, affectedTargets);
        return true;
    }

    /**
     * Shared gate for all casts. It checks, in order, that the skill is learned, that it is off
     * cooldown, and then spends mana. The first failure sends a notification and returns false. A
     * true result means mana is already spent, so callers must not consume it again; nothing here
     * refunds it if the cast later finds no target.
     */
    private static boolean canCast(class_3222 player, PlayerData data, String skillId, String skillName, int manaCost) {
        if (!data.hasLearnedSkill(skillId)) {
            NotificationService.skillNotLearned(player, skillName);
            return false;
        }

        // The remaining time is fetched only after isOnCooldown is true, so the message never
        // reports a finished cooldown.
        if (SkillCooldownManager.isOnCooldown(player.method_5667(), skillId)) {
            int seconds = SkillCooldownManager.getRemainingSeconds(player.method_5667(), skillId);
            NotificationService.skillOnCooldown(player, skillName, seconds);
            return false;
        }

        // Mana is spent last so that a skill that is unlearned or on cooldown costs nothing.
        boolean consumed = PlayerService.consumeMana(player, manaCost);

        if (!consumed) {
            NotificationService.notEnoughMana(player, manaCost);
            return false;
        }

        return true;
    }

    /**
     * The damage and heal helpers each add BASE and stat times PER as floats, with no clamping, so
     * results grow linearly with the stat.
     */
    private static float getManaBurstDamage(PlayerData data) {
        return MANA_BURST_BASE_DAMAGE + data.getIntelligence() * MANA_BURST_DAMAGE_PER_INTELLIGENCE;
    }

    private static float getArcaneMissileDamage(PlayerData data) {
        return ARCANE_MISSILE_BASE_DAMAGE + data.getIntelligence() * ARCANE_MISSILE_DAMAGE_PER_INTELLIGENCE;
    }

    private static float getPiercingShotDamage(PlayerData data) {
        return PIERCING_SHOT_BASE_DAMAGE + data.getPerception() * PIERCING_SHOT_DAMAGE_PER_PERCEPTION;
    }

    private static float getQuickShotDamage(PlayerData data) {
        return QUICK_SHOT_BASE_DAMAGE + data.getPerception() * QUICK_SHOT_DAMAGE_PER_PERCEPTION;
    }

    /**
     * Sums two stat terms; the behind-target multiplier is applied by the caller, not here.
     */
    private static float getBackstabDamage(PlayerData data) {
        return BACKSTAB_BASE_DAMAGE
                + data.getAgility() * BACKSTAB_DAMAGE_PER_AGILITY
                + data.getPerception() * BACKSTAB_DAMAGE_PER_PERCEPTION;
    }

    private static float getPowerSlashDamage(PlayerData data) {
        return POWER_SLASH_BASE_DAMAGE + data.getStrength() * POWER_SLASH_DAMAGE_PER_STRENGTH;
    }

    private static float getHeavyStrikeDamage(PlayerData data) {
        return HEAVY_STRIKE_BASE_DAMAGE + data.getStrength() * HEAVY_STRIKE_DAMAGE_PER_STRENGTH;
    }

    private static float getMinorHealAmount(PlayerData data) {
        return MINOR_HEAL_BASE_AMOUNT + data.getIntelligence() * MINOR_HEAL_AMOUNT_PER_INTELLIGENCE;
    }

    private static float getHealingPulseAmount(PlayerData data) {
        return HEALING_PULSE_BASE_AMOUNT + data.getIntelligence() * HEALING_PULSE_AMOUNT_PER_INTELLIGENCE;
    }

    /**
     * Damages every live entity in the Mana Burst region except the caster. It returns how many
     * damage calls returned true, and only those get knockback. It returns 0 when the world is not
     * a class_3218.
     */
    private static int damageNearbyLivingEntities(class_3222 player, float damage) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return 0;
        }

        List<class_1309> targets = world.method_8390(
                class_1309.class,
                player.method_5829().method_1014(MANA_BURST_RADIUS),
                entity -> entity.method_5805() && entity != player
        );

        int affectedTargets = 0;

        for (class_1309 target : targets) {
            // A new damage source is built from the caster for each target, so each hit is
            // credited to the player.
            boolean damaged = target.method_5643(player.method_48923().method_48802(player), damage);

            if (damaged) {
                applyKnockbackFromPlayer(player, target, 0.45D);
                affectedTargets++;
            }
        }

        return affectedTargets;
    }

    /**
     * Damages up to three live entities on the look ray, nearest first, and spawns impact
     * particles on each one it hits.
     */
    private static int damagePiercingShotTargets(class_3222 player, float damage) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return 0;
        }

        // The ray starts at the caster's method_33571 point, and the direction is normalized, so
        // projected lengths in isInLinePath are real distances.
        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();

        // The region query is only a coarse pre-filter stretched along the look direction;
        // isInLinePath decides exact membership.
        List<class_1309> targets = world.method_8390(
                class_1309.class,
                player.method_5829()
                        .method_18804(direction.method_1021(PIERCING_SHOT_RANGE))
                        .method_1014(2.0D),
                entity -> entity.method_5805()
                        && entity != player
                        && isInLinePath(start, direction, entity, PIERCING_SHOT_RANGE, PIERCING_SHOT_HIT_RADIUS)
        );

        // Sorted by squared distance to the caster so the cap keeps the closest hits.
        targets.sort(Comparator.comparingDouble(entity -> entity.method_5858(player)));

        int affectedTargets = 0;

        for (class_1309 target : targets) {
            // Checked before each attempt. Because only successful hits raise the count, the shot
            // can pass a target that refuses damage and still reach a fourth or later entity.
            if (affectedTargets >= PIERCING_SHOT_MAX_TARGETS) {
                break;
            }

            boolean damaged = target.method_5643(player.method_48923().method_48802(player), damage);

            if (damaged) {
                spawnPiercingImpact(world, target);
                affectedTargets++;
            }
        }

        return affectedTargets;
    }

    /**
     * Like damagePiercingShotTargets but using the front cone and no cap. The sort only fixes the
     * order in which hits and knockback are applied.
     */
    private static int damagePowerSlashTargets(class_3222 player, float damage) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return 0;
        }

        class_243 direction = player.method_5828(1.0F).method_1029();

        List<class_1309> targets = world.method_8390(
                class_1309.class,
                player.method_5829().method_1014(POWER_SLASH_RANGE),
                entity -> entity.method_5805()
                        && entity != player
                        && isInFrontCone(player, direction, entity, POWER_SLASH_RANGE, POWER_SLASH_DOT_THRESHOLD)
        );

        targets.sort(Comparator.comparingDouble(entity -> entity.method_5858(player)));

        int affectedTargets = 0;

        for (class_1309 target : targets) {
            boolean damaged = target.method_5643(player.method_48923().method_48802(player), damage);

            if (damaged) {
                applyKnockbackFromPlayer(player, target, 0.35D);
                affectedTargets++;
            }
        }

        return affectedTargets;
    }

    /**
     * Hands the caster to method_5980 on each live class_1588 in the region and gives each two
     * timed effects. Every target found is counted. It returns 0 outside a class_3218 world.
     */
    private static int tauntNearbyHostileEntities(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return 0;
        }

        List<class_1588> targets = world.method_8390(
                class_1588.class,
                player.method_5829().method_1014(TAUNT_RADIUS),
                class_1309::method_5805
        );

        int affectedTargets = 0;

        for (class_1588 target : targets) {
            target.method_5980(player);

            target.method_6092(new class_1293(
                    class_1294.field_5912,
                    TAUNT_DURATION_TICKS,
                    0,
                    false,
                    true,
                    true
            ));

            target.method_6092(new class_1293(
                    class_1294.field_5909,
                    TAUNT_DURATION_TICKS,
                    0,
                    false,
                    true,
                    true
            ));

            affectedTargets++;
        }

        return affectedTargets;
    }

    /**
     * Heals each live player within the radius by the same amount and counts all of them, whatever
     * their health.
     */
    private static int healNearbyPlayers(class_3222 player, float healAmount) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return 0;
        }

        double radiusSquared = HEALING_PULSE_RADIUS * HEALING_PULSE_RADIUS;

        // Players are queried with only a liveness check and a squared-distance check; there is no
        // entity != player clause, so the caster is always a candidate.
        List<class_3222> targets = world.method_18766(entity ->
                entity.method_5805() && entity.method_5858(player) <= radiusSquared
        );

        int affectedTargets = 0;

        for (class_3222 target : targets) {
            target.method_6025(healAmount);
            affectedTargets++;
        }

        return affectedTargets;
    }

    /**
     * Returns the live entity nearest the caster whose center passes isInLinePath, or null if
     * there is none or the world is not a class_3218.
     */
    private static class_1309 getFirstLivingInLine(class_3222 player, double range, double hitRadius) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return null;
        }

        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();

        List<class_1309> targets = world.method_8390(
                class_1309.class,
                player.method_5829().method_18804(direction.method_1021(range)).method_1014(2.0D),
                entity -> entity.method_5805()
                        && entity != player
                        && isInLinePath(start, direction, entity, range, hitRadius)
        );

        targets.sort(Comparator.comparingDouble(entity -> entity.method_5858(player)));

        return targets.isEmpty() ? null : targets.getFirst();
    }

    /**
     * Returns the live entity nearest the caster inside the range and cone given by isInFrontCone,
     * or null when the list is empty or the world is not a class_3218.
     */
    private static class_1309 getNearestLivingInFront(class_3222 player, double range, double dotThreshold) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return null;
        }

        class_243 direction = player.method_5828(1.0F).method_1029();

        List<class_1309> targets = world.method_8390(
                class_1309.class,
                player.method_5829().method_1014(range),
                entity -> entity.method_5805()
                        && entity != player
                        && isInFrontCone(player, direction, entity, range, dotThreshold)
        );

        targets.sort(Comparator.comparingDouble(entity -> entity.method_5858(player)));

        return targets.isEmpty() ? null : targets.getFirst();
    }

    // Projects the target's center onto the ray and checks how far it lies from it.
    private static boolean isInLinePath(class_243 start, class_243 direction, class_1309 target, double range, double hitRadius) {
        // For example, a target whose center lies 6 units ahead and 1 unit to the side has
        // forwardDistance 6, within range 14. Its squared offset of 1 is at most 1.8225, so it
        // counts.
        class_243 targetCenter = new class_243(
                target.method_23317(),
                target.method_23318() + target.method_17682() * 0.5D,
                target.method_23321()
        );

        class_243 toTarget = targetCenter.method_1020(start);
        double forwardDistance = toTarget.method_1026(direction);

        // A negative projection means the target is behind the start point, and one above range is
        // past the end; both are rejected.
        if (forwardDistance < 0.0D || forwardDistance > range) {
            return false;
        }

        class_243 closestPoint = start.method_1019(direction.method_1021(forwardDistance));
        // Squared distances are compared, so no square root is taken.
        return closestPoint.method_1025(targetCenter) <= hitRadius * hitRadius;
    }

    /**
     * Distance is measured from the caster's method_33571 point to the target's mid-height center.
     * The cone test uses the dot product of unit vectors, so the threshold works as a cosine.
     */
    private static boolean isInFrontCone(class_3222 player, class_243 direction, class_1309 target, double range, double dotThreshold) {
        class_243 targetCenter = new class_243(
                target.method_23317(),
                target.method_23318() + target.method_17682() * 0.5D,
                target.method_23321()
        );

        class_243 toTarget = targetCenter.method_1020(player.method_33571());

        // A target at 4.6 units against range 4.5 gives 21.16 > 20.25 and is rejected.
        if (toTarget.method_1027() > range * range) {
            return false;
        }

        class_243 normalized = toTarget.method_1029();
        // With threshold 0.35, a target straight ahead gives 1.0 and passes, one at 45 degrees
        // gives about 0.71 and passes, and one directly to the side gives 0 and fails.
        return normalized.method_1026(direction) >= dotThreshold;
    }

    /**
     * Compares the target's own look direction with the unit vector from the target to the caster,
     * both taken from method_19538 positions rather than mid-height centers.
     */
    private static boolean isPlayerBehindTarget(class_3222 player, class_1309 target) {
        class_243 targetLook = target.method_5828(1.0F).method_1029();
        class_243 targetToPlayer = player.method_19538()
                .method_1020(target.method_19538())
                .method_1029();

        // Directly behind the target gives −1 and passes; directly beside it gives 0 and fails.
        // Only angles more than about 104 degrees from the target's facing count as behind.
        return targetLook.method_1026(targetToPlayer) < -0.25D;
    }

    /**
     * Passes the caster-minus-target offset on x and z only. Height difference plays no part, and
     * the offset is not normalized before method_6005 receives it.
     */
    private static void applyKnockbackFromPlayer(class_3222 player, class_1309 target, double strength) {
        double xDirection = player.method_23317() - target.method_23317();
        double zDirection = player.method_23321() - target.method_23321();
        target.method_6005(strength, xDirection, zDirection);
    }

    /**
     * The play*Effects methods only spawn particles and play a sound. They change no player data,
     * cooldown or entity health, and return early outside a class_3218 world.
     */
    private static void playManaBurstEffects(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return;
        }

        world.method_14199(
                class_2398.field_22246,
                player.method_23317(),
                player.method_23318() + 1.0D,
                player.method_23321(),
                40,
                1.7D,
                0.45D,
                1.7D,
                0.03D
        );

        world.method_14199(
                class_2398.field_11207,
                player.method_23317(),
                player.method_23318() + 1.0D,
                player.method_23321(),
                16,
                1.2D,
                0.35D,
                1.2D,
                0.02D
        );

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_38830,
                class_3419.field_15248,
                0.45F,
                1.65F
        );
    }

    private static void playArcaneMissileEffects(class_3222 player, class_1309 target) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return;
        }

        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();
        // The trail stops at the target's distance, capped at the range. A target 5.7 units away
        // gives trail points at 1 to 5.
        double distance = target == null ? ARCANE_MISSILE_RANGE : Math.min(ARCANE_MISSILE_RANGE, target.method_5739(player));

        // The loop uses whole-unit steps, so an int is compared with the double distance.
        // Distances under 1 draw no trail points, though the sound still plays.
        for (int i = 1; i <= distance; i++) {
            class_243 point = start.method_1019(direction.method_1021(i));

            world.method_14199(
                    class_2398.field_11207,
                    point.field_1352,
                    point.field_1351,
                    point.field_1350,
                    2,
                    0.03D,
                    0.03D,
                    0.03D,
                    0.0D
            );
        }

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_14858,
                class_3419.field_15248,
                0.55F,
                1.45F
        );
    }

    private static void playPiercingShotEffects(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return;
        }

        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();

        // Draws 14 points, one per unit from 1 to 14, whether or not anything was hit.
        for (int i = 1; i <= PIERCING_SHOT_RANGE; i++) {
            class_243 point = start.method_1019(direction.method_1021(i));

            world.method_14199(
                    class_2398.field_11205,
                    point.field_1352,
                    point.field_1351,
                    point.field_1350,
                    2,
                    0.04D,
                    0.04D,
                    0.04D,
                    0.0D
            );
        }

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_14600,
                class_3419.field_15248,
                0.75F,
                1.35F
        );
    }

    private static void playQuickShotEffects(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return;
        }

        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();

        // The step of 2 gives six points at 1, 3, 5, 7, 9 and 11 for a range of 12.
        for (int i = 1; i <= QUICK_SHOT_RANGE; i += 2) {
            class_243 point = start.method_1019(direction.method_1021(i));

            world.method_14199(
                    class_2398.field_11205,
                    point.field_1352,
                    point.field_1351,
                    point.field_1350,
                    1,
                    0.03D,
                    0.03D,
                    0.03D,
                    0.0D
            );
        }

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_14600,
                class_3419.field_15248,
                0.65F,
                1.75F
        );
    }

    private static void playIronGuardEffects(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return;
        }

        world.method_14199(
                class_2398.field_11207,
                player.method_23317(),
                player.method_23318() + 1.0D,
                player.method_23321(),
                28,
                0.8D,
                0.6D,
                0.8D,
                0.02D
        );

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_15150,
                class_3419.field_15248,
                0.8F,
                0.85F
        );
    }

    private static void playTauntEffects(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return;
        }

        world.method_14199(
                class_2398.field_11205,
                player.method_23317(),
                player.method_23318() + 1.2D,
                player.method_23321(),
                36,
                1.8D,
                0.7D,
                1.8D,
                0.03D
        );

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_14840,
                class_3419.field_15248,
                0.8F,
                0.65F
        );
    }

    private static void playShadowStepEffects(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return;
        }

        world.method_14199(
                class_2398.field_11204,
                player.method_23317(),
                player.method_23318() + 0.6D,
                player.method_23321(),
                26,
                0.45D,
                0.35D,
                0.45D,
                0.04D
        );

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_14879,
                class_3419.field_15248,
                0.45F,
                1.8F
        );
    }

    private static void playBackstabEffects(class_3222 player, class_1309 target) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return;
        }

        // Particles appear only when a target was found; the sound plays either way.
        if (target != null) {
            world.method_14199(
                    class_2398.field_11205,
                    target.method_23317(),
                    target.method_23318() + 1.0D,
                    target.method_23321(),
                    18,
                    0.2D,
                    0.25D,
                    0.2D,
                    0.1D
            );
        }

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_15016,
                class_3419.field_15248,
                0.75F,
                1.35F
        );
    }

    private static void playPowerSlashEffects(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return;
        }

        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();

        // Four points, one per unit ahead of the eye, each dropped 0.35 below the look line.
        for (int i = 1; i <= 4; i++) {
            class_243 point = start.method_1019(direction.method_1021(i));

            world.method_14199(
                    class_2398.field_11227,
                    point.field_1352,
                    point.field_1351 - 0.35D,
                    point.field_1350,
                    1,
                    0.25D,
                    0.15D,
                    0.25D,
                    0.0D
            );
        }

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_14706,
                class_3419.field_15248,
                0.9F,
                0.85F
        );
    }

    private static void playHeavyStrikeEffects(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return;
        }

        // One burst two units ahead of the eye along the look direction, lowered by 0.45.
        class_243 point = player.method_33571().method_1019(player.method_5828(1.0F).method_1029().method_1021(2.0D));

        world.method_14199(
                class_2398.field_11227,
                point.field_1352,
                point.field_1351 - 0.45D,
                point.field_1350,
                3,
                0.35D,
                0.18D,
                0.35D,
                0.0D
        );

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_14840,
                class_3419.field_15248,
                0.9F,
                0.75F
        );
    }

    private static void playMinorHealEffects(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return;
        }

        world.method_14199(
                class_2398.field_11201,
                player.method_23317(),
                player.method_23318() + 1.2D,
                player.method_23321(),
                8,
                0.45D,
                0.45D,
                0.45D,
                0.02D
        );

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_14709,
                class_3419.field_15248,
                0.35F,
                1.8F
        );
    }

    private static void playHealingPulseEffects(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return;
        }

        world.method_14199(
                class_2398.field_11201,
                player.method_23317(),
                player.method_23318() + 1.0D,
                player.method_23321(),
                18,
                1.75D,
                0.7D,
                1.75D,
                0.03D
        );

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_14709,
                class_3419.field_15248,
                0.45F,
                1.6F
        );
    }

    /**
     * Impact burst centered one unit above the target's position; shared by Piercing Shot hits and
     * Quick Shot hits.
     */
    private static void spawnPiercingImpact(class_3218 world, class_1309 target) {
        world.method_14199(
                class_2398.field_11205,
                target.method_23317(),
                target.method_23318() + 1.0D,
                target.method_23321(),
                12,
                0.25D,
                0.35D,
                0.25D,
                0.08D
        );
    }

    /**
     * Impact burst for Arcane Missile hits only, placed like spawnPiercingImpact but with a
     * different particle type, count and speed.
     */
    private static void spawnArcaneImpact(class_3218 world, class_1309 target) {
        world.method_14199(
                class_2398.field_11207,
                target.method_23317(),
                target.method_23318() + 1.0D,
                target.method_23321(),
                16,
                0.25D,
                0.35D,
                0.25D,
                0.06D
        );
    }
}
