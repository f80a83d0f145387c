/*
 * Implements the server-side behaviour of twenty-five Fighter skills: `handles` and `cast`
 * dispatch on a skill id, and each caster either acts at once (damage, knockback, status effects)
 * or records timed state in static maps and lists shared by all players. `tick` expires that
 * state, replays recurring particles and advances the multi-tick effects (bleeds, dashes, pulses,
 * combos, storms), so the durations here assume it runs once for every advance of the server
 * counter read as `now`. `allowDamage` sits in the damage path: it lets defensive buffs on a
 * player target absorb, dodge or snapshot a hit, then scales hits dealt by a player with offensive
 * buffs by cancelling the hit and re-applying a larger one. Two thread-locals connect the two
 * sides: one marks damage this class re-applies so it is not handled twice, and one names the
 * skill behind a hit. `shutdown` gives paralyzed mobs their original AI flag back before all state
 * is dropped.
 */
package dev.vito.ageofleveling.system.skill;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.attribute.AttributeCombatService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * All members are static, so every player's skill state lives in the collections below for the
 * life of the server, until `shutdown` clears them.
 */
public final class FighterSkillSystem {
    /**
     * `handles`, `cast` and the Battle Instinct slot check all compare against these exact
     * strings, so a changed value also has to match the ids that `PlayerData` reports for equipped
     * slots.
     */
    public static final String POWER_SLASH_ID = "fighter_offense_01_power_slash";
    public static final String COUNTER_STRIKE_ID = "fighter_offense_02_counter_strike";
    public static final String IRON_PUNCH_ID = "fighter_offense_03_iron_punch";
    public static final String RISING_BLOW_ID = "fighter_offense_04_rising_blow";
    public static final String CRUSHING_KICK_ID = "fighter_offense_05_crushing_kick";

    public static final String BATTLE_GUARD_ID = "fighter_defense_01_battle_guard";
    public static final String MUSCLE_BRACE_ID = "fighter_defense_02_muscle_brace";
    public static final String PAIN_IGNORE_ID = "fighter_defense_03_pain_ignore";
    public static final String HARD_STANCE_ID = "fighter_defense_04_hard_stance";
    public static final String BODY_SHIELD_ID = "fighter_defense_05_body_shield";

    public static final String BERSERKER_ROAR_ID = "fighter_utility_01_berserker_roar";
    public static final String FOCUS_BREATH_ID = "fighter_utility_02_focubreath";
    public static final String ADRENALINE_CALL_ID = "fighter_utility_03_adrenaline_call";
    public static final String BATTLE_INSTINCT_ID = "fighter_utility_04_battle_instinct";
    public static final String FIGHTERS_MARK_ID = "fighter_utility_05_pressure_pulse";

    public static final String COMBAT_STEP_ID = "fighter_mobility_01_combat_step";
    public static final String RUSH_STRIKE_ID = "fighter_mobility_02_rush_strike";
    public static final String SHOULDER_DASH_ID = "fighter_mobility_03_shoulder_dash";
    public static final String LEAP_ID = "fighter_mobility_04_leap_attack";
    public static final String JUMP_BOOM_ID = "fighter_mobility_05_feral_sprint";

    public static final String GROUND_BREAKER_ID = "fighter_ultimate_01_ground_breaker";
    public static final String WARRIORS_WRATH_ID = "fighter_ultimate_02_warrior_wrath";
    public static final String EARTH_SMASH_ID = "fighter_ultimate_03_earth_smash";
    public static final String FINAL_COMBO_ID = "fighter_ultimate_04_final_combo";
    public static final String SWORD_STORM_ID = "fighter_ultimate_05_limit_break";

    /**
     * Every duration is written as a multiple of this. For example, Counter Strike stores 8 *
     * SECOND = 160, which matches its "8 seconds" message.
     */
    private static final int SECOND = 20;
    /**
     * This threshold decides when a flattened vector is too short to serve as a direction. Callers
     * then fall back to another direction instead of using it.
     */
    private static final double EPSILON = 0.00001D;

    /**
     * Each map holds one entry per caster UUID, so casting the same buff again replaces the
     * earlier entry rather than stacking it. `cleanupExpired` drops entries once their expiry is
     * no longer after `now`.
     */
    private static final Map<UUID, CounterState> COUNTERS = new HashMap<>();
    private static final Map<UUID, ShieldState> MUSCLE_BRACES = new HashMap<>();
    private static final Map<UUID, Integer> PAIN_IGNORE_UNTIL = new HashMap<>();
    private static final Map<UUID, Integer> HARD_STANCE_UNTIL = new HashMap<>();
    /**
     * Holds a velocity captured by `allowDamage` just before a hit lands on a Hard Stance player.
     * `tick` writes it back and removes it on its next run.
     */
    private static final Map<UUID, class_243> KNOCKBACK_RESTORE = new HashMap<>();
    private static final Map<UUID, ShieldState> BODY_SHIELDS = new HashMap<>();
    private static final Map<UUID, Integer> BERSERKER_ROAR_UNTIL = new HashMap<>();
    private static final Map<UUID, Integer> FOCUS_BREATH_UNTIL = new HashMap<>();
    private static final Map<UUID, Integer> ADRENALINE_CALL_UNTIL = new HashMap<>();
    private static final Map<UUID, Integer> BATTLE_INSTINCT_UNTIL = new HashMap<>();
    private static final Map<UUID, MarkState> FIGHTER_MARKS = new HashMap<>();

    /**
     * These are lists rather than per-player maps because one caster can have several bleeds,
     * dashes, pulses or combos running at once. Each tick method removes its own finished entries
     * through an iterator.
     */
    private static final List<BleedState> BLEEDS = new ArrayList<>();
    private static final List<RushStrikeState> RUSH_STRIKES = new ArrayList<>();
    private static final List<ShoulderDashState> SHOULDER_DASHES = new ArrayList<>();
    /**
     * This map is keyed by the paralyzed mob's UUID, so paralyzing the same mob again refreshes
     * its single entry instead of adding a second one.
     */
    private static final Map<UUID, ParalysisState> PARALYZED_TARGETS = new HashMap<>();
    private static final List<EarthSmashState> EARTH_SMASHES = new ArrayList<>();
    private static final List<FinalComboState> FINAL_COMBOS = new ArrayList<>();
    private static final List<SwordStormState> SWORD_STORMS = new ArrayList<>();

    /**
     * While this flag is true on the current thread, `allowDamage` passes the hit through
     * untouched. `rawDamage` sets it, and so does the boosted re-application of a hit, and both
     * reset it in a `finally` block.
     */
    private static final ThreadLocal<Boolean> INTERNAL_DAMAGE = ThreadLocal.withInitial(() -> false);
    /**
     * Holds the id of the skill dealing damage while `dealDamage` runs, and is null otherwise.
     * `allowDamage` reads it to tell skill hits from basic attacks for the Battle Instinct
     * bonuses.
     */
    private static final ThreadLocal<String> ACTIVE_SKILL = new ThreadLocal<>();

    private FighterSkillSystem() {
    }

    /**
     * Lists the same twenty-five ids that `cast` switches on, so a caller can ask whether this
     * class owns an id before casting.
     */
    public static boolean handles(String skillId) {
        return switch (skillId) {
            case POWER_SLASH_ID, COUNTER_STRIKE_ID, IRON_PUNCH_ID, RISING_BLOW_ID, CRUSHING_KICK_ID,
                    BATTLE_GUARD_ID, MUSCLE_BRACE_ID, PAIN_IGNORE_ID, HARD_STANCE_ID, BODY_SHIELD_ID,
                    BERSERKER_ROAR_ID, FOCUS_BREATH_ID, ADRENALINE_CALL_ID, BATTLE_INSTINCT_ID, FIGHTERS_MARK_ID,
                    COMBAT_STEP_ID, RUSH_STRIKE_ID, SHOULDER_DASH_ID, LEAP_ID, JUMP_BOOM_ID,
                    GROUND_BREAKER_ID, WARRIORS_WRATH_ID, EARTH_SMASH_ID, FINAL_COMBO_ID, SWORD_STORM_ID -> true;
            default -> false;
        };
    }

    /**
     * Casting is only restricted while Battle Instinct is active. In that case a skill passes only
     * if it sits in slots 0, 1 or 2, except that Battle Instinct itself is never blocked. The
     * player gets an action-bar message only when the cast is refused.
     */
    public static boolean canCastSkill(class_3222 player, PlayerData data, String skillId) {
        int now = player.method_5682().method_3780();
        if (!isActive(BATTLE_INSTINCT_UNTIL, player.method_5667(), now)
                || BATTLE_INSTINCT_ID.equals(skillId)) {
            return true;
        }

        for (int slot = 0; slot < 3; slot++) {
            if (skillId.equals(data.getEquippedSkill(slot))) {
                return true;
            }
        }

        player.method_7353(class_2561.method_43470(
                "§cBattle Instinct limits you to the first three skill slots."), true);
        return false;
    }

    /**
     * Returns false only for an unknown id, a target skill that found no target, or a dash whose
     * flat direction is degenerate. Every other branch returns true after applying its effect.
     */
    public static boolean cast(class_3222 player, PlayerData data, String skillId) {
        return switch (skillId) {
            case POWER_SLASH_ID -> castPowerSlash(player, data);
            case COUNTER_STRIKE_ID -> castCounterStrike(player, data);
            case IRON_PUNCH_ID -> castIronPunch(player, data);
            case RISING_BLOW_ID -> castRisingBlow(player, data);
            case CRUSHING_KICK_ID -> castCrushingKick(player, data);
            case BATTLE_GUARD_ID -> castBattleGuard(player);
            case MUSCLE_BRACE_ID -> castMuscleBrace(player, data);
            case PAIN_IGNORE_ID -> castPainIgnore(player);
            case HARD_STANCE_ID -> castHardStance(player);
            case BODY_SHIELD_ID -> castBodyShield(player, data);
            case BERSERKER_ROAR_ID -> castBerserkerRoar(player);
            case FOCUS_BREATH_ID -> castFocusBreath(player);
            case ADRENALINE_CALL_ID -> castAdrenalineCall(player);
            case BATTLE_INSTINCT_ID -> castBattleInstinct(player);
            case FIGHTERS_MARK_ID -> castFightersMark(player);
            case COMBAT_STEP_ID -> castCombatStep(player);
            case RUSH_STRIKE_ID -> castRushStrike(player, data);
            case SHOULDER_DASH_ID -> castShoulderDash(player, data);
            case LEAP_ID -> castLeap(player);
            case JUMP_BOOM_ID -> castJumpBoom(player);
            case GROUND_BREAKER_ID -> castGroundBreaker(player, data);
            case WARRIORS_WRATH_ID -> castWarriorsWrath(player);
            case EARTH_SMASH_ID -> castEarthSmash(player, data);
            case FINAL_COMBO_ID -> castFinalCombo(player, data);
            case SWORD_STORM_ID -> castSwordStorm(player, data);
            default -> false;
        };
    }

