/*
 * Implements twenty-five ranger skills on the server. cast sends a skill id to a cast method that
 * either applies its effect at once (raycast hits, pushes, status effects) or records a timed
 * state object in one of the static lists and maps. tick has to run once per server tick: it
 * purges expired map entries, applies per-player effects such as camouflage, arrow parry and gale
 * sprint, then advances volleys, simulated arrows, arrow rain, sky piercers, hawk storms and
 * charging snipes. allowDamage answers whether an incoming hit may proceed, and it can swallow the
 * hit for Bark Cover and Trap Sense or replace it with a Hunter's Mark amplified hit. Timing is
 * measured against the server tick counter from method_3780, and shutdown empties every store.
 */
package dev.vito.ageofleveling.system.skill;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.system.attribute.AttributeCombatService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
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
import net.minecraft.server.MinecraftServer;

/**
 * Static-only holder; all skill state lives in the static collections below, so it is shared
 * across every player and world the server runs.
 */
public final class RangerSkillSystem {
    /**
     * Each id appears in both handles and cast, so adding a skill needs a case in both switches.
     */
    public static final String PIERCING_SHOT_ID = "ranger_offense_01_piercing_shot";
    public static final String RAPID_VOLLEY_ID = "ranger_offense_02_rapid_volley";
    public static final String SPLIT_SHOT_ID = "ranger_offense_03_split_arrow";
    public static final String EXPLOSIVE_SHOT_ID = "ranger_offense_04_hunter_mark";
    public static final String FALCON_STRIKE_ID = "ranger_offense_05_falcon_strike";

    public static final String CAMOUFLAGE_GUARD_ID = "ranger_defense_01_camouflage_guard";
    public static final String EVASION_STANCE_ID = "ranger_defense_02_evasion_stance";
    public static final String BARK_COVER_ID = "ranger_defense_03_bark_cover";
    public static final String ARROW_PARRY_ID = "ranger_defense_04_arrow_parry";
    public static final String SURVIVAL_FOCUS_ID = "ranger_defense_05_survival_focus";

    public static final String EAGLE_EYE_ID = "ranger_utility_01_eagle_eye";
    public static final String TRACKING_PULSE_ID = "ranger_utility_02_tracking_pulse";
    public static final String TRAP_SENSE_ID = "ranger_utility_03_trap_sense";
    public static final String HUNTERS_MARK_ID = "ranger_utility_04_mark_trail";
    public static final String SCOUT_SIGNAL_ID = "ranger_utility_05_scout_signal";

    public static final String WIND_STEP_ID = "ranger_mobility_01_wind_step";
    public static final String ROPE_DASH_ID = "ranger_mobility_02_rope_dash";
    public static final String SIDE_ROLL_ID = "ranger_mobility_03_side_roll";
    public static final String FALCON_LEAP_ID = "ranger_mobility_04_falcon_leap";
    public static final String GALE_SPRINT_ID = "ranger_mobility_05_gale_sprint";

    public static final String MULTI_SHOT_ID = "ranger_ultimate_01_multi_shot";
    public static final String RAIN_OF_ARROWS_ID = "ranger_ultimate_02_rain_of_arrows";
    public static final String SKY_PIERCER_ID = "ranger_ultimate_03_sky_piercer";
    public static final String HAWK_STORM_ID = "ranger_ultimate_04_hawk_storm";
    public static final String FINAL_SNIPE_ID = "ranger_ultimate_05_final_snipe";

    /**
     * Ticks per second; durations are written as N * SECOND, so 30 * SECOND is 600 ticks.
     */
    private static final int SECOND = 20;
    /**
     * Squared-length threshold below which a vector is treated as having no direction, so a
     * near-zero vector is never normalized or used as a heading.
     */
    private static final double EPSILON = 1.0E-5;

    /**
     * Plain unsynchronized collections, changed only by the cast methods, the tick methods,
     * allowDamage and shutdown, so every call is expected on one thread. The lists can hold
     * several entries per player, except volleys, hawk storms and final snipes, which their cast
     * methods keep to one per owner with removeIf.
     */
    private static final List<RapidVolleyState> RAPID_VOLLEYS = new ArrayList<>();
    private static final List<ArrowProjectileState> PROJECTILES = new ArrayList<>();
    /**
     * Maps keyed by the caster's UUID hold one entry per player, and recasting overwrites it; the
     * Integer maps store the tick at which the effect ends, read through isActive.
     */
    private static final Map<UUID, Integer> CAMOUFLAGE_UNTIL = new HashMap<>();
    private static final Map<UUID, BarkCoverState> BARK_COVERS = new HashMap<>();
    private static final Map<UUID, Integer> ARROW_PARRY_UNTIL = new HashMap<>();
    private static final Map<UUID, Integer> TRAP_SENSE_UNTIL = new HashMap<>();
    private static final Map<UUID, HunterMarkState> HUNTER_MARKS = new HashMap<>();
    private static final Map<UUID, GaleSprintState> GALE_SPRINTS = new HashMap<>();
    private static final List<RainOfArrowsState> RAIN_OF_ARROWS = new ArrayList<>();
    private static final List<SkyPiercerState> SKY_PIERCERS = new ArrayList<>();
    private static final List<HawkStormState> HAWK_STORMS = new ArrayList<>();
    private static final List<FinalSnipeState> FINAL_SNIPES = new ArrayList<>();
    // Set while re-applying amplified damage so allowDamage does not intercept its own call
    private static final ThreadLocal<Boolean> INTERNAL_DAMAGE = ThreadLocal.withInitial(() -> false);

    private RangerSkillSystem() {
    }

    /**
     * Answers membership only; a null id makes the String switch throw NullPointerException.
     */
    public static boolean handles(String skillId) {
        return switch (skillId) {
            case PIERCING_SHOT_ID, RAPID_VOLLEY_ID, SPLIT_SHOT_ID, EXPLOSIVE_SHOT_ID, FALCON_STRIKE_ID,
                    CAMOUFLAGE_GUARD_ID, EVASION_STANCE_ID, BARK_COVER_ID, ARROW_PARRY_ID, SURVIVAL_FOCUS_ID,
                    EAGLE_EYE_ID, TRACKING_PULSE_ID, TRAP_SENSE_ID, HUNTERS_MARK_ID, SCOUT_SIGNAL_ID,
                    WIND_STEP_ID, ROPE_DASH_ID, SIDE_ROLL_ID, FALCON_LEAP_ID, GALE_SPRINT_ID,
                    MULTI_SHOT_ID, RAIN_OF_ARROWS_ID, SKY_PIERCER_ID, HAWK_STORM_ID, FINAL_SNIPE_ID -> true;
            default -> false;
        };
    }

    /**
     * Returns false for unknown ids and when a skill finds no target, no room to move or no aim
     * point; otherwise true. Only the offensive skills, Bark Cover and the ultimates read
     * PlayerData stats.
     */
    public static boolean cast(class_3222 player, PlayerData data, String skillId) {
        return switch (skillId) {
            case PIERCING_SHOT_ID -> castPiercingShot(player, data);
            case RAPID_VOLLEY_ID -> castRapidVolley(player, data);
            case SPLIT_SHOT_ID -> castSplitShot(player, data);
            case EXPLOSIVE_SHOT_ID -> castExplosiveShot(player, data);
            case FALCON_STRIKE_ID -> castFalconStrike(player, data);
            case CAMOUFLAGE_GUARD_ID -> castCamouflageGuard(player);
            case EVASION_STANCE_ID -> castEvasionStance(player);
            case BARK_COVER_ID -> castBarkCover(player, data);
            case ARROW_PARRY_ID -> castArrowParry(player);
            case SURVIVAL_FOCUS_ID -> castSurvivalFocus(player);
            case EAGLE_EYE_ID -> castEagleEye(player);
            case TRACKING_PULSE_ID -> castTrackingPulse(player);
            case TRAP_SENSE_ID -> castTrapSense(player);
            case HUNTERS_MARK_ID -> castHuntersMark(player);
            case SCOUT_SIGNAL_ID -> castScoutSignal(player);
            case WIND_STEP_ID -> castWindStep(player);
            case ROPE_DASH_ID -> castRopeDash(player);
            case SIDE_ROLL_ID -> castSideRoll(player);
            case FALCON_LEAP_ID -> castFalconLeap(player);
            case GALE_SPRINT_ID -> castGaleSprint(player);
            case MULTI_SHOT_ID -> castMultiShot(player, data);
            case RAIN_OF_ARROWS_ID -> castRainOfArrows(player, data);
            case SKY_PIERCER_ID -> castSkyPiercer(player, data);
            case HAWK_STORM_ID -> castHawkStorm(player, data);
            case FINAL_SNIPE_ID -> castFinalSnipe(player, data);
            default -> false;
        };
    }

    /**
     * Hits every living entity along the visible ray up to 24 units with equal damage, because
     * findTargetsAlongSegment returns all matches rather than the first. The ray ends at the first
     * block, so entities behind a wall are missed. Example: perception 20 and agility 10 give 6 +
     * 3.6 + 0.6 = 10.2 damage per target.
     */
    private static boolean castPiercingShot(class_3222 player, PlayerData data) {
        class_243 start = player.method_33571();
        class_243 end = getVisibleEndpoint(player, 24.0D);
        List<class_1309> targets = findTargetsAlongSegment(player, start, end, 0.65D, 1.0D);
        float damage = 6.0F + data.getPerception() * 0.18F + data.getAgility() * 0.06F;
        for (class_1309 target : targets) {
            dealDamage(player, target, damage);
        }
        spawnLine(player.method_51469(), start, end, class_2398.field_11205, 70);
        spawnLine(player.method_51469(), start, end, class_2398.field_11207, 36);
        playSound(player, class_3417.field_14873, 0.85F, 0.65F);
        return true;
    }

