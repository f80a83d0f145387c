/*
 * Implements twenty-five healer skills: cast sends a skill id to a per-skill method that either
 * acts at once (damage, heals, effects, movement) or records a state object in one of the static
 * lists or maps. tick advances all of that state against the server counter from method_3780,
 * first dropping expired entries through cleanupExpired and then running delayed impacts, repeated
 * hits, healing pulses, homing orbs and particle redraws. allowDamage returns false to cancel
 * incoming damage when a Holy Shield faces the source or a Light Barrier or Miracle Field lies
 * between source and target. Damage dealt through dealDamage sets the INTERNAL_DAMAGE flag, so
 * allowDamage lets it through. shutdown hands back saved gravity flags and empties every
 * collection.
 */
package dev.vito.ageofleveling.system.skill;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.attribute.AttributeCombatService;
import dev.vito.ageofleveling.system.mana.ManaSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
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
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

/**
 * All state lives in static collections shared by every player and world, so each stored state
 * carries its own world key, and cast, tick and allowDamage read and change the same lists with no
 * locking. When server.method_3847 cannot resolve a state's world key, wards, sanctuaries,
 * barriers, cleanse fields and gates are skipped and kept, while judgement rays, sacred strikes,
 * divine rays and sacred novas are removed.
 */
public final class HealerSkillSystem {
    /**
     * Skill ids matched by handles and cast; a new id has to go into both switches, since handles
     * only reports ownership and an id missing from cast falls to its default and returns false.
     */
    public static final String HOLY_SPARK_ID = "healer_offense_01_holy_spark";
    public static final String LIGHT_BOLT_ID = "healer_offense_02_light_bolt";
    public static final String JUDGEMENT_RAY_ID = "healer_offense_03_judgement_ray";
    public static final String PURGING_FLAME_ID = "healer_offense_04_purging_flame";
    public static final String SACRED_STRIKE_ID = "healer_offense_05_sacred_strike";

    public static final String HOLY_SHIELD_ID = "healer_defense_01_holy_shield";
    public static final String BLESSED_WARD_ID = "healer_defense_02_blessed_ward";
    public static final String SANCTUARY_GUARD_ID = "healer_defense_03_sanctuary_guard";
    public static final String LIGHT_BARRIER_ID = "healer_defense_04_light_barrier";
    public static final String DIVINE_COVER_ID = "healer_defense_05_divine_cover";

    public static final String PURIFY_ID = "healer_utility_01_purify";
    public static final String MINOR_HEAL_ID = "healer_utility_02_minor_heal";
    public static final String HEAL_AURA_ID = "healer_utility_03_heal_aura";
    public static final String RENEW_ID = "healer_utility_04_renew";
    public static final String CLEANSE_FIELD_ID = "healer_utility_05_cleanse_field";

    public static final String GRACE_STEP_ID = "healer_mobility_01_grace_step";
    public static final String ANGEL_DRIFT_ID = "healer_mobility_02_angel_drift";
    public static final String LIGHT_DASH_ID = "healer_mobility_03_light_dash";
    public static final String PRAYER_WALK_ID = "healer_mobility_04_prayer_walk";
    public static final String BLESSED_LEAP_ID = "healer_mobility_05_blessed_leap";

    public static final String DIVINE_RAY_ID = "healer_ultimate_01_divine_ray";
    public static final String GREATER_HEAL_ID = "healer_ultimate_02_greater_heal";
    public static final String SACRED_NOVA_ID = "healer_ultimate_03_sacred_nova";
    public static final String MIRACLE_FIELD_ID = "healer_ultimate_04_miracle_field";
    public static final String HEAVENS_GATE_ID = "healer_ultimate_05_heaven_gate";

    private static final int SECOND = 20;
    /**
     * Tolerance used both for squared vector lengths, to keep method_1029 off a near-zero vector,
     * and for signed plane distances in segmentCrossesBarrier and barrierIntersection.
     */
    private static final double EPSILON = 0.00001;

    /**
     * Lists allow any number of concurrent effects, several per caster; entries leave through
     * cleanupExpired or through the iterator in the matching tick method.
     */
    private static final List<JudgementRayState> JUDGEMENT_RAYS = new ArrayList<>();
    private static final List<SacredStrikeState> SACRED_STRIKES = new ArrayList<>();
    /**
     * Keyed by player UUID, so a player has at most one Holy Shield and recasting replaces both
     * its expiry and its remaining capacity.
     */
    private static final Map<UUID, HolyShieldState> HOLY_SHIELDS = new HashMap<>();
    private static final List<BlessedWardState> BLESSED_WARDS = new ArrayList<>();
    private static final List<SanctuaryState> SANCTUARIES = new ArrayList<>();
    private static final List<BarrierState> LIGHT_BARRIERS = new ArrayList<>();
    private static final List<CleanseFieldState> CLEANSE_FIELDS = new ArrayList<>();
    /**
     * Also keyed by player UUID; each entry remembers the method_5740 value from before the drift
     * so it can be passed back to method_5875 on expiry or shutdown.
     */
    private static final Map<UUID, AngelDriftState> ANGEL_DRIFTS = new HashMap<>();
    private static final List<DivineRayState> DIVINE_RAYS = new ArrayList<>();
    private static final List<SacredNovaState> SACRED_NOVAS = new ArrayList<>();
    /**
     * Miracle fields reuse BarrierState with a capacity of Float.MAX_VALUE; allowDamage never
     * lowers it, so only expiry in cleanupExpired ends one.
     */
    private static final List<BarrierState> MIRACLE_FIELDS = new ArrayList<>();
    private static final List<HeavensGateState> HEAVENS_GATES = new ArrayList<>();
    // Set while this system deals its own damage so allowDamage lets it through unblocked.
    private static final ThreadLocal<Boolean> INTERNAL_DAMAGE = ThreadLocal.withInitial(() -> false);

    /**
     * Only static members; no instances are made.
     */
    private HealerSkillSystem() {}

    /**
     * Reports whether this class owns a skill id without casting it; unlike cast it changes
     * nothing.
     */
    public static boolean handles(String skillId) {
        return switch (skillId) {
            case HOLY_SPARK_ID, LIGHT_BOLT_ID, JUDGEMENT_RAY_ID, PURGING_FLAME_ID, SACRED_STRIKE_ID,
                    HOLY_SHIELD_ID, BLESSED_WARD_ID, SANCTUARY_GUARD_ID, LIGHT_BARRIER_ID, DIVINE_COVER_ID,
                    PURIFY_ID, MINOR_HEAL_ID, HEAL_AURA_ID, RENEW_ID, CLEANSE_FIELD_ID,
                    GRACE_STEP_ID, ANGEL_DRIFT_ID, LIGHT_DASH_ID, PRAYER_WALK_ID, BLESSED_LEAP_ID,
                    DIVINE_RAY_ID, GREATER_HEAL_ID, SACRED_NOVA_ID, MIRACLE_FIELD_ID, HEAVENS_GATE_ID -> true;
            default -> false;
        };
    }

    /**
     * Returns the per-skill result: true when the skill took effect, false when it found no
     * target, surface or room, and false for an unknown id. Calls that pass only player belong to
     * skills whose strength does not scale with PlayerData stats.
     */
    public static boolean cast(class_3222 player, PlayerData data, String skillId) {
        return switch (skillId) {
            case HOLY_SPARK_ID -> castHolySpark(player, data);
            case LIGHT_BOLT_ID -> castLightBolt(player, data);
            case JUDGEMENT_RAY_ID -> castJudgementRay(player, data);
            case PURGING_FLAME_ID -> castPurgingFlame(player, data);
            case SACRED_STRIKE_ID -> castSacredStrike(player, data);
            case HOLY_SHIELD_ID -> castHolyShield(player, data);
            case BLESSED_WARD_ID -> castBlessedWard(player, data);
            case SANCTUARY_GUARD_ID -> castSanctuaryGuard(player, data);
            case LIGHT_BARRIER_ID -> castLightBarrier(player, data);
            case DIVINE_COVER_ID -> castDivineCover(player);
            case PURIFY_ID -> castPurify(player);
            case MINOR_HEAL_ID -> castMinorHeal(player, data);
            case HEAL_AURA_ID -> castHealAura(player);
            case RENEW_ID -> castRenew(player, data);
            case CLEANSE_FIELD_ID -> castCleanseField(player);
            case GRACE_STEP_ID -> castGraceStep(player);
            case ANGEL_DRIFT_ID -> castAngelDrift(player);
            case LIGHT_DASH_ID -> castLightDash(player);
            case PRAYER_WALK_ID -> castPrayerWalk(player);
            case BLESSED_LEAP_ID -> castBlessedLeap(player);
            case DIVINE_RAY_ID -> castDivineRay(player, data);
            case GREATER_HEAL_ID -> castGreaterHeal(player, data);
            case SACRED_NOVA_ID -> castSacredNova(player, data);
            case MIRACLE_FIELD_ID -> castMiracleField(player);
            case HEAVENS_GATE_ID -> castHeavensGate(player);
            default -> false;
        };
    }