    /**
     * The target must be found within 5.5 along the look ray with a 1.2 hit radius. For example,
     * strength 40 and agility 20 give 8 + 8 + 1 = 17 damage, or 25.5 with Focus Breath.
     */
    private static boolean castPowerSlash(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 5.5D, 1.2D);
        if (target == null) {
            sendNoTarget(player, "Power Slash");
            return false;
        }

        // Focus is consumed only after the target check, so a failed cast never spends the Focus
        // Breath bonus. The target-skill and dash casters below follow the same order.
        float focus = consumeFocusMultiplier(player);
        float damage = (8.0F + data.getStrength() * 0.20F + data.getAgility() * 0.05F) * focus;
        dealDamage(player, target, damage, POWER_SLASH_ID);
        // The bleed's first tick comes one SECOND after the cast, and it deals 5 ticks in all.
        // Each tick does (1.25 + strength × 0.025) × focus, so strength 40 gives 2.25 per tick and
        // 11.25 in total.
        BLEEDS.add(new BleedState(player.method_5667(), target.method_5667(), player.method_51469().method_27983(),
                player.method_5682().method_3780() + SECOND, 5, (1.25F + data.getStrength() * 0.025F) * focus));

        class_243 start = player.method_33571();
        class_243 end = target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D);
        spawnLine(player.method_51469(), start, end, class_2398.field_11227, 15);
        spawnBurst(player.method_51469(), end, class_2398.field_11209, 10, 0.25D);
        playSound(player, class_3417.field_14840, 1.0F, 0.85F);
        return true;
    }

    private static boolean castCounterStrike(class_3222 player, PlayerData data) {
        float focus = consumeFocusMultiplier(player);
        float damage = (8.5F + data.getStrength() * 0.22F + data.getAgility() * 0.08F) * focus;
        // The damage is fixed now, including any Focus Breath multiplier, and is dealt later only
        // if `allowDamage` finds a free spot behind the attacker within 160 counts of `now`.
        COUNTERS.put(player.method_5667(), new CounterState(player.method_5682().method_3780() + 8 * SECOND, damage));
        spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 1.0D, 0.0D), 1.1D,
                class_2398.field_11205, 20);
        player.method_7353(class_2561.method_43470("§6Counter Strike ready for 8 seconds."), true);
        playSound(player, class_3417.field_15150, 0.7F, 1.55F);
        return true;
    }

    private static boolean castIronPunch(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 4.0D, 1.45D);
        if (target == null) {
            sendNoTarget(player, "Iron Punch");
            return false;
        }

        float damage = (9.0F + data.getStrength() * 0.24F + data.getVitality() * 0.05F)
                * consumeFocusMultiplier(player);
        dealDamage(player, target, damage, IRON_PUNCH_ID);
        // The push follows the flat direction from the player to the target, scaled by 0.70, with
        // 0.18 added upward, so the target is knocked straight away from the caster.
        class_243 push = horizontal(target.method_19538().method_1020(player.method_19538())).method_1021(0.70D)
                .method_1031(0.0D, 0.18D, 0.0D);
        target.method_5762(push.field_1352, push.field_1351, push.field_1350);
        target.field_6037 = true;
        spawnBurst(player.method_51469(), target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D),
                class_2398.field_11205, 24, 0.35D);
        playSound(player, class_3417.field_14840, 1.0F, 0.55F);
        return true;
    }

    private static boolean castRisingBlow(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 4.5D, 1.5D);
        if (target == null) {
            sendNoTarget(player, "Rising Blow");
            return false;
        }

        float damage = (7.0F + data.getStrength() * 0.17F + data.getAgility() * 0.08F)
                * consumeFocusMultiplier(player);
        dealDamage(player, target, damage, RISING_BLOW_ID);
        class_243 forward = horizontalLook(player);
        // Both bodies are launched along the caster's flat look direction. The target goes higher
        // (1.05 against 0.84) and carries less forward speed (0.28 against 0.34) than the player.
        player.method_18799(forward.method_1021(0.34D).method_1031(0.0D, 0.84D, 0.0D));
        player.field_6037 = true;
        target.method_18799(forward.method_1021(0.28D).method_1031(0.0D, 1.05D, 0.0D));
        target.field_6037 = true;
        spawnLine(player.method_51469(), target.method_19538(),
                target.method_19538().method_1031(0.0D, 3.0D, 0.0D), class_2398.field_11204, 18);
        playSound(player, class_3417.field_14999, 0.9F, 1.15F);
        return true;
    }

    private static boolean castCrushingKick(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 4.5D, 1.60D);
        if (target == null) {
            sendNoTarget(player, "Crushing Kick");
            return false;
        }

        float damage = (10.0F + data.getStrength() * 0.22F + data.getAgility() * 0.07F)
                * consumeFocusMultiplier(player);
        dealDamage(player, target, damage, CRUSHING_KICK_ID);
        class_243 direction = horizontal(target.method_19538().method_1020(player.method_19538()));
        // When the two positions give no usable flat direction, for example a target directly
        // above or below, the caster's look direction is used instead so the 2.05 push still has a
        // heading.
        if (direction.method_1027() < EPSILON) {
            direction = horizontalLook(player);
        }

        class_243 push = direction.method_1021(2.05D).method_1031(0.0D, 0.55D, 0.0D);
        target.method_18799(push);
        target.field_6037 = true;
        spawnBurst(player.method_51469(), target.method_19538().method_1031(0.0D, 0.8D, 0.0D),
                class_2398.field_11203, 28, 0.55D);
        playSound(player, class_3417.field_14999, 1.0F, 0.55F);
        return true;
    }

    private static boolean castBattleGuard(class_3222 player) {
        // The effect lasts 400 = 20 × SECOND with amplifier 1, and the skill records no state
        // here.
        player.method_6092(new class_1293(class_1294.field_5907, 400, 1, false, false, true));
        spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 0.1D, 0.0D), 1.25D,
                class_2398.field_11208, 30);
        playSound(player, class_3417.field_14862.comp_349(), 0.8F, 0.75F);
        return true;
    }

    private static boolean castMuscleBrace(class_3222 player, PlayerData data) {
        // Example: vitality 30 and strength 20 give 34 + 22.5 + 7 = 63.5 capacity. `allowDamage`
        // drains it only for hits it judges to come from the front.
        float capacity = 34.0F + data.getVitality() * 0.75F + data.getStrength() * 0.35F;
        MUSCLE_BRACES.put(player.method_5667(),
                new ShieldState(player.method_5682().method_3780() + 10 * SECOND, capacity));
        spawnFrontShield(player, class_2398.field_11205, 1.55D, 1.80D);
        playSound(player, class_3417.field_15150, 0.9F, 0.75F);
        return true;
    }

    private static boolean castPainIgnore(class_3222 player) {
        // While active, `allowDamage` cancels every hit on this player, except damage sent with
        // `INTERNAL_DAMAGE` set, such as another fighter's bleed ticks or boosted re-hits.
        PAIN_IGNORE_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + 6 * SECOND);
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 1.0D, 0.0D),
                class_2398.field_11220, 28, 0.55D);
        player.method_7353(class_2561.method_43470("§6Pain Ignore: immortal for 6 seconds."), true);
        playSound(player, class_3417.field_14931, 0.65F, 0.8F);
        return true;
    }

    private static boolean castHardStance(class_3222 player) {
        // Knockback is not blocked at the moment of the hit. `allowDamage` saves the velocity the
        // player had before it, and `tick` restores that velocity afterwards.
        HARD_STANCE_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + 30 * SECOND);
        spawnGroundCracks(player.method_51469(), player.method_19538(), 2.0D, class_2398.field_22247);
        player.method_7353(class_2561.method_43470("§7Hard Stance: knockback immunity for 30 seconds."), true);
        playSound(player, class_3417.field_14833, 0.65F, 0.75F);
        return true;
    }

    private static boolean castBodyShield(class_3222 player, PlayerData data) {
        // Example: vitality 30 and intelligence 10 give 58 + 40.5 + 3 = 101.5 capacity. It absorbs
        // hits from any direction, but only those that Muscle Brace did not already take.
        float capacity = 58.0F + data.getVitality() * 1.35F + data.getIntelligence() * 0.30F;
        BODY_SHIELDS.put(player.method_5667(),
                new ShieldState(player.method_5682().method_3780() + 20 * SECOND, capacity));
        spawnBodyArmor(player);
        playSound(player, class_3417.field_14703, 0.8F, 0.7F);
        return true;
    }

    private static boolean castBerserkerRoar(class_3222 player) {
        int now = player.method_5682().method_3780();
        // Mobs within 24 are taunted now and again every 10 counts while the roar lasts. The +30%
        // is added in `allowDamage` only to hits this player deals.
        BERSERKER_ROAR_UNTIL.put(player.method_5667(), now + 20 * SECOND);
        tauntNearbyMobs(player, 24.0D);
        spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 1.0D, 0.0D), 2.0D,
                class_2398.field_11231, 34);
        player.method_7353(class_2561.method_43470("§cBerserker Roar: +30% damage for 20 seconds."), true);
        playSound(player, class_3417.field_14671, 0.85F, 0.85F);
        return true;
    }

    private static boolean castFocusBreath(class_3222 player) {
        // The buff lasts up to 30 seconds or until the next `consumeFocusMultiplier` call,
        // whichever comes first. Because only one call consumes it, a single skill gets the ×1.5.
        FOCUS_BREATH_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + 30 * SECOND);
        player.method_6092(new class_1293(class_1294.field_5909, 30, 0, false, false, false));
        spawnBreathParticles(player);
        player.method_7353(class_2561.method_43470(
                "§bFocus Breath: the next damaging Fighter skill gains +50% damage."), true);
        playSound(player, class_3417.field_14891, 0.65F, 1.4F);
        return true;
    }

    private static boolean castAdrenalineCall(class_3222 player) {
        // `allowDamage` adds +0.25 to this player's outgoing multiplier while the map entry lasts.
        // The 400-count effect is applied separately.
        ADRENALINE_CALL_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + 20 * SECOND);
        player.method_6092(new class_1293(class_1294.field_5907, 400, 0, false, false, true));
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 1.0D, 0.0D),
                class_2398.field_11209, 25, 0.5D);
        player.method_7353(class_2561.method_43470(
                "§cAdrenaline Call: increased damage and resistance for 20 seconds."), true);
        playSound(player, class_3417.field_14709, 0.65F, 0.75F);
        return true;
    }

    private static boolean castBattleInstinct(class_3222 player) {
        // While this entry lasts, `canCastSkill` limits the player to slots 0 to 2. `allowDamage`
        // then adds a slot-skill or basic-attack bonus, with a 28% chance of an extra +0.50.
        BATTLE_INSTINCT_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + 30 * SECOND);
        spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 0.90D, 0.0D), 1.60D,
                class_2398.field_11205, 36);
        player.method_7353(class_2561.method_43470(
                "§6Battle Instinct: only slots 1-3 can be used for 30s; their damage and critical power are increased."),
                true);
        playSound(player, class_3417.field_38068, 0.7F, 1.35F);
        return true;
    }

    private static boolean castFightersMark(class_3222 player) {
        // The search reaches 18. Each caster keeps only one mark, so recasting moves it to a new
        // target, and the +0.25 applies only to hits from the marking player.
        class_1309 target = findTargetInSight(player, 18.0D, 1.45D);
        if (target == null) {
            sendNoTarget(player, "Fighter's Mark");
            return false;
        }

        FIGHTER_MARKS.put(player.method_5667(),
                new MarkState(target.method_5667(), player.method_5682().method_3780() + 20 * SECOND));
        spawnCircle(player.method_51469(), target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D),
                0.8D, class_2398.field_11205, 24);
        player.method_7353(class_2561.method_43470(
                "§6Fighter's Mark: target takes 25% additional damage for 20 seconds."), true);
        playSound(player, class_3417.field_14891, 0.7F, 0.9F);
        return true;
    }

    private static boolean castCombatStep(class_3222 player) {
        // The effect lasts 60 × SECOND = 1200 with amplifier 1.
        player.method_6092(new class_1293(class_1294.field_5904, 60 * SECOND, 1, false, false, true));
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 0.2D, 0.0D),
                class_2398.field_11204, 18, 0.45D);
        playSound(player, class_3417.field_14987, 0.55F, 1.4F);
        return true;
    }

    private static boolean castRushStrike(class_3222 player, PlayerData data) {
        // The heading is fixed at cast time, so turning mid-dash does not steer. The dash stops
        // once `now` reaches the cast value plus 12.
        class_243 direction = horizontalLook(player);
        if (direction.method_1027() < EPSILON) {
            return false;
        }

        float damage = (4.5F + data.getStrength() * 0.11F + data.getAgility() * 0.08F)
                * consumeFocusMultiplier(player);
        RUSH_STRIKES.add(new RushStrikeState(player.method_5667(), player.method_51469().method_27983(), direction,
                player.method_5682().method_3780() + 12, damage, new HashSet<>()));
        playSound(player, class_3417.field_14706, 0.8F, 1.25F);
        return true;
    }

    private static boolean castShoulderDash(class_3222 player, PlayerData data) {
        class_243 direction = horizontalLook(player);
        if (direction.method_1027() < EPSILON) {
            return false;
        }

        // Shoulder Dash stores its damage at cast time and runs for the cast value plus 16. Unlike
        // Rush Strike, it keeps pushing targets it has already hit.
        float damage = (3.0F + data.getStrength() * 0.08F + data.getVitality() * 0.07F)
                * consumeFocusMultiplier(player);
        SHOULDER_DASHES.add(new ShoulderDashState(player.method_5667(), player.method_51469().method_27983(),
                direction, player.method_5682().method_3780() + 16, damage, new HashSet<>()));
        playSound(player, class_3417.field_15150, 0.75F, 0.65F);
        return true;
    }

    private static boolean castLeap(class_3222 player) {
        class_243 forward = horizontalLook(player);
        // The caster's velocity is replaced with 1.05 forward and 1.15 upward. The arc of
        // particles is only a picture drawn 5.5 ahead and 2.5 up; it does not trace the real path.
        player.method_18799(forward.method_1021(1.05D).method_1031(0.0D, 1.15D, 0.0D));
        player.field_6037 = true;
        player.field_6017 = 0.0F;
        spawnLeapArc(player.method_51469(), player.method_19538(),
                player.method_19538().method_1019(forward.method_1021(5.5D)).method_1031(0.0D, 2.5D, 0.0D));
        playSound(player, class_3417.field_14550, 0.45F, 1.45F);
        return true;
    }

    private static boolean castJumpBoom(class_3222 player) {
        // The effect lasts 1200 counts with amplifier 2, and the skill records no state here.
        player.method_6092(new class_1293(class_1294.field_5913, 60 * SECOND, 2, false, false, true));
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 0.15D, 0.0D),
                class_2398.field_11204, 24, 0.55D);
        playSound(player, class_3417.field_14919, 0.65F, 0.8F);
        return true;
    }

    private static boolean castGroundBreaker(class_3222 player, PlayerData data) {
        // Every target within a sphere of radius 7 around the caster takes the same damage. Only
        // `class_1308` targets are also paralyzed, for 5 × SECOND = 100 counts.
        float damage = (11.0F + data.getStrength() * 0.24F + data.getVitality() * 0.08F)
                * consumeFocusMultiplier(player);
        class_243 center = player.method_19538();
        for (class_1309 target : getTargetsAround(player.method_51469(), player, center, 7.0D)) {
            dealDamage(player, target, damage, GROUND_BREAKER_ID);
            if (target instanceof class_1308 mob) {
                paralyzeMob(mob, 5 * SECOND);
            }
        }

        spawnGroundCracks(player.method_51469(), center, 7.0D, class_2398.field_11203);
        spawnBurst(player.method_51469(), center.method_1031(0.0D, 0.3D, 0.0D),
                class_2398.field_11236, 4, 1.8D);
        playSound(player, class_3417.field_15152.comp_349(), 1.2F, 0.5F);
        return true;
    }

    private static boolean castWarriorsWrath(class_3222 player) {
        // All five effects use 120 × SECOND = 2400 counts with amplifier 1, and no map entry is
        // kept for this skill.
        int duration = 120 * SECOND;
        player.method_6092(new class_1293(class_1294.field_5910, duration, 1, false, false, true));
        player.method_6092(new class_1293(class_1294.field_5904, duration, 1, false, false, true));
        player.method_6092(new class_1293(class_1294.field_5907, duration, 1, false, false, true));
        player.method_6092(new class_1293(class_1294.field_5924, duration, 1, false, false, true));
        player.method_6092(new class_1293(class_1294.field_5913, duration, 1, false, false, true));
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 1.0D, 0.0D),
                class_2398.field_11220, 55, 0.9D);
        spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 0.2D, 0.0D), 2.5D,
                class_2398.field_11208, 50);
        playSound(player, class_3417.field_14671, 1.0F, 0.6F);
        return true;
    }

    private static boolean castEarthSmash(class_3222 player, PlayerData data) {
        // Seven pulses are queued around the cast position, and that center stays put even if the
        // caster moves. The first pulse is due at the cast count itself, so the next `tick` fires
        // it.
        float damage = (4.0F + data.getStrength() * 0.10F + data.getVitality() * 0.04F)
                * consumeFocusMultiplier(player);
        EARTH_SMASHES.add(new EarthSmashState(player.method_5667(), player.method_51469().method_27983(),
                player.method_19538(), player.method_5682().method_3780(), 7, damage));
        playSound(player, class_3417.field_14833, 1.0F, 0.45F);
        return true;
    }

    private static boolean castFinalCombo(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 6.0D, 1.45D);
        if (target == null) {
            sendNoTarget(player, "Final Combo");
            return false;
        }

        // The small per-hit value is dealt 16 times. For example, strength 40 and agility 20 give
        // 2.65 + 2.6 + 0.5 = 5.75 per hit, or 92 across the full combo.
        float damage = (2.65F + data.getStrength() * 0.065F + data.getAgility() * 0.025F)
                * consumeFocusMultiplier(player);
        FINAL_COMBOS.add(new FinalComboState(player.method_5667(), target.method_5667(),
                player.method_51469().method_27983(), player.method_5682().method_3780(), 16, damage));
        playSound(player, class_3417.field_14706, 0.75F, 1.4F);
        return true;
    }

    private static boolean castSwordStorm(class_3222 player, PlayerData data) {
        // The storm expires 200 counts after casting and damages every 5 counts, which is about 40
        // pulses. The first pulse fires on the next `tick`, because `nextDamageAt` starts at the
        // cast count.
        float damage = (2.10F + data.getStrength() * 0.050F + data.getAgility() * 0.030F)
                * consumeFocusMultiplier(player);
        SWORD_STORMS.add(new SwordStormState(player.method_5667(), player.method_51469().method_27983(),
                player.method_5682().method_3780() + 10 * SECOND, player.method_5682().method_3780(), damage));
        player.method_7353(class_2561.method_43470("§5Sword Storm active for 10 seconds."), true);
        playSound(player, class_3417.field_14550, 0.75F, 0.65F);
        return true;
    }

    public static void tick(MinecraftServer server) {
        // `cleanupExpired` runs first, so the per-player checks below only see live buffs. The
        // `now % n` tests thin out the recurring particles to every 4, 5 or 10 counts.
        int now = server.method_3780();
        cleanupExpired(now);

        for (class_3222 player : server.method_3760().method_14571()) {
            UUID id = player.method_5667();
            ShieldState muscle = MUSCLE_BRACES.get(id);
            if (muscle != null && muscle.expiresAt > now && now % 4 == 0) {
                spawnFrontShield(player, class_2398.field_11205, 1.55D, 1.8D);
            }

            ShieldState body = BODY_SHIELDS.get(id);
            if (body != null && body.expiresAt > now && now % 4 == 0) {
                spawnBodyArmor(player);
            }

            // The saved velocity is removed whether or not it gets used, so a stale snapshot
            // cannot be replayed on a later tick. It is written back only while Hard Stance is
            // still active.
            class_243 restore = KNOCKBACK_RESTORE.remove(id);
            if (restore != null && isActive(HARD_STANCE_UNTIL, id, now)) {
                player.method_18799(restore);
                player.field_6037 = true;
            }

            if (isActive(PAIN_IGNORE_UNTIL, id, now) && now % 4 == 0) {
                spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 1.0D, 0.0D),
                        class_2398.field_11220, 5, 0.30D);
            }

            if (isActive(BERSERKER_ROAR_UNTIL, id, now)) {
                if (now % 10 == 0) {
                    tauntNearbyMobs(player, 24.0D);
                }
                if (now % 5 == 0) {
                    spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 0.9D, 0.0D), 1.6D,
                            class_2398.field_11231, 18);
                }
            }

            if (isActive(BATTLE_INSTINCT_UNTIL, id, now) && now % 4 == 0) {
                spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 0.9D, 0.0D), 1.25D,
                        class_2398.field_11205, 16);
            }
        }

        tickBleeds(server, now);
        tickRushStrikes(server, now);
        tickShoulderDashes(server, now);
        tickParalysis(server, now);
        tickEarthSmashes(server, now);
        tickFinalCombos(server, now);
        tickSwordStorms(server, now);
    }

    /**
     * Paralyzed mobs get their AI flag back before `PARALYZED_TARGETS` is cleared. Clearing first
     * would lose the original flags with no other way to recover them.
     */
    public static void shutdown(MinecraftServer server) {
        restoreAllParalyzed(server);
        COUNTERS.clear();
        MUSCLE_BRACES.clear();
        PAIN_IGNORE_UNTIL.clear();
        HARD_STANCE_UNTIL.clear();
        KNOCKBACK_RESTORE.clear();
        BODY_SHIELDS.clear();
        BERSERKER_ROAR_UNTIL.clear();
        FOCUS_BREATH_UNTIL.clear();
        ADRENALINE_CALL_UNTIL.clear();
        BATTLE_INSTINCT_UNTIL.clear();
        FIGHTER_MARKS.clear();
        BLEEDS.clear();
        RUSH_STRIKES.clear();
        SHOULDER_DASHES.clear();
        PARALYZED_TARGETS.clear();
        EARTH_SMASHES.clear();
        FINAL_COMBOS.clear();
        SWORD_STORMS.clear();
    }

    /**
     * Returns false when the hit is absorbed, dodged, or replaced with a boosted copy, and true
     * when it goes ahead unchanged. For player targets, defenses are checked in a fixed order:
     * Pain Ignore, Counter Strike, frontal Muscle Brace, Body Shield, then the Hard Stance
     * snapshot. The first three defenses end the method.
     */
    public static boolean allowDamage(class_1309 target, class_1282 source, float amount) {
        // Hits this class re-applies pass straight through, as do hits on targets whose world is
        // not a `class_3218`.
        if (Boolean.TRUE.equals(INTERNAL_DAMAGE.get())
                || !(target.method_37908() instanceof class_3218 world)) {
            return true;
        }

        int now = world.method_8503().method_3780();
        if (target instanceof class_3222 targetPlayer) {
            UUID targetId = targetPlayer.method_5667();

            if (isActive(PAIN_IGNORE_UNTIL, targetId, now)) {
                spawnBurst(world, targetPlayer.method_19538().method_1031(0.0D, 1.0D, 0.0D),
                        class_2398.field_11220, 10, 0.35D);
                return false;
            }

            CounterState counter = COUNTERS.get(targetId);
            // The counter needs a living attacker that is not the player and is still alive. If no
            // free spot behind that attacker is found, the counter stays armed and the hit falls
            // through to the shields below.
            class_1309 counterTarget = source.method_5529() instanceof class_1309 livingAttacker
                    ? livingAttacker : null;
            if (counter != null && counter.expiresAt > now && counterTarget != null
                    && counterTarget != targetPlayer && counterTarget.method_5805()) {
                class_243 behind = findPositionBehind(targetPlayer, counterTarget);
                if (behind != null) {
                    COUNTERS.remove(targetId);
                    class_243 origin = targetPlayer.method_19538();
                    // The new yaw comes from `yawTowards` from the landing spot to the attacker,
                    // so after the teleport the player faces the one who struck them.
                    teleport(targetPlayer, behind, yawTowards(behind, counterTarget.method_19538()),
                            targetPlayer.method_36455());
                    spawnLine(world, origin.method_1031(0.0D, 1.0D, 0.0D), behind.method_1031(0.0D, 1.0D, 0.0D),
                            class_2398.field_11214, 20);
                    // This goes through `dealDamage`, so the counter hit passes through
                    // `allowDamage` again with the countering player as attacker and can pick up
                    // Roar, Adrenaline, Mark or Battle Instinct bonuses.
                    dealDamage(targetPlayer, counterTarget, counter.damage, COUNTER_STRIKE_ID);
                    spawnSlash(world, counterTarget.method_19538().method_1031(0.0D,
                            counterTarget.method_17682() * 0.55D, 0.0D),
                            horizontal(counterTarget.method_19538().method_1020(targetPlayer.method_19538())), 1.2D);
                    playSound(targetPlayer, class_3417.field_14879, 0.8F, 1.5F);
                    playSound(targetPlayer, class_3417.field_14840, 0.9F, 1.1F);
                    return false;
                }
            }

            ShieldState muscle = MUSCLE_BRACES.get(targetId);
            if (muscle != null && muscle.expiresAt > now && isAttackFromFront(targetPlayer, source)) {
                // A hit always drains its full amount, and it is still absorbed even when it
                // exceeds what is left. For example, capacity 10 and a hit of 25 leave -15: the
                // hit is absorbed and the brace breaks. `Math.max` stops negative amounts from
                // refilling capacity.
                muscle.capacity -= Math.max(0.0F, amount);
                if (muscle.capacity <= 0.0F) {
                    MUSCLE_BRACES.remove(targetId);
                    targetPlayer.method_7353(class_2561.method_43470("§7Muscle Brace broke."), true);
                    playSound(targetPlayer, class_3417.field_15081, 0.8F, 0.55F);
                } else {
                    playSound(targetPlayer, class_3417.field_15150, 0.75F, 0.8F);
                }
                spawnFrontShield(targetPlayer, class_2398.field_11205, 1.55D, 1.8D);
                return false;
            }

            ShieldState body = BODY_SHIELDS.get(targetId);
            if (body != null && body.expiresAt > now) {
                // This uses the same drain rule as Muscle Brace, but with no direction test, and
                // it is only reached when Muscle Brace did not take the hit.
                body.capacity -= Math.max(0.0F, amount);
                if (body.capacity <= 0.0F) {
                    BODY_SHIELDS.remove(targetId);
                    targetPlayer.method_7353(class_2561.method_43470("§bBody Shield shattered."), true);
                    playSound(targetPlayer, class_3417.field_15081, 0.9F, 0.8F);
                } else {
                    playSound(targetPlayer, class_3417.field_15150, 0.65F, 1.25F);
                }
                spawnBodyArmor(targetPlayer);
                return false;
            }

            if (isActive(HARD_STANCE_UNTIL, targetId, now)) {
                // The hit still goes ahead. Only the velocity from before it is kept, for `tick`
                // to restore afterwards.
                KNOCKBACK_RESTORE.put(targetId, targetPlayer.method_18798());
            }
        }

        // The offensive phase applies only to positive hits whose direct attacker is a player
        // other than the target. Defenses above that ended early never reach this point.
        if (!(source.method_5529() instanceof class_3222 attacker)
                || attacker == target || amount <= 0.0F) {
            return true;
        }

        UUID attackerId = attacker.method_5667();
        // The bonuses add together rather than multiply. For example, Roar, Adrenaline and a
        // matching Mark give 1.0 + 0.30 + 0.25 + 0.25 = 1.80, so a 10 hit becomes 18.
        float multiplier = 1.0F;

        if (isActive(BERSERKER_ROAR_UNTIL, attackerId, now)) {
            multiplier += 0.30F;
        }

        if (isActive(ADRENALINE_CALL_UNTIL, attackerId, now)) {
            multiplier += 0.25F;
        }

        MarkState mark = FIGHTER_MARKS.get(attackerId);
        if (mark != null && mark.expiresAt > now && mark.targetId.equals(target.method_5667())) {
            multiplier += 0.25F;
            spawnBurst(world, target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D),
                    class_2398.field_11205, 8, 0.22D);
        }

        // A skill outside slots 0 to 2 gets no Battle Instinct bonus. A slot skill gets +0.35, and
        // a basic attack, one with no `ACTIVE_SKILL` set, gets +0.25. Either kind then has a 28%
        // roll for another +0.50.
        if (isActive(BATTLE_INSTINCT_UNTIL, attackerId, now)) {
            String skillId = ACTIVE_SKILL.get();
            PlayerData data = PlayerService.getData(attacker);
            boolean allowedSkill = skillId != null && isInFirstThreeSlots(data, skillId);
            boolean basicAttack = skillId == null;
            if (allowedSkill) {
                multiplier += 0.35F;
            }
            if (basicAttack) {
                multiplier += 0.25F;
            }
            if ((allowedSkill || basicAttack) && world.method_8409().method_43057() < 0.28F) {
                multiplier += 0.50F;
                spawnBurst(world, target.method_19538().method_1031(0.0D, target.method_17682() * 0.60D, 0.0D),
                        class_2398.field_11205, 18, 0.35D);
                playSound(attacker, class_3417.field_15016, 0.75F, 1.1F);
            }
        }

        // The small margin above 1 covers float error, so a hit with no real bonus is left for the
        // normal path rather than re-applied.
        if (multiplier <= 1.0001F) {
            return true;
        }

        // Re-apply the hit with the boosted amount; the flag keeps this method from handling it again.
        INTERNAL_DAMAGE.set(true);
        try {
            target.method_5643(source, amount * multiplier);
        } finally {
            INTERNAL_DAMAGE.remove();
        }
        return false;
    }

    /**
     * An entry is dropped when its owner is offline, its world or target cannot be found, the
     * target is dead, or no hits remain. Ticks use `rawDamage`, so bleed damage skips every
     * defense and multiplier in `allowDamage`.
     */
    private static void tickBleeds(MinecraftServer server, int now) {
        Iterator<BleedState> iterator = BLEEDS.iterator();
        while (iterator.hasNext()) {
            BleedState state = iterator.next();
            class_3218 world = server.method_3847(state.worldKey);
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            class_1297 entity = world == null ? null : world.method_14190(state.targetId);

            if (owner == null || !(entity instanceof class_1309 target)
                    || !target.method_5805() || state.hitsRemaining <= 0) {
                iterator.remove();
                continue;
            }

            if (now < state.nextTickAt) {
                continue;
            }

            rawDamage(owner, target, state.damage);
            spawnBurst(world, target.method_19538().method_1031(0.0D, target.method_17682() * 0.50D, 0.0D),
                    class_2398.field_11209, 6, 0.20D);
            state.hitsRemaining--;
            state.nextTickAt = now + SECOND;
        }
    }

    /**
     * Each run of this method resets the owner's horizontal speed to the stored heading × 1.25
     * while keeping the current vertical speed. The dash ends on expiry, when the owner goes
     * offline, or when the owner changes world.
     */
    private static void tickRushStrikes(MinecraftServer server, int now) {
        Iterator<RushStrikeState> iterator = RUSH_STRIKES.iterator();
        while (iterator.hasNext()) {
            RushStrikeState state = iterator.next();
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            if (owner == null || state.expiresAt <= now
                    || !owner.method_51469().method_27983().equals(state.worldKey)) {
                iterator.remove();
                continue;
            }

            owner.method_18799(state.direction.method_1021(1.25D)
                    .method_1031(0.0D, owner.method_18798().field_1351, 0.0D));
            owner.field_6037 = true;

            // Targets already in `hitTargets` are excluded by the query filter, so each one takes
            // Rush Strike damage at most once per dash.
            for (class_1309 target : owner.method_51469().method_8390(class_1309.class,
                    owner.method_5829().method_1014(1.45D),
                    entity -> entity != owner && entity.method_5805() && !entity.method_7325()
                            && !state.hitTargets.contains(entity.method_5667()))) {
                dealDamage(owner, target, state.damage, RUSH_STRIKE_ID);
                state.hitTargets.add(target.method_5667());
                spawnSlash(owner.method_51469(), target.method_19538().method_1031(0.0D,
                        target.method_17682() * 0.55D, 0.0D), state.direction, 1.0D);
            }

            if (now % 2 == 0) {
                spawnBurst(owner.method_51469(), owner.method_19538().method_1031(0.0D, 0.65D, 0.0D),
                        class_2398.field_11227, 2, 0.25D);
            }
        }
    }

    private static void tickShoulderDashes(MinecraftServer server, int now) {
        Iterator<ShoulderDashState> iterator = SHOULDER_DASHES.iterator();
        while (iterator.hasNext()) {
            ShoulderDashState state = iterator.next();
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            if (owner == null || state.expiresAt <= now
                    || !owner.method_51469().method_27983().equals(state.worldKey)) {
                iterator.remove();
                continue;
            }

            // Only the horizontal parts are replaced, and the owner's current vertical speed is
            // carried over unchanged.
            class_243 velocity = state.direction.method_1021(1.05D);
            owner.method_18800(velocity.field_1352, owner.method_18798().field_1351, velocity.field_1350);
            owner.field_6037 = true;

            for (class_1309 target : owner.method_51469().method_8390(class_1309.class,
                    owner.method_5829().method_1014(1.70D),
                    entity -> entity != owner && entity.method_5805() && !entity.method_7325())) {
                // `Set.add` returns true only the first time, so a target is damaged once per
                // dash. It is still pushed along the heading every tick it stays within the
                // 1.70-inflated box.
                if (state.hitTargets.add(target.method_5667())) {
                    dealDamage(owner, target, state.damage, SHOULDER_DASH_ID);
                }
                target.method_18799(state.direction.method_1021(1.0D).method_1031(0.0D, 0.18D, 0.0D));
                target.field_6037 = true;
            }

            if (now % 2 == 0) {
                spawnBurst(owner.method_51469(), owner.method_19538().method_1031(0.0D, 0.80D, 0.0D),
                        class_2398.field_11204, 10, 0.45D);
            }
        }
    }

    /**
     * A mob that died is simply dropped. A mob found in another world gets its AI flag back; one
     * that cannot be found anywhere keeps its entry until it is loaded again.
     */
    private static void tickParalysis(MinecraftServer server, int now) {
        Iterator<Map.Entry<UUID, ParalysisState>> iterator = PARALYZED_TARGETS.entrySet().iterator();
        while (iterator.hasNext()) {
            // An entry whose mob is found in its own world stays there, alive and unexpired,
            // because every run moves it back to its anchor and calls `method_18799` with
            // `class_243.field_1353`.
            ParalysisState state = iterator.next().getValue();
            class_3218 world = server.method_3847(state.worldKey);
            class_1297 entity = world == null ? null : world.method_14190(state.targetId);
            if (entity == null) {
                for (class_3218 other : server.method_3738()) {
                    if (other.method_14190(state.targetId) instanceof class_1308 movedMob) {
                        movedMob.method_5977(state.originalAiDisabled);
                        iterator.remove();
                        break;
                    }
                }
                continue;
            }
            if (!(entity instanceof class_1308 mob) || !mob.method_5805()) {
                iterator.remove();
                continue;
            }

            // On expiry the mob gets back the AI flag it had before the first paralysis, not
            // simply the opposite of the current flag.
            if (state.expiresAt <= now) {
                mob.method_5977(state.originalAiDisabled);
                iterator.remove();
                continue;
            }

            mob.method_5859(state.anchor.field_1352, state.anchor.field_1351, state.anchor.field_1350);
            mob.method_18799(class_243.field_1353);
            mob.field_6037 = true;
            if (now % 5 == 0) {
                spawnCircle(world, state.anchor.method_1031(0.0D, 0.15D, 0.0D), 0.85D,
                        class_2398.field_22247, 18);
            }
        }
    }

    /**
     * An entry is dropped when its pulses run out or its owner or world is gone. The owner is
     * looked up only when a pulse is actually due.
     */
    private static void tickEarthSmashes(MinecraftServer server, int now) {
        Iterator<EarthSmashState> iterator = EARTH_SMASHES.iterator();
        while (iterator.hasNext()) {
            EarthSmashState state = iterator.next();
            if (state.pulsesRemaining <= 0) {
                iterator.remove();
                continue;
            }
            if (now < state.nextPulseAt) {
                continue;
            }

            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            class_3218 world = server.method_3847(state.worldKey);
            if (owner == null || world == null) {
                iterator.remove();
                continue;
            }

            // `pulseIndex` runs from 0 to 6, so the radius grows from 3.5 to 3.5 + 6 × 1.15 =
            // 10.4. The push grows from 0.55 to 1.15, and the pitch falls from 0.70 to 0.49, with
            // pulses 8 counts apart.
            int pulseIndex = 7 - state.pulsesRemaining;
            double radius = 3.5D + pulseIndex * 1.15D;
            for (class_1309 target : getTargetsAround(world, owner, state.center, radius)) {
                dealDamage(owner, target, state.damage, EARTH_SMASH_ID);
                class_243 away = horizontal(target.method_19538().method_1020(state.center));
                // Targets standing exactly on the center give no flat direction, so they are
                // damaged but not pushed.
                if (away.method_1027() > EPSILON) {
                    class_243 push = away.method_1021(0.55D + pulseIndex * 0.10D).method_1031(0.0D, 0.22D, 0.0D);
                    target.method_5762(push.field_1352, push.field_1351, push.field_1350);
                    target.field_6037 = true;
                }
            }

            spawnGroundCracks(world, state.center, radius, class_2398.field_22247);
            playSoundAt(world, state.center, class_3417.field_15152.comp_349(), 0.55F,
                    0.70F - pulseIndex * 0.035F);
            state.pulsesRemaining--;
            state.nextPulseAt = now + 8;
        }
    }

    /**
     * Hits come every 4 counts, so 16 hits span 60 counts after the first one, which lands at the
     * cast count. The combo stops early if the target dies, disappears or leaves the range.
     */
    private static void tickFinalCombos(MinecraftServer server, int now) {
        Iterator<FinalComboState> iterator = FINAL_COMBOS.iterator();
        while (iterator.hasNext()) {
            FinalComboState state = iterator.next();
            if (state.hitsRemaining <= 0) {
                iterator.remove();
                continue;
            }
            if (now < state.nextHitAt) {
                continue;
            }

            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            class_3218 world = server.method_3847(state.worldKey);
            class_1297 entity = world == null ? null : world.method_14190(state.targetId);
            // 64 is a squared distance, so the combo stops once the target is more than 8 blocks
            // from the owner, or the owner is in another world.
            if (owner == null || !(entity instanceof class_1309 target)
                    || !target.method_5805() || owner.method_5858(target) > 64.0D
                    || !owner.method_51469().method_27983().equals(state.worldKey)) {
                iterator.remove();
                continue;
            }

            class_243 targetCenter = target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D);
            dealDamage(owner, target, state.damage, FINAL_COMBO_ID);
            // `hitIndex` counts from 0, so even hits draw an X and odd hits draw a slash. The
            // pitch cycles through 1.15, 1.23, 1.31, 1.39 and 1.47.
            int hitIndex = 16 - state.hitsRemaining;
            if ((hitIndex & 1) == 0) {
                spawnX(world, targetCenter, 0.75D, class_2398.field_11205);
            } else {
                spawnSlash(world, targetCenter,
                        horizontal(target.method_19538().method_1020(owner.method_19538())), 1.0D);
            }
            playSound(owner, class_3417.field_14840, 0.50F, 1.15F + (hitIndex % 5) * 0.08F);
            state.hitsRemaining--;
            state.nextHitAt = now + 4;
        }
    }

    /**
     * The storm ends on expiry, when the owner goes offline, or when the owner changes world. Its
     * center follows the owner every tick rather than staying at the cast position.
     */
    private static void tickSwordStorms(MinecraftServer server, int now) {
        Iterator<SwordStormState> iterator = SWORD_STORMS.iterator();
        while (iterator.hasNext()) {
            SwordStormState state = iterator.next();
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            if (owner == null || state.expiresAt <= now
                    || !owner.method_51469().method_27983().equals(state.worldKey)) {
                iterator.remove();
                continue;
            }

            class_3218 world = owner.method_51469();
            class_243 center = owner.method_19538().method_1031(0.0D, 0.8D, 0.0D);
            // Every target within 8 is pulled toward the owner every tick. Damage is dealt only on
            // pulse ticks and only to targets whose squared distance is at most 16, that is,
            // within 4.
            for (class_1309 target : getTargetsAround(world, owner, owner.method_19538(), 8.0D)) {
                class_243 toward = horizontal(owner.method_19538().method_1020(target.method_19538()));
                double distance = Math.max(1.0D, target.method_5739(owner));
                // The pull is 0.22 + distance × 0.035, with the distance floored at 1 and the
                // result clamped to 0.22 to 0.58. At distance 4 this gives 0.36; at distance 8 it
                // gives 0.50, so the 0.58 cap is never reached inside the radius of 8.
                class_243 pull = toward.method_1021(class_3532.method_15350(0.22D + distance * 0.035D, 0.22D, 0.58D));
                target.method_5762(pull.field_1352, 0.04D, pull.field_1350);
                target.field_6037 = true;

                if (now >= state.nextDamageAt && target.method_5858(owner) <= 16.0D) {
                    dealDamage(owner, target, state.damage, SWORD_STORM_ID);
                }
            }

            // The next pulse is scheduled once per run, after all targets have been handled, so
            // every target in range shares the same pulse.
            if (now >= state.nextDamageAt) {
                state.nextDamageAt = now + 5;
                playSound(owner, class_3417.field_14706, 0.42F,
                        1.15F + world.method_8409().method_43057() * 0.30F);
            }

            if (now % 2 == 0) {
                // Rings are drawn at 0.7 steps from radius 1.0 up to 3.8. The angle offset `now ×
                // 0.24 + radius` turns each ring by a different amount over time.
                for (double radius = 1.0D; radius <= 3.8D; radius += 0.7D) {
                    spawnRotatingRing(world, center, radius, now * 0.24D + radius, class_2398.field_11227, 14);
                }
                spawnBurst(world, center, class_2398.field_11204, 8, 0.70D);
            }
        }
    }

    /**
     * When the mob is already paralyzed, the stored original flag and anchor are kept. A second
     * paralysis then extends the timer without recording the already-set flag as the original, and
     * without moving the anchor.
     */
    private static void paralyzeMob(class_1308 mob, int duration) {
        int now = mob.method_5682().method_3780();
        ParalysisState existing = PARALYZED_TARGETS.get(mob.method_5667());
        boolean originalAiDisabled = existing == null ? mob.method_5987() : existing.originalAiDisabled;
        class_243 anchor = existing == null ? mob.method_19538() : existing.anchor;

        // The mob is set to the flagged state and passed null through `method_5980`, the same
        // setter `tauntNearbyMobs` uses to point a mob at the player. Its navigation is also
        // reset.
        mob.method_5977(true);
        mob.method_5980(null);
        mob.method_5942().method_6340();
        // The mob's world is cast to `class_3218`, so this assumes the mob lives in a server
        // world, as every caller here provides.
        PARALYZED_TARGETS.put(mob.method_5667(), new ParalysisState(mob.method_5667(),
                ((class_3218) mob.method_37908()).method_27983(), anchor, now + duration, originalAiDisabled));
    }

    /**
     * Mobs whose world or entity cannot be found at shutdown are skipped, so only loaded mobs get
     * their flag back.
     */
    private static void restoreAllParalyzed(MinecraftServer server) {
        for (ParalysisState state : PARALYZED_TARGETS.values()) {
            class_3218 world = server.method_3847(state.worldKey);
            class_1297 entity = world == null ? null : world.method_14190(state.targetId);
            if (entity instanceof class_1308 mob) {
                mob.method_5977(state.originalAiDisabled);
            }
        }
    }

    /**
     * Only the per-player buff maps are pruned here. Shields also go once their capacity is used
     * up. Lists, paralysis entries and `KNOCKBACK_RESTORE` are pruned by their own tick code.
     */
    private static void cleanupExpired(int now) {
        COUNTERS.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now);
        MUSCLE_BRACES.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now
                || entry.getValue().capacity <= 0.0F);
        PAIN_IGNORE_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        HARD_STANCE_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        BODY_SHIELDS.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now
                || entry.getValue().capacity <= 0.0F);
        BERSERKER_ROAR_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        FOCUS_BREATH_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        ADRENALINE_CALL_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        BATTLE_INSTINCT_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        FIGHTER_MARKS.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now);
    }

    /**
     * This is a one-shot ×1.5: the first call while Focus Breath is active removes the entry and
     * announces it, and every later call returns 1.0. An expired entry is left for
     * `cleanupExpired`.
     */
    private static float consumeFocusMultiplier(class_3222 player) {
        int now = player.method_5682().method_3780();
        Integer expires = FOCUS_BREATH_UNTIL.get(player.method_5667());
        if (expires != null && expires > now) {
            FOCUS_BREATH_UNTIL.remove(player.method_5667());
            player.method_7353(class_2561.method_43470("§bFocus Breath empowered the skill."), true);
            spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 1.0D, 0.0D),
                    class_2398.field_11207, 18, 0.40D);
            return 1.50F;
        }
        return 1.0F;
    }

    /**
     * This is the same slot 0 to 2 test as in `canCastSkill`. It does not look at the Battle
     * Instinct state itself.
     */
    private static boolean isInFirstThreeSlots(PlayerData data, String skillId) {
        for (int slot = 0; slot < 3; slot++) {
            if (skillId.equals(data.getEquippedSkill(slot))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The damage source is built from the owner, so `allowDamage` sees the owner as attacker.
     * `ACTIVE_SKILL` is cleared in `finally`, so a later basic attack is not mistaken for a skill
     * hit.
     */
    private static void dealDamage(class_3222 owner, class_1309 target, float amount, String skillId) {
        ACTIVE_SKILL.set(skillId);
        try {
            target.method_5643(owner.method_48923().method_48802(owner), amount);
        } finally {
            ACTIVE_SKILL.remove();
        }
    }

    /**
     * Because `INTERNAL_DAMAGE` is set, `allowDamage` returns true straight away, and the hit
     * skips every defense and multiplier.
     */
    private static void rawDamage(class_3222 owner, class_1309 target, float amount) {
        INTERNAL_DAMAGE.set(true);
        try {
            target.method_5643(owner.method_48923().method_48802(owner), amount);
        } finally {
            INTERNAL_DAMAGE.remove();
        }
    }

    /**
     * A block ray test first shortens the usable range to the first block hit. Candidates must
     * then lie ahead of the eye and within that shortened range, and within `hitRadius` plus 35%
     * of their width of the look line. The nearest one along the ray wins. For example, with range
     * 5.5 and a wall at 3, a mob at 4 is rejected.
     */
    private static class_1309 findTargetInSight(class_3222 player, double range, double hitRadius) {
        // The range the caller asks for first passes through `AttributeCombatService`, so the
        // actual reach can differ from the literal value.
        range = AttributeCombatService.getEffectiveDetectionRange(player, range);
        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();
        class_243 end = start.method_1019(direction.method_1021(range));
        class_3965 blockHit = player.method_51469().method_17742(new class_3959(start, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        double visibleRange = blockHit.method_17783() == class_239.class_240.field_1333
                ? range : Math.min(range, start.method_1022(blockHit.method_17784()));

        class_238 search = player.method_5829().method_18804(direction.method_1021(visibleRange)).method_1014(hitRadius);
        return player.method_51469().method_8390(class_1309.class, search,
                entity -> entity != player && entity.method_5805() && !entity.method_7325()).stream()
                .map(entity -> new TargetProjection(entity, projection(start, direction, entity),
                        distanceToLine(start, direction, entity)))
                .filter(value -> value.projection >= 0.0D && value.projection <= visibleRange)
                .filter(value -> value.distance <= hitRadius + value.target.method_17681() * 0.35D)
                .min(Comparator.comparingDouble(TargetProjection::projection))
                .map(TargetProjection::target)
                .orElse(null);
    }

    /**
     * The box query is narrowed to a true sphere by comparing against radius × radius. Entities in
     * the corners of the box are therefore left out.
     */
    private static List<class_1309> getTargetsAround(class_3218 world, class_3222 owner,
            class_243 center, double radius) {
        return world.method_8390(class_1309.class, new class_238(center, center).method_1014(radius),
                target -> target != owner && target.method_5805() && !target.method_7325()
                        && target.method_5707(center) <= radius * radius);
    }

    /**
     * Returns null when all six candidate spots are blocked or overlap the target. In that case
     * Counter Strike is not used up.
     */
    private static class_243 findPositionBehind(class_3222 player, class_1309 target) {
        // Facing first comes from the target's look direction. If that is degenerate, it falls
        // back to the direction from the player to the target, and then to the player's own look.
        class_243 facing = horizontal(target.method_5828(1.0F));
        if (facing.method_1027() < EPSILON) {
            facing = horizontal(target.method_19538().method_1020(player.method_19538()));
        }
        if (facing.method_1027() < EPSILON) {
            facing = horizontalLook(player);
        }

        // Two bodies of width 0.6 give (0.6 + 0.6) × 0.72 = 0.864, which is raised to the floor of
        // 1.2.
        double distance = Math.max(1.2D, (target.method_17681() + player.method_17681()) * 0.72D);
        class_243 ideal = target.method_19538().method_1020(facing.method_1021(distance));
        // Candidates are tried in order: the exact spot, one block higher, then 0.45 to each side
        // on the two flat axes. The first spot that passes both box tests is used.
        class_243[] offsets = new class_243[]{class_243.field_1353, new class_243(0.0D, 1.0D, 0.0D),
                new class_243(0.45D, 0.0D, 0.0D), new class_243(-0.45D, 0.0D, 0.0D),
                new class_243(0.0D, 0.0D, 0.45D), new class_243(0.0D, 0.0D, -0.45D)};
        for (class_243 offset : offsets) {
            class_243 candidate = ideal.method_1019(offset);
            class_238 box = player.method_5829().method_989(candidate.field_1352 - player.method_23317(),
                    candidate.field_1351 - player.method_23318(), candidate.field_1350 - player.method_23321());
            if (player.method_51469().method_8587(player, box)
                    && !box.method_994(target.method_5829().method_1014(0.05D))) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * The attacker's position is used when there is one, and the source's own position otherwise.
     * A hit with no position at all counts as frontal, so Muscle Brace takes it.
     */
    private static boolean isAttackFromFront(class_3222 player, class_1282 source) {
        class_243 sourcePosition = source.method_5510();
        class_1297 attacker = source.method_5529();
        if (attacker != null && attacker != player) {
            sourcePosition = attacker.method_19538();
        }
        if (sourcePosition == null) {
            return true;
        }
        class_243 toward = horizontal(sourcePosition.method_1020(player.method_19538()));
        // A dot product of at least 0.12 accepts sources within about 83 degrees to either side of
        // the flat look direction. A source at the player's own flat position also counts as
        // frontal.
        return toward.method_1027() < EPSILON || horizontalLook(player).method_1026(toward) >= 0.12D;
    }

    /**
     * Every living `class_1308` in the inflated box is pointed at the player through `method_5980`
     * and sent toward the player with speed 1.25.
     */
    private static void tauntNearbyMobs(class_3222 player, double radius) {
        for (class_1308 mob : player.method_51469().method_8390(class_1308.class,
                player.method_5829().method_1014(radius), class_1297::method_5805)) {
            mob.method_5980(player);
            mob.method_5942().method_6335(player, 1.25D);
        }
    }

    /**
     * The comparison is strict, so a buff stored to expire at a given count is already inactive on
     * that count.
     */
    private static boolean isActive(Map<UUID, Integer> map, UUID id, int now) {
        Integer expires = map.get(id);
        return expires != null && expires > now;
    }

    /**
     * Looking straight up or down leaves no flat part, so the heading is rebuilt from yaw instead.
     * This keeps dashes, leaps and shields usable at any pitch.
     */
    private static class_243 horizontalLook(class_3222 player) {
        class_243 flat = horizontal(player.method_5828(1.0F));
        if (flat.method_1027() > EPSILON) {
            return flat;
        }
        // For example, yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0). This matches the
        // convention `yawTowards` inverts.
        double radians = Math.toRadians(player.method_36454());
        return new class_243(-Math.sin(radians), 0.0D, Math.cos(radians));
    }

    /**
     * The second component is dropped and the rest normalized. A near-zero result comes back as
     * `class_243.field_1353`, and callers test for it with the same `EPSILON`.
     */
    private static class_243 horizontal(class_243 vector) {
        class_243 flat = new class_243(vector.field_1352, 0.0D, vector.field_1350);
        return flat.method_1027() < EPSILON ? class_243.field_1353 : flat.method_1029();
    }

    /**
     * Measures along the ray from the eye to the target's mid-height point. A negative value means
     * the target is behind the eye.
     */
    private static double projection(class_243 start, class_243 direction, class_1309 target) {
        class_243 center = target.method_19538().method_1031(0.0D, target.method_17682() * 0.50D, 0.0D);
        return center.method_1020(start).method_1026(direction);
    }

    /**
     * The distance is taken from the target's mid-height point to the closest point on the ray's
     * line. For example, a center 4 along the ray and 1 to the side gives projection 4 and
     * distance 1.
     */
    private static double distanceToLine(class_243 start, class_243 direction, class_1309 target) {
        class_243 center = target.method_19538().method_1031(0.0D, target.method_17682() * 0.50D, 0.0D);
        double projection = center.method_1020(start).method_1026(direction);
        return center.method_1022(start.method_1019(direction.method_1021(projection)));
    }

    /**
     * The atan2 result in degrees is shifted by -90. For example, a delta of (0, 0, 1) gives 90 -
     * 90 = 0, which `horizontalLook` maps back to (0, 0, 1).
     */
    private static float yawTowards(class_243 from, class_243 to) {
        class_243 delta = to.method_1020(from);
        return (float) (class_3532.method_15349(delta.field_1350, delta.field_1352) * (180.0D / Math.PI)) - 90.0F;
    }

    /**
     * The player stays in the current world, and `field_6017` is reset after the move.
     */
    private static void teleport(class_3222 player, class_243 position, float yaw, float pitch) {
        player.method_14251(player.method_51469(), position.field_1352, position.field_1351, position.field_1350,
                yaw, pitch);
        player.field_6017 = 0.0F;
    }

    /**
     * Draws a 13 × 11 grid 1.05 ahead of the player and keeps only the cells where x + y is even,
     * which gives 71 points. The edge columns sit at ±`halfWidth` and the top and bottom rows at
     * ±`height`/2 around the center.
     */
    private static void spawnFrontShield(class_3222 player, class_2394 particle, double halfWidth, double height) {
        class_243 forward = horizontalLook(player);
        class_243 right = new class_243(-forward.field_1350, 0.0D, forward.field_1352);
        class_243 center = player.method_19538().method_1019(forward.method_1021(1.05D))
                .method_1031(0.0D, 1.05D, 0.0D);
        for (int x = -6; x <= 6; x++) {
            for (int y = -5; y <= 5; y++) {
                // Java's remainder is -1 for negative odd sums, which still differs from 0, so the
                // checkerboard holds on both sides of the center.
                if ((x + y) % 2 != 0) {
                    continue;
                }
                class_243 point = center.method_1019(right.method_1021(halfWidth * x / 6.0D))
                        .method_1031(0.0D, height * y / 10.0D, 0.0D);
                player.method_51469().method_14199(particle, point.field_1352, point.field_1351, point.field_1350,
                        1, 0.01D, 0.01D, 0.01D, 0.0D);
            }
        }
    }

    /**
     * Four rings at offsets -0.65, -0.20, 0.25 and 0.70 from a point 1.0 up give ring heights of
     * 0.35, 0.8, 1.25 and 1.7.
     */
    private static void spawnBodyArmor(class_3222 player) {
        class_243 center = player.method_19538().method_1031(0.0D, 1.0D, 0.0D);
        for (int layer = 0; layer < 4; layer++) {
            double y = -0.65D + layer * 0.45D;
            spawnCircle(player.method_51469(), center.method_1031(0.0D, y, 0.0D), 0.75D, class_2398.field_11207, 16);
        }
    }

    /**
     * Twenty points run from 0.2 ahead of the eye to about 1.53 ahead, while sinking by up to
     * about 0.33.
     */
    private static void spawnBreathParticles(class_3222 player) {
        class_243 start = player.method_33571();
        class_243 forward = player.method_5828(1.0F).method_1029();
        for (int i = 0; i < 20; i++) {
            double t = i / 20.0D;
            class_243 point = start.method_1019(forward.method_1021(0.2D + t * 1.4D)).method_1031(0.0D, -t * 0.35D, 0.0D);
            player.method_51469().method_14199(class_2398.field_11204, point.field_1352, point.field_1351,
                    point.field_1350, 1, 0.03D, 0.03D, 0.03D, 0.0D);
        }
    }

    /**
     * Draws 19 points across the flat heading, from -`halfWidth` to +`halfWidth`. A degenerate
     * heading falls back to (0, 0, 1).
     */
    private static void spawnSlash(class_3218 world, class_243 center, class_243 forward, double halfWidth) {
        class_243 flat = horizontal(forward);
        if (flat.method_1027() < EPSILON) {
            flat = new class_243(0.0D, 0.0D, 1.0D);
        }
        class_243 right = new class_243(-flat.field_1350, 0.0D, flat.field_1352);
        for (int i = 0; i <= 18; i++) {
            double side = class_3532.method_16436(i / 18.0D, -halfWidth, halfWidth);
            class_243 point = center.method_1019(right.method_1021(side));
            world.method_14199(class_2398.field_11227, point.field_1352, point.field_1351, point.field_1350,
                    1, 0.01D, 0.01D, 0.01D, 0.0D);
        }
    }

    /**
     * Draws two 17-point diagonals in the plane of the first two coordinates. They do not turn
     * with the attacker's heading.
     */
    private static void spawnX(class_3218 world, class_243 center, double radius, class_2394 particle) {
        for (int i = 0; i <= 16; i++) {
            double t = class_3532.method_16436(i / 16.0D, -radius, radius);
            class_243 first = center.method_1031(t, t, 0.0D);
            class_243 second = center.method_1031(t, -t, 0.0D);
            world.method_14199(particle, first.field_1352, first.field_1351, first.field_1350,
                    1, 0.01D, 0.01D, 0.01D, 0.0D);
            world.method_14199(particle, second.field_1352, second.field_1351, second.field_1350,
                    1, 0.01D, 0.01D, 0.01D, 0.0D);
        }
    }

    /**
     * Draws 12 evenly spaced rays, each with max(6, radius × 2) steps. For example, radius 7 gives
     * 14 steps and radius 2 gives 6.
     */
    private static void spawnGroundCracks(class_3218 world, class_243 center, double radius, class_2394 particle) {
        for (int ray = 0; ray < 12; ray++) {
            double angle = ray * Math.PI * 2.0D / 12.0D;
            class_243 end = center.method_1031(Math.cos(angle) * radius, 0.08D, Math.sin(angle) * radius);
            spawnLine(world, center.method_1031(0.0D, 0.08D, 0.0D), end, particle,
                    Math.max(6, (int) (radius * 2.0D)));
        }
    }

    /**
     * A sine bump adds up to 1.2 at the midpoint on top of the straight line, across 21 points.
     */
    private static void spawnLeapArc(class_3218 world, class_243 start, class_243 end) {
        for (int i = 0; i <= 20; i++) {
            double t = i / 20.0D;
            class_243 point = start.method_35590(end, t).method_1031(0.0D, Math.sin(Math.PI * t) * 1.2D, 0.0D);
            world.method_14199(class_2398.field_11204, point.field_1352, point.field_1351, point.field_1350,
                    1, 0.02D, 0.02D, 0.02D, 0.0D);
        }
    }

    /**
     * Adds a vertical wobble of sin(2 × angle) × 0.25, so each ring rises and dips twice per turn.
     */
    private static void spawnRotatingRing(class_3218 world, class_243 center, double radius, double offset,
            class_2394 particle, int points) {
        for (int i = 0; i < points; i++) {
            double angle = offset + i * Math.PI * 2.0D / points;
            class_243 point = center.method_1031(Math.cos(angle) * radius, Math.sin(angle * 2.0D) * 0.25D,
                    Math.sin(angle) * radius);
            world.method_14199(particle, point.field_1352, point.field_1351, point.field_1350,
                    1, 0.01D, 0.01D, 0.01D, 0.0D);
        }
    }

    /**
     * The point count is floored at 8, so small requests still draw a visible ring.
     */
    private static void spawnCircle(class_3218 world, class_243 center, double radius,
            class_2394 particle, int points) {
        for (int i = 0; i < Math.max(8, points); i++) {
            double angle = i * Math.PI * 2.0D / Math.max(8, points);
            class_243 point = center.method_1031(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
            world.method_14199(particle, point.field_1352, point.field_1351, point.field_1350,
                    1, 0.01D, 0.01D, 0.01D, 0.0D);
        }
    }

    /**
     * Both ends are included, so `points` + 1 particles are drawn. The floor of 2 means at least 3
     * are drawn.
     */
    private static void spawnLine(class_3218 world, class_243 start, class_243 end,
            class_2394 particle, int points) {
        for (int i = 0; i <= Math.max(2, points); i++) {
            class_243 point = start.method_35590(end, i / (double) Math.max(2, points));
            world.method_14199(particle, point.field_1352, point.field_1351, point.field_1350,
                    1, 0.01D, 0.01D, 0.01D, 0.0D);
        }
    }

    /**
     * A single spawn call scatters `count` particles with the same spread on all three axes.
     */
    private static void spawnBurst(class_3218 world, class_243 center,
            class_2394 particle, int count, double spread) {
        world.method_14199(particle, center.field_1352, center.field_1351, center.field_1350, count,
                spread, spread, spread, 0.04D);
    }

    /**
     * The sound plays at the player's position in the player's own world, with null as the first
     * argument.
     */
    private static void playSound(class_3222 player, class_3414 sound, float volume, float pitch) {
        player.method_37908().method_8396(null, player.method_24515(), sound,
                player.method_5634(), volume, pitch);
    }

    /**
     * This is the positional variant used for Earth Smash pulses, whose center can be away from
     * the owner.
     */
    private static void playSoundAt(class_3218 world, class_243 position, class_3414 sound, float volume, float pitch) {
        world.method_43128(null, position.field_1352, position.field_1351, position.field_1350, sound,
                class_3419.field_15248, volume, pitch);
    }

    /**
     * `castPowerSlash`, `castIronPunch`, `castRisingBlow`, `castCrushingKick`, `castFightersMark`
     * and `castFinalCombo` send this to the action bar when `findTargetInSight` returns null, just
     * before returning false.
     */
    private static void sendNoTarget(class_3222 player, String skillName) {
        player.method_7353(class_2561.method_43470("§c" + skillName
                + " requires a valid mob in your sights."), true);
    }

    /**
     * Holds the damage fixed when Counter Strike was cast, together with the count after which the
     * counter lapses.
     */
    private record CounterState(int expiresAt, float damage) {
    }

    /**
     * Both Muscle Brace and Body Shield use this type. `capacity` is the only mutable field, and
     * `allowDamage` lowers it in place on each absorbed hit.
     */
    private static final class ShieldState {
        private final int expiresAt;
        private float capacity;

        private ShieldState(int expiresAt, float capacity) {
            this.expiresAt = expiresAt;
            this.capacity = capacity;
        }
    }

    private record MarkState(UUID targetId, int expiresAt) {
    }

    /**
     * `nextTickAt` and `hitsRemaining` advance together in `tickBleeds`. The UUIDs and world key
     * are resolved again on every run, so an unloaded target ends the bleed.
     */
    private static final class BleedState {
        private final UUID ownerId;
        private final UUID targetId;
        private final class_5321<class_1937> worldKey;
        private int nextTickAt;
        private int hitsRemaining;
        private final float damage;

        private BleedState(UUID ownerId, UUID targetId, class_5321<class_1937> worldKey,
                int nextTickAt, int hitsRemaining, float damage) {
            this.ownerId = ownerId;
            this.targetId = targetId;
            this.worldKey = worldKey;
            this.nextTickAt = nextTickAt;
            this.hitsRemaining = hitsRemaining;
            this.damage = damage;
        }
    }

    /**
     * `hitTargets` starts empty for each cast and is only ever added to, which limits each target
     * to one hit per dash.
     */
    private static final class RushStrikeState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 direction;
        private final int expiresAt;
        private final float damage;
        private final Set<UUID> hitTargets;

        private RushStrikeState(UUID ownerId, class_5321<class_1937> worldKey, class_243 direction,
                int expiresAt, float damage, Set<UUID> hitTargets) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.direction = direction;
            this.expiresAt = expiresAt;
            this.damage = damage;
            this.hitTargets = hitTargets;
        }
    }

    /**
     * This has the same shape as `RushStrikeState`, but its set only gates damage; pushes ignore
     * it.
     */
    private static final class ShoulderDashState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 direction;
        private final int expiresAt;
        private final float damage;
        private final Set<UUID> hitTargets;

        private ShoulderDashState(UUID ownerId, class_5321<class_1937> worldKey, class_243 direction,
                int expiresAt, float damage, Set<UUID> hitTargets) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.direction = direction;
            this.expiresAt = expiresAt;
            this.damage = damage;
            this.hitTargets = hitTargets;
        }
    }

    /**
     * `anchor` is where the mob is held each tick, and `originalAiDisabled` is the flag it had
     * before its first paralysis.
     */
    private record ParalysisState(UUID targetId, class_5321<class_1937> worldKey, class_243 anchor,
                                  int expiresAt, boolean originalAiDisabled) {
    }

    /**
     * `pulsesRemaining` counts down from 7, and `tickEarthSmashes` derives the pulse index from it
     * to size each ring.
     */
    private static final class EarthSmashState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 center;
        private int nextPulseAt;
        private int pulsesRemaining;
        private final float damage;

        private EarthSmashState(UUID ownerId, class_5321<class_1937> worldKey, class_243 center,
                int nextPulseAt, int pulsesRemaining, float damage) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.center = center;
            this.nextPulseAt = nextPulseAt;
            this.pulsesRemaining = pulsesRemaining;
            this.damage = damage;
        }
    }

    /**
     * `hitsRemaining` counts down from 16, and `tickFinalCombos` derives the hit index from it to
     * alternate visuals and pitch.
     */
    private static final class FinalComboState {
        private final UUID ownerId;
        private final UUID targetId;
        private final class_5321<class_1937> worldKey;
        private int nextHitAt;
        private int hitsRemaining;
        private final float damage;

        private FinalComboState(UUID ownerId, UUID targetId, class_5321<class_1937> worldKey,
                int nextHitAt, int hitsRemaining, float damage) {
            this.ownerId = ownerId;
            this.targetId = targetId;
            this.worldKey = worldKey;
            this.nextHitAt = nextHitAt;
            this.hitsRemaining = hitsRemaining;
            this.damage = damage;
        }
    }

    /**
     * `nextDamageAt` is the only field that changes. It moves 5 counts ahead after each damage
     * pulse.
     */
    private static final class SwordStormState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final int expiresAt;
        private int nextDamageAt;
        private final float damage;

        private SwordStormState(UUID ownerId, class_5321<class_1937> worldKey, int expiresAt,
                int nextDamageAt, float damage) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.expiresAt = expiresAt;
            this.nextDamageAt = nextDamageAt;
            this.damage = damage;
        }
    }

    /**
     * Holds a candidate's distance along the look ray and its distance from the ray, so
     * `findTargetInSight` can filter on both and pick the smallest projection.
     */
    private record TargetProjection(class_1309 target, double projection, double distance) {
    }
}