    /**
     * Queues 24 shots instead of firing now; removeIf runs first so a recast restarts the volley
     * rather than running two at once. nextShotAt is the cast tick, so the first shot fires on the
     * first tickRapidVolleys pass at or after it and the rest follow 2 ticks apart, 46 ticks from
     * first to last. Example: perception 20 and agility 10 give 1.45 + 0.84 + 0.22 = 2.51 per
     * shot.
     */
    private static boolean castRapidVolley(class_3222 player, PlayerData data) {
        RAPID_VOLLEYS.removeIf(state -> state.ownerId.equals(player.method_5667()));
        RAPID_VOLLEYS.add(new RapidVolleyState(
                player.method_5667(),
                player.method_51469().method_27983(),
                player.method_5682().method_3780(),
                24,
                1.45F + data.getPerception() * 0.042F + data.getAgility() * 0.022F
        ));
        spawnBurst(player.method_51469(), player.method_33571(), class_2398.field_11205, 12, 0.18D);
        playSound(player, class_3417.field_23116, 0.45F, 1.8F);
        return true;
    }

    /**
     * Fires ten hitscan pellets in a fixed fan around the look direction. Each pellet damages only
     * the nearest entity on its 15-unit ray, and hits are tallied per entity first, so each entity
     * takes one combined hit.
     */
    private static boolean castSplitShot(class_3222 player, PlayerData data) {
        class_243 start = player.method_33571();
        class_243 forward = player.method_5828(1.0F).method_1029();
        class_243 flat = horizontal(forward);
        // Perpendicular to the flat forward vector in the horizontal plane, used as the sideways
        // axis of the fan; up is then derived from right and forward, so the fan tilts with pitch.
        class_243 right = new class_243(-flat.field_1350, 0.0D, flat.field_1352);
        class_243 up = right.method_1036(forward).method_1029();
        float pelletDamage = 2.1F + data.getPerception() * 0.045F + data.getAgility() * 0.015F;
        Map<class_1309, Integer> pelletHits = new HashMap<>();
        // Each pair is a sideways and a vertical offset added to the unit forward vector before
        // renormalizing, so 0.16 swings a pellet about 9 degrees; the first pair is dead center.
        double[][] spread = new double[][]{
                {0.0D, 0.0D}, {-0.16D, 0.0D}, {0.16D, 0.0D}, {-0.30D, 0.04D}, {0.30D, 0.04D},
                {-0.13D, 0.16D}, {0.13D, 0.16D}, {0.0D, -0.12D}, {-0.38D, -0.08D}, {0.38D, -0.08D}
        };
        // Scales the fan width by the player's attributes; a multiplier of 0 would collapse every
        // pellet onto the center line.
        double spreadMultiplier = AttributeCombatService.getProjectileSpreadMultiplier(player);
        for (double[] offset : spread) {
            class_243 direction = forward
                    .method_1019(right.method_1021(offset[0] * spreadMultiplier))
                    .method_1019(up.method_1021(offset[1] * spreadMultiplier))
                    .method_1029();
            class_243 end = raycastEndpoint(player, start, direction, 15.0D);
            List<class_1309> hits = findTargetsAlongSegment(player, start, end, 0.38D, 0.65D);
            if (!hits.isEmpty()) {
                // hits is sorted nearest to the player first, so a pellet stops at its first
                // target and never passes through it.
                class_1309 first = hits.getFirst();
                pelletHits.merge(first, 1, Integer::sum);
            }
            spawnLine(player.method_51469(), start, end, class_2398.field_11205, 24);
        }
        for (Map.Entry<class_1309, Integer> entry : pelletHits.entrySet()) {
            // Caps one entity at 7 of the 10 pellets. Example: pelletDamage 3.15 (perception 20,
            // agility 10) gives at most 22.05 in one hit.
            int count = Math.min(7, entry.getValue());
            dealDamage(player, entry.getKey(), pelletDamage * count);
        }
        playSound(player, class_3417.field_15152.comp_349(), 0.55F, 1.9F);
        return true;
    }

    /**
     * Queues a simulated arrow for tickProjectiles instead of spawning an entity. It starts 0.65
     * units ahead of the cast origin, moves 1.45 per tick for up to 70 ticks and explodes with
     * radius 4 on impact. Direct and explosion damage are separate, so a directly struck entity
     * also takes the blast; with perception 20 that is 10.4 plus 6.0.
     */
    private static boolean castExplosiveShot(class_3222 player, PlayerData data) {
        class_243 direction = player.method_5828(1.0F).method_1029();
        class_243 start = player.method_33571().method_1019(direction.method_1021(0.65D));
        PROJECTILES.add(new ArrowProjectileState(
                player.method_5667(),
                null,
                player.method_51469().method_27983(),
                start,
                direction.method_1021(1.45D),
                70,
                7.0F + data.getPerception() * 0.17F,
                4.0D,
                4.0F + data.getPerception() * 0.10F,
                0.0D,
                false,
                class_2398.field_11240
        ));
        spawnBurst(player.method_51469(), start, class_2398.field_11240, 10, 0.12D);
        playSound(player, class_3417.field_14873, 0.85F, 0.55F);
        return true;
    }

    /**
     * Damages every entity on a 22-unit visible line, with wider tolerances than Piercing Shot,
     * then pushes each one along the flat look direction with 1.35 sideways force and 0.28 upward
     * force. Example: perception 20 and agility 10 give 5.5 + 2.8 + 0.4 = 8.7 damage.
     */
    private static boolean castFalconStrike(class_3222 player, PlayerData data) {
        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();
        class_243 end = getVisibleEndpoint(player, 22.0D);
        float damage = 5.5F + data.getPerception() * 0.14F + data.getAgility() * 0.04F;
        for (class_1309 target : findTargetsAlongSegment(player, start, end, 0.80D, 1.10D)) {
            dealDamage(player, target, damage);
            class_243 push = horizontal(direction).method_1021(1.35D).method_1031(0.0D, 0.28D, 0.0D);
            target.method_5762(push.field_1352, push.field_1351, push.field_1350);
            target.field_6037 = true;
        }
        spawnLine(player.method_51469(), start, end, class_2398.field_11204, 52);
        spawnLine(player.method_51469(), start, end, class_2398.field_11205, 35);
        playSound(player, class_3417.field_49049.comp_349(), 0.70F, 1.25F);
        return true;
    }