    /**
     * Instant hit on the nearest mob within 18 blocks of the sight line and a 1.7 search radius.
     * With intelligence 20 and perception 10 the amount handed to dealDamage is 6 + 3.6 + 0.5 =
     * 10.1.
     */
    private static boolean castHolySpark(class_3222 player, PlayerData data) {
        class_1308 target = findMobInSight(player, 18.0, 1.7);
        if (target == null) {
            return noMob(player, "Holy Spark");
        }
        float damage = 6.0F + data.getIntelligence() * 0.18F + data.getPerception() * 0.05F;
        dealDamage(player, target, damage);
        class_3218 world = player.method_51469();
        // The particle column runs from six blocks above the top of the target (its position plus
        // method_17682 plus 6) down to half its height.
        class_243 top = target.method_19538().method_1031(0.0, target.method_17682() + 6.0, 0.0);
        spawnLine(world, top, target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0),
                class_2398.field_29644, 24);
        spawnBurst(world, target.method_19538().method_1031(0.0, 0.8, 0.0), class_2398.field_17909, 2, 0.05);
        playSound(player, class_3417.field_14865, 0.45F, 1.65F);
        return true;
    }

    /**
     * Reaches further than Holy Spark (22) with a narrower search radius (1.3); damage is 7 plus
     * 0.20 per intelligence, so intelligence 20 gives 11.
     */
    private static boolean castLightBolt(class_3222 player, PlayerData data) {
        class_1308 target = findMobInSight(player, 22.0, 1.3);
        if (target == null) {
            return noMob(player, "Light Bolt");
        }
        // The line ends at 55 percent of the target's method_17682, and the same point is reused
        // for the impact burst.
        class_243 end = target.method_19538().method_1031(0.0, target.method_17682() * 0.55, 0.0);
        spawnLine(player.method_51469(), player.method_33571(), end, class_2398.field_11207, 30);
        dealDamage(player, target, 7.0F + data.getIntelligence() * 0.20F);
        spawnBurst(player.method_51469(), end, class_2398.field_28479, 18, 0.35);
        playSound(player, class_3417.field_14891, 0.55F, 1.75F);
        return true;
    }

    /**
     * Delayed strike: the state keeps the target UUID and a damage amount fixed now, and
     * tickJudgementRays applies it 14 counter steps later. Intelligence 20 and perception 10 store
     * 10 + 4.8 + 0.6 = 15.4. The cast succeeds once a mob is in sight, even if that mob dies
     * before impact.
     */
    private static boolean castJudgementRay(class_3222 player, PlayerData data) {
        class_1308 target = findMobInSight(player, 24.0, 1.7);
        if (target == null) {
            return noMob(player, "Judgement Ray");
        }
        JUDGEMENT_RAYS.add(new JudgementRayState(
                player.method_5667(),
                target.method_5667(),
                player.method_51469().method_27983(),
                player.method_5682().method_3780() + 14,
                10.0F + data.getIntelligence() * 0.24F + data.getPerception() * 0.06F));
        spawnRuneCircle(player.method_51469(), target.method_19538().method_1031(0.0, 0.1, 0.0), 1.4, class_2398.field_11207);
        playSound(player, class_3417.field_14703, 0.65F, 1.45F);
        return true;
    }

    /**
     * Cone attack with no single target, so it returns true even when no mob is inside the cone.
     */
    private static boolean castPurgingFlame(class_3222 player, PlayerData data) {
        class_3218 world = player.method_51469();
        class_243 look = player.method_5828(1.0F).method_1029();
        int hits = 0;
        // With intelligence 20 and strength 10 each mob in the cone takes 6 + 3 + 0.6 = 9.6.
        float damage = 6.0F + data.getIntelligence() * 0.15F + data.getStrength() * 0.06F;

        // The query box is the caster's box grown by 6 on every side; the exact cone test below
        // trims it.
        for (class_1308 mob : world.method_8390(class_1308.class,
                player.method_5829().method_1014(6.0), class_1309::method_5805)) {
            class_243 to = mob.method_19538().method_1031(0.0, mob.method_17682() * 0.5, 0.0).method_1020(player.method_33571());
            // The mob's middle must be within 6 blocks of the eyes (squared length 36), not on
            // them (the EPSILON test keeps method_1029 off a zero vector), and within about 56.6
            // degrees of the look, since acos(0.55) is that angle. A mob 5 blocks straight ahead
            // passes; one directly to the side has a dot of 0 and is skipped.
            if (to.method_1027() > 36.0 || to.method_1027() < EPSILON || look.method_1026(to.method_1029()) < 0.55) {
                continue;
            }
            dealDamage(player, mob, damage);
            mob.method_5639(5.0F);
            hits++;
        }

        class_243 end = player.method_33571().method_1019(look.method_1021(5.0));
        // 45 particles in batches of 10: t = (i % 10) / 9 walks each batch from the eyes to the
        // point 5 blocks ahead, and spread = (i / 10) * 0.12 widens per batch as 0, 0.12, 0.24,
        // 0.36, 0.48, so i = 44 sits 4/9 of the way with up to 0.24 jitter either way on each
        // axis.
        for (int i = 0; i < 45; i++) {
            double t = (i % 10) / 9.0;
            double spread = (i / 10) * 0.12;
            class_243 pos = player.method_33571().method_35590(end, t).method_1031(
                    (world.field_9229.method_43058() - 0.5) * spread,
                    (world.field_9229.method_43058() - 0.5) * spread,
                    (world.field_9229.method_43058() - 0.5) * spread);
            world.method_14199(class_2398.field_11240, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.02, 0.02, 0.02, 0.0);
        }
        playSound(player, class_3417.field_15013, 0.75F, 1.2F);
        return true;
    }

    /**
     * Short-range flurry with range 5.5 and radius 1.6. nextHitAt starts at the current counter,
     * so the first of 7 hits lands on the first tickSacredStrikes run whose counter is at least
     * that value, then one every 3 steps. Intelligence 20 and strength 10 give 2.4 + 1.5 + 0.35 =
     * 4.25 per hit, 29.75 if all 7 land.
     */
    private static boolean castSacredStrike(class_3222 player, PlayerData data) {
        class_1308 target = findMobInSight(player, 5.5, 1.6);
        if (target == null) {
            return noMob(player, "Sacred Strike");
        }
        SACRED_STRIKES.add(new SacredStrikeState(
                player.method_5667(),
                target.method_5667(),
                player.method_51469().method_27983(),
                player.method_5682().method_3780(),
                7,
                2.4F + data.getIntelligence() * 0.075F + data.getStrength() * 0.035F));
        return true;
    }

    /**
     * Capacity is 28 plus 0.55 per intelligence and 0.35 per vitality, so 20 and 10 give 42.5; the
     * shield lasts while the counter is below now + 240 and replaces any shield the player already
     * had.
     */
    private static boolean castHolyShield(class_3222 player, PlayerData data) {
        float capacity = 28.0F + data.getIntelligence() * 0.55F + data.getVitality() * 0.35F;
        HOLY_SHIELDS.put(player.method_5667(), new HolyShieldState(player.method_5682().method_3780() + 240, capacity));
        spawnHolyShield(player);
        playSound(player, class_3417.field_14703, 0.7F, 1.65F);
        return true;
    }

    /**
     * The ward sits 2.5 blocks ahead along the flattened look at foot height and stays there. Heal
     * per pulse is 1 plus 0.025 per intelligence, 1.5 at intelligence 20, given on counter values
     * divisible by 20, about 20 pulses over its 400-step life.
     */
    private static boolean castBlessedWard(class_3222 player, PlayerData data) {
        class_243 center = player.method_19538().method_1019(horizontal(player.method_5828(1.0F)).method_1021(2.5));
        BLESSED_WARDS.add(new BlessedWardState(
                player.method_5667(),
                player.method_51469().method_27983(),
                center,
                player.method_5682().method_3780() + 400,
                1.0F + data.getIntelligence() * 0.025F));
        spawnWard(player.method_51469(), center, 1.2);
        playSound(player, class_3417.field_23116, 0.65F, 1.6F);
        return true;
    }

    /**
     * Centred on the caster's feet at cast time and fixed there, radius 4.5, until now + 300; each
     * pulse heals 0.65 plus 0.015 per intelligence, so 0.95 at intelligence 20.
     */
    private static boolean castSanctuaryGuard(class_3222 player, PlayerData data) {
        SANCTUARIES.add(new SanctuaryState(
                player.method_5667(),
                player.method_51469().method_27983(),
                player.method_19538(),
                player.method_5682().method_3780() + 300,
                4.5,
                0.65F + data.getIntelligence() * 0.015F));
        spawnSphere(player.method_51469(), player.method_19538().method_1031(0.0, 1.4, 0.0), 4.5,
                class_2398.field_11207, 70);
        playSound(player, class_3417.field_14703, 0.65F, 1.3F);
        return true;
    }

    /**
     * Needs a block hit within 18 blocks; unlike Heaven's Gate there is no fallback point, so the
     * cast returns false and creates nothing.
     */
    private static boolean castLightBarrier(class_3222 player, PlayerData data) {
        class_243 point = getTargetedGroundPoint(player, 18.0);
        if (point == null) {
            player.method_7353(class_2561.method_43470("§cLight Barrier requires a visible surface."), true);
            return false;
        }
        // The barrier faces the caster's flattened look; when looking straight up or down that
        // vector has near-zero length and +Z is used, so segmentCrossesBarrier and spawnBarrier
        // get a usable normal.
        class_243 normal = horizontal(player.method_5828(1.0F));
        if (normal.method_1027() < EPSILON) {
            normal = new class_243(0.0, 0.0, 1.0);
        }
        // Centre 1.7 above the ground hit with half sizes 3.4 by 2.5, so the panel spans 6.8 wide
        // and 5.0 high. Capacity 48 plus 0.7 per intelligence (62 at intelligence 20) is spent by
        // allowDamage on each blocked hit; the final false fills projectilesOnly.
        LIGHT_BARRIERS.add(new BarrierState(
                player.method_5667(),
                player.method_51469().method_27983(),
                point.method_1031(0.0, 1.7, 0.0),
                normal,
                3.4,
                2.5,
                player.method_5682().method_3780() + 400,
                48.0F + data.getIntelligence() * 0.7F,
                false));
        playSound(player, class_3417.field_26980, 0.75F, 1.3F);
        return true;
    }

    /**
     * No stat scaling: grants a class_1293 with duration 240 and amplifier 1, then draws a
     * 1.35-radius sphere of 44 particles at chest height.
     */
    private static boolean castDivineCover(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5924, 240, 1, false, false, true));
        spawnSphere(player.method_51469(), player.method_19538().method_1031(0.0, 1.0, 0.0), 1.35,
                class_2398.field_28479, 44);
        playSound(player, class_3417.field_14709, 0.5F, 1.8F);
        return true;
    }

    /**
     * The target is the first player on the caster's sight line within 12 blocks, else the caster,
     * so the cast never fails.
     */
    private static boolean castPurify(class_3222 player) {
        class_1309 target = findSupportTarget(player, 12.0);
        if (target == null) {
            target = player;
        }
        clearNegativeEffects(target);
        spawnBurst(player.method_51469(), target.method_19538().method_1031(0.0, target.method_17682() * 0.6, 0.0),
                class_2398.field_11207, 28, 0.45);
        playSound(player, class_3417.field_14891, 0.55F, 1.9F);
        return true;
    }

    /**
     * Heals the first player in sight within 14 blocks, or the caster when none is found: 5 plus
     * 0.13 per intelligence, so 7.6 at intelligence 20, passed to method_6025.
     */
    private static boolean castMinorHeal(class_3222 player, PlayerData data) {
        class_3222 target = findPlayerInSight(player, 14.0);
        if (target == null) {
            target = player;
        }
        float heal = 5.0F + data.getIntelligence() * 0.13F;
        target.method_6025(heal);
        spawnBurst(player.method_51469(), target.method_19538().method_1031(0.0, 1.0, 0.0), class_2398.field_11201, 12, 0.45);
        playSound(player, class_3417.field_14709, 0.45F, 1.9F);
        return true;
    }

    /**
     * Same target choice as Minor Heal, but instead of a scaled amount it gives a fixed class_1293
     * with duration 400 and amplifier 0.
     */
    private static boolean castHealAura(class_3222 player) {
        class_3222 target = findPlayerInSight(player, 14.0);
        if (target == null) {
            target = player;
        }
        target.method_6092(new class_1293(class_1294.field_5924, 400, 0, false, false, true));
        spawnSphere(target.method_51469(), target.method_19538().method_1031(0.0, 1.0, 0.0), 1.2,
                class_2398.field_11201, 28);
        playSound(player, class_3417.field_14891, 0.5F, 1.6F);
        return true;
    }

    /**
     * The amount scales with the caster's intelligence but goes into the target's PlayerData: 35
     * plus 2 per intelligence, so intelligence 20 restores 75. markDirty and sync are then called
     * for the target, whose data changed, not for the caster.
     */
    private static boolean castRenew(class_3222 player, PlayerData casterData) {
        class_3222 target = findPlayerInSight(player, 14.0);
        if (target == null) {
            target = player;
        }
        PlayerData targetData = PlayerService.getData(target);
        int restore = 35 + casterData.getIntelligence() * 2;
        ManaSystem.addMana(targetData, restore);
        PlayerService.markDirty(target);
        PlayerService.sync(target);
        spawnBurst(target.method_51469(), target.method_19538().method_1031(0.0, 1.0, 0.0), class_2398.field_11215, 24, 0.50);
        playSound(player, class_3417.field_23116, 0.55F, 1.8F);
        return true;
    }

    /**
     * The field stays at the caster's feet with radius 6 until now + 300; tickCleanseFields halves
     * effects on each player once per field.
     */
    private static boolean castCleanseField(class_3222 player) {
        CLEANSE_FIELDS.add(new CleanseFieldState(
                player.method_5667(),
                player.method_51469().method_27983(),
                player.method_19538(),
                player.method_5682().method_3780() + 300,
                6.0));
        spawnRuneCircle(player.method_51469(), player.method_19538().method_1031(0.0, 0.1, 0.0), 6.0, class_2398.field_11207);
        playSound(player, class_3417.field_14703, 0.6F, 1.75F);
        return true;
    }

    /**
     * Sets the velocity to 1.15 along the flattened look plus 0.85 upward; the same field_6037 and
     * field_6017 assignments appear in tickAngelDrift.
     */
    private static boolean castGraceStep(class_3222 player) {
        class_243 forward = horizontal(player.method_5828(1.0F));
        player.method_18799(forward.method_1021(1.15).method_1031(0.0, 0.85, 0.0));
        player.field_6037 = true;
        player.field_6017 = 0.0F;
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0, 0.25, 0.0), class_2398.field_11204, 24, 0.55);
        playSound(player, class_3417.field_47196, 0.65F, 1.55F);
        return true;
    }

    private static boolean castAngelDrift(class_3222 player) {
        // Ending a running drift first passes its saved flag back to method_5875, so the
        // method_5740 value saved for the new drift is read after that call rather than after the
        // earlier drift's method_5875(true); otherwise a recast would save true and hand true back
        // when it ends.
        AngelDriftState old = ANGEL_DRIFTS.remove(player.method_5667());
        if (old != null) {
            player.method_5875(old.hadNoGravity);
        }
        // The drift lasts until now + 600; tick calls tickAngelDrift for the player each step
        // while it lasts.
        ANGEL_DRIFTS.put(player.method_5667(), new AngelDriftState(player.method_5682().method_3780() + 600, player.method_5740()));
        player.method_5875(true);
        player.field_6017 = 0.0F;
        spawnWings(player);
        playSound(player, class_3417.field_38366, 0.7F, 1.6F);
        return true;
    }

    /**
     * Moves along the full look, not the flattened one, so looking up dashes upward. moveSafely
     * stops before the first colliding step; if the result is within 0.5 blocks (squared 0.25) of
     * the start, the dash counts as blocked and returns false.
     */
    private static boolean castLightDash(class_3222 player) {
        class_243 direction = player.method_5828(1.0F).method_1029();
        class_243 destination = moveSafely(player, direction, 6.0);
        if (destination.method_1025(player.method_19538()) < 0.25) {
            player.method_7353(class_2561.method_43470("§cLight Dash is blocked."), true);
            return false;
        }
        class_243 old = player.method_19538();
        // Passes the current method_36454 and method_36455 values unchanged, so only the position
        // changes.
        player.method_14251(player.method_51469(), destination.field_1352, destination.field_1351, destination.field_1350,
                player.method_36454(), player.method_36455());
        spawnLine(player.method_51469(), old.method_1031(0.0, 0.8, 0.0), destination.method_1031(0.0, 0.8, 0.0),
                class_2398.field_11207, 18);
        playSound(player, class_3417.field_14879, 0.55F, 1.85F);
        return true;
    }

    /**
     * Grants a class_1293 with duration 1200 and amplifier 1 and draws a 1-block ring; like
     * Blessed Leap and Sacred Strike it plays no sound, unlike most other skills here.
     */
    private static boolean castPrayerWalk(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5904, 1200, 1, false, false, true));
        spawnRuneCircle(player.method_51469(), player.method_19538().method_1031(0.0, 0.1, 0.0), 1.0, class_2398.field_28479);
        return true;
    }

    /**
     * Same pattern as Prayer Walk with a different effect, amplifier 2 and a burst at the feet.
     */
    private static boolean castBlessedLeap(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5913, 1200, 2, false, false, true));
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0, 0.2, 0.0), class_2398.field_11204, 18, 0.50);
        return true;
    }

    /**
     * The target point is the first block hit within 28 blocks or, with none, the point 28 blocks
     * along the look, so this cast never fails. Damage of 16 plus 0.32 per intelligence (22.4 at
     * 20) is fixed now and applied by tickDivineRays once the counter reaches now + 20.
     */
    private static boolean castDivineRay(class_3222 player, PlayerData data) {
        class_243 point = getTargetedPoint(player, 28.0);
        DIVINE_RAYS.add(new DivineRayState(
                player.method_5667(),
                player.method_51469().method_27983(),
                point,
                player.method_5682().method_3780() + 20,
                16.0F + data.getIntelligence() * 0.32F));
        spawnRuneCircle(player.method_51469(), point.method_1031(0.0, 0.1, 0.0), 3.5, class_2398.field_11207);
        playSound(player, class_3417.field_14703, 0.8F, 1.25F);
        return true;
    }

    /**
     * Heals every player passing getPlayersAround within 40 blocks, the caster included when it
     * passes the filter. Each gets max(10, 0.65 times its method_6063 value plus 0.05 per caster
     * intelligence): with method_6063 at 20 and intelligence 20 that is 13 + 1 = 14, while at 10
     * it is 7.5, raised to 10. Returns false only when nobody qualified.
     */
    private static boolean castGreaterHeal(class_3222 player, PlayerData data) {
        int healed = 0;
        for (class_3222 ally : getPlayersAround(player.method_51469(), player.method_19538(), 40.0)) {
            ally.method_6025(Math.max(10.0F, ally.method_6063() * 0.65F + data.getIntelligence() * 0.05F));
            spawnBurst(player.method_51469(), ally.method_19538().method_1031(0.0, 1.0, 0.0), class_2398.field_11201, 14, 0.55);
            healed++;
        }
        playSound(player, class_3417.field_15195, 0.7F, 1.4F);
        return healed > 0;
    }

    /**
     * Releases a homing orb one block in front of the eyes; the state keeps damage of 18 plus 0.30
     * per intelligence (24 at intelligence 20) and a life of 100 moves for tickSacredNovas.
     */
    private static boolean castSacredNova(class_3222 player, PlayerData data) {
        class_1308 target = findMobInSight(player, 24.0, 1.8);
        if (target == null) {
            return noMob(player, "Sacred Nova");
        }
        SACRED_NOVAS.add(new SacredNovaState(
                player.method_5667(),
                target.method_5667(),
                player.method_51469().method_27983(),
                player.method_33571().method_1019(player.method_5828(1.0F).method_1029().method_1021(1.0)),
                18.0F + data.getIntelligence() * 0.30F,
                100));
        playSound(player, class_3417.field_14702, 0.7F, 1.45F);
        return true;
    }

    /**
     * Wall 3 blocks ahead and 2.2 up, half sizes 5 by 3.3, lasting until now + 500. allowDamage
     * checks MIRACLE_FIELDS only for projectile hits and never lowers their capacity.
     */
    private static boolean castMiracleField(class_3222 player) {
        class_243 normal = horizontal(player.method_5828(1.0F));
        if (normal.method_1027() < EPSILON) {
            normal = new class_243(0.0, 0.0, 1.0);
        }
        class_243 center = player.method_19538().method_1019(normal.method_1021(3.0)).method_1031(0.0, 2.2, 0.0);
        MIRACLE_FIELDS.add(new BarrierState(
                player.method_5667(),
                player.method_51469().method_27983(),
                center,
                normal,
                5.0,
                3.3,
                player.method_5682().method_3780() + 500,
                Float.MAX_VALUE,
                true));
        playSound(player, class_3417.field_14703, 0.85F, 1.1F);
        return true;
    }

    /**
     * Unlike Light Barrier, a missing surface does not fail: the gate falls back to 4 blocks ahead
     * of the caster at foot height. The normal passed may be near zero; the HeavensGateState
     * constructor swaps in +Z.
     */
    private static boolean castHeavensGate(class_3222 player) {
        class_243 point = getTargetedGroundPoint(player, 18.0);
        if (point == null) {
            point = player.method_19538().method_1019(horizontal(player.method_5828(1.0F)).method_1021(4.0));
        }
        HEAVENS_GATES.add(new HeavensGateState(
                player.method_5667(),
                player.method_51469().method_27983(),
                point.method_1031(0.0, 1.7, 0.0),
                horizontal(player.method_5828(1.0F)),
                player.method_5682().method_3780() + 600));
        playSound(player, class_3417.field_14669, 0.8F, 1.5F);
        return true;
    }

    /**
     * cleanupExpired runs first so no state pulses on the step where it expires. The player loop
     * then redraws shields on even counter values and steers drifting players, and the remaining
     * calls advance each list in turn.
     */
    public static void tick(MinecraftServer server) {
        int now = server.method_3780();
        cleanupExpired(server, now);
        for (class_3222 player : server.method_3760().method_14571()) {
            HolyShieldState shield = HOLY_SHIELDS.get(player.method_5667());
            if (shield != null && shield.expiresAt > now && now % 2 == 0) {
                spawnHolyShield(player);
            }
            AngelDriftState drift = ANGEL_DRIFTS.get(player.method_5667());
            if (drift != null && drift.expiresAt > now) {
                tickAngelDrift(player);
            }
        }
        tickJudgementRays(server, now);
        tickSacredStrikes(server, now);
        tickBlessedWards(server, now);
        tickSanctuaries(server, now);
        tickBarriers(server, now, LIGHT_BARRIERS, class_2398.field_11207);
        tickCleanseFields(server, now);
        tickDivineRays(server, now);
        tickSacredNovas(server);
        tickBarriers(server, now, MIRACLE_FIELDS, class_2398.field_28479);
        tickHeavensGates(server, now);
    }

    /**
     * Passes each saved flag back for drifting players still found on the server list before
     * clearing, since clearing alone would leave the drift's method_5875(true) in place; players
     * not found keep their current value.
     */
    public static void shutdown(MinecraftServer server) {
        for (var entry : ANGEL_DRIFTS.entrySet()) {
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player != null) {
                player.method_5875(entry.getValue().hadNoGravity);
            }
        }
        JUDGEMENT_RAYS.clear();
        SACRED_STRIKES.clear();
        HOLY_SHIELDS.clear();
        BLESSED_WARDS.clear();
        SANCTUARIES.clear();
        LIGHT_BARRIERS.clear();
        CLEANSE_FIELDS.clear();
        ANGEL_DRIFTS.clear();
        DIVINE_RAYS.clear();
        SACRED_NOVAS.clear();
        MIRACLE_FIELDS.clear();
        HEAVENS_GATES.clear();
    }

    /**
     * Returns false to cancel incoming damage. Checks run in a fixed order, and the first that
     * applies decides: damage inside dealDamage passes at once, then a frontal Holy Shield, then
     * Light Barriers, then Miracle Fields for projectiles. Targets outside a class_3218 world pass
     * unchecked.
     */
    public static boolean allowDamage(class_1309 target, class_1282 source, float amount) {
        // dealDamage sets this flag around its own call, so this class's spells pass through every
        // shield and barrier, the caster's own included.
        if (Boolean.TRUE.equals(INTERNAL_DAMAGE.get())) {
            return true;
        }
        if (!(target.method_37908() instanceof class_3218 world)) {
            return true;
        }

        int now = world.method_8503().method_3780();
        class_243 sourcePosition = getDamageSourcePosition(source);
        if (target instanceof class_3222 player) {
            HolyShieldState shield = HOLY_SHIELDS.get(player.method_5667());
            // Only a source in front counts (see isAttackFromFront); a hit from behind skips the
            // shield and falls through to the barrier checks.
            if (shield != null && shield.expiresAt > now && isAttackFromFront(player, sourcePosition)) {
                // The whole hit is cancelled even when it exceeds what is left: capacity 3 and a
                // hit of 10 leave -7, so the shield is removed yet the 10 damage still never
                // lands. Math.max keeps a negative amount from refilling the shield.
                shield.capacity -= Math.max(0.0F, amount);
                if (shield.capacity <= 0.0F) {
                    HOLY_SHIELDS.remove(player.method_5667());
                    player.method_7353(class_2561.method_43470("§eHoly Shield shattered."), true);
                    playSound(player, class_3417.field_15081, 0.75F, 1.25F);
                } else {
                    playSound(player, class_3417.field_15150, 0.65F, 1.7F);
                }
                spawnHolyShield(player);
                return false;
            }
        }

        // Barrier checks need a segment from source to target, so a source with no position passes
        // here.
        if (sourcePosition == null) {
            return true;
        }

        // The segment runs from the source position to the middle of the target's height.
        class_243 targetCenter = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0);
        // Light Barriers block hits on any target, the caster included, and the first crossed
        // barrier takes the hit. Removal from LIGHT_BARRIERS inside this loop is followed at once
        // by return, so the iterator is never advanced after the change and no
        // ConcurrentModificationException arises.
        for (BarrierState barrier : LIGHT_BARRIERS) {
            if (!barrier.worldKey.equals(world.method_27983()) || barrier.expiresAt <= now) {
                continue;
            }
            if (segmentCrossesBarrier(barrier, sourcePosition, targetCenter)) {
                // Example: capacity 62 and three hits of 20 leave 2; a fourth hit of 20 is still
                // fully absorbed and removes the barrier.
                barrier.capacity -= Math.max(0.0F, amount);
                spawnBurst(world, barrierIntersection(barrier, sourcePosition, targetCenter), class_2398.field_11207, 10, 0.22);
                if (barrier.capacity <= 0.0F) {
                    LIGHT_BARRIERS.remove(barrier);
                }
                return false;
            }
        }

        // Miracle Fields react only when method_5526 is a class_1676; that projectile gets
        // method_31472 and the hit is cancelled, with no capacity spent.
        if (source.method_5526() instanceof class_1676 projectile) {
            for (BarrierState barrier : MIRACLE_FIELDS) {
                if (barrier.worldKey.equals(world.method_27983())
                        && barrier.expiresAt > now
                        && segmentCrossesBarrier(barrier, sourcePosition, targetCenter)) {
                    projectile.method_31472();
                    spawnBurst(world, barrierIntersection(barrier, sourcePosition, targetCenter), class_2398.field_17909, 2, 0.08);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Before impact the beam is redrawn each step; at impact the stored damage is applied if the
     * owner is on the server list and the state is removed either way. A dead or missing target or
     * an unresolved world removes the state with no damage.
     */
    private static void tickJudgementRays(MinecraftServer server, int now) {
        var iterator = JUDGEMENT_RAYS.iterator();
        while (iterator.hasNext()) {
            JudgementRayState state = iterator.next();
            class_3218 world = server.method_3847(state.worldKey);
            class_1297 entity = world == null ? null : world.method_14190(state.targetId);
            if (!(entity instanceof class_1308 target) || world == null || !target.method_5805()) {
                iterator.remove();
                continue;
            }
            if (now < state.impactAt) {
                spawnLine(world, target.method_19538().method_1031(0.0, 12.0, 0.0),
                        target.method_19538().method_1031(0.0, 0.2, 0.0), class_2398.field_11207, 12);
                continue;
            }
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            if (owner != null) {
                dealDamage(owner, target, state.damage);
            }
            spawnLine(world, target.method_19538().method_1031(0.0, 18.0, 0.0), target.method_19538(),
                    class_2398.field_17909, 35);
            spawnBurst(world, target.method_19538().method_1031(0.0, 0.7, 0.0), class_2398.field_28479, 35, 0.70);
            iterator.remove();
        }
    }

    /**
     * Each due step zeroes the target's field_6008 and field_6235, deals one hit, decrements
     * hitsRemaining and schedules the next 3 steps later, so 7 hits end 18 steps after the first.
     * The chain stops early if owner, target or world is missing, the target fails method_5805, or
     * owner and target are more than 7 blocks apart (squared distance 49).
     */
    private static void tickSacredStrikes(MinecraftServer server, int now) {
        var iterator = SACRED_STRIKES.iterator();
        while (iterator.hasNext()) {
            SacredStrikeState state = iterator.next();
            // hitsRemaining reaches 0 only after a hit, so a finished strike is removed on the run
            // after its last hit.
            if (state.hitsRemaining <= 0) {
                iterator.remove();
                continue;
            }
            if (now < state.nextHitAt) {
                continue;
            }
            class_3218 world = server.method_3847(state.worldKey);
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            class_1297 entity = world == null ? null : world.method_14190(state.targetId);
            if (!(entity instanceof class_1308 target) || world == null || owner == null || !target.method_5805()
                    || owner.method_5858(target) > 49.0) {
                iterator.remove();
                continue;
            }
            target.field_6008 = 0;
            target.field_6235 = 0;
            dealDamage(owner, target, state.damage);
            // The particle alternates with the parity of hitsRemaining, field_11205 on even counts
            // and field_11207 on odd.
            spawnBurst(world, target.method_19538().method_1031(0.0, target.method_17682() * 0.55, 0.0),
                    state.hitsRemaining % 2 == 0 ? class_2398.field_11205 : class_2398.field_11207, 12, 0.30);
            state.hitsRemaining--;
            state.nextHitAt = now + 3;
        }
    }

    /**
     * Expiry is left to cleanupExpired; this loop draws every 10 steps and heals every 20, and any
     * player within 5 blocks of the centre is healed, the caster included.
     */
    private static void tickBlessedWards(MinecraftServer server, int now) {
        for (BlessedWardState ward : BLESSED_WARDS) {
            class_3218 world = server.method_3847(ward.worldKey);
            if (world == null) {
                continue;
            }
            if (now % 10 == 0) {
                spawnWard(world, ward.center, 1.2);
            }
            if (now % 20 == 0) {
                for (class_3222 ally : getPlayersAround(world, ward.center, 5.0)) {
                    ally.method_6025(ward.healPerPulse);
                    world.method_14199(class_2398.field_11201, ally.method_23317(), ally.method_23318() + 1.0,
                            ally.method_23321(), 3, 0.25, 0.35, 0.25, 0.0);
                }
            }
        }
    }

    /**
     * Every 20 steps each player within the radius gets healPerPulse and a class_1293 of duration
     * 35; since 35 exceeds the 20-step gap between pulses, a fresh one is given before the
     * previous duration would run out.
     */
    private static void tickSanctuaries(MinecraftServer server, int now) {
        for (SanctuaryState sanctuary : SANCTUARIES) {
            class_3218 world = server.method_3847(sanctuary.worldKey);
            if (world == null) {
                continue;
            }
            if (now % 8 == 0) {
                spawnSphere(world, sanctuary.center.method_1031(0.0, 1.4, 0.0), sanctuary.radius,
                        class_2398.field_11207, 34);
            }
            if (now % 20 == 0) {
                for (class_3222 ally : getPlayersAround(world, sanctuary.center, sanctuary.radius)) {
                    ally.method_6025(sanctuary.healPerPulse);
                    ally.method_6092(new class_1293(class_1294.field_5924, 35, 0, false, false, false));
                }
            }
        }
    }

    /**
     * Shared by Light Barriers and Miracle Fields, which differ only in particle; redrawing
     * happens on counter values divisible by 3, while expiry and spent capacity are handled by
     * cleanupExpired and allowDamage.
     */
    private static void tickBarriers(MinecraftServer server, int now, List<BarrierState> barriers, class_2394 particle) {
        for (BarrierState barrier : barriers) {
            class_3218 world = server.method_3847(barrier.worldKey);
            if (world == null || now % 3 != 0) {
                continue;
            }
            spawnBarrier(world, barrier, particle);
        }
    }

    /**
     * Halving happens once per player per field: processed.add returns false for a UUID already
     * seen, so standing inside or leaving and coming back does not halve again. The scan runs
     * every step, so a player who walks in later is caught on arrival.
     */
    private static void tickCleanseFields(MinecraftServer server, int now) {
        for (CleanseFieldState field : CLEANSE_FIELDS) {
            class_3218 world = server.method_3847(field.worldKey);
            if (world == null) {
                continue;
            }
            if (now % 8 == 0) {
                spawnRuneCircle(world, field.center.method_1031(0.0, 0.1, 0.0), field.radius, class_2398.field_11207);
            }
            for (class_3222 ally : getPlayersAround(world, field.center, field.radius)) {
                if (field.processed.add(ally.method_5667())) {
                    halveNegativeEffects(ally);
                }
            }
        }
    }

    /**
     * Replaces the velocity every step: 0.30 along the flattened look, with vertical speed look.y
     * * 0.22 clamped to -0.10..0.16. Looking straight up gives 0.22, clamped to 0.16; straight
     * down gives -0.22, clamped to -0.10; level gives 0. When method_5715 is true the vertical
     * part is forced to -0.18, steeper than looking down.
     */
    private static void tickAngelDrift(class_3222 player) {
        class_243 look = player.method_5828(1.0F).method_1029();
        double vertical = class_3532.method_15350(look.field_1351 * 0.22, -0.10, 0.16);
        if (player.method_5715()) {
            vertical = -0.18;
        }
        class_243 horizontal = horizontal(look).method_1021(0.30);
        player.method_18799(horizontal.method_1031(0.0, vertical, 0.0));
        player.field_6037 = true;
        player.field_6017 = 0.0F;
        // Wings are redrawn only on counter values divisible by 3.
        if (player.method_5682().method_3780() % 3 == 0) {
            spawnWings(player);
        }
    }

    /**
     * Before impactAt the rune circle is redrawn; from impactAt on, mobs with feet within 5 blocks
     * of the point take the stored damage, the beam is drawn and the state is removed. With the
     * owner offline no damage is dealt, but the visuals still play.
     */
    private static void tickDivineRays(MinecraftServer server, int now) {
        var iterator = DIVINE_RAYS.iterator();
        while (iterator.hasNext()) {
            DivineRayState state = iterator.next();
            class_3218 world = server.method_3847(state.worldKey);
            if (world == null) {
                iterator.remove();
                continue;
            }
            if (now < state.impactAt) {
                spawnRuneCircle(world, state.point.method_1031(0.0, 0.1, 0.0), 3.5, class_2398.field_11207);
                continue;
            }
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            if (owner != null) {
                // The query box is a cube reaching 5 blocks from the point; the squared-distance
                // check of 25 trims it to a sphere, so a mob near a box corner, about 8.7 blocks
                // out, is excluded.
                for (class_1308 mob : world.method_8390(class_1308.class,
                        new class_238(state.point, state.point).method_1014(5.0), class_1309::method_5805)) {
                    if (mob.method_19538().method_1025(state.point) <= 25.0) {
                        dealDamage(owner, mob, state.damage);
                    }
                }
            }
            spawnLine(world, state.point.method_1031(0.0, 26.0, 0.0), state.point,
                    class_2398.field_11207, 55);
            spawnBurst(world, state.point.method_1031(0.0, 1.0, 0.0), class_2398.field_17909, 4, 0.15);
            iterator.remove();
        }
    }

    /**
     * Each step the orb moves up to 0.85 toward the target's middle and leaves a small particle
     * sphere. Once close enough it damages every mob with feet within 6 blocks (squared 36) of
     * that middle, the target included, and is removed.
     */
    private static void tickSacredNovas(MinecraftServer server) {
        var iterator = SACRED_NOVAS.iterator();
        while (iterator.hasNext()) {
            SacredNovaState state = iterator.next();
            class_3218 world = server.method_3847(state.worldKey);
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            class_1297 entity = world == null ? null : world.method_14190(state.targetId);
            // state.life-- runs only when every earlier test was false, because || stops at the
            // first true one. A life of 100 allows 100 moves: the test sees 100 down to 1, and the
            // value 0 on the 101st run removes the orb.
            if (!(entity instanceof class_1308 target) || world == null || owner == null || !target.method_5805() || state.life-- <= 0) {
                iterator.remove();
                continue;
            }
            class_243 targetCenter = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0);
            class_243 delta = targetCenter.method_1020(state.position);
            // A squared distance of 1.5 means the orb detonates within about 1.22 blocks of the
            // target's middle.
            if (delta.method_1027() <= 1.5) {
                for (class_1308 mob : world.method_8390(class_1308.class,
                        new class_238(targetCenter, targetCenter).method_1014(6.0), class_1309::method_5805)) {
                    if (mob.method_19538().method_1025(targetCenter) <= 36.0) {
                        dealDamage(owner, mob, state.damage);
                    }
                }
                spawnSphere(world, targetCenter, 3.2, class_2398.field_11207, 80);
                spawnBurst(world, targetCenter, class_2398.field_17909, 4, 0.10);
                iterator.remove();
                continue;
            }
            // Capping the step at the remaining distance stops overshooting: 2.0 away it moves
            // 0.85, 0.5 away it would move 0.5. A zero delta cannot reach this line, since a
            // squared distance of 1.5 or less detonates first.
            class_243 next = state.position.method_1019(delta.method_1029().method_1021(Math.min(0.85, delta.method_1033())));
            spawnSphere(world, state.position, 0.8, class_2398.field_28479, 16);
            state.position = next;
        }
    }

    /**
     * A gate redraws on even steps and blesses each player within 2 blocks of its centre once,
     * tracked in blessed. A blessing passes the player's method_6063 value to method_6025, calls
     * ManaSystem.restoreFull followed by markDirty and sync, and grants four class_1293 effects
     * with duration 600 and amplifier 1.
     */
    private static void tickHeavensGates(MinecraftServer server, int now) {
        for (HeavensGateState gate : HEAVENS_GATES) {
            class_3218 world = server.method_3847(gate.worldKey);
            if (world == null) {
                continue;
            }
            if (now % 2 == 0) {
                spawnGate(world, gate, now);
            }
            for (class_3222 ally : getPlayersAround(world, gate.center, 2.0)) {
                if (!gate.blessed.add(ally.method_5667())) {
                    continue;
                }
                ally.method_6025(ally.method_6063());
                PlayerData allyData = PlayerService.getData(ally);
                ManaSystem.restoreFull(allyData);
                PlayerService.markDirty(ally);
                PlayerService.sync(ally);
                ally.method_6092(new class_1293(class_1294.field_5904, 600, 1, false, false, true));
                ally.method_6092(new class_1293(class_1294.field_5910, 600, 1, false, false, true));
                ally.method_6092(new class_1293(class_1294.field_5907, 600, 1, false, false, true));
                ally.method_6092(new class_1293(class_1294.field_5924, 600, 1, false, false, true));
                spawnBurst(world, ally.method_19538().method_1031(0.0, 1.0, 0.0), class_2398.field_11220, 35, 0.65);
            }
        }
    }

    /**
     * Drops states whose expiresAt is at or before now; Light Barriers also go once capacity is 0
     * or below, and divine rays go once now passes impactAt + 40.
     */
    private static void cleanupExpired(MinecraftServer server, int now) {
        HOLY_SHIELDS.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now);
        BLESSED_WARDS.removeIf(state -> state.expiresAt <= now);
        SANCTUARIES.removeIf(state -> state.expiresAt <= now);
        LIGHT_BARRIERS.removeIf(state -> state.expiresAt <= now || state.capacity <= 0.0F);
        CLEANSE_FIELDS.removeIf(state -> state.expiresAt <= now);
        DIVINE_RAYS.removeIf(state -> state.impactAt + 40 < now);
        MIRACLE_FIELDS.removeIf(state -> state.expiresAt <= now);
        HEAVENS_GATES.removeIf(state -> state.expiresAt <= now);
        // An expired drift is removed only when its player is found, so the saved flag is passed
        // back on a later run once the player is on the list again; until then the entry stays.
        var driftIterator = ANGEL_DRIFTS.entrySet().iterator();
        while (driftIterator.hasNext()) {
            var entry = driftIterator.next();
            if (entry.getValue().expiresAt <= now) {
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                if (player != null) {
                    player.method_5875(entry.getValue().hadNoGravity);
                    driftIterator.remove();
                }
            }
        }
    }

    /**
     * Runs findLivingInSight with mobsOnly set; the instanceof check only narrows the return type
     * to class_1308.
     */
    private static class_1308 findMobInSight(class_3222 player, double range, double radius) {
        class_1309 target = findLivingInSight(player, range, radius, true);
        return target instanceof class_1308 mob ? mob : null;
    }

    /**
     * Picks the player whose middle lies nearest along the sight line. A block ray first cuts the
     * range: with range 14 and a block hit 8 away, visibleRange is 8. Candidates come from the
     * caster's box swept 8 along the look and grown by 1.5, then must project between 0 and 8 and
     * lie within 1.5 plus 0.35 times their method_17681 of the line. The caster and players
     * failing method_5805 or passing method_7325 are excluded.
     */
    private static class_3222 findPlayerInSight(class_3222 player, double range) {
        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();
        class_243 end = start.method_1019(direction.method_1021(range));
        class_3965 blockHit = player.method_51469().method_17742(new class_3959(
                start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // A result of type field_1333 keeps the full range; any other result limits it to the
        // distance to the hit point, so players behind blocks are not chosen.
        double visibleRange = blockHit.method_17783() == class_239.class_240.field_1333
                ? range : start.method_1022(blockHit.method_17784());
        class_238 search = player.method_5829().method_18804(direction.method_1021(visibleRange)).method_1014(1.5);

        return player.method_51469().method_8390(class_3222.class, search,
                        target -> target != player && target.method_5805() && !target.method_7325()).stream()
                .map(target -> new TargetProjection(target, projection(start, direction, target),
                        distanceToLine(start, direction, target)))
                .filter(value -> value.projection >= 0.0 && value.projection <= visibleRange)
                .filter(value -> value.distance <= 1.5 + value.target.method_17681() * 0.35)
                .min(Comparator.comparingDouble(value -> value.projection))
                .map(value -> (class_3222) value.target)
                .orElse(null);
    }

    /**
     * Purify's target search; it delegates to findPlayerInSight, so only players are returned.
     */
    private static class_1309 findSupportTarget(class_3222 player, double range) {
        return findPlayerInSight(player, range);
    }

    /**
     * Same sight-line search as findPlayerInSight, but the tolerance is radius plus 0.35 times
     * method_17681 and, with mobsOnly, only class_1308 candidates pass. Example: radius 1.7 and a
     * method_17681 of 0.6 allow 1.91 blocks off the line. Among all that pass, the smallest
     * projection, the one nearest along the look, wins.
     */
    private static class_1309 findLivingInSight(class_3222 player, double range, double radius, boolean mobsOnly) {
        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();
        class_243 end = start.method_1019(direction.method_1021(range));
        class_3965 blockHit = player.method_51469().method_17742(new class_3959(
                start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        double visibleRange = blockHit.method_17783() == class_239.class_240.field_1333
                ? range : start.method_1022(blockHit.method_17784());
        class_238 search = player.method_5829().method_18804(direction.method_1021(visibleRange)).method_1014(radius);

        return player.method_51469().method_8390(class_1309.class, search, target -> target != player
                        && target.method_5805()
                        && !target.method_7325()
                        && (!mobsOnly || target instanceof class_1308)).stream()
                .map(target -> new TargetProjection(target, projection(start, direction, target),
                        distanceToLine(start, direction, target)))
                .filter(value -> value.projection >= 0.0 && value.projection <= visibleRange)
                .filter(value -> value.distance <= radius + value.target.method_17681() * 0.35)
                .min(Comparator.comparingDouble(value -> value.projection))
                .map(value -> value.target)
                .orElse(null);
    }

    /**
     * Box query followed by an exact squared-distance test on the feet position, which gives a
     * sphere: with radius 5 a player offset (3, 0, 4) from the centre, exactly 5 away, is
     * included.
     */
    private static List<class_3222> getPlayersAround(class_3218 world, class_243 center, double radius) {
        return world.method_8390(class_3222.class, new class_238(center, center).method_1014(radius),
                player -> player.method_5805() && !player.method_7325() && player.method_19538().method_1025(center) <= radius * radius);
    }

    /**
     * Null when the ray result is of type field_1333, the case castLightBarrier reports as no
     * visible surface; otherwise the hit point raised by 0.08.
     */
    private static class_243 getTargetedGroundPoint(class_3222 player, double range) {
        class_3965 hit = raycastBlock(player, range);
        if (hit.method_17783() == class_239.class_240.field_1333) {
            return null;
        }
        return hit.method_17784().method_1031(0.0, 0.08, 0.0);
    }

    /**
     * Never null: a result of type field_1333 is replaced by the point the full range along the
     * look from the eyes.
     */
    private static class_243 getTargetedPoint(class_3222 player, double range) {
        class_3965 hit = raycastBlock(player, range);
        return hit.method_17783() == class_239.class_240.field_1333
                ? player.method_33571().method_1019(player.method_5828(1.0F).method_1029().method_1021(range))
                : hit.method_17784();
    }

    /**
     * Ray from method_33571 along the normalized look, using the same class_3959 options as the
     * sight searches.
     */
    private static class_3965 raycastBlock(class_3222 player, double range) {
        class_243 start = player.method_33571();
        class_243 end = start.method_1019(player.method_5828(1.0F).method_1029().method_1021(range));
        return player.method_51469().method_17742(new class_3959(
                start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
    }

    // Steps forward in small increments and stops before the first position where the player would collide.
    private static class_243 moveSafely(class_3222 player, class_243 direction, double distance) {
        // Each candidate is tested as the player's box shifted from its real position, since the
        // player itself does not move during the loop.
        class_243 current = player.method_19538();
        class_243 step = direction.method_1029().method_1021(0.35);
        // At least one step; distance 6 gives ceil(6 / 0.35) = 18 steps, up to 6.3 blocks, while a
        // collision on the first step returns the start position unchanged.
        int steps = Math.max(1, (int) Math.ceil(distance / 0.35));
        for (int i = 0; i < steps; i++) {
            class_243 next = current.method_1019(step);
            class_243 offset = next.method_1020(player.method_19538());
            class_238 box = player.method_5829().method_989(offset.field_1352, offset.field_1351, offset.field_1350);
            if (!player.method_51469().method_8587(player, box)) {
                break;
            }
            current = next;
        }
        return current;
    }

    /**
     * Removes eleven class_1294 effects outright; halveNegativeEffects lists the same eleven, so
     * the two lists have to change together.
     */
    private static void clearNegativeEffects(class_1309 entity) {
        entity.method_6016(class_1294.field_5899);
        entity.method_6016(class_1294.field_5920);
        entity.method_6016(class_1294.field_5911);
        entity.method_6016(class_1294.field_5909);
        entity.method_6016(class_1294.field_5901);
        entity.method_6016(class_1294.field_5916);
        entity.method_6016(class_1294.field_5919);
        entity.method_6016(class_1294.field_5903);
        entity.method_6016(class_1294.field_5902);
        entity.method_6016(class_1294.field_5908);
        entity.method_6016(class_1294.field_38092);
    }

    private static void halveNegativeEffects(class_1309 entity) {
        halveEffect(entity, class_1294.field_5899);
        halveEffect(entity, class_1294.field_5920);
        halveEffect(entity, class_1294.field_5911);
        halveEffect(entity, class_1294.field_5909);
        halveEffect(entity, class_1294.field_5901);
        halveEffect(entity, class_1294.field_5916);
        halveEffect(entity, class_1294.field_5919);
        halveEffect(entity, class_1294.field_5903);
        halveEffect(entity, class_1294.field_5902);
        halveEffect(entity, class_1294.field_5908);
        halveEffect(entity, class_1294.field_38092);
    }

    /**
     * Halves the remaining duration of one effect and keeps its amplifier and three flags. 300
     * becomes 150, and 1 becomes max(1, 0) = 1, so a halved effect is never given duration 0. An
     * effect for which method_6112 returns null is left alone.
     */
    private static void halveEffect(class_1309 entity, class_6880<class_1291> effect) {
        class_1293 current = entity.method_6112(effect);
        if (current == null) {
            return;
        }
        int duration = Math.max(1, current.method_5584() / 2);
        int amplifier = current.method_5578();
        boolean ambient = current.method_5591();
        boolean particles = current.method_5581();
        boolean icon = current.method_5592();
        // Removal comes first, so the shorter class_1293 is added to an entity that no longer has
        // that effect.
        entity.method_6016(effect);
        entity.method_6092(new class_1293(effect, duration, amplifier, ambient, particles, icon));
    }

    /**
     * Every skill's damage goes through here. The flag lets allowDamage skip shields and barriers
     * for this call, and remove in finally clears it even if damageMagical throws, so later damage
     * on the thread is checked normally. The target's field_6008 and field_6235 are zeroed before
     * each hit, and negative amounts become 0.
     */
    private static void dealDamage(class_3222 owner, class_1309 target, float amount) {
        INTERNAL_DAMAGE.set(true);
        try {
            target.field_6008 = 0;
            target.field_6235 = 0;
            AttributeCombatService.damageMagical(owner, target, Math.max(0.0F, amount));
        } finally {
            INTERNAL_DAMAGE.remove();
        }
    }

    /**
     * Position used by the shield and barrier checks: the method_5526 entity first, then
     * method_5529, then method_5510. Callers treat null as unknown: the shield ignores such a hit
     * and barriers let it through.
     */
    private static class_243 getDamageSourcePosition(class_1282 source) {
        class_1297 direct = source.method_5526();
        if (direct != null) {
            return direct.method_19538();
        }
        class_1297 attacker = source.method_5529();
        if (attacker != null) {
            return attacker.method_19538();
        }
        return source.method_5510();
    }

    /**
     * Compares flattened vectors, so height differences do not count. A dot above 0.05 puts the
     * source within about 87 degrees of the look (acos 0.05); a source straight to the side, dot
     * 0, is not in front. A zero-length vector, such as a source straight above, returns false.
     */
    private static boolean isAttackFromFront(class_3222 player, class_243 sourcePosition) {
        if (sourcePosition == null) {
            return false;
        }
        class_243 look = horizontal(player.method_5828(1.0F));
        class_243 toSource = horizontal(sourcePosition.method_1020(player.method_19538()));
        return look.method_1027() > EPSILON && toSource.method_1027() > EPSILON && look.method_1026(toSource) > 0.05;
    }

    // True when the segment passes from one side of the barrier plane to the other within its width and height.
    private static boolean segmentCrossesBarrier(BarrierState barrier, class_243 start, class_243 end) {
        // Signed distances of both ends from the plane through center along normal. With normal
        // (0, 0, 1) and centre z 10, a start at z 7 gives -3 and an end at z 12 gives 2; the signs
        // differ, so the segment crosses.
        double startSide = start.method_1020(barrier.center).method_1026(barrier.normal);
        double endSide = end.method_1020(barrier.center).method_1026(barrier.normal);
        // A positive product means both ends lie on one side. Nearly equal sides also reject,
        // which covers a segment lying in the plane and keeps barrierIntersection from dividing by
        // about zero. A product of exactly 0 with differing values passes, so a segment ending on
        // the plane counts.
        if (startSide * endSide > 0.0 || Math.abs(startSide - endSide) < EPSILON) {
            return false;
        }
        class_243 intersection = barrierIntersection(barrier, start, end);
        // right is the normal turned 90 degrees in the horizontal plane; with a horizontal normal
        // the crossing point's offset along right is its sideways distance and its y offset its
        // height, giving a rectangle test. A halfWidth of 3.4 accepts a crossing 3 blocks to the
        // side but not 4.
        class_243 right = new class_243(-barrier.normal.field_1350, 0.0, barrier.normal.field_1352);
        class_243 relative = intersection.method_1020(barrier.center);
        return Math.abs(relative.method_1026(right)) <= barrier.halfWidth
                && Math.abs(relative.field_1351) <= barrier.halfHeight;
    }

    /**
     * t = ((center - start) · normal) / (segment · normal) locates the plane along the segment;
     * with sides -3 and 2 as above, t = 3 / 5 = 0.6. t is clamped to 0..1, and a near-parallel
     * segment returns the centre.
     */
    private static class_243 barrierIntersection(BarrierState barrier, class_243 start, class_243 end) {
        class_243 segment = end.method_1020(start);
        double denominator = segment.method_1026(barrier.normal);
        if (Math.abs(denominator) < EPSILON) {
            return barrier.center;
        }
        double t = barrier.center.method_1020(start).method_1026(barrier.normal) / denominator;
        return start.method_1019(segment.method_1021(class_3532.method_15350(t, 0.0, 1.0)));
    }

    /**
     * Signed distance along direction to the target's middle; direction must have unit length,
     * which both callers ensure with method_1029. A negative value means the target is behind the
     * eyes.
     */
    private static double projection(class_243 start, class_243 direction, class_1309 target) {
        return target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0)
                .method_1020(start).method_1026(direction);
    }

    /**
     * Perpendicular distance from the target's middle to the sight line, measured to the projected
     * point; a middle 10 ahead and 1 to the side gives 1.
     */
    private static double distanceToLine(class_243 start, class_243 direction, class_1309 target) {
        class_243 center = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0);
        double projected = center.method_1020(start).method_1026(direction);
        return center.method_1022(start.method_1019(direction.method_1021(projected)));
    }

    /**
     * Drops the y part and normalizes again; a near-vertical input returns class_243.field_1353,
     * which castLightBarrier, castMiracleField and HeavensGateState detect by squared length and
     * replace with +Z.
     */
    private static class_243 horizontal(class_243 vector) {
        class_243 flat = new class_243(vector.field_1352, 0.0, vector.field_1350);
        return flat.method_1027() < EPSILON ? class_243.field_1353 : flat.method_1029();
    }

    /**
     * Sends the message through method_7353 and returns false, so callers can return its result
     * directly as a failed cast.
     */
    private static boolean noMob(class_3222 player, String name) {
        player.method_7353(class_2561.method_43470("§c" + name + " requires a valid mob in your sight."), true);
        return false;
    }

    /**
     * Draws points + 1 evenly spaced particles including both ends; a count below 2 is raised to
     * 2, so 24 gives 25 particles 1/24 of the span apart.
     */
    private static void spawnLine(class_3218 world, class_243 start, class_243 end, class_2394 particle, int points) {
        int safe = Math.max(2, points);
        for (int i = 0; i <= safe; i++) {
            class_243 pos = start.method_35590(end, (double) i / safe);
            world.method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.015, 0.015, 0.015, 0.0);
        }
    }

    /**
     * One method_14199 call with count particles, spread on each axis and speed 0.035.
     */
    private static void spawnBurst(class_3218 world, class_243 center, class_2394 particle, int count, double spread) {
        world.method_14199(particle, center.field_1352, center.field_1351, center.field_1350,
                count, spread, spread, spread, 0.035);
    }

    /**
     * 42 particles on a horizontal ring of the given radius at the centre's height, about 8.57
     * degrees apart.
     */
    private static void spawnRuneCircle(class_3218 world, class_243 center, double radius, class_2394 particle) {
        for (int i = 0; i < 42; i++) {
            double angle = i * Math.PI * 2.0 / 42.0;
            class_243 pos = center.method_1031(Math.cos(angle) * radius, 0.0, Math.sin(angle) * radius);
            world.method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.01, 0.01, 0.01, 0.0);
        }
    }

    // Distributes points evenly over a sphere using golden-angle spacing.
    private static void spawnSphere(class_3218 world, class_243 center, double radius, class_2394 particle, int points) {
        for (int i = 0; i < points; i++) {
            // y runs evenly from near 1 to near -1 and radial is the ring size at that height;
            // with 4 points y is 0.75, 0.25, -0.25, -0.75. Each point turns by pi times (3 - sqrt
            // 5), about 2.4 radians, so neighbours never line up. Math.max shields the square root
            // from tiny negative rounding.
            double y = 1.0 - (2.0 * (i + 0.5) / points);
            double radial = Math.sqrt(Math.max(0.0, 1.0 - y * y));
            double angle = i * Math.PI * (3.0 - Math.sqrt(5.0));
            class_243 pos = center.method_1031(Math.cos(angle) * radial * radius, y * radius,
                    Math.sin(angle) * radial * radius);
            world.method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.01, 0.01, 0.01, 0.0);
        }
    }

    /**
     * A facing checkerboard 1.8 blocks square, 1.15 ahead of the feet and 1.1 up along the
     * flattened look. Java's % keeps the sign, but -1 and 1 both differ from 0, so odd sums are
     * skipped on both sides and 61 of the 121 cells are drawn.
     */
    private static void spawnHolyShield(class_3222 player) {
        class_243 forward = horizontal(player.method_5828(1.0F));
        class_243 right = new class_243(-forward.field_1350, 0.0, forward.field_1352);
        class_243 center = player.method_19538().method_1019(forward.method_1021(1.15)).method_1031(0.0, 1.1, 0.0);
        for (int y = -5; y <= 5; y++) {
            for (int x = -5; x <= 5; x++) {
                if ((x + y) % 2 != 0) {
                    continue;
                }
                class_243 pos = center.method_1019(right.method_1021(x * 0.18)).method_1031(0.0, y * 0.18, 0.0);
                player.method_51469().method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351, pos.field_1350,
                        1, 0.01, 0.01, 0.01, 0.0);
            }
        }
    }

    /**
     * Ring at the ward radius plus a 2.3-block vertical column of 13 particles above the centre.
     */
    private static void spawnWard(class_3218 world, class_243 center, double radius) {
        spawnRuneCircle(world, center.method_1031(0.0, 0.1, 0.0), radius, class_2398.field_11207);
        spawnLine(world, center.method_1031(0.0, 0.1, 0.0), center.method_1031(0.0, 2.4, 0.0),
                class_2398.field_28479, 12);
    }

    /**
     * A 17 by 13 grid over the full halfWidth and halfHeight, keeping cells where x + y is a
     * multiple of 3, negative multiples included since -3 % 3 is 0, which gives diagonal stripes.
     * right is built from the normal as in segmentCrossesBarrier, so the drawing matches the
     * blocking rectangle.
     */
    private static void spawnBarrier(class_3218 world, BarrierState barrier, class_2394 particle) {
        class_243 right = new class_243(-barrier.normal.field_1350, 0.0, barrier.normal.field_1352);
        for (int x = -8; x <= 8; x++) {
            for (int y = -6; y <= 6; y++) {
                if ((x + y) % 3 != 0) {
                    continue;
                }
                class_243 pos = barrier.center.method_1019(right.method_1021(barrier.halfWidth * x / 8.0))
                        .method_1031(0.0, barrier.halfHeight * y / 6.0, 0.0);
                world.method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.01, 0.01, 0.01, 0.0);
            }
        }
    }

    /**
     * Two arms of 12 particles behind the shoulders: as t goes from 0 to 1 each point moves from
     * 0.25 to 1.7 sideways, 0 to 0.45 further back, and from 0.45 above to 0.45 below the 1.35
     * centre height.
     */
    private static void spawnWings(class_3222 player) {
        class_243 backward = horizontal(player.method_5828(1.0F)).method_1021(-1.0);
        class_243 right = new class_243(-backward.field_1350, 0.0, backward.field_1352);
        class_243 center = player.method_19538().method_1019(backward.method_1021(0.35)).method_1031(0.0, 1.35, 0.0);
        for (int side : new int[]{-1, 1}) {
            for (int i = 0; i < 12; i++) {
                double t = i / 11.0;
                class_243 pos = center.method_1019(right.method_1021(side * (0.25 + t * 1.45)))
                        .method_1019(backward.method_1021(t * 0.45))
                        .method_1031(0.0, 0.45 - t * 0.90, 0.0);
                player.method_51469().method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351, pos.field_1350,
                        1, 0.01, 0.01, 0.01, 0.0);
            }
        }
    }

    /**
     * Upright ellipse of 48 particles, reaching 1.6 along right and 2.2 up, alternating two
     * particle types; adding tick * 0.015 turns it as the counter rises, by 0.03 radians between
     * the even steps on which it is drawn.
     */
    private static void spawnGate(class_3218 world, HeavensGateState gate, int tick) {
        class_243 right = new class_243(-gate.normal.field_1350, 0.0, gate.normal.field_1352);
        for (int i = 0; i < 48; i++) {
            double angle = i * Math.PI * 2.0 / 48.0 + tick * 0.015;
            class_243 pos = gate.center.method_1019(right.method_1021(Math.cos(angle) * 1.6))
                    .method_1031(0.0, Math.sin(angle) * 2.2, 0.0);
            world.method_14199(i % 2 == 0 ? class_2398.field_11207 : class_2398.field_28479,
                    pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.01, 0.01, 0.01, 0.0);
        }
    }

    /**
     * Plays at the caster's method_24515 position in the caster's own world, using the caster's
     * method_5634 value.
     */
    private static void playSound(class_3222 player, class_3414 sound, float volume, float pitch) {
        player.method_37908().method_8396(null, player.method_24515(), sound,
                player.method_5634(), volume, pitch);
    }

    /**
     * One candidate in the sight searches: the entity, its distance along the line and its
     * distance from the line.
     */
    private record TargetProjection(class_1309 target, double projection, double distance) {}

    /**
     * Kept from cast until impactAt; every field is fixed at cast.
     */
    private static final class JudgementRayState {
        private final UUID ownerId;
        private final UUID targetId;
        private final class_5321<class_1937> worldKey;
        private final int impactAt;
        private final float damage;

        private JudgementRayState(UUID ownerId, UUID targetId, class_5321<class_1937> worldKey, int impactAt, float damage) {
            this.ownerId = ownerId;
            this.targetId = targetId;
            this.worldKey = worldKey;
            this.impactAt = impactAt;
            this.damage = damage;
        }
    }

    /**
     * nextHitAt and hitsRemaining change on each hit; the other fields are fixed at cast.
     */
    private static final class SacredStrikeState {
        private final UUID ownerId;
        private final UUID targetId;
        private final class_5321<class_1937> worldKey;
        private int nextHitAt;
        private int hitsRemaining;
        private final float damage;

        private SacredStrikeState(UUID ownerId, UUID targetId, class_5321<class_1937> worldKey,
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
     * capacity is mutable so allowDamage can wear the shield down in place.
     */
    private static final class HolyShieldState {
        private final int expiresAt;
        private float capacity;

        private HolyShieldState(int expiresAt, float capacity) {
            this.expiresAt = expiresAt;
            this.capacity = capacity;
        }
    }

    /**
     * All fields are fixed once placed; the ward does not follow the caster.
     */
    private static final class BlessedWardState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 center;
        private final int expiresAt;
        private final float healPerPulse;

        private BlessedWardState(UUID ownerId, class_5321<class_1937> worldKey, class_243 center, int expiresAt, float healPerPulse) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.center = center;
            this.expiresAt = expiresAt;
            this.healPerPulse = healPerPulse;
        }
    }

    private static final class SanctuaryState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 center;
        private final int expiresAt;
        private final double radius;
        private final float healPerPulse;

        private SanctuaryState(UUID ownerId, class_5321<class_1937> worldKey, class_243 center, int expiresAt,
                               double radius, float healPerPulse) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.center = center;
            this.expiresAt = expiresAt;
            this.radius = radius;
            this.healPerPulse = healPerPulse;
        }
    }

    /**
     * Shared by Light Barriers and Miracle Fields. Both casts ensure normal is horizontal and
     * non-zero before construction, which segmentCrossesBarrier and spawnBarrier rely on.
     */
    private static final class BarrierState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 center;
        private final class_243 normal;
        private final double halfWidth;
        private final double halfHeight;
        private final int expiresAt;
        private float capacity;
        private final boolean projectilesOnly;

        private BarrierState(UUID ownerId, class_5321<class_1937> worldKey, class_243 center, class_243 normal,
                             double halfWidth, double halfHeight, int expiresAt, float capacity,
                             boolean projectilesOnly) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.center = center;
            this.normal = normal;
            this.halfWidth = halfWidth;
            this.halfHeight = halfHeight;
            this.expiresAt = expiresAt;
            this.capacity = capacity;
            this.projectilesOnly = projectilesOnly;
        }
    }

    /**
     * processed starts empty and only grows while the field lasts.
     */
    private static final class CleanseFieldState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 center;
        private final int expiresAt;
        private final double radius;
        private final Set<UUID> processed = new HashSet<>();

        private CleanseFieldState(UUID ownerId, class_5321<class_1937> worldKey, class_243 center, int expiresAt, double radius) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.center = center;
            this.expiresAt = expiresAt;
            this.radius = radius;
        }
    }

    /**
     * hadNoGravity holds the method_5740 value read before the drift called method_5875(true).
     */
    private static final class AngelDriftState {
        private final int expiresAt;
        private final boolean hadNoGravity;

        private AngelDriftState(int expiresAt, boolean hadNoGravity) {
            this.expiresAt = expiresAt;
            this.hadNoGravity = hadNoGravity;
        }
    }

    private static final class DivineRayState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 point;
        private final int impactAt;
        private final float damage;

        private DivineRayState(UUID ownerId, class_5321<class_1937> worldKey, class_243 point, int impactAt, float damage) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.point = point;
            this.impactAt = impactAt;
            this.damage = damage;
        }
    }

    /**
     * position advances and life counts down in tickSacredNovas; the rest is fixed at cast.
     */
    private static final class SacredNovaState {
        private final UUID ownerId;
        private final UUID targetId;
        private final class_5321<class_1937> worldKey;
        private class_243 position;
        private final float damage;
        private int life;

        private SacredNovaState(UUID ownerId, UUID targetId, class_5321<class_1937> worldKey, class_243 position, float damage, int life) {
            this.ownerId = ownerId;
            this.targetId = targetId;
            this.worldKey = worldKey;
            this.position = position;
            this.damage = damage;
            this.life = life;
        }
    }

    /**
     * blessed limits each gate to one blessing per player.
     */
    private static final class HeavensGateState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 center;
        private final class_243 normal;
        private final int expiresAt;
        private final Set<UUID> blessed = new HashSet<>();

        private HeavensGateState(UUID ownerId, class_5321<class_1937> worldKey, class_243 center, class_243 normal, int expiresAt) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.center = center;
            // A near-zero normal, as horizontal returns for a vertical look, is replaced by +Z so
            // spawnGate's right vector is not zero.
            this.normal = normal.method_1027() < EPSILON ? new class_243(0.0, 0.0, 1.0) : normal;
            this.expiresAt = expiresAt;
        }
    }
}