    /**
     * Stores a 30 s window and runs one chance-based aggro clear now; tick repeats the clear every
     * 10 ticks while the window lasts.
     */
    private static boolean castCamouflageGuard(class_3222 player) {
        CAMOUFLAGE_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + 30 * SECOND);
        clearNearbyAggro(player, 24.0D, true);
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 0.90D, 0.0D), class_2398.field_11237, 32, 0.70D);
        player.method_7353(class_2561.method_43470("§2Camouflage Guard: §fmobs have a high chance to lose track of you for 30s."), true);
        playSound(player, class_3417.field_14941, 0.60F, 1.25F);
        return true;
    }

    /**
     * A pure velocity impulse, 1.65 opposite the flat look direction and 0.82 upward; no state is
     * stored, so tick does nothing further for this skill.
     */
    private static boolean castEvasionStance(class_3222 player) {
        class_243 backward = horizontal(player.method_5828(1.0F)).method_1021(-1.65D);
        player.method_18800(backward.field_1352, 0.82D, backward.field_1350);
        player.field_6037 = true;
        player.field_6017 = 0.0F;
        spawnBurst(player.method_51469(), player.method_19538(), class_2398.field_11204, 25, 0.50D);
        playSound(player, class_3417.field_47196, 0.75F, 1.4F);
        return true;
    }

    /**
     * Bark Cover absorbs frontal damage for 200 ticks up to capacity, and allowDamage does the
     * absorbing. Example: perception 20 and vitality 10 give 20 + 9 + 2 = 31 capacity. A recast
     * replaces the old cover, with full capacity and a fresh 10 s window.
     */
    private static boolean castBarkCover(class_3222 player, PlayerData data) {
        float capacity = 20.0F + data.getPerception() * 0.45F + data.getVitality() * 0.20F;
        BARK_COVERS.put(player.method_5667(), new BarkCoverState(player.method_5682().method_3780() + 200, capacity));
        spawnBarkCover(player);
        playSound(player, class_3417.field_14703, 0.65F, 0.75F);
        return true;
    }

    /**
     * Only stores an 8 s end tick; tickArrowParry does the deflecting on every tick while the
     * window is open.
     */
    private static boolean castArrowParry(class_3222 player) {
        ARROW_PARRY_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + 8 * SECOND);
        spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 1.0D, 0.0D), 1.7D, class_2398.field_11205, 42);
        playSound(player, class_3417.field_15150, 0.70F, 1.6F);
        return true;
    }

    /**
     * Applies three 20 s status effects, the first at amplifier 1, and drops the target of every
     * nearby mob targeting the player, with no chance roll, unlike Camouflage Guard.
     */
    private static boolean castSurvivalFocus(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5924, 20 * SECOND, 1, false, false, true));
        player.method_6092(new class_1293(class_1294.field_5907, 20 * SECOND, 0, false, false, true));
        player.method_6092(new class_1293(class_1294.field_5905, 20 * SECOND, 0, false, false, true));
        clearNearbyAggro(player, 24.0D, false);
        spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 0.15D, 0.0D), 1.5D, class_2398.field_28479, 48);
        playSound(player, class_3417.field_14891, 0.75F, 1.0F);
        return true;
    }

    /**
     * Applies a 12 s status effect to mobs in a cone ahead of the player. The box query gathers
     * candidates within 20 on each axis. The squared-distance test then trims this to a 20-unit
     * sphere, and the dot test to within about 66 degrees of the look direction. method_6057 must
     * also pass before a mob is affected and counted.
     */
    private static boolean castEagleEye(class_3222 player) {
        class_243 look = player.method_5828(1.0F).method_1029();
        int revealed = 0;
        for (class_1308 mob : player.method_51469().method_8390(class_1308.class, player.method_5829().method_1014(20.0D),
                candidate -> candidate.method_5805())) {
            class_243 toMob = mob.method_19538().method_1031(0.0D, mob.method_17682() * 0.5D, 0.0D).method_1020(player.method_33571());
            if (toMob.method_1027() > 400.0D || toMob.method_1029().method_1026(look) < 0.40D) {
                continue;
            }
            if (player.method_6057(mob)) {
                mob.method_6092(new class_1293(class_1294.field_5912, 12 * SECOND, 0, false, false, false));
                revealed++;
            }
        }
        spawnVisionCone(player, 20.0D);
        player.method_7353(class_2561.method_43470("§eEagle Eye: §frevealed " + revealed + " visible mob(s)."), true);
        playSound(player, class_3417.field_28081, 0.60F, 1.8F);
        return true;
    }

    /**
     * There is no direction or sight test, unlike Eagle Eye: every live mob in the box grown by 10
     * around the player gets the effect, including those near the box corners about 17 units out.
     */
    private static boolean castTrackingPulse(class_3222 player) {
        int revealed = 0;
        for (class_1308 mob : player.method_51469().method_8390(class_1308.class, player.method_5829().method_1014(10.0D),
                candidate -> candidate.method_5805())) {
            mob.method_6092(new class_1293(class_1294.field_5912, 12 * SECOND, 0, false, false, false));
            revealed++;
        }
        spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 0.20D, 0.0D), 10.0D, class_2398.field_28479, 90);
        player.method_7353(class_2561.method_43470("§eTracking Pulse: §fsensed " + revealed + " mob(s) through nearby walls."), true);
        playSound(player, class_3417.field_28081, 0.75F, 0.75F);
        return true;
    }

    /**
     * Arms a one-time save for 60 s; allowDamage uses it up on the first hit whose amount reaches
     * the player's current health.
     */
    private static boolean castTrapSense(class_3222 player) {
        TRAP_SENSE_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + 60 * SECOND);
        player.method_7353(class_2561.method_43470("§6Trap Sense: §fthe next lethal hit within 60s will leave you at 1 heart."), true);
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 1.0D, 0.0D), class_2398.field_28479, 24, 0.45D);
        playSound(player, class_3417.field_23116, 0.65F, 1.3F);
        return true;
    }

    /**
     * findTargetInSight can return any living entity, but only a class_1308 is accepted here. The
     * map is keyed by caster, so marking a second mob drops the mark on the first.
     */
    private static boolean castHuntersMark(class_3222 player) {
        class_1309 target = findTargetInSight(player, 24.0D, 1.6D);
        if (!(target instanceof class_1308)) {
            sendNoTarget(player, "Hunter's Mark");
            return false;
        }
        HUNTER_MARKS.put(player.method_5667(), new HunterMarkState(target.method_5667(), player.method_5682().method_3780() + 20 * SECOND));
        target.method_6092(new class_1293(class_1294.field_5912, 20 * SECOND, 0, false, false, false));
        spawnCircle(player.method_51469(), target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D), 0.9D, class_2398.field_11205, 34);
        player.method_7353(class_2561.method_43470("§cHunter's Mark: §ftarget receives 25% additional damage from you for 20s."), true);
        playSound(player, class_3417.field_14908, 0.70F, 1.25F);
        return true;
    }

    /**
     * Buffs every player in the caster's world within 24 units whose method_7325 is false,
     * comparing squared distance with 576. The caster is 0 away and so is buffed and counted too.
     */
    private static boolean castScoutSignal(class_3222 player) {
        int affected = 0;
        for (class_3222 ally : player.method_51469().method_18766(other -> !other.method_7325()
                && other.method_5858(player) <= 24.0D * 24.0D)) {
            ally.method_6092(new class_1293(class_1294.field_5904, 30 * SECOND, 1, false, false, true));
            ally.method_6092(new class_1293(class_1294.field_5913, 30 * SECOND, 1, false, false, true));
            spawnBurst(ally.method_51469(), ally.method_19538().method_1031(0.0D, 1.0D, 0.0D), class_2398.field_28479, 12, 0.30D);
            affected++;
        }
        player.method_7353(class_2561.method_43470("§aScout Signal: §fempowered " + affected + " allied player(s) for 30s."), true);
        playSound(player, class_3417.field_14703, 0.85F, 1.65F);
        return true;
    }

    /**
     * One 60 s status effect at amplifier 1; nothing is stored.
     */
    private static boolean castWindStep(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5904, 60 * SECOND, 1, false, false, true));
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 0.20D, 0.0D), class_2398.field_11204, 22, 0.55D);
        playSound(player, class_3417.field_49049.comp_349(), 0.55F, 1.65F);
        return true;
    }

    /**
     * Moves up to 9 units along the flat look direction, stopping before the first half-unit step
     * whose box is not clear, then leaves 0.25 of forward momentum. Looking straight up or down
     * makes the flat direction near zero, which dashSafely rejects, so the cast fails with a
     * message.
     */
    private static boolean castRopeDash(class_3222 player) {
        class_243 direction = horizontal(player.method_5828(1.0F));
        class_243 end = dashSafely(player, direction, 9.0D);
        if (end == null) {
            player.method_7353(class_2561.method_43470("§cThere is no space to use Rope Dash."), true);
            return false;
        }
        // Captured before the move so the particle trail runs from the old position to the new
        // one.
        class_243 origin = player.method_19538();
        player.method_5859(end.field_1352, end.field_1351, end.field_1350);
        player.method_18799(direction.method_1021(0.25D));
        player.field_6037 = true;
        player.field_6017 = 0.0F;
        spawnLine(player.method_51469(), origin.method_1031(0.0D, 0.8D, 0.0D), end.method_1031(0.0D, 0.8D, 0.0D), class_2398.field_11204, 35);
        playSound(player, class_3417.field_49049.comp_349(), 0.80F, 1.15F);
        return true;
    }

    /**
     * Rolls 6 units toward the side the player is already drifting to: the flat velocity is
     * projected on the right axis, and a value below -0.02 picks left. Anything else, including
     * standing still, picks right.
     */
    private static boolean castSideRoll(class_3222 player) {
        class_243 forward = horizontal(player.method_5828(1.0F));
        class_243 right = new class_243(-forward.field_1350, 0.0D, forward.field_1352);
        double sideInput = horizontal(player.method_18798()).method_1026(right);
        class_243 direction = right.method_1021(sideInput < -0.02D ? -1.0D : 1.0D);
        class_243 end = dashSafely(player, direction, 6.0D);
        if (end == null) {
            player.method_7353(class_2561.method_43470("§cThere is no space to roll to the side."), true);
            return false;
        }
        class_243 origin = player.method_19538();
        player.method_5859(end.field_1352, end.field_1351, end.field_1350);
        player.method_18799(direction.method_1021(0.22D));
        player.field_6037 = true;
        spawnLine(player.method_51469(), origin.method_1031(0.0D, 0.4D, 0.0D), end.method_1031(0.0D, 0.4D, 0.0D), class_2398.field_11204, 28);
        playSound(player, class_3417.field_47196, 0.70F, 1.5F);
        return true;
    }

    /**
     * One 60 s status effect at amplifier 2; nothing is stored.
     */
    private static boolean castFalconLeap(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5913, 60 * SECOND, 2, false, false, true));
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 0.20D, 0.0D), class_2398.field_11204, 24, 0.50D);
        playSound(player, class_3417.field_47196, 0.75F, 1.1F);
        return true;
    }

    /**
     * Launches the player forward at 1.65 and upward at 0.72, then hands over to tickGaleSprint
     * for up to 10 s. The stored direction is the fallback heading if the player's own horizontal
     * motion dies out during the glide.
     */
    private static boolean castGaleSprint(class_3222 player) {
        class_243 direction = horizontal(player.method_5828(1.0F));
        GALE_SPRINTS.put(player.method_5667(), new GaleSprintState(player.method_5682().method_3780() + 10 * SECOND, direction, false));
        player.method_18799(direction.method_1021(1.65D).method_1031(0.0D, 0.72D, 0.0D));
        player.field_6037 = true;
        player.field_6017 = 0.0F;
        spawnBurst(player.method_51469(), player.method_19538(), class_2398.field_11204, 38, 0.75D);
        playSound(player, class_3417.field_49049.comp_349(), 0.90F, 0.85F);
        return true;
    }

    /**
     * Spawns 18 homing simulated arrows on a ring of radius 4 around the mob, each aimed at its
     * center point. Angles step by 20 degrees and heights cycle -0.75, 0, +0.75 through i % 3. So
     * i = 0 starts at center + (4, -0.75, 0), and i = 1 starts at 20 degrees, level with the
     * center.
     */
    private static boolean castMultiShot(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 26.0D, 2.0D);
        if (!(target instanceof class_1308)) {
            sendNoTarget(player, "Multi Shot");
            return false;
        }
        class_243 center = target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D);
        // Example: perception 20 and agility 10 give 2.45 + 1.04 + 0.18 = 3.67 per arrow, up to
        // 66.06 if all 18 land. An arrow stops at the first entity on its path, which need not be
        // the marked target.
        float damage = 2.45F + data.getPerception() * 0.052F + data.getAgility() * 0.018F;
        for (int i = 0; i < 18; i++) {
            double angle = i * Math.PI * 2.0D / 18.0D;
            double y = ((i % 3) - 1) * 0.75D;
            class_243 start = center.method_1031(Math.cos(angle) * 4.0D, y, Math.sin(angle) * 4.0D);
            class_243 velocity = center.method_1020(start).method_1029().method_1021(1.25D);
            PROJECTILES.add(new ArrowProjectileState(
                    player.method_5667(), target.method_5667(), player.method_51469().method_27983(), start, velocity,
                    55, damage, 0.0D, 0.0F, 0.0D, true, class_2398.field_11205));
            player.method_51469().method_14199(class_2398.field_11207, start.field_1352, start.field_1351, start.field_1350, 3, 0.05D, 0.05D, 0.05D, 0.0D);
        }
        spawnCircle(player.method_51469(), center, 4.0D, class_2398.field_11207, 64);
        playSound(player, class_3417.field_26942, 0.85F, 0.65F);
        return true;
    }

    /**
     * Marks a 6 s area strike at the aimed point. nextVolleyAt starts at the cast tick, so the
     * first volley is due at once, and with one volley every 3 ticks the window holds about 40
     * volleys of 5 impacts.
     */
    private static boolean castRainOfArrows(class_3222 player, PlayerData data) {
        class_243 target = getTargetedPoint(player, 28.0D);
        if (target == null) {
            player.method_7353(class_2561.method_43470("§cAim at a valid area for Rain of Arrows."), true);
            return false;
        }
        int now = player.method_5682().method_3780();
        RAIN_OF_ARROWS.add(new RainOfArrowsState(
                player.method_5667(), player.method_51469().method_27983(), target, now + 6 * SECOND, now,
                2.25F + data.getPerception() * 0.045F));
        spawnCircle(player.method_51469(), target.method_1031(0.0D, 0.15D, 0.0D), 6.0D, class_2398.field_11205, 80);
        playSound(player, class_3417.field_14792, 0.25F, 1.9F);
        return true;
    }

    /**
     * Damages every entity on a 26-unit line at once, and fails with no effect if there are none.
     * The stored state then drags those entities along the look direction for 22 ticks and finally
     * throws them upward. Example: perception 20 and agility 10 give 7 + 3.2 + 0.5 = 10.7 damage.
     */
    private static boolean castSkyPiercer(class_3222 player, PlayerData data) {
        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();
        class_243 end = getVisibleEndpoint(player, 26.0D);
        List<class_1309> targets = findTargetsAlongSegment(player, start, end, 0.85D, 1.15D);
        if (targets.isEmpty()) {
            player.method_7353(class_2561.method_43470("§cSky Piercer did not find any targets in its path."), true);
            return false;
        }
        List<UUID> targetIds = new ArrayList<>();
        float damage = 7.0F + data.getPerception() * 0.16F + data.getAgility() * 0.05F;
        for (class_1309 target : targets) {
            dealDamage(player, target, damage);
            targetIds.add(target.method_5667());
        }
        SKY_PIERCERS.add(new SkyPiercerState(player.method_5667(), player.method_51469().method_27983(), direction, targetIds,
                player.method_5682().method_3780() + 22));
        spawnLine(player.method_51469(), start, end, class_2398.field_11207, 65);
        playSound(player, class_3417.field_38830, 0.55F, 1.75F);
        return true;
    }

    /**
     * One storm per owner, replaced on recast and lasting 8 s. Each pulse is centered on the
     * owner's position at that moment, not on the cast point.
     */
    private static boolean castHawkStorm(class_3222 player, PlayerData data) {
        int now = player.method_5682().method_3780();
        HAWK_STORMS.removeIf(state -> state.ownerId.equals(player.method_5667()));
        HAWK_STORMS.add(new HawkStormState(player.method_5667(), player.method_51469().method_27983(),
                now + 8 * SECOND, now, 2.6F + data.getPerception() * 0.055F + data.getAgility() * 0.018F));
        spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 0.15D, 0.0D), 8.0D, class_2398.field_11204, 90);
        playSound(player, class_3417.field_14865, 0.25F, 1.9F);
        return true;
    }

    /**
     * Records where the player stands and faces, so tickFinalSnipes can pin them there for 5 s and
     * then fire one fast simulated arrow at the mob. A recast replaces any charge still in
     * progress. Example: perception 20 and agility 10 give 34 + 14.4 + 1.8 = 50.2 damage.
     */
    private static boolean castFinalSnipe(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 42.0D, 1.5D);
        if (!(target instanceof class_1308)) {
            sendNoTarget(player, "Final Snipe");
            return false;
        }
        FINAL_SNIPES.removeIf(state -> state.ownerId.equals(player.method_5667()));
        FINAL_SNIPES.add(new FinalSnipeState(
                player.method_5667(), target.method_5667(), player.method_51469().method_27983(), player.method_19538(),
                player.method_36454(), player.method_36455(), player.method_5682().method_3780() + 5 * SECOND,
                34.0F + data.getPerception() * 0.72F + data.getAgility() * 0.18F));
        player.method_7353(class_2561.method_43470("§cFinal Snipe: §fcharging for 5 seconds. Movement locked."), true);
        spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 0.15D, 0.0D), 1.8D, class_2398.field_11205, 55);
        playSound(player, class_3417.field_23116, 0.90F, 0.55F);
        return true;
    }

    /**
     * Expired map entries are purged before the per-player checks. The list-based effects then run
     * in a fixed order, so an arrow queued by tickFinalSnipes in this pass first moves on the next
     * tick, because tickProjectiles has already run.
     */
    public static void tick(MinecraftServer server) {
        int now = server.method_3780();
        cleanupExpired(now);
        for (class_3222 player : server.method_3760().method_14571()) {
            UUID playerId = player.method_5667();
            // The aggro clear runs every 10 ticks, but the particle test is nested inside it, so
            // both modulo tests pass only on multiples of 20 and particles appear once a second.
            if (isActive(CAMOUFLAGE_UNTIL, playerId, now) && now % 10 == 0) {
                clearNearbyAggro(player, 24.0D, true);
                if (now % 4 == 0) {
                    spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 0.80D, 0.0D),
                            class_2398.field_11251, 3, 0.35D);
                }
            }
            // Only drawn every other tick here; the absorbing happens in allowDamage.
            BarkCoverState cover = BARK_COVERS.get(playerId);
            if (cover != null && cover.expiresAt > now && now % 2 == 0) {
                spawnBarkCover(player);
            }
            if (isActive(ARROW_PARRY_UNTIL, playerId, now)) {
                tickArrowParry(player, now);
            }
            GaleSprintState sprint = GALE_SPRINTS.get(playerId);
            if (sprint != null && sprint.expiresAt > now) {
                tickGaleSprint(player, sprint);
            }
        }
        tickRapidVolleys(server, now);
        tickProjectiles(server);
        tickRainOfArrows(server, now);
        tickSkyPiercers(server, now);
        tickHawkStorms(server, now);
        tickFinalSnipes(server, now);
    }

    /**
     * Drops every pending effect without resolving it, so queued arrows, volleys and charges
     * vanish without dealing damage. The server argument is not read.
     */
    public static void shutdown(MinecraftServer server) {
        RAPID_VOLLEYS.clear();
        PROJECTILES.clear();
        CAMOUFLAGE_UNTIL.clear();
        BARK_COVERS.clear();
        ARROW_PARRY_UNTIL.clear();
        TRAP_SENSE_UNTIL.clear();
        HUNTER_MARKS.clear();
        GALE_SPRINTS.clear();
        RAIN_OF_ARROWS.clear();
        SKY_PIERCERS.clear();
        HAWK_STORMS.clear();
        FINAL_SNIPES.clear();
    }

    /**
     * Returns false to swallow the incoming hit. Checks run in a fixed order: the player's frontal
     * Bark Cover, then Trap Sense, then the attacker's Hunter's Mark, and the first that applies
     * decides, so a covered frontal hit never uses up Trap Sense. Re-entrant calls flagged by
     * INTERNAL_DAMAGE, and targets whose world is not a class_3218, pass through untouched.
     */
    public static boolean allowDamage(class_1309 target, class_1282 source, float amount) {
        if (Boolean.TRUE.equals(INTERNAL_DAMAGE.get()) || !(target.method_37908() instanceof class_3218 world)) {
            return true;
        }
        int now = world.method_8503().method_3780();
        if (target instanceof class_3222 player) {
            BarkCoverState cover = BARK_COVERS.get(player.method_5667());
            class_243 sourcePosition = getDamageSourcePosition(source);
            if (cover != null && cover.expiresAt > now && isAttackFromFront(player, sourcePosition)) {
                // The whole hit is blocked even when it is larger than what is left. Example: 31
                // capacity and a 35 hit leave -4, the cover breaks, and none of the 35 gets
                // through.
                cover.capacity -= Math.max(0.0F, amount);
                if (cover.capacity <= 0.0F) {
                    BARK_COVERS.remove(player.method_5667());
                    player.method_7353(class_2561.method_43470("§6Bark Cover shattered."), true);
                    playSound(player, class_3417.field_15081, 0.75F, 0.65F);
                } else {
                    playSound(player, class_3417.field_15150, 0.70F, 0.8F);
                }
                spawnBarkCover(player);
                return false;
            }
            Integer trapExpires = TRAP_SENSE_UNTIL.get(player.method_5667());
            // Compares the raw incoming amount with current health. Health is then set to the
            // lower of 2 and method_6063(), and a 30-tick status effect at amplifier 4 is given.
            if (trapExpires != null && trapExpires > now && amount >= player.method_6032()) {
                TRAP_SENSE_UNTIL.remove(player.method_5667());
                player.method_6033(Math.min(player.method_6063(), 2.0F));
                player.method_6092(new class_1293(class_1294.field_5907, 30, 4, false, false, true));
                spawnBurst(world, player.method_19538().method_1031(0.0D, 1.0D, 0.0D), class_2398.field_17909, 2, 0.10D);
                player.method_7353(class_2561.method_43470("§6Trap Sense prevented a lethal hit."), true);
                playSound(player, class_3417.field_15150, 1.0F, 0.5F);
                return false;
            }
        }
        // Self-hits and non-positive amounts are ignored. The original hit is cancelled and a new
        // one is dealt with the same source at 1.25 times the amount, so 8 lands as 10.
        // INTERNAL_DAMAGE stops that inner call from being amplified again, and remove in finally
        // restores the false initial value even if the damage call throws.
        if (source.method_5529() instanceof class_3222 attacker && attacker != target && !(amount <= 0.0F)) {
            HunterMarkState mark = HUNTER_MARKS.get(attacker.method_5667());
            if (mark != null && mark.expiresAt > now && mark.targetId.equals(target.method_5667())) {
                INTERNAL_DAMAGE.set(true);
                try {
                    boolean dealt = target.method_5643(source, amount * 1.25F);
                    if (dealt) {
                        spawnBurst(world, target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D),
                                class_2398.field_11205, 9, 0.25D);
                    }
                } finally {
                    INTERNAL_DAMAGE.remove();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Fires at most one shot per volley per call. A volley is dropped when its owner is offline or
     * in another world, or on the pass after its 24th shot.
     */
    private static void tickRapidVolleys(MinecraftServer server, int now) {
        Iterator<RapidVolleyState> iterator = RAPID_VOLLEYS.iterator();
        while (iterator.hasNext()) {
            RapidVolleyState state = iterator.next();
            if (state.shotsRemaining <= 0) {
                iterator.remove();
                continue;
            }
            if (now < state.nextShotAt) {
                continue;
            }
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            if (owner == null || !owner.method_51469().method_27983().equals(state.worldKey)) {
                iterator.remove();
                continue;
            }
            // Counts the shots already fired, 0 for the first. Its sine and cosine give a fixed
            // jitter of at most 0.025 sideways and 0.018 vertically before the attribute
            // multiplier, so every volley repeats the same pattern.
            int shotIndex = 24 - state.shotsRemaining;
            double spreadMultiplier = AttributeCombatService.getProjectileSpreadMultiplier(owner);
            double yawSpread = Math.sin(shotIndex * 2.13D) * 0.025D * spreadMultiplier;
            double pitchSpread = Math.cos(shotIndex * 1.71D) * 0.018D * spreadMultiplier;
            // Aim follows the owner's look at each shot, not the look at cast time.
            class_243 forward = owner.method_5828(1.0F).method_1029();
            class_243 flat = horizontal(forward);
            class_243 right = new class_243(-flat.field_1350, 0.0D, flat.field_1352);
            class_243 up = right.method_1036(forward).method_1029();
            class_243 direction = forward.method_1019(right.method_1021(yawSpread)).method_1019(up.method_1021(pitchSpread)).method_1029();
            class_243 start = owner.method_33571();
            class_243 end = raycastEndpoint(owner, start, direction, 22.0D);
            List<class_1309> hits = findTargetsAlongSegment(owner, start, end, 0.45D, 0.75D);
            if (!hits.isEmpty()) {
                dealDamage(owner, hits.getFirst(), state.damage);
            }
            spawnLine(owner.method_51469(), start, end, class_2398.field_11205, 25);
            playSound(owner, class_3417.field_14873, 0.22F, 1.75F + (shotIndex % 4) * 0.05F);
            state.shotsRemaining--;
            state.nextShotAt = now + 2;
        }
    }

    /**
     * Moves each simulated arrow by one velocity step per call. The post-decrement lets an arrow
     * with life 70 take 70 steps before it is removed; it is also removed if its world or owner is
     * gone.
     */
    private static void tickProjectiles(MinecraftServer server) {
        Iterator<ArrowProjectileState> iterator = PROJECTILES.iterator();
        while (iterator.hasNext()) {
            ArrowProjectileState state = iterator.next();
            class_3218 world = server.method_3847(state.worldKey);
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            if (world == null || owner == null || state.life-- <= 0) {
                iterator.remove();
                continue;
            }
            // Homing turns the heading 30% toward the target's center point each tick, keeping the
            // speed but never letting it fall below 0.75. A dead or unloaded target leaves the
            // arrow flying straight. Final Snipe sets a target id with homing false, so its arrow
            // does not steer.
            if (state.homing && state.targetId != null) {
                class_1297 entity = world.method_14190(state.targetId);
                if (entity instanceof class_1309 target && target.method_5805()) {
                    class_243 desired = target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D).method_1020(state.position).method_1029();
                    double speed = Math.max(0.75D, state.velocity.method_1033());
                    state.velocity = state.velocity.method_1029().method_1021(0.70D).method_1019(desired.method_1021(0.30D)).method_1029().method_1021(speed);
                }
            }
            // An entity sweep and a block ray cover the same step. A struck entity is handled
            // first, even when the block ray also hit something on that step.
            class_243 next = state.position.method_1019(state.velocity);
            class_3965 blockHit = world.method_17742(new class_3959(
                    state.position, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, owner));
            class_1309 hit = findFirstTargetAlongSegment(world, owner, state.position, next, 0.55D);
            if (hit != null) {
                dealDamage(owner, hit, state.damage);
                if (state.knockback > 0.0D) {
                    class_243 push = horizontal(state.velocity).method_1021(state.knockback).method_1031(0.0D, 0.22D, 0.0D);
                    hit.method_5762(push.field_1352, push.field_1351, push.field_1350);
                    hit.field_6037 = true;
                }
                // Explosive arrows detonate at the struck entity's lower body or at the block hit
                // point; other arrows only leave particles.
                if (state.explosionRadius > 0.0D) {
                    explodeArrow(owner, world, hit.method_19538().method_1031(0.0D, hit.method_17682() * 0.45D, 0.0D), state);
                } else {
                    spawnBurst(world, hit.method_19538().method_1031(0.0D, hit.method_17682() * 0.50D, 0.0D), class_2398.field_11205, 12, 0.25D);
                }
                iterator.remove();
                continue;
            }
            if (blockHit.method_17783() != class_239.class_240.field_1333) {
                if (state.explosionRadius > 0.0D) {
                    explodeArrow(owner, world, blockHit.method_17784(), state);
                } else {
                    spawnBurst(world, blockHit.method_17784(), class_2398.field_11205, 7, 0.18D);
                }
                iterator.remove();
                continue;
            }
            spawnLine(world, state.position, next, state.particle, 4);
            state.position = next;
        }
    }

    /**
     * Damages every entity that getTargetsAround returns within explosionRadius, which includes
     * the entity hit directly. Each is pushed outward horizontally by 0.75 with 0.22 lift; an
     * entity centered straight above the blast gets no push, because its flat offset is below
     * EPSILON.
     */
    private static void explodeArrow(class_3222 owner, class_3218 world, class_243 center, ArrowProjectileState state) {
        for (class_1309 target : getTargetsAround(world, owner, center, state.explosionRadius)) {
            dealDamage(owner, target, state.explosionDamage);
            class_243 away = horizontal(target.method_19538().method_1020(center));
            if (away.method_1027() > EPSILON) {
                class_243 push = away.method_1021(0.75D).method_1031(0.0D, 0.22D, 0.0D);
                target.method_5762(push.field_1352, push.field_1351, push.field_1350);
                target.field_6037 = true;
            }
        }
        spawnBurst(world, center, class_2398.field_11240, 45, 1.40D);
        spawnBurst(world, center, class_2398.field_11237, 30, 1.10D);
        playSound(owner, class_3417.field_15152.comp_349(), 0.85F, 1.15F);
    }

    /**
     * Deflects projectiles within 4 units that are not owned by the player and are moving toward
     * the player's center, turning each one 90 degrees sideways with 0.2 lift. A ring is drawn
     * every 4 ticks while the window lasts.
     */
    private static void tickArrowParry(class_3222 player, int now) {
        class_3218 world = player.method_51469();
        for (class_1676 projectile : world.method_8390(class_1676.class, player.method_5829().method_1014(4.0D),
                candidate -> candidate.method_5805() && candidate.method_24921() != player)) {
            class_243 toPlayer = player.method_19538().method_1031(0.0D, 1.0D, 0.0D).method_1020(projectile.method_19538());
            if (projectile.method_18798().method_1026(toPlayer) <= 0.0D) {
                continue;
            }
            // The side direction is perpendicular to the projectile's flat heading. A projectile
            // falling straight down has a near-zero flat heading, so the fixed x-axis is used
            // instead.
            class_243 side = horizontal(projectile.method_18798()).method_1036(new class_243(0.0D, 1.0D, 0.0D));
            if (side.method_1027() < EPSILON) {
                side = new class_243(1.0D, 0.0D, 0.0D);
            }
            // Keeps the deflected projectile moving at no less than 0.8 per tick, however slow it
            // arrived.
            double speed = Math.max(0.80D, projectile.method_18798().method_1033());
            projectile.method_18799(side.method_1029().method_1021(speed).method_1031(0.0D, 0.20D, 0.0D));
            projectile.field_6037 = true;
            spawnBurst(world, projectile.method_19538(), class_2398.field_11205, 12, 0.20D);
            playSound(player, class_3417.field_15150, 0.40F, 1.9F);
        }
        if (now % 4 == 0) {
            spawnCircle(world, player.method_19538().method_1031(0.0D, 1.0D, 0.0D), 1.7D, class_2398.field_11205, 12);
        }
    }

    /**
     * Nothing changes while the player is still rising. Once vertical velocity drops below -0.02,
     * startedFalling latches; from then on each tick holds horizontal speed at the larger of 0.85
     * and velocity.method_37267() and limits descent to 0.08 per tick. The state is removed when
     * method_24828 is true after falling began, or by cleanupExpired after 10 s.
     */
    private static void tickGaleSprint(class_3222 player, GaleSprintState state) {
        class_243 velocity = player.method_18798();
        if (velocity.field_1351 < -0.02D) {
            state.startedFalling = true;
        }
        if (state.startedFalling) {
            class_243 horizontalVelocity = horizontal(velocity);
            class_243 direction = horizontalVelocity.method_1027() > EPSILON ? horizontalVelocity : state.direction;
            player.method_18799(direction.method_1021(Math.max(0.85D, velocity.method_37267()))
                    .method_1031(0.0D, Math.max(-0.08D, velocity.field_1351), 0.0D));
            player.field_6037 = true;
            player.field_6017 = 0.0F;
            spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 0.50D, 0.0D), class_2398.field_11204, 3, 0.25D);
        }
        if (state.startedFalling && player.method_24828()) {
            GALE_SPRINTS.remove(player.method_5667());
        }
    }

    /**
     * Each volley picks 5 random impact points. Taking the square root of a uniform number for the
     * radius spreads the points evenly over the disk of radius 6 instead of bunching them at the
     * center. Each impact damages everything within 1.25, so overlapping points can hit one entity
     * more than once per volley. Example: perception 20 gives 2.25 + 0.9 = 3.15 per impact.
     */
    private static void tickRainOfArrows(MinecraftServer server, int now) {
        Iterator<RainOfArrowsState> iterator = RAIN_OF_ARROWS.iterator();
        while (iterator.hasNext()) {
            RainOfArrowsState state = iterator.next();
            class_3218 world = server.method_3847(state.worldKey);
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            if (world == null || owner == null || state.expiresAt <= now) {
                iterator.remove();
                continue;
            }
            if (now < state.nextVolleyAt) {
                continue;
            }
            for (int i = 0; i < 5; i++) {
                double angle = world.method_8409().method_43058() * Math.PI * 2.0D;
                double radius = Math.sqrt(world.method_8409().method_43058()) * 6.0D;
                class_243 impact = state.center.method_1031(Math.cos(angle) * radius, 0.20D, Math.sin(angle) * radius);
                // The sky point only sets where the particle line starts, 11 to 15 units up; the
                // damage lands at the impact point in the same tick.
                class_243 sky = impact.method_1031(0.0D, 11.0D + world.method_8409().method_43058() * 4.0D, 0.0D);
                spawnLine(world, sky, impact, class_2398.field_11205, 28);
                for (class_1309 target : getTargetsAround(world, owner, impact, 1.25D)) {
                    dealDamage(owner, target, state.damage);
                }
            }
            state.nextVolleyAt = now + 3;
            playSound(owner, class_3417.field_14873, 0.25F, 1.5F);
        }
    }

    /**
     * Before launchAt, each entity is carried 1.15 per tick along the stored direction with slight
     * lift. On the first pass at or after launchAt, each gets one 1.65 upward kick and the state
     * is removed. Dead or unloaded entities are skipped, and the owner is never looked up, so the
     * effect runs on if the caster leaves.
     */
    private static void tickSkyPiercers(MinecraftServer server, int now) {
        Iterator<SkyPiercerState> iterator = SKY_PIERCERS.iterator();
        while (iterator.hasNext()) {
            SkyPiercerState state = iterator.next();
            class_3218 world = server.method_3847(state.worldKey);
            if (world == null) {
                iterator.remove();
                continue;
            }
            boolean finished = now >= state.launchAt;
            for (UUID targetId : state.targetIds) {
                class_1297 entity = world.method_14190(targetId);
                if (entity instanceof class_1309 target && target.method_5805()) {
                    if (finished) {
                        target.method_18799(state.direction.method_1021(0.45D).method_1031(0.0D, 1.65D, 0.0D));
                    } else {
                        target.method_18799(state.direction.method_1021(1.15D).method_1031(0.0D, 0.08D, 0.0D));
                    }
                    target.field_6037 = true;
                    target.field_6017 = 0.0F;
                    spawnBurst(world, target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D),
                            class_2398.field_11207, 2, 0.12D);
                }
            }
            if (finished) {
                iterator.remove();
            }
        }
    }

    /**
     * Every 5 ticks, each entity within 8 of a point 1 above the owner has a 48% chance to be
     * struck for the stored damage. The draws are independent, so a pulse may hit none or all.
     * Example: perception 20 and agility 10 give 2.6 + 1.1 + 0.18 = 3.88 per strike.
     */
    private static void tickHawkStorms(MinecraftServer server, int now) {
        Iterator<HawkStormState> iterator = HAWK_STORMS.iterator();
        while (iterator.hasNext()) {
            HawkStormState state = iterator.next();
            class_3218 world = server.method_3847(state.worldKey);
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            if (world == null || owner == null || state.expiresAt <= now
                    || !owner.method_51469().method_27983().equals(state.worldKey)) {
                iterator.remove();
                continue;
            }
            if (now < state.nextPulseAt) {
                continue;
            }
            for (class_1309 target : getTargetsAround(world, owner, owner.method_19538().method_1031(0.0D, 1.0D, 0.0D), 8.0D)) {
                if (world.method_8409().method_43057() > 0.48F) {
                    continue;
                }
                class_243 center = target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D);
                class_243 sky = center.method_1031((world.method_8409().method_43058() - 0.5D) * 2.0D, 8.0D,
                        (world.method_8409().method_43058() - 0.5D) * 2.0D);
                spawnLine(world, sky, center, class_2398.field_11205, 20);
                dealDamage(owner, target, state.damage);
            }
            spawnCircle(world, owner.method_19538().method_1031(0.0D, 0.2D, 0.0D), 8.0D, class_2398.field_11204, 22);
            state.nextPulseAt = now + 5;
        }
    }

    private static void tickFinalSnipes(MinecraftServer server, int now) {
        Iterator<FinalSnipeState> iterator = FINAL_SNIPES.iterator();
        while (iterator.hasNext()) {
            FinalSnipeState state = iterator.next();
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            class_3218 world = server.method_3847(state.worldKey);
            class_1297 entity = world == null ? null : world.method_14190(state.targetId);
            // Charging is cancelled if the owner is offline or in another world, the world is gone,
            // or the target is dead or not a living entity. No shot is fired and no message is sent.
            if (owner == null || world == null || !(entity instanceof class_1309 target) || !target.method_5805()
                    || !owner.method_51469().method_27983().equals(state.worldKey)) {
                iterator.remove();
                continue;
            }
            if (now < state.releaseAt) {
                // Hold the caster in place while charging
                owner.method_5859(state.anchor.field_1352, state.anchor.field_1351, state.anchor.field_1350);
                owner.method_18799(class_243.field_1353);
                owner.field_6037 = true;
                owner.method_36456(state.yaw);
                owner.method_36457(state.pitch);
                owner.field_6017 = 0.0F;
                if (now % 5 == 0) {
                    // releaseAt is 100 ticks after the cast, so progress climbs from about 0
                    // toward 1, widening the ring from 0.6 toward 2.2 and raising the pitch from
                    // 0.7 toward 1.7.
                    double progress = 1.0D - ((state.releaseAt - now) / 100.0D);
                    spawnCircle(world, owner.method_19538().method_1031(0.0D, 1.0D, 0.0D), 0.6D + progress * 1.6D,
                            class_2398.field_11205, 24);
                    playSound(owner, class_3417.field_23116, 0.25F, 0.7F + (float) progress);
                }
                continue;
            }
            // The direction is taken at release from the current start point to the target's
            // center point, so the shot aims where the mob is now. The arrow does not home, flies
            // 2.6 per tick for up to 45 ticks (117 units) and has knockback 1.3.
            class_243 start = owner.method_33571();
            class_243 targetCenter = target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D);
            class_243 direction = targetCenter.method_1020(start).method_1029();
            PROJECTILES.add(new ArrowProjectileState(owner.method_5667(), target.method_5667(), state.worldKey, start.method_1019(direction.method_1021(0.60D)),
                    direction.method_1021(2.60D), 45, state.damage, 0.0D, 0.0F, 1.30D, false, class_2398.field_11207));
            spawnLine(world, start, targetCenter, class_2398.field_11205, 80);
            playSound(owner, class_3417.field_38830, 0.90F, 0.55F);
            owner.method_7353(class_2561.method_43470("§cFinal Snipe released."), true);
            iterator.remove();
        }
    }

    /**
     * Removal uses <= now, matching the > now tests elsewhere, so an effect ending at tick T is
     * active through T - 1. Bark covers at zero or less capacity are dropped here as well.
     */
    private static void cleanupExpired(int now) {
        CAMOUFLAGE_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        BARK_COVERS.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now || entry.getValue().capacity <= 0.0F);
        ARROW_PARRY_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        TRAP_SENSE_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        HUNTER_MARKS.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now);
        GALE_SPRINTS.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now);
    }

    /**
     * Only mobs whose method_5968() is this player are affected. Each such mob gets
     * method_5980(null), and method_6340 is called on its method_5942 result. With chanceBased,
     * each mob has a 72% chance, since a roll above 0.72 skips it; the roll uses the player's
     * method_59922 random source.
     */
    private static void clearNearbyAggro(class_3222 player, double radius, boolean chanceBased) {
        for (class_1308 mob : player.method_51469().method_8390(class_1308.class, player.method_5829().method_1014(radius),
                candidate -> candidate.method_5805() && candidate.method_5968() == player)) {
            if (chanceBased && player.method_59922().method_43057() > 0.72F) {
                continue;
            }
            mob.method_5980(null);
            mob.method_5942().method_6340();
        }
    }

    /**
     * Draws a crosswise line every 2 units out to range, each reaching 0.22 times its distance to
     * either side; range 20 gives 10 lines, the last one 8.8 wide.
     */
    private static void spawnVisionCone(class_3222 player, double range) {
        class_243 start = player.method_33571();
        class_243 forward = player.method_5828(1.0F).method_1029();
        class_243 flat = horizontal(forward);
        class_243 right = new class_243(-flat.field_1350, 0.0D, flat.field_1352);
        for (int step = 2; step <= (int) range; step += 2) {
            double width = step * 0.22D;
            class_243 center = start.method_1019(forward.method_1021(step));
            spawnLine(player.method_51469(), center.method_1019(right.method_1021(-width)), center.method_1019(right.method_1021(width)), class_2398.field_28479, 8);
        }
    }

    /**
     * Probes in 0.5 steps and keeps the last clear position, stopping at the first blocked box so
     * the move never passes a wall. It returns null for a near-zero direction, or when not even
     * the first step is clear (squared distance below 0.25). Example: distance 9 tests up to 18
     * offsets, and if 3.5 is the first blocked one, best is 3.0. The 0.001 slack keeps the final
     * step, at exactly distance, inside the loop.
     */
    private static class_243 dashSafely(class_3222 player, class_243 direction, double distance) {
        if (direction.method_1027() < EPSILON) {
            return null;
        }
        class_243 origin = player.method_19538();
        class_243 best = origin;
        for (double travelled = 0.5D; travelled <= distance + 0.001D; travelled += 0.5D) {
            class_243 candidate = origin.method_1019(direction.method_1029().method_1021(travelled));
            class_243 offset = candidate.method_1020(origin);
            class_238 box = player.method_5829().method_989(offset.field_1352, offset.field_1351, offset.field_1350);
            if (!player.method_51469().method_8587(player, box)) {
                break;
            }
            best = candidate;
        }
        return best.method_1025(origin) < 0.25D ? null : best;
    }

    /**
     * Picks the living entity nearest along the look ray, not the nearest overall. The range is
     * first adjusted by AttributeCombatService, then cut at the first block hit, so entities
     * behind walls are ignored. The search box is the player's box swept along the ray and grown
     * by radius. A candidate must project between 0 and the visible range and lie within radius
     * plus 35% of its width from the ray.
     */
    private static class_1309 findTargetInSight(class_3222 player, double range, double radius) {
        range = AttributeCombatService.getEffectiveDetectionRange(player, range);
        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();
        class_243 end = start.method_1019(direction.method_1021(range));
        class_3965 blockHit = player.method_51469().method_17742(new class_3959(
                start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        double visibleRange = blockHit.method_17783() == class_239.class_240.field_1333
                ? range
                : start.method_1022(blockHit.method_17784());
        class_238 search = player.method_5829().method_18804(direction.method_1021(visibleRange)).method_1014(radius);
        return player.method_51469().method_8390(class_1309.class, search,
                        target -> target != player && target.method_5805() && !target.method_7325()).stream()
                .map(target -> new TargetProjection(target, projection(start, direction, target), distanceToLine(start, direction, target)))
                .filter(projected -> projected.projection >= 0.0D && projected.projection <= visibleRange)
                .filter(projected -> projected.distance <= radius + projected.target.method_17681() * 0.35D)
                .min(Comparator.comparingDouble(projected -> projected.projection))
                .map(projected -> projected.target)
                .orElse(null);
    }

    /**
     * Tests each candidate's mid-height point against the closest point on the segment, with the
     * parameter t clamped to 0..1 so the ends act as caps. Horizontal and vertical tolerances are
     * separate, each grown by 35% of the entity's width or height; radius 0.65 with width 0.6
     * allows 0.86. A zero-length segment uses t = 0 and measures from start. The result is sorted
     * by squared distance to the player, so getFirst is the nearest.
     */
    private static List<class_1309> findTargetsAlongSegment(class_3222 player, class_243 start, class_243 end, double radius, double verticalRadius) {
        class_243 segment = end.method_1020(start);
        double lengthSquared = segment.method_1027();
        class_238 search = new class_238(start, end).method_1009(radius, verticalRadius, radius);
        List<class_1309> result = new ArrayList<>();
        for (class_1309 target : player.method_51469().method_8390(class_1309.class, search,
                candidate -> candidate != player && candidate.method_5805() && !candidate.method_7325())) {
            class_243 center = target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D);
            double t = lengthSquared < EPSILON ? 0.0D : class_3532.method_15350(center.method_1020(start).method_1026(segment) / lengthSquared, 0.0D, 1.0D);
            class_243 closest = start.method_1019(segment.method_1021(t));
            class_243 delta = center.method_1020(closest);
            double horizontalDistance = Math.sqrt(delta.field_1352 * delta.field_1352 + delta.field_1350 * delta.field_1350);
            if (horizontalDistance <= radius + target.method_17681() * 0.35D && Math.abs(delta.field_1351) <= verticalRadius + target.method_17682() * 0.35D) {
                result.add(target);
            }
        }
        result.sort(Comparator.comparingDouble(target -> target.method_5858(player)));
        return result;
    }

    /**
     * Returns the entity whose closest point comes earliest along the segment (smallest t), using
     * one spherical tolerance. Ties keep whichever came first from the query, and null means
     * nothing qualified.
     */
    private static class_1309 findFirstTargetAlongSegment(class_3218 world, class_1297 owner, class_243 start, class_243 end, double radius) {
        class_243 segment = end.method_1020(start);
        double lengthSquared = segment.method_1027();
        class_238 search = new class_238(start, end).method_1014(radius);
        class_1309 best = null;
        double bestT = Double.MAX_VALUE;
        for (class_1309 target : world.method_8390(class_1309.class, search,
                candidate -> candidate != owner && candidate.method_5805() && !candidate.method_7325())) {
            class_243 center = target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D);
            double t = lengthSquared < EPSILON ? 0.0D : class_3532.method_15350(center.method_1020(start).method_1026(segment) / lengthSquared, 0.0D, 1.0D);
            class_243 closest = start.method_1019(segment.method_1021(t));
            if (center.method_1022(closest) <= radius + target.method_17681() * 0.35D && t < bestT) {
                best = target;
                bestT = t;
            }
        }
        return best;
    }

    /**
     * A box query first, then a true sphere test on each entity's mid-height point, so an entity
     * whose feet are in range but whose center is not is left out.
     */
    private static List<class_1309> getTargetsAround(class_3218 world, class_1297 owner, class_243 center, double radius) {
        return world.method_8390(class_1309.class, new class_238(center, center).method_1014(radius),
                target -> target != owner && target.method_5805() && !target.method_7325()
                        && target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D).method_1025(center) <= radius * radius);
    }

    private static class_243 getVisibleEndpoint(class_3222 player, double range) {
        class_243 start = player.method_33571();
        return raycastEndpoint(player, start, player.method_5828(1.0F).method_1029(), range);
    }

    /**
     * Returns the block hit point, or the full-range end when the hit type is field_1333, which is
     * treated as a miss.
     */
    private static class_243 raycastEndpoint(class_3222 player, class_243 start, class_243 direction, double range) {
        class_243 end = start.method_1019(direction.method_1029().method_1021(range));
        class_3965 hit = player.method_51469().method_17742(new class_3959(start, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        return hit.method_17783() == class_239.class_240.field_1333 ? end : hit.method_17784();
    }

    /**
     * On a miss, returns the point min(20, range) along the look direction rather than at range,
     * so Rain of Arrows with range 28 lands at most 20 units out when nothing is hit.
     */
    private static class_243 getTargetedPoint(class_3222 player, double range) {
        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();
        class_243 end = start.method_1019(direction.method_1021(range));
        class_3965 hit = player.method_51469().method_17742(new class_3959(start, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        return hit.method_17783() == class_239.class_240.field_1333
                ? start.method_1019(direction.method_1021(Math.min(20.0D, range)))
                : hit.method_17784();
    }

    /**
     * Every skill hit is routed here, with a source built from owner each call. The boolean from
     * method_5643 is discarded, so the casting skill does not learn whether a hit was refused.
     */
    private static void dealDamage(class_3222 owner, class_1309 target, float damage) {
        // Reset hurt cooldown so rapid skill hits are not swallowed
        target.field_6008 = 0;
        target.field_6235 = 0;
        target.method_5643(owner.method_48923().method_48802(owner), damage);
    }

    /**
     * Prefers the position of method_5526's entity, then method_5529's, then the source's own
     * method_5510 value; isAttackFromFront treats a null result as not frontal.
     */
    private static class_243 getDamageSourcePosition(class_1282 source) {
        if (source.method_5526() != null) {
            return source.method_5526().method_19538();
        }
        if (source.method_5529() != null) {
            return source.method_5529().method_19538();
        }
        return source.method_5510();
    }

    /**
     * Compares the flat look direction with the flat direction to the source; a dot above 0.05
     * means within about 87 degrees of straight ahead. A source straight above or below, or a
     * player looking straight up or down, gives a near-zero vector and counts as not frontal.
     */
    private static boolean isAttackFromFront(class_3222 player, class_243 sourcePosition) {
        if (sourcePosition == null) {
            return false;
        }
        class_243 look = horizontal(player.method_5828(1.0F));
        class_243 toSource = horizontal(sourcePosition.method_1020(player.method_19538()));
        return look.method_1027() > EPSILON && toSource.method_1027() > EPSILON
                && look.method_1026(toSource) > 0.05D;
    }

    /**
     * Signed distance along direction to the entity's mid-height point; this is a true distance
     * only for a unit direction, which findTargetInSight supplies by normalizing.
     */
    private static double projection(class_243 start, class_243 direction, class_1309 target) {
        return target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D).method_1020(start).method_1026(direction);
    }

    /**
     * Perpendicular distance from the mid-height point to the unbounded line; findTargetInSight
     * enforces the segment bounds separately through the projection filter.
     */
    private static double distanceToLine(class_243 start, class_243 direction, class_1309 target) {
        class_243 center = target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D);
        double projection = center.method_1020(start).method_1026(direction);
        return center.method_1022(start.method_1019(direction.method_1021(projection)));
    }

    /**
     * Drops the vertical component and renormalizes. Near-vertical input yields field_1353, which
     * callers such as spawnBarkCover check against EPSILON before using it as a heading.
     */
    private static class_243 horizontal(class_243 vector) {
        class_243 flat = new class_243(vector.field_1352, 0.0D, vector.field_1350);
        return flat.method_1027() < EPSILON ? class_243.field_1353 : flat.method_1029();
    }

    /**
     * A strict greater-than, so the effect is already off on its expiry tick.
     */
    private static boolean isActive(Map<UUID, Integer> map, UUID id, int now) {
        Integer expires = map.get(id);
        return expires != null && expires > now;
    }

    /**
     * Draws a 2.0 by 1.8 checkerboard wall of 61 particles, 1.1 ahead of the player and 1.05 up,
     * following the current look each time it is drawn. Java's % gives -1 for odd negative sums,
     * so the even test still picks the right cells when x + y is negative.
     */
    private static void spawnBarkCover(class_3222 player) {
        class_243 forward = horizontal(player.method_5828(1.0F));
        if (forward.method_1027() < EPSILON) {
            return;
        }
        class_243 right = new class_243(-forward.field_1350, 0.0D, forward.field_1352);
        class_243 center = player.method_19538().method_1019(forward.method_1021(1.1D)).method_1031(0.0D, 1.05D, 0.0D);
        for (int y = -5; y <= 5; y++) {
            for (int x = -5; x <= 5; x++) {
                if ((x + y) % 2 == 0) {
                    class_243 pos = center.method_1019(right.method_1021(x * 0.20D)).method_1031(0.0D, y * 0.18D, 0.0D);
                    player.method_51469().method_14199(class_2398.field_11219, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.01D, 0.01D, 0.01D, 0.0D);
                }
            }
        }
    }

    /**
     * Emits points + 1 particles with both ends included, using at least 2 segments; 24 points
     * give 25 particles.
     */
    private static void spawnLine(class_3218 world, class_243 start, class_243 end, class_2394 particle, int points) {
        int safePoints = Math.max(2, points);
        for (int i = 0; i <= safePoints; i++) {
            class_243 pos = start.method_35590(end, i / (double) safePoints);
            world.method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.015D, 0.015D, 0.015D, 0.0D);
        }
    }

    private static void spawnBurst(class_3218 world, class_243 center, class_2394 particle, int count, double spread) {
        world.method_14199(particle, center.field_1352, center.field_1351, center.field_1350, count, spread, spread, spread, 0.04D);
    }

    /**
     * A flat ring in the horizontal plane with at least 8 evenly spaced points and no repeated
     * point at 360 degrees.
     */
    private static void spawnCircle(class_3218 world, class_243 center, double radius, class_2394 particle, int points) {
        int safePoints = Math.max(8, points);
        for (int i = 0; i < safePoints; i++) {
            double angle = i * Math.PI * 2.0D / safePoints;
            class_243 pos = center.method_1031(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
            world.method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.01D, 0.01D, 0.01D, 0.0D);
        }
    }

    private static void playSound(class_3222 player, class_3414 sound, float volume, float pitch) {
        player.method_37908().method_8396(null, player.method_24515(), sound, player.method_5634(), volume, pitch);
    }

    private static void sendNoTarget(class_3222 player, String skillName) {
        player.method_7353(class_2561.method_43470("§c" + skillName + " requires a valid mob in your sights."), true);
    }

    /**
     * nextShotAt is the earliest tick for the next shot, shotsRemaining counts down from 24, and
     * worldKey ties the volley to the world it was cast in.
     */
    private static final class RapidVolleyState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private int nextShotAt;
        private int shotsRemaining;
        private final float damage;

        private RapidVolleyState(UUID ownerId, class_5321<class_1937> worldKey, int nextShotAt, int shotsRemaining, float damage) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.nextShotAt = nextShotAt;
            this.shotsRemaining = shotsRemaining;
            this.damage = damage;
        }
    }

    /**
     * A simulated arrow with no entity in the world: tickProjectiles advances position by velocity
     * each step, and life counts the steps left. explosionRadius 0 means no blast, knockback 0
     * means no push, and a null targetId or false homing means no steering.
     */
    private static final class ArrowProjectileState {
        private final UUID ownerId;
        private final UUID targetId;
        private final class_5321<class_1937> worldKey;
        private class_243 position;
        private class_243 velocity;
        private int life;
        private final float damage;
        private final double explosionRadius;
        private final float explosionDamage;
        private final double knockback;
        private final boolean homing;
        private final class_2394 particle;

        private ArrowProjectileState(UUID ownerId, UUID targetId, class_5321<class_1937> worldKey, class_243 position, class_243 velocity,
                                     int life, float damage, double explosionRadius, float explosionDamage, double knockback,
                                     boolean homing, class_2394 particle) {
            this.ownerId = ownerId;
            this.targetId = targetId;
            this.worldKey = worldKey;
            this.position = position;
            this.velocity = velocity;
            this.life = life;
            this.damage = damage;
            this.explosionRadius = explosionRadius;
            this.explosionDamage = explosionDamage;
            this.knockback = knockback;
            this.homing = homing;
            this.particle = particle;
        }
    }

    /**
     * capacity is mutable because allowDamage subtracts each absorbed hit from it in place;
     * expiresAt stays fixed.
     */
    private static final class BarkCoverState {
        private final int expiresAt;
        private float capacity;

        private BarkCoverState(int expiresAt, float capacity) {
            this.expiresAt = expiresAt;
            this.capacity = capacity;
        }
    }

    /**
     * Stored under the caster's id; targetId is the one marked entity whose hits from that caster
     * are amplified.
     */
    private record HunterMarkState(UUID targetId, int expiresAt) {
    }

    /**
     * startedFalling latches once and is never reset; direction is the flat heading taken at cast
     * time.
     */
    private static final class GaleSprintState {
        private final int expiresAt;
        private final class_243 direction;
        private boolean startedFalling;

        private GaleSprintState(int expiresAt, class_243 direction, boolean startedFalling) {
            this.expiresAt = expiresAt;
            this.direction = direction;
            this.startedFalling = startedFalling;
        }
    }

    /**
     * center stays at the cast point, and nextVolleyAt moves 3 ticks ahead after each volley.
     */
    private static final class RainOfArrowsState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 center;
        private final int expiresAt;
        private int nextVolleyAt;
        private final float damage;

        private RainOfArrowsState(UUID ownerId, class_5321<class_1937> worldKey, class_243 center, int expiresAt, int nextVolleyAt, float damage) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.center = center;
            this.expiresAt = expiresAt;
            this.nextVolleyAt = nextVolleyAt;
            this.damage = damage;
        }
    }

    /**
     * targetIds are fixed at cast, so entities that enter the path later are never dragged;
     * launchAt is the cast tick plus 22.
     */
    private record SkyPiercerState(UUID ownerId, class_5321<class_1937> worldKey, class_243 direction, List<UUID> targetIds, int launchAt) {
    }

    /**
     * nextPulseAt moves 5 ticks ahead after each pulse; the pulse center is read from the owner
     * each time rather than stored.
     */
    private static final class HawkStormState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final int expiresAt;
        private int nextPulseAt;
        private final float damage;

        private HawkStormState(UUID ownerId, class_5321<class_1937> worldKey, int expiresAt, int nextPulseAt, float damage) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.expiresAt = expiresAt;
            this.nextPulseAt = nextPulseAt;
            this.damage = damage;
        }
    }

    /**
     * anchor, yaw and pitch are applied to the owner again on every charging tick; damage is
     * computed from stats at cast time.
     */
    private record FinalSnipeState(UUID ownerId, UUID targetId, class_5321<class_1937> worldKey, class_243 anchor, float yaw, float pitch,
                                   int releaseAt, float damage) {
    }

    /**
     * Pairs an entity with its distance along the ray and its distance from the ray, so the stream
     * can filter on both and pick the smallest projection.
     */
    private record TargetProjection(class_1309 target, double projection, double distance) {
    }
}
