/*
 * Implements the 25 tanker skills named by the string ids below: what each one does when cast, how
 * it is kept up over time, and how it changes incoming damage. cast routes an id to a private
 * method. Some skills act at once with damage, pushes, effects, particles and sound. Others record
 * a state object in one of the static maps or lists, keyed by player or target UUID and by world
 * key. tick reads the server's tick counter as now and first prunes expired map entries. It then
 * pins, moves, fires and redraws from that state. allowDamage reads the same state on each hit to
 * cancel, absorb or amplify it. shutdown must put paralysed mobs' AI flags back before it clears
 * everything.
 */
package dev.vito.ageofleveling.system.skill;

import dev.vito.ageofleveling.player.PlayerData;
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

public final class TankerSkillSystem {

    /**
     * Skill ids matched by handles and cast; the string values are what callers pass in, so
     * editing one changes which id the switches accept.
     */
    public static final String SHIELD_SLAM_ID = "tanker_offense_01_shield_slam";
    public static final String IRON_BASH_ID = "tanker_offense_02_iron_bash";
    public static final String HAMMER_BREAK_ID = "tanker_offense_03_hammer_break";
    public static final String GUARD_CRUSH_ID = "tanker_offense_04_guard_crush";
    public static final String STONE_CHARGE_ID = "tanker_offense_05_stone_charge";

    public static final String IRON_GUARD_ID = "tanker_defense_01_iron_guard";
    public static final String STONE_SKIN_ID = "tanker_defense_02_stone_skin";
    public static final String BULWARK_ID = "tanker_defense_03_bulwark";
    public static final String FORTRESS_STANCE_ID = "tanker_defense_04_fortresstance";
    public static final String STEEL_WALL_ID = "tanker_defense_05_steel_wall";

    public static final String TAUNT_ID = "tanker_utility_01_taunt";
    public static final String WAR_CRY_ID = "tanker_utility_02_war_cry";
    public static final String BULWARKS_MARK_ID = "tanker_utility_03_threat_pulse";
    public static final String GUARDIAN_CALL_ID = "tanker_utility_04_guardian_call";
    public static final String ANCHOR_FIELD_ID = "tanker_utility_05_anchor_field";

    public static final String HEAVY_STEP_ID = "tanker_mobility_01_heavy_step";
    public static final String SHIELD_RUSH_ID = "tanker_mobility_02_shield_rush";
    public static final String GROUND_ANCHOR_ID = "tanker_mobility_03_ground_anchor";
    public static final String IRON_ADVANCE_ID = "tanker_mobility_04_iron_advance";
    public static final String STEEL_MOVE_ID = "tanker_mobility_05_bulwark_march";

    public static final String TITAN_GUARD_ID = "tanker_ultimate_01_titan_guard";
    public static final String EARTH_SPLITTER_ID = "tanker_ultimate_02_earth_splitter";
    public static final String FORTRESS_DOME_ID = "tanker_ultimate_03_fortresdome";
    public static final String COLOSSUS_ROAR_ID = "tanker_ultimate_04_colossuroar";
    public static final String LAST_BASTION_ID = "tanker_ultimate_05_last_bastion";

    /**
     * Durations below are written as SECOND * n and compared with the server tick counter, so
     * SECOND * 12 means 240 ticks.
     */
    private static final int SECOND = 20;
    /**
     * Threshold for squared vector lengths; below it a direction is treated as zero, for example
     * when horizontal flattens a straight-up look vector.
     */
    private static final double EPSILON = 0.00001;

    /**
     * One guard per caster UUID; recasting replaces the entry and refills its capacity.
     * allowDamage drains the capacity, and cleanupExpired drops the entry once it is expired or
     * empty.
     */
    private static final Map<UUID, IronGuardState> IRON_GUARDS = new HashMap<UUID, IronGuardState>();
    /**
     * Holds both Bulwark and Steel Wall entries, with no per-player limit, so several walls from
     * one caster can coexist until tickWalls drops them.
     */
    private static final List<WallState> WALLS = new ArrayList<WallState>();
    /**
     * Expiry tick per player for Fortress Stance; read through isActive, which treats an entry as
     * live only while its tick is still greater than now.
     */
    private static final Map<UUID, Integer> FORTRESS_STANCE_UNTIL = new HashMap<UUID, Integer>();
    /**
     * Velocity snapshot taken in allowDamage just before a hit on a player in Fortress Stance;
     * tick removes it the following tick and writes it back as the player's velocity.
     */
    private static final Map<UUID, class_243> KNOCKBACK_RESTORE = new HashMap<UUID, class_243>();
    /**
     * Keyed by the attacking player, so each caster has exactly one marked target at a time and a
     * recast moves the mark.
     */
    private static final Map<UUID, MarkState> BULWARK_MARKS = new HashMap<UUID, MarkState>();
    /**
     * At most one field per owner, because castAnchorField removes the owner's previous entry
     * before adding the new one.
     */
    private static final List<AnchorFieldState> ANCHOR_FIELDS = new ArrayList<AnchorFieldState>();
    private static final List<ShieldRushState> SHIELD_RUSHES = new ArrayList<ShieldRushState>();
    private static final Map<UUID, GroundAnchorState> GROUND_ANCHORS = new HashMap<UUID, GroundAnchorState>();
    private static final Map<UUID, Integer> TITAN_GUARD_UNTIL = new HashMap<UUID, Integer>();
    /**
     * Each entry remembers the mob's AI flag from before the paralysis; entries must be restored,
     * not just dropped, or the mob stays frozen.
     */
    private static final List<ParalyzedState> PARALYZED_TARGETS = new ArrayList<ParalyzedState>();
    private static final List<DomeState> FORTRESS_DOMES = new ArrayList<DomeState>();
    private static final Map<UUID, Integer> COLOSSUS_ROAR_UNTIL = new HashMap<UUID, Integer>();
    private static final List<LastBastionState> LAST_BASTIONS = new ArrayList<LastBastionState>();
    /**
     * At most one entry per target; castHammerBreak replaces an older burial before it adds a new
     * one.
     */
    private static final List<BuriedState> BURIED_TARGETS = new ArrayList<BuriedState>();
    /**
     * Rocks are simulated here as plain position and velocity, not as world entities;
     * tickRockProjectiles moves them and impactRock applies their area hit.
     */
    private static final List<RockProjectileState> ROCK_PROJECTILES = new ArrayList<RockProjectileState>();

    // Set while this class re-applies damage itself, so allowDamage lets that hit through untouched.
    private static final ThreadLocal<Boolean> INTERNAL_DAMAGE = ThreadLocal.withInitial(() -> Boolean.FALSE);

    /**
     * Holds only static state and helpers; it is never instantiated.
     */
    private TankerSkillSystem() {
    }

    /**
     * Returns true exactly for the 25 ids that cast dispatches and false for anything else. Like
     * any Java string switch, a null id throws NullPointerException.
     */
    public static boolean handles(String skillId) {
        return switch (skillId) {
            case SHIELD_SLAM_ID,
                    IRON_BASH_ID,
                    HAMMER_BREAK_ID,
                    GUARD_CRUSH_ID,
                    STONE_CHARGE_ID,
                    IRON_GUARD_ID,
                    STONE_SKIN_ID,
                    BULWARK_ID,
                    FORTRESS_STANCE_ID,
                    STEEL_WALL_ID,
                    TAUNT_ID,
                    WAR_CRY_ID,
                    BULWARKS_MARK_ID,
                    GUARDIAN_CALL_ID,
                    ANCHOR_FIELD_ID,
                    HEAVY_STEP_ID,
                    SHIELD_RUSH_ID,
                    GROUND_ANCHOR_ID,
                    IRON_ADVANCE_ID,
                    STEEL_MOVE_ID,
                    TITAN_GUARD_ID,
                    EARTH_SPLITTER_ID,
                    FORTRESS_DOME_ID,
                    COLOSSUS_ROAR_ID,
                    LAST_BASTION_ID -> true;
            default -> false;
        };
    }

    /**
     * Returns whether the skill took effect. The false cases are an unknown id, a targeted skill
     * with no class_1308 in sight, Stone Charge aimed too close, and a wall, Guardian Call or
     * Shield Rush cast while looking almost straight up or down.
     */
    public static boolean cast(class_3222 player, PlayerData data, String skillId) {
        return switch (skillId) {
            case SHIELD_SLAM_ID -> castShieldSlam(player, data);
            case IRON_BASH_ID -> castIronBash(player, data);
            case HAMMER_BREAK_ID -> castHammerBreak(player, data);
            case GUARD_CRUSH_ID -> castGuardCrush(player, data);
            case STONE_CHARGE_ID -> castStoneCharge(player, data);
            case IRON_GUARD_ID -> castIronGuard(player, data);
            case STONE_SKIN_ID -> castStoneSkin(player);
            case BULWARK_ID -> castBulwark(player, data);
            case FORTRESS_STANCE_ID -> castFortressStance(player);
            case STEEL_WALL_ID -> castSteelWall(player, data);
            case TAUNT_ID -> castTaunt(player);
            case WAR_CRY_ID -> castWarCry(player);
            case BULWARKS_MARK_ID -> castBulwarksMark(player);
            case GUARDIAN_CALL_ID -> castGuardianCall(player);
            case ANCHOR_FIELD_ID -> castAnchorField(player);
            case HEAVY_STEP_ID -> castHeavyStep(player);
            case SHIELD_RUSH_ID -> castShieldRush(player);
            case GROUND_ANCHOR_ID -> castGroundAnchor(player);
            case IRON_ADVANCE_ID -> castIronAdvance(player);
            case STEEL_MOVE_ID -> castSteelMove(player);
            case TITAN_GUARD_ID -> castTitanGuard(player);
            case EARTH_SPLITTER_ID -> castEarthSplitter(player, data);
            case FORTRESS_DOME_ID -> castFortressDome(player, data);
            case COLOSSUS_ROAR_ID -> castColossusRoar(player);
            case LAST_BASTION_ID -> castLastBastion(player, data);
            default -> false;
        };
    }

    /**
     * Area hit centred on the caster's feet, reaching every living target whose mid-height is
     * within 5 blocks. For example, vitality 50 and strength 20 give 4.5 + 6.0 + 0.8 = 11.3
     * damage.
     */
    private static boolean castShieldSlam(class_3222 player, PlayerData data) {
        class_3218 world = player.method_51469();
        class_243 center = player.method_19538();
        float damage = 4.5F + data.getVitality() * 0.12F + data.getStrength() * 0.04F;

        for (class_1309 target : getTargetsAround(world, player, center, 5.0)) {
            dealDamage(player, target, damage);

            class_243 away = horizontal(target.method_19538().method_1020(center));
            // A target standing exactly over the centre has no horizontal direction, because
            // horizontal returns a zero vector there; it takes the damage but no push.
            if (away.method_1027() > EPSILON) {
                // The push is 1.45 outward plus 0.45 upward, applied through method_5762 on top of
                // the target's current motion.
                class_243 push = away.method_1021(1.45).method_1031(0.0, 0.45, 0.0);
                target.method_5762(push.field_1352, push.field_1351, push.field_1350);
                target.field_6037 = true;
            }
        }

        spawnGroundRing(world, center, 5.0, class_2398.field_11204, 80);
        spawnBurst(world, center.method_1031(0.0, 0.15, 0.0), class_2398.field_11203, 35, 1.2);
        playSound(player, class_3417.field_15152.comp_349(), 0.8F, 0.6F);
        return true;
    }

    private static boolean castIronBash(class_3222 player, PlayerData data) {
        // findTargetInSight returns only the nearest living entity along the ray. If that entity
        // is a player or another non-class_1308 entity, the cast fails even when a valid mob
        // stands behind it.
        class_1309 target = findTargetInSight(player, 4.5, 1.5);
        if (!(target instanceof class_1308)) {
            sendNoTarget(player, "Iron Bash");
            return false;
        }

        // For strength 30 and vitality 20 this gives 7.0 + 4.8 + 1.6 = 13.4 damage.
        float damage = 7.0F + data.getStrength() * 0.16F + data.getVitality() * 0.08F;
        dealDamage(player, target, damage);

        // The push follows the caster's flattened look direction rather than the line between the
        // two bodies, so the target always moves straight away from where the caster faces.
        class_243 push = horizontal(player.method_5828(1.0F)).method_1021(0.55).method_1031(0.0, 0.18, 0.0);
        target.method_5762(push.field_1352, push.field_1351, push.field_1350);
        target.field_6037 = true;
        spawnBurst(player.method_51469(), target.method_19538().method_1031(0.0, target.method_17682() * 0.55, 0.0), class_2398.field_11205, 22, 0.35);
        playSound(player, class_3417.field_14649, 0.75F, 0.7F);
        return true;
    }

    private static boolean castHammerBreak(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 5.0, 1.6);
        if (!(target instanceof class_1308)) {
            sendNoTarget(player, "Hammer Break");
            return false;
        }

        float damage = 6.5F + data.getStrength() * 0.15F + data.getVitality() * 0.05F;
        dealDamage(player, target, damage);

        // Drops any existing burial of this target first, so the newer anchor and expiry win
        // instead of two entries fighting each tick.
        BURIED_TARGETS.removeIf(state -> state.targetId.equals(target.method_5667()));
        BURIED_TARGETS.add(new BuriedState(
                target.method_5667(),
                target.method_37908().method_27983(),
                target.method_19538().method_1031(0.0, -0.38, 0.0),
                player.method_5682().method_3780() + SECOND * 9 / 4
        ));

        // Applies a 45-tick effect with amplifier 5; the last three false, false, true flags match
        // every other effect in this file except Taunt and Bulwark's Mark.
        target.method_6092(new class_1293(class_1294.field_5909, SECOND * 9 / 4, 5, false, false, true));
        spawnBurst(player.method_51469(), target.method_19538(), class_2398.field_22247, 35, 0.55);
        playSound(player, class_3417.field_14649, 0.9F, 0.5F);
        return true;
    }

    private static boolean castGuardCrush(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 4.5, 1.5);
        if (!(target instanceof class_1308)) {
            sendNoTarget(player, "Guard Crush");
            return false;
        }

        float damage = 6.0F + data.getStrength() * 0.13F + data.getVitality() * 0.05F;
        dealDamage(player, target, damage);
        // Applies a 240-tick effect with amplifier 1 after the damage.
        target.method_6092(new class_1293(class_1294.field_5911, SECOND * 12, 1, false, false, true));
        spawnBurst(player.method_51469(), target.method_19538().method_1031(0.0, target.method_17682() * 0.55, 0.0), class_2398.field_11208, 25, 0.4);
        playSound(player, class_3417.field_15150, 0.85F, 0.55F);
        return true;
    }

    private static boolean castStoneCharge(class_3222 player, PlayerData data) {
        // The aimed point is the first block hit within 24 blocks, or a point 20 blocks out if
        // nothing is hit. The launch point is 0.8 blocks ahead of the eyes along the look
        // direction.
        class_243 target = getTargetedPoint(player, 24.0);
        class_243 start = player.method_33571().method_1019(player.method_5828(1.0F).method_1029().method_1021(0.8));
        class_243 direction = target.method_1020(start);
        // The aimed point must be at least 1 block from the launch point (squared distance 1.0). A
        // block right in the caster's face fails the cast instead of launching a rock that would
        // hit at once.
        if (direction.method_1027() < 1.0) {
            player.method_7353(class_2561.method_43470("\u00a7cStone Charge requires a more distant target point."), true);
            return false;
        }

        float damage = 5.0F + data.getStrength() * 0.10F + data.getVitality() * 0.10F;
        // The velocity is the unit direction times 1.25 plus 0.10 upward, with an 80-tick life,
        // radius 4.5, knockback 1.45 and large set to true. large also selects the stronger
        // per-tick drop and the bigger impact effects.
        ROCK_PROJECTILES.add(new RockProjectileState(
                player.method_5667(),
                player.method_51469().method_27983(),
                start,
                direction.method_1029().method_1021(1.25).method_1031(0.0, 0.10, 0.0),
                target,
                SECOND * 4,
                damage,
                4.5,
                1.45,
                true
        ));
        spawnBurst(player.method_51469(), start, class_2398.field_22247, 24, 0.35);
        playSound(player, class_3417.field_14873, 0.9F, 0.45F);
        return true;
    }

    private static boolean castIronGuard(class_3222 player, PlayerData data) {
        // Vitality 40 and intelligence 10 give 36 + 34 + 1.5 = 71.5 points of frontal damage
        // absorbed within 240 ticks. put replaces any earlier guard, so a recast refills it.
        float capacity = 36.0F + data.getVitality() * 0.85F + data.getIntelligence() * 0.15F;
        IRON_GUARDS.put(player.method_5667(), new IronGuardState(player.method_5682().method_3780() + SECOND * 12, capacity));
        spawnPersonalShield(player, 2.0, 2.6, class_2398.field_11207);
        playSound(player, class_3417.field_14703, 0.75F, 0.65F);
        return true;
    }

    private static boolean castStoneSkin(class_3222 player) {
        // Applies a 1200-tick effect with amplifier 0 to the caster only.
        player.method_6092(new class_1293(class_1294.field_5907, SECOND * 60, 0, false, false, true));
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0, 1.0, 0.0), class_2398.field_22247, 35, 0.65);
        playSound(player, class_3417.field_14891, 0.75F, 0.7F);
        return true;
    }

    private static boolean castBulwark(class_3222 player, PlayerData data) {
        class_243 normal = horizontal(player.method_5828(1.0F));
        // horizontal flattens the look vector and returns zero when looking near straight up or
        // down; a wall needs a facing, so the cast fails then.
        if (normal.method_1027() < EPSILON) {
            return false;
        }

        // The centre is 3 blocks ahead and 2.1 up, with half extents 4.2 by 2.5, so the plane is
        // 8.4 wide and 5.0 tall. The normal points away from the caster. Capacity is 125 + 2.2 ×
        // vitality, for example 235 at vitality 50, and the wall lasts 600 ticks.
        class_243 center = player.method_19538().method_1019(normal.method_1021(3.0)).method_1031(0.0, 2.1, 0.0);
        WALLS.add(new WallState(
                player.method_5667(),
                player.method_51469().method_27983(),
                center,
                normal,
                player.method_5682().method_3780() + SECOND * 30,
                4.2,
                2.5,
                125.0F + data.getVitality() * 2.2F,
                false
        ));
        // getLast returns the wall just appended, so it is drawn once at once; tickWalls redraws
        // it every 5 ticks after that.
        spawnWall(player.method_51469(), WALLS.getLast());
        playSound(player, class_3417.field_14703, 1.0F, 0.55F);
        return true;
    }

    private static boolean castFortressStance(class_3222 player) {
        // Only the expiry is stored; the knockback immunity itself comes from the velocity
        // snapshot in allowDamage and its restore in tick.
        FORTRESS_STANCE_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + SECOND * 60);
        spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0, 0.15, 0.0), 1.25, class_2398.field_11207, 42);
        player.method_7353(class_2561.method_43470("\u00a77Fortress Stance: \u00a7fknockback immunity for 1 minute."), true);
        playSound(player, class_3417.field_15150, 0.8F, 0.65F);
        return true;
    }

    private static boolean castSteelWall(class_3222 player, PlayerData data) {
        class_243 normal = horizontal(player.method_5828(1.0F));
        if (normal.method_1027() < EPSILON) {
            return false;
        }

        // A smaller wall, 2.6 blocks ahead and 1.65 up, with half extents 2.5 by 1.9 and capacity
        // 190 + 2.8 × vitality, lasting 480 ticks. steel = true switches its particles and its
        // breaking-sound pitch.
        class_243 center = player.method_19538().method_1019(normal.method_1021(2.6)).method_1031(0.0, 1.65, 0.0);
        WALLS.add(new WallState(
                player.method_5667(),
                player.method_51469().method_27983(),
                center,
                normal,
                player.method_5682().method_3780() + SECOND * 24,
                2.5,
                1.9,
                190.0F + data.getVitality() * 2.8F,
                true
        ));
        spawnWall(player.method_51469(), WALLS.getLast());
        playSound(player, class_3417.field_15150, 1.0F, 0.45F);
        return true;
    }

    private static boolean castTaunt(class_3222 player) {
        // Searches 18 blocks with a 1.8 radius, then gives the single mob found the same two calls
        // tauntNearbyMobs makes, plus an 8-tick-per-second effect lasting 160 ticks.
        class_1309 target = findTargetInSight(player, 18.0, 1.8);
        if (!(target instanceof class_1308 mob)) {
            sendNoTarget(player, "Taunt");
            return false;
        }

        mob.method_5980(player);
        mob.method_5942().method_6335(player, 1.25);
        mob.method_6092(new class_1293(class_1294.field_5912, SECOND * 8, 0, false, false, false));
        spawnLine(player.method_51469(), player.method_33571(), mob.method_19538().method_1031(0.0, mob.method_17682() * 0.6, 0.0), class_2398.field_11231, 18);
        playSound(player, class_3417.field_14733, 0.75F, 1.25F);
        return true;
    }

    private static boolean castWarCry(class_3222 player) {
        int affected = 0;
        // Counts every player in the caster's world who fails method_7325 and is within 24 blocks
        // (squared distance 576). The caster is at distance 0, so it is empowered too and included
        // in affected.
        for (class_3222 ally : player.method_51469().method_18766(other ->
                !other.method_7325() && other.method_5858(player) <= 24.0 * 24.0)) {
            // Each listed player receives two effects lasting 600 ticks with amplifier 0.
            ally.method_6092(new class_1293(class_1294.field_5910, SECOND * 30, 0, false, false, true));
            ally.method_6092(new class_1293(class_1294.field_5907, SECOND * 30, 0, false, false, true));
            spawnBurst(ally.method_51469(), ally.method_19538().method_1031(0.0, 1.0, 0.0), class_2398.field_11208, 15, 0.35);
            affected++;
        }

        player.method_7353(class_2561.method_43470("\u00a76War Cry: \u00a7fempowered " + affected + " allied player(s) for 30s."), true);
        playSound(player, class_3417.field_14733, 1.0F, 0.8F);
        return true;
    }

    private static boolean castBulwarksMark(class_3222 player) {
        // Searches 20 blocks with a 1.8 radius. allowDamage later multiplies this caster's hits on
        // the target by 1.25, which is the 25% the message states.
        class_1309 target = findTargetInSight(player, 20.0, 1.8);
        if (!(target instanceof class_1308)) {
            sendNoTarget(player, "Bulwark's Mark");
            return false;
        }

        // put replaces the caster's previous mark, so marking a new mob frees the old one.
        BULWARK_MARKS.put(player.method_5667(), new MarkState(target.method_5667(), player.method_5682().method_3780() + SECOND * 20));
        target.method_6092(new class_1293(class_1294.field_5912, SECOND * 20, 0, false, false, false));
        spawnCircle(player.method_51469(), target.method_19538().method_1031(0.0, target.method_17682() * 0.55, 0.0), 1.0, class_2398.field_11207, 34);
        player.method_7353(class_2561.method_43470("\u00a7cBulwark's Mark: \u00a7ftarget receives 25% additional damage from you for 20s."), true);
        playSound(player, class_3417.field_14908, 0.7F, 0.8F);
        return true;
    }

    private static boolean castGuardianCall(class_3222 player) {
        class_243 forward = horizontal(player.method_5828(1.0F));
        if (forward.method_1027() < EPSILON) {
            return false;
        }

        // This is the horizontal perpendicular (-z, 0, x) of the forward vector; facing (0, 0, 1)
        // gives (-1, 0, 0). The same construction appears in every method here that needs a side
        // axis.
        class_243 right = new class_243(-forward.field_1350, 0.0, forward.field_1352);
        List<class_3222> allies = player.method_51469().method_18766(other ->
                other != player && !other.method_7325() && other.method_5858(player) <= 24.0 * 24.0);

        int moved = 0;
        for (int i = 0; i < allies.size(); i++) {
            class_3222 ally = allies.get(i);
            // Rows of three allies, each row further behind the caster.
            double row = 2.0 + (i / 3) * 1.4;
            // i % 3 picks a column offset of -1.5, 0 or +1.5. For example, ally index 4 gets row 2
            // + 1 × 1.4 = 3.4 and side 0, so it is placed 3.4 blocks straight behind the caster.
            double side = ((i % 3) - 1) * 1.5;
            class_243 desired = player.method_19538().method_1020(forward.method_1021(row)).method_1019(right.method_1021(side));
            // Looks for a free spot at the desired height and up to 2 blocks above or below it; an
            // ally with no free spot stays where it is and is not counted.
            class_243 safe = findSafePosition(ally, desired, 2);
            if (safe != null) {
                ally.method_5859(safe.field_1352, safe.field_1351, safe.field_1350);
                // Velocity is zeroed after teleporting, so the ally does not carry momentum into
                // the new spot.
                ally.method_18799(class_243.field_1353);
                ally.field_6037 = true;
                spawnBurst(ally.method_51469(), safe.method_1031(0.0, 1.0, 0.0), class_2398.field_23190, 24, 0.45);
                moved++;
            }
        }

        player.method_7353(class_2561.method_43470("\u00a7bGuardian Call: \u00a7fmoved " + moved + " allied player(s) behind you."), true);
        playSound(player, class_3417.field_14879, 0.75F, 0.8F);
        return true;
    }

    private static boolean castAnchorField(class_3222 player) {
        // Searches 7 blocks with a 1.7 radius. A new field replaces the owner's old one, and both
        // owner and target are recorded at their cast positions for 160 ticks.
        class_1309 target = findTargetInSight(player, 7.0, 1.7);
        if (!(target instanceof class_1308)) {
            sendNoTarget(player, "Anchor Field");
            return false;
        }

        ANCHOR_FIELDS.removeIf(state -> state.ownerId.equals(player.method_5667()));
        ANCHOR_FIELDS.add(new AnchorFieldState(
                player.method_5667(),
                target.method_5667(),
                player.method_51469().method_27983(),
                player.method_19538(),
                target.method_19538(),
                player.method_5682().method_3780() + SECOND * 8
        ));

        // Adds a 160-tick effect with amplifier 5 on top of the per-tick pinning done in
        // tickAnchorFields.
        target.method_6092(new class_1293(class_1294.field_5909, SECOND * 8, 5, false, false, true));
        spawnLine(player.method_51469(), player.method_19538().method_1031(0.0, 0.5, 0.0), target.method_19538().method_1031(0.0, 0.5, 0.0), class_2398.field_11207, 36);
        playSound(player, class_3417.field_24063, 0.9F, 0.6F);
        return true;
    }

    private static boolean castHeavyStep(class_3222 player) {
        // There is no zero-direction check here. When the caster looks straight up or down,
        // direction is zero and the leap is purely the 0.92 vertical part.
        class_243 direction = horizontal(player.method_5828(1.0F));
        // method_18799 sets the velocity outright, replacing current motion, unlike the additive
        // method_5762 used for pushes on targets.
        player.method_18799(direction.method_1021(1.25).method_1031(0.0, 0.92, 0.0));
        player.field_6037 = true;
        player.field_6017 = 0.0F;
        spawnBurst(player.method_51469(), player.method_19538(), class_2398.field_11204, 32, 0.7);
        playSound(player, class_3417.field_15233, 0.9F, 0.75F);
        return true;
    }

    private static boolean castShieldRush(class_3222 player) {
        // A rush needs a horizontal heading; near-vertical looks fail the cast.
        class_243 direction = horizontal(player.method_5828(1.0F));
        if (direction.method_1027() < EPSILON) {
            return false;
        }

        // Only one rush per owner. The new rush gets an empty hit set, so targets struck by an
        // earlier rush can be struck again.
        SHIELD_RUSHES.removeIf(state -> state.ownerId.equals(player.method_5667()));
        SHIELD_RUSHES.add(new ShieldRushState(
                player.method_5667(),
                player.method_51469().method_27983(),
                direction,
                player.method_5682().method_3780() + 14,
                new HashSet<UUID>()
        ));
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0, 0.8, 0.0), class_2398.field_11204, 28, 0.6);
        playSound(player, class_3417.field_15150, 0.8F, 0.75F);
        return true;
    }

    private static boolean castGroundAnchor(class_3222 player) {
        // The position is fixed at the cast spot, and tick puts the player back there every tick
        // for 240 ticks while they stay in the same world.
        GROUND_ANCHORS.put(player.method_5667(), new GroundAnchorState(
                player.method_19538(),
                player.method_51469().method_27983(),
                player.method_5682().method_3780() + SECOND * 12
        ));
        player.method_7353(class_2561.method_43470("\u00a77Ground Anchor: \u00a7fyou cannot be moved for 12 seconds."), true);
        spawnGroundRing(player.method_51469(), player.method_19538(), 1.4, class_2398.field_11207, 44);
        playSound(player, class_3417.field_24063, 1.0F, 0.5F);
        return true;
    }

    private static boolean castIronAdvance(class_3222 player) {
        // Applies a 1200-tick effect with amplifier 0.
        player.method_6092(new class_1293(class_1294.field_5904, SECOND * 60, 0, false, false, true));
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0, 0.25, 0.0), class_2398.field_11204, 24, 0.5);
        playSound(player, class_3417.field_14891, 0.65F, 1.2F);
        return true;
    }

    private static boolean castSteelMove(class_3222 player) {
        // Applies a 1200-tick effect with amplifier 1.
        player.method_6092(new class_1293(class_1294.field_5913, SECOND * 60, 1, false, false, true));
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0, 0.25, 0.0), class_2398.field_11204, 24, 0.5);
        playSound(player, class_3417.field_15233, 0.7F, 1.3F);
        return true;
    }

    private static boolean castTitanGuard(class_3222 player) {
        // While this expiry is in the future, allowDamage cancels every hit on this player before
        // any other check runs.
        TITAN_GUARD_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + SECOND * 30);
        player.method_7353(class_2561.method_43470("\u00a76Titan Guard: \u00a7fimmortal for 30 seconds."), true);
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0, 1.0, 0.0), class_2398.field_11220, 45, 0.85);
        playSound(player, class_3417.field_14931, 1.0F, 0.65F);
        return true;
    }

    private static boolean castEarthSplitter(class_3222 player, PlayerData data) {
        class_3218 world = player.method_51469();
        class_243 center = player.method_19538();
        int now = player.method_5682().method_3780();
        // Strength 30 and vitality 40 give 8 + 4.5 + 4.8 = 17.3 damage to every target within 8
        // blocks of the caster's feet.
        float damage = 8.0F + data.getStrength() * 0.15F + data.getVitality() * 0.12F;

        for (class_1309 target : getTargetsAround(world, player, center, 8.0)) {
            dealDamage(player, target, damage);

            if (target instanceof class_1308 mob) {
                // Keep the AI state from before an earlier paralysis that is still running.
                boolean originalAiDisabled = mob.method_5987();
                // When several entries existed, the last match wins; the list normally holds at
                // most one per mob because of the removeIf that follows.
                for (ParalyzedState existing : PARALYZED_TARGETS) {
                    if (existing.targetId.equals(mob.method_5667())) {
                        originalAiDisabled = existing.originalAiDisabled;
                    }
                }
                // This removal must come after the scan above. Removing first would record true
                // (already paralysed) as the original flag, and the mob would never get its AI
                // back.
                PARALYZED_TARGETS.removeIf(state -> state.targetId.equals(mob.method_5667()));
                PARALYZED_TARGETS.add(new ParalyzedState(
                        mob.method_5667(),
                        world.method_27983(),
                        mob.method_19538(),
                        now + SECOND * 5,
                        originalAiDisabled
                ));
                mob.method_5977(true);
            }
        }

        // Draws rings at 2, 4, 6 and 8 blocks with 60, 70, 80 and 90 points.
        for (int ring = 1; ring <= 4; ring++) {
            spawnGroundRing(world, center, ring * 2.0, class_2398.field_22247, 50 + ring * 10);
        }
        spawnBurst(world, center.method_1031(0.0, 0.2, 0.0), class_2398.field_11203, 60, 1.5);
        playSound(player, class_3417.field_15152.comp_349(), 1.2F, 0.45F);
        return true;
    }

    private static boolean castFortressDome(class_3222 player, PlayerData data) {
        // Domes are not limited per caster; several can be active. allowDamage takes damage from
        // the first matching dome in list order.
        FORTRESS_DOMES.add(new DomeState(
                player.method_5667(),
                player.method_51469().method_27983(),
                player.method_19538().method_1031(0.0, 1.0, 0.0),
                player.method_5682().method_3780() + SECOND * 60,
                5.5,
                320.0F + data.getVitality() * 4.0F
        ));
        spawnDome(player.method_51469(), FORTRESS_DOMES.getLast());
        playSound(player, class_3417.field_14703, 1.1F, 0.5F);
        return true;
    }

    private static boolean castColossusRoar(class_3222 player) {
        // All four effects and the re-taunting in tick share one 600-tick window; the stored
        // expiry only drives the tick-side taunts and the ring.
        int duration = SECOND * 30;
        COLOSSUS_ROAR_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + duration);
        player.method_6092(new class_1293(class_1294.field_5910, duration, 1, false, false, true));
        player.method_6092(new class_1293(class_1294.field_5907, duration, 1, false, false, true));
        player.method_6092(new class_1293(class_1294.field_5904, duration, 0, false, false, true));
        player.method_6092(new class_1293(class_1294.field_5924, duration, 1, false, false, true));
        // The search is an axis-aligned box grown by 24, so mobs in its corners up to about 41.6
        // blocks away are included; the distance is not checked further.
        tauntNearbyMobs(player, 24.0);
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0, 1.0, 0.0), class_2398.field_11208, 70, 1.5);
        playSound(player, class_3417.field_14733, 1.25F, 0.55F);
        return true;
    }

    private static boolean castLastBastion(class_3222 player, PlayerData data) {
        // A recast restarts the barrage from 18 shots at the new spot.
        LAST_BASTIONS.removeIf(state -> state.ownerId.equals(player.method_5667()));
        LAST_BASTIONS.add(new LastBastionState(
                player.method_5667(),
                player.method_51469().method_27983(),
                player.method_19538(),
                player.method_5682().method_3780(),
                18,
                3.8F + data.getStrength() * 0.08F + data.getVitality() * 0.05F
        ));
        player.method_7353(class_2561.method_43470("\u00a76Last Bastion: \u00a7fposition locked until every rock is fired."), true);
        spawnGroundRing(player.method_51469(), player.method_19538(), 2.0, class_2398.field_11207, 60);
        playSound(player, class_3417.field_23116, 1.0F, 0.55F);
        return true;
    }

    public static void tick(MinecraftServer server) {
        int now = server.method_3780();
        // Runs first so the per-player checks below see only live map entries. List-based states
        // are pruned inside their own tick methods instead.
        cleanupExpired(server, now);

        for (class_3222 player : server.method_3760().method_14571()) {
            UUID playerId = player.method_5667();
            IronGuardState guard = IRON_GUARDS.get(playerId);
            // The guard shield is redrawn every 4th tick while it has time left.
            if (guard != null && guard.expiresAt > now && now % 4 == 0) {
                spawnPersonalShield(player, 2.0, 2.6, class_2398.field_11207);
            }

            GroundAnchorState anchor = GROUND_ANCHORS.get(playerId);
            // The anchor works only in the world where it was cast. In another world the entry
            // sits unused until cleanupExpired removes it.
            if (anchor != null && anchor.expiresAt > now && anchor.worldKey.equals(player.method_51469().method_27983())) {
                player.method_5859(anchor.position.field_1352, anchor.position.field_1351, anchor.position.field_1350);
                player.method_18799(class_243.field_1353);
                player.field_6037 = true;
                player.field_6017 = 0.0F;
                if (now % 5 == 0) {
                    spawnGroundRing(player.method_51469(), anchor.position, 1.4, class_2398.field_11207, 24);
                }
            }

            // remove consumes the snapshot every tick whether or not it is used. Writing it back
            // resets the velocity to its value before the hit, which discards knockback the hit
            // added.
            class_243 restore = KNOCKBACK_RESTORE.remove(playerId);
            if (restore != null && isActive(FORTRESS_STANCE_UNTIL, playerId, now)) {
                player.method_18799(restore);
                player.field_6037 = true;
            }

            if (isActive(TITAN_GUARD_UNTIL, playerId, now) && now % 4 == 0) {
                spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0, 1.0, 0.0), 1.45, class_2398.field_11220, 18);
            }

            if (isActive(COLOSSUS_ROAR_UNTIL, playerId, now)) {
                // Mobs are re-taunted every 10 ticks, so ones that wander in during the roar are
                // also pulled to the player.
                if (now % 10 == 0) {
                    tauntNearbyMobs(player, 24.0);
                }
                if (now % 4 == 0) {
                    spawnCircle(player.method_51469(), player.method_19538().method_1031(0.0, 1.0, 0.0), 1.7, class_2398.field_11208, 20);
                }
            }
        }

        // Rocks are advanced before Last Bastion fires, so a rock added this tick first moves on
        // the next tick.
        tickWalls(server, now);
        tickBuriedTargets(server, now);
        tickAnchorFields(server, now);
        tickShieldRushes(server, now);
        tickParalyzedTargets(server, now);
        tickDomes(server, now);
        tickRockProjectiles(server);
        tickLastBastions(server, now);
    }

    /**
     * restoreParalyzedTargets must run before the clears. Clearing PARALYZED_TARGETS first would
     * lose the stored flags and leave those mobs frozen.
     */
    public static void shutdown(MinecraftServer server) {
        restoreParalyzedTargets(server);
        IRON_GUARDS.clear();
        WALLS.clear();
        FORTRESS_STANCE_UNTIL.clear();
        KNOCKBACK_RESTORE.clear();
        BULWARK_MARKS.clear();
        ANCHOR_FIELDS.clear();
        SHIELD_RUSHES.clear();
        GROUND_ANCHORS.clear();
        TITAN_GUARD_UNTIL.clear();
        PARALYZED_TARGETS.clear();
        FORTRESS_DOMES.clear();
        COLOSSUS_ROAR_UNTIL.clear();
        LAST_BASTIONS.clear();
        BURIED_TARGETS.clear();
        ROCK_PROJECTILES.clear();
    }

    /**
     * Returning false cancels the hit. The checks run in a fixed order: re-entry, non-server
     * world, Titan Guard, Iron Guard, stance snapshot, walls, domes, then Bulwark's Mark. A hit
     * absorbed by an earlier check never reaches the later ones.
     */
    public static boolean allowDamage(class_1309 target, class_1282 source, float amount) {
        if (Boolean.TRUE.equals(INTERNAL_DAMAGE.get())) {
            return true;
        }
        if (!(target.method_37908() instanceof class_3218 serverWorld)) {
            return true;
        }

        int now = serverWorld.method_8503().method_3780();
        // The two positions use opposite precedence. impactSource prefers the direct entity, such
        // as a projectile, and decides Iron Guard facing. attackOrigin prefers the attacker's
        // mid-height and is used for walls and domes.
        class_243 impactSource = getDamageSourcePosition(source);
        class_243 attackOrigin = getAttackOrigin(source);

        if (target instanceof class_3222 targetPlayer) {
            UUID playerId = targetPlayer.method_5667();
            if (isActive(TITAN_GUARD_UNTIL, playerId, now)) {
                spawnBurst(serverWorld, targetPlayer.method_19538().method_1031(0.0, 1.0, 0.0), class_2398.field_11220, 10, 0.35);
                playSound(targetPlayer, class_3417.field_15150, 0.55F, 0.6F);
                return false;
            }

            IronGuardState guard = IRON_GUARDS.get(playerId);
            // The whole hit is cancelled even when it exceeds the remaining capacity. For example,
            // capacity 10 against a 25-damage hit cancels all 25, and then the guard breaks.
            if (guard != null && guard.expiresAt > now && isAttackFromFront(targetPlayer, impactSource)) {
                guard.capacity -= Math.max(0.0F, amount);
                if (guard.capacity <= 0.0F) {
                    IRON_GUARDS.remove(playerId);
                    targetPlayer.method_7353(class_2561.method_43470("\u00a77Iron Guard shattered."), true);
                    playSound(targetPlayer, class_3417.field_15081, 0.85F, 0.6F);
                } else {
                    playSound(targetPlayer, class_3417.field_15150, 0.75F, 0.7F);
                }
                spawnPersonalShield(targetPlayer, 2.0, 2.6, class_2398.field_11207);
                return false;
            }

            if (isActive(FORTRESS_STANCE_UNTIL, playerId, now)) {
                // The snapshot is taken before the hit resolves; because allowDamage returns true
                // here, the hit still lands and only its velocity change is undone next tick.
                KNOCKBACK_RESTORE.put(playerId, targetPlayer.method_18798());
            }
        }

        class_243 targetCenter = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0);
        // Walls and domes shield only players, and only when the source has some position to test.
        if (attackOrigin != null && target instanceof class_3222) {
            for (WallState wall : WALLS) {
                // A wall with capacity at or below zero is skipped even before tickWalls removes
                // it.
                if (!wall.worldKey.equals(serverWorld.method_27983()) || wall.expiresAt <= now || wall.capacity <= 0.0F) {
                    continue;
                }
                if (wallBlocksAttack(wall, attackOrigin, targetCenter)) {
                    // Capacity may go negative; the hit that breaks the wall is still fully
                    // blocked.
                    wall.capacity -= Math.max(0.0F, amount);
                    spawnBurst(serverWorld, getWallIntersection(wall, attackOrigin, targetCenter), wall.steel ? class_2398.field_11205 : class_2398.field_11207, 12, 0.25);
                    if (wall.capacity <= 0.0F) {
                        playSoundAt(serverWorld, wall.center, class_3417.field_15081, 1.0F, wall.steel ? 0.45F : 0.7F);
                    }
                    return false;
                }
            }

            for (DomeState dome : FORTRESS_DOMES) {
                if (!dome.worldKey.equals(serverWorld.method_27983()) || dome.expiresAt <= now || dome.capacity <= 0.0F) {
                    continue;
                }
                // Only attacks from outside on a target inside are blocked. An attacker standing
                // inside the dome hits through it normally.
                boolean targetInside = targetCenter.method_1025(dome.center) <= dome.radius * dome.radius;
                boolean sourceOutside = attackOrigin.method_1025(dome.center) > dome.radius * dome.radius;
                if (targetInside && sourceOutside) {
                    dome.capacity -= Math.max(0.0F, amount);
                    spawnBurst(serverWorld, clampToSphere(dome.center, attackOrigin, dome.radius), class_2398.field_11207, 12, 0.3);
                    if (dome.capacity <= 0.0F) {
                        playSoundAt(serverWorld, dome.center, class_3417.field_15081, 1.2F, 0.5F);
                    }
                    return false;
                }
            }
        }

        if (source.method_5529() instanceof class_3222 attacker && attacker != target && amount > 0.0F) {
            MarkState mark = BULWARK_MARKS.get(attacker.method_5667());
            // The mark applies only to hits from the caster who placed it, on the marked entity,
            // while it is unexpired and the amount is positive.
            if (mark != null && mark.expiresAt > now && mark.targetId.equals(target.method_5667())) {
                // Cancel the original hit and re-apply it with the mark bonus.
                INTERNAL_DAMAGE.set(true);
                boolean dealt;
                try {
                    // The nested call re-enters allowDamage, which returns true at once because of
                    // INTERNAL_DAMAGE. For example, 8 damage becomes 10. The outer false then
                    // cancels the original so damage is not applied twice.
                    dealt = target.method_5643(source, amount * 1.25F);
                } finally {
                    // remove resets the thread-local to its initial FALSE even if the nested call
                    // throws.
                    INTERNAL_DAMAGE.remove();
                }
                if (dealt) {
                    spawnBurst(serverWorld, targetCenter, class_2398.field_11205, 10, 0.3);
                }
                return false;
            }
        }
        return true;
    }

    private static void tickWalls(MinecraftServer server, int now) {
        Iterator<WallState> iterator = WALLS.iterator();
        while (iterator.hasNext()) {
            WallState wall = iterator.next();
            class_3218 world = server.method_3847(wall.worldKey);
            // A wall is dropped when its world is no longer returned by the server, when it
            // expires, or when allowDamage has used up its capacity.
            if (world == null || wall.expiresAt <= now || wall.capacity <= 0.0F) {
                iterator.remove();
                continue;
            }
            if (now % 5 == 0) {
                spawnWall(world, wall);
            }
        }
    }

    private static void tickBuriedTargets(MinecraftServer server, int now) {
        Iterator<BuriedState> iterator = BURIED_TARGETS.iterator();
        while (iterator.hasNext()) {
            BuriedState state = iterator.next();
            class_3218 world = server.method_3847(state.worldKey);
            // The entity is looked up fresh each tick by UUID in the recorded world; a target that
            // changed worlds is not found and its burial ends.
            class_1297 entity = world == null ? null : world.method_14190(state.targetId);
            if (!(entity instanceof class_1309 target) || !target.method_5805() || state.expiresAt <= now) {
                iterator.remove();
                continue;
            }
            // Teleporting to the anchor and zeroing velocity every tick is what holds the target
            // in place; the effect applied at cast is separate.
            target.method_5859(state.anchor.field_1352, state.anchor.field_1351, state.anchor.field_1350);
            target.method_18799(class_243.field_1353);
            target.field_6037 = true;
            if (now % 4 == 0) {
                spawnBurst(world, state.anchor, class_2398.field_22247, 10, 0.4);
            }
        }
    }

    private static void tickAnchorFields(MinecraftServer server, int now) {
        Iterator<AnchorFieldState> iterator = ANCHOR_FIELDS.iterator();
        while (iterator.hasNext()) {
            AnchorFieldState state = iterator.next();
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            class_3218 world = server.method_3847(state.worldKey);
            class_1297 entity = world == null ? null : world.method_14190(state.targetId);
            // The field ends if the owner is offline, the target is missing or dead, the time is
            // up, or the owner is now in another world; both sides are released together.
            if (owner == null || !(entity instanceof class_1309 target) || !target.method_5805() || state.expiresAt <= now || !owner.method_51469().method_27983().equals(state.worldKey)) {
                iterator.remove();
                continue;
            }

            // The owner is pinned as well as the target, so the skill immobilises both parties for
            // its duration.
            owner.method_5859(state.ownerAnchor.field_1352, state.ownerAnchor.field_1351, state.ownerAnchor.field_1350);
            owner.method_18799(class_243.field_1353);
            owner.field_6037 = true;

            target.method_5859(state.targetAnchor.field_1352, state.targetAnchor.field_1351, state.targetAnchor.field_1350);
            target.method_18799(class_243.field_1353);
            target.field_6037 = true;
            if (now % 4 == 0) {
                spawnLine(world, owner.method_19538().method_1031(0.0, 0.5, 0.0), target.method_19538().method_1031(0.0, 0.5, 0.0), class_2398.field_11207, 20);
            }
        }
    }

    private static void tickShieldRushes(MinecraftServer server, int now) {
        Iterator<ShieldRushState> iterator = SHIELD_RUSHES.iterator();
        while (iterator.hasNext()) {
            ShieldRushState state = iterator.next();
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            if (owner == null || state.expiresAt <= now || !owner.method_51469().method_27983().equals(state.worldKey)) {
                iterator.remove();
                continue;
            }

            // The horizontal speed is forced to 1.15 per tick along the cast heading while the
            // player's own vertical velocity is kept, so jumping and falling still work.
            owner.method_18799(state.direction.method_1021(1.15).method_1031(0.0, owner.method_18798().field_1351, 0.0));
            owner.field_6037 = true;

            class_243 right = new class_243(-state.direction.field_1350, 0.0, state.direction.field_1352);
            // The overlap box is the owner's box grown by 1.5; entities already in hitTargets are
            // filtered out, so each entity is struck at most once per rush.
            for (class_1309 target : owner.method_51469().method_8390(class_1309.class, owner.method_5829().method_1014(1.5), candidate ->
                    candidate != owner && candidate.method_5805() && !candidate.method_7325() && !state.hitTargets.contains(candidate.method_5667()))) {
                // Shove each target out to the side it is already on.
                double side = target.method_19538().method_1020(owner.method_19538()).method_1026(right);
                // A target exactly on the centre line (side 0) is pushed to the positive side.
                class_243 push = right.method_1021(side < 0.0 ? -1.35 : 1.35).method_1031(0.0, 0.3, 0.0);
                target.method_5762(push.field_1352, push.field_1351, push.field_1350);
                target.field_6037 = true;
                // Each new contact takes a fixed 2 damage through dealDamage.
                dealDamage(owner, target, 2.0F);
                state.hitTargets.add(target.method_5667());
            }

            if (now % 2 == 0) {
                spawnBurst(owner.method_51469(), owner.method_19538().method_1031(0.0, 0.8, 0.0), class_2398.field_11204, 12, 0.45);
            }
        }
    }

    private static void tickParalyzedTargets(MinecraftServer server, int now) {
        Iterator<ParalyzedState> iterator = PARALYZED_TARGETS.iterator();
        while (iterator.hasNext()) {
            ParalyzedState state = iterator.next();
            class_3218 world = server.method_3847(state.worldKey);
            class_1297 entity = world == null ? null : world.method_14190(state.targetId);
            // A mob found in another world gets its AI flag back; one that cannot be found anywhere
            // keeps its entry until it is loaded again.
            if (entity == null) {
                for (class_3218 other : server.method_3738()) {
                    if (other.method_14190(state.targetId) instanceof class_1308 movedMob) {
                        // Only class_1308 instances get their flag back here; if the UUID exists
                        // nowhere, the entry survives and is retried every tick.
                        movedMob.method_5977(state.originalAiDisabled);
                        iterator.remove();
                        break;
                    }
                }
                continue;
            }
            // A dead entity, or one that is not class_1308, is dropped without restoring its flag.
            if (!(entity instanceof class_1308 mob) || !mob.method_5805()) {
                iterator.remove();
                continue;
            }
            // On expiry the AI flag saved at cast is put back before the entry is removed.
            if (state.expiresAt <= now) {
                mob.method_5977(state.originalAiDisabled);
                iterator.remove();
                continue;
            }
            mob.method_5859(state.anchor.field_1352, state.anchor.field_1351, state.anchor.field_1350);
            mob.method_18799(class_243.field_1353);
            mob.field_6037 = true;
            if (now % 5 == 0) {
                spawnCircle(world, state.anchor.method_1031(0.0, 0.15, 0.0), 0.8, class_2398.field_22247, 16);
            }
        }
    }

    private static void tickDomes(MinecraftServer server, int now) {
        Iterator<DomeState> iterator = FORTRESS_DOMES.iterator();
        while (iterator.hasNext()) {
            DomeState dome = iterator.next();
            class_3218 world = server.method_3847(dome.worldKey);
            if (world == null || dome.expiresAt <= now || dome.capacity <= 0.0F) {
                iterator.remove();
                continue;
            }
            // Domes are redrawn every 6th tick; expired, broken or world-less domes are dropped
            // before that.
            if (now % 6 == 0) {
                spawnDome(world, dome);
            }
        }
    }

    private static void tickRockProjectiles(MinecraftServer server) {
        Iterator<RockProjectileState> iterator = ROCK_PROJECTILES.iterator();
        while (iterator.hasNext()) {
            RockProjectileState state = iterator.next();
            class_3218 world = server.method_3847(state.worldKey);
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            // The post-decrement lets a rock with life 80 move on 80 ticks and be removed on the
            // 81st without an impact. Losing the world or the owner also removes it silently.
            if (world == null || owner == null || state.life-- <= 0) {
                iterator.remove();
                continue;
            }

            class_243 next = state.position.method_1019(state.velocity);
            // Each step raycasts blocks from the current position to the next one, ignoring the
            // owner, so a rock cannot pass through a wall between ticks.
            class_3965 blockHit = world.method_17742(new class_3959(state.position, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, owner));
            class_1309 hit = findFirstTargetAlongSegment(world, owner, state.position, next, 0.85);
            // The arrival radius grows with speed. For a level Stone Charge launch, |v|² is about
            // 1.57, so a rock within about 1.54 blocks of the aimed point bursts. Barrage rocks
            // have no target point and never use this test.
            boolean reachedTarget = state.targetPoint != null && next.method_1025(state.targetPoint) <= Math.max(1.0, state.velocity.method_1027() * 1.5);

            if (hit != null || blockHit.method_17783() != class_239.class_240.field_1333 || reachedTarget) {
                // The impact point prefers the entity hit, taken at 0.45 of its height, then the
                // block hit point, and otherwise the next position when the rock reached its
                // target point.
                class_243 impact = hit != null ? hit.method_19538().method_1031(0.0, hit.method_17682() * 0.45, 0.0) : blockHit.method_17783() != class_239.class_240.field_1333 ? blockHit.method_17784() : next;
                impactRock(owner, world, impact, state);
                iterator.remove();
                continue;
            }

            spawnBurst(world, next, class_2398.field_22247, state.large ? 8 : 4, state.large ? 0.32 : 0.18);
            state.position = next;
            // This acts as gravity: large rocks lose 0.018 vertical speed per tick and small ones
            // 0.008.
            state.velocity = state.velocity.method_1031(0.0, state.large ? -0.018 : -0.008, 0.0);
        }
    }

    private static void impactRock(class_3222 owner, class_3218 world, class_243 center, RockProjectileState state) {
        // The owner is passed as the excluded entity, so a rock never hurts the player who fired
        // it.
        for (class_1309 target : getTargetsAround(world, owner, center, state.radius)) {
            dealDamage(owner, target, state.damage);
            // Targets are pushed horizontally away from the impact point with 0.35 lift; a target
            // exactly at the point gets no push.
            class_243 away = horizontal(target.method_19538().method_1020(center));
            if (away.method_1027() > EPSILON) {
                class_243 push = away.method_1021(state.knockback).method_1031(0.0, 0.35, 0.0);
                target.method_5762(push.field_1352, push.field_1351, push.field_1350);
                target.field_6037 = true;
            }
        }
        spawnBurst(world, center, class_2398.field_22247, state.large ? 55 : 28, state.large ? 1.35 : 0.75);
        spawnBurst(world, center, class_2398.field_11203, state.large ? 35 : 18, state.large ? 1.0 : 0.55);
        playSoundAt(world, center, class_3417.field_15152.comp_349(), state.large ? 0.9F : 0.55F, state.large ? 0.6F : 0.85F);
    }

    private static void tickLastBastions(MinecraftServer server, int now) {
        Iterator<LastBastionState> iterator = LAST_BASTIONS.iterator();
        while (iterator.hasNext()) {
            LastBastionState state = iterator.next();
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            // A bastion whose owner is offline or has changed worlds is dropped without the
            // finished message.
            if (owner == null || !owner.method_51469().method_27983().equals(state.worldKey)) {
                iterator.remove();
                continue;
            }

            // The owner is pinned every tick, including the tick that reports the barrage as
            // finished.
            owner.method_5859(state.anchor.field_1352, state.anchor.field_1351, state.anchor.field_1350);
            owner.method_18799(class_243.field_1353);
            owner.field_6037 = true;
            owner.field_6017 = 0.0F;

            // The finished message comes one tick after the 18th rock, on the tick that finds no
            // shots left.
            if (state.shotsRemaining <= 0) {
                owner.method_7353(class_2561.method_43470("\u00a76Last Bastion finished."), true);
                iterator.remove();
                continue;
            }
            if (now < state.nextShotAt) {
                continue;
            }

            // fired counts rocks already launched, from 0 to 17, and seeds both the spread and the
            // alternating side.
            int fired = 18 - state.shotsRemaining;
            class_243 forward = owner.method_5828(1.0F).method_1029();
            class_243 flat = horizontal(forward);
            class_243 right = new class_243(-flat.field_1350, 0.0, flat.field_1352);
            // up is perpendicular to both the side axis and the aim, so the spread tilts the shot
            // around the true look direction rather than world vertical.
            class_243 up = right.method_1036(forward).method_1029();
            // Deterministic spread so consecutive rocks fan out around the aim direction.
            double sideSpread = Math.sin(fired * 1.83) * 0.075;
            // For fired = 1, sin(1.83) is about 0.966, giving a side offset of about 0.072, and
            // cos(1.31) is about 0.258, giving a vertical offset of about 0.012.
            double upSpread = Math.cos(fired * 1.31) * 0.045;
            class_243 direction = forward.method_1019(right.method_1021(sideSpread)).method_1019(up.method_1021(upSpread)).method_1029();
            // Launch points alternate 0.55 blocks to either side of the eyes: even shots use the
            // positive side axis and odd shots the negative one.
            class_243 start = owner.method_33571().method_1019(right.method_1021((fired % 2 == 0 ? 1.0 : -1.0) * 0.55));
            // SECOND * 65 / 20 is 1300 / 20 = 65 ticks of life at speed 1.70. Each rock has radius
            // 2.4 and knockback 0.75, no target point, and large set to false.
            ROCK_PROJECTILES.add(new RockProjectileState(owner.method_5667(), state.worldKey, start, direction.method_1021(1.70), null, SECOND * 65 / 20, state.damage, 2.4, 0.75, false));
            spawnBurst(owner.method_51469(), start, class_2398.field_22247, 16, 0.25);
            playSound(owner, class_3417.field_14873, 0.45F, 0.55F + (fired % 4) * 0.08F);
            state.shotsRemaining--;
            // Shots are 6 ticks apart, so all 18 are launched over 17 × 6 = 102 ticks.
            state.nextShotAt = now + 6;
        }
    }

    private static void cleanupExpired(MinecraftServer server, int now) {
        // Iron guards are also dropped once their capacity is used up. List-based states are not
        // pruned here but in their tick methods.
        IRON_GUARDS.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now || entry.getValue().capacity <= 0.0F);
        FORTRESS_STANCE_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        BULWARK_MARKS.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now);
        GROUND_ANCHORS.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now);
        TITAN_GUARD_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        COLOSSUS_ROAR_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        // Snapshots are otherwise consumed the next tick; this only drops entries for players no
        // longer on the server.
        KNOCKBACK_RESTORE.keySet().removeIf(id -> server.method_3760().method_14602(id) == null);
    }

    private static void restoreParalyzedTargets(MinecraftServer server) {
        // Only mobs still found in their recorded world get their flag back; entries are not
        // removed here, since shutdown clears the list afterwards.
        for (ParalyzedState state : PARALYZED_TARGETS) {
            class_3218 world = server.method_3847(state.worldKey);
            class_1297 entity = world == null ? null : world.method_14190(state.targetId);
            if (entity instanceof class_1308 mob) {
                mob.method_5977(state.originalAiDisabled);
            }
        }
    }

    private static void tauntNearbyMobs(class_3222 player, double radius) {
        // The search is the player's box grown by radius on each axis, so the reach is a cube, not
        // a sphere.
        for (class_1308 mob : player.method_51469().method_8390(class_1308.class, player.method_5829().method_1014(radius), class_1308::method_5805)) {
            mob.method_5980(player);
            mob.method_5942().method_6335(player, 1.25);
        }
    }

    /**
     * Candidates are tried in the order 0, +1, -1, +2, -2 blocks from the desired height. Each
     * shifts the entity's current box by the offset from its position, and the first one
     * method_8587 accepts is returned. It returns null when none passes.
     */
    private static class_243 findSafePosition(class_3222 entity, class_243 desired, int verticalSearch) {
        class_3218 world = entity.method_51469();
        class_243 origin = entity.method_19538();
        for (int offsetY = 0; offsetY <= verticalSearch; offsetY++) {
            int[] offsets = offsetY == 0 ? new int[]{0} : new int[]{offsetY, -offsetY};
            for (int y : offsets) {
                class_243 candidate = desired.method_1031(0.0, y, 0.0);
                class_243 delta = candidate.method_1020(origin);
                class_238 box = entity.method_5829().method_989(delta.field_1352, delta.field_1351, delta.field_1350);
                if (world.method_8587(entity, box)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    private static class_1309 findTargetInSight(class_3222 player, double range, double radius) {
        // The requested range is replaced by the value AttributeCombatService returns for this
        // player before anything else.
        range = AttributeCombatService.getEffectiveDetectionRange(player, range);
        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();
        class_243 end = start.method_1019(direction.method_1021(range));
        class_3965 blockHit = player.method_51469().method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // A block in the line of sight shortens the usable range to the distance of the hit point,
        // so targets behind blocks are not chosen.
        double visibleRange = blockHit.method_17783() == class_239.class_240.field_1333 ? range : start.method_1022(blockHit.method_17784());
        // The search box is the player's box stretched along the view by visibleRange, then grown
        // by radius on every side.
        class_238 search = player.method_5829().method_18804(direction.method_1021(visibleRange)).method_1014(radius);
        return player.method_51469().method_8390(class_1309.class, search, target ->
                target != player && target.method_5805() && !target.method_7325()).stream()
                .map(target -> new TargetProjection(target, projection(start, direction, target), distanceToLine(start, direction, target)))
                .filter(projected -> projected.projection >= 0.0 && projected.projection <= visibleRange)
                .filter(projected -> projected.distance <= radius + projected.target.method_17681() * 0.35)
                .min(Comparator.comparingDouble(projected -> projected.projection))
                .map(projected -> projected.target)
                .orElse(null);
    }

    private static class_1309 findFirstTargetAlongSegment(class_3218 world, class_1297 owner, class_243 start, class_243 end, double radius) {
        class_243 segment = end.method_1020(start);
        double lengthSquared = segment.method_1027();
        class_238 search = new class_238(start, end).method_1014(radius);
        class_1309 best = null;
        double bestT = Double.MAX_VALUE;
        for (class_1309 target : world.method_8390(class_1309.class, search, candidate ->
                candidate != owner && candidate.method_5805() && !candidate.method_7325())) {
            class_243 center = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0);
            // t is the clamped fraction along the segment of the point closest to the target's
            // centre; a near-zero-length segment uses t = 0, the start point.
            double t = lengthSquared < EPSILON ? 0.0 : class_3532.method_15350(center.method_1020(start).method_1026(segment) / lengthSquared, 0.0, 1.0);
            class_243 closest = start.method_1019(segment.method_1021(t));
            // The hit test adds 0.35 of the target's width to the radius, and the smallest t wins,
            // so the first entity met along the step is returned.
            if (center.method_1022(closest) <= radius + target.method_17681() * 0.35 && t < bestT) {
                best = target;
                bestT = t;
            }
        }
        return best;
    }

    private static List<class_1309> getTargetsAround(class_3218 world, class_1297 owner, class_243 center, double radius) {
        // The box is only a coarse filter; the final test is the squared distance from each
        // target's mid-height to the centre, so the reach is a true sphere.
        return world.method_8390(class_1309.class, new class_238(center, center).method_1014(radius), target ->
                target != owner && target.method_5805() && !target.method_7325() && target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0).method_1025(center) <= radius * radius);
    }

    private static class_243 getTargetedPoint(class_3222 player, double range) {
        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();
        class_243 end = start.method_1019(direction.method_1021(range));
        class_3965 hit = player.method_51469().method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // When no block is hit, the point is min(20, range) along the view, which is 20 blocks for
        // Stone Charge's range of 24.
        return hit.method_17783() == class_239.class_240.field_1333 ? start.method_1019(direction.method_1021(Math.min(20.0, range))) : hit.method_17784();
    }

    private static void dealDamage(class_3222 owner, class_1309 target, float damage) {
        // Clear hurt cooldowns so repeated skill hits are not swallowed.
        target.field_6008 = 0;
        target.field_6235 = 0;
        // The damage source is built from the owner, so allowDamage sees the owner as the
        // attacker. The owner's own Bulwark's Mark therefore also boosts skill damage on the
        // marked mob.
        target.method_5643(owner.method_48923().method_48802(owner), damage);
    }

    private static class_243 getDamageSourcePosition(class_1282 source) {
        // Prefers the direct entity, such as a projectile, then the attacker, then the source's
        // own position, which may be null.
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

    private static class_243 getAttackOrigin(class_1282 source) {
        class_1297 attacker = source.method_5529();
        if (attacker != null) {
            // Prefers the attacker's mid-height, so a wall test draws the line from the shooter's
            // body and not from where the projectile is.
            return attacker.method_19538().method_1031(0.0, attacker.method_17682() * 0.5, 0.0);
        }
        class_1297 direct = source.method_5526();
        if (direct != null) {
            return direct.method_19538();
        }
        return source.method_5510();
    }

    private static boolean isAttackFromFront(class_3222 player, class_243 sourcePosition) {
        // A hit with no known position is never counted as frontal, so Iron Guard does not absorb
        // it.
        if (sourcePosition == null) {
            return false;
        }
        class_243 look = horizontal(player.method_5828(1.0F));
        class_243 toSource = horizontal(sourcePosition.method_1020(player.method_19538()));
        // Both vectors are unit length after horizontal, and a dot product above 0.05 means the
        // source is within about 87 degrees of the look direction.
        return look.method_1027() > EPSILON && toSource.method_1027() > EPSILON && look.method_1026(toSource) > 0.05;
    }

    private static boolean wallBlocksAttack(WallState wall, class_243 source, class_243 target) {
        double sourceSide = source.method_1020(wall.center).method_1026(wall.normal);
        double targetSide = target.method_1020(wall.center).method_1026(wall.normal);
        // The target must be on the caster's side of the plane (at or below 0.15 along the normal)
        // and the source beyond it (above 0.15). A hit from behind the wall's front face is never
        // blocked.
        if (targetSide > 0.15 || sourceSide <= 0.15) {
            return false;
        }
        return segmentCrossesWall(wall, source, target);
    }

    private static boolean segmentCrossesWall(WallState wall, class_243 start, class_243 end) {
        double startSide = start.method_1020(wall.center).method_1026(wall.normal);
        double endSide = end.method_1020(wall.center).method_1026(wall.normal);
        // The endpoints must lie on opposite sides of the plane; a segment touching or parallel to
        // the plane does not count as crossing.
        if (startSide * endSide > 0.0 || Math.abs(startSide - endSide) < EPSILON) {
            return false;
        }
        class_243 intersection = getWallIntersection(wall, start, end);
        class_243 right = new class_243(-wall.normal.field_1350, 0.0, wall.normal.field_1352);
        class_243 relative = intersection.method_1020(wall.center);
        // The crossing point must fall inside the wall's rectangle, measured sideways along the
        // perpendicular and vertically by the raw y offset, since the wall stands upright.
        return Math.abs(relative.method_1026(right)) <= wall.halfWidth && Math.abs(relative.field_1351) <= wall.halfHeight;
    }

    private static class_243 getWallIntersection(WallState wall, class_243 start, class_243 end) {
        class_243 segment = end.method_1020(start);
        double denominator = segment.method_1026(wall.normal);
        // For a segment parallel to the wall, the centre is returned as a fallback point for the
        // particle burst.
        if (Math.abs(denominator) < EPSILON) {
            return wall.center;
        }
        double t = wall.center.method_1020(start).method_1026(wall.normal) / denominator;
        // t is clamped to the segment, so the returned point always lies between start and end.
        return start.method_1019(segment.method_1021(class_3532.method_15350(t, 0.0, 1.0)));
    }

    private static class_243 clampToSphere(class_243 center, class_243 point, double radius) {
        class_243 direction = point.method_1020(center);
        if (direction.method_1027() < EPSILON) {
            return center;
        }
        // Projects the attack origin onto the dome surface to place the impact burst there; an
        // origin exactly at the centre returns the centre.
        return center.method_1019(direction.method_1029().method_1021(radius));
    }

    private static double projection(class_243 start, class_243 direction, class_1309 target) {
        // Signed distance along the unit view direction to the target's mid-height; a negative
        // value means the target is behind the eyes.
        return target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0).method_1020(start).method_1026(direction);
    }

    private static double distanceToLine(class_243 start, class_243 direction, class_1309 target) {
        class_243 center = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0);
        double projection = center.method_1020(start).method_1026(direction);
        // Perpendicular distance from the target's mid-height to the infinite view line.
        return center.method_1022(start.method_1019(direction.method_1021(projection)));
    }

    private static class_243 horizontal(class_243 vector) {
        class_243 flat = new class_243(vector.field_1352, 0.0, vector.field_1350);
        // Drops y and normalises; a near-vertical input returns the zero vector, which callers
        // test with method_1027 < EPSILON.
        return flat.method_1027() < EPSILON ? class_243.field_1353 : flat.method_1029();
    }

    private static boolean isActive(Map<UUID, Integer> map, UUID id, int now) {
        Integer expires = map.get(id);
        // The test is strict, so an entry whose expiry equals now is already off, matching the <=
        // removal in cleanupExpired.
        return expires != null && expires > now;
    }

    private static void spawnPersonalShield(class_3222 player, double halfWidth, double halfHeight, class_2394 particle) {
        class_243 forward = horizontal(player.method_5828(1.0F));
        if (forward.method_1027() < EPSILON) {
            return;
        }
        class_243 right = new class_243(-forward.field_1350, 0.0, forward.field_1352);
        class_243 center = player.method_19538().method_1019(forward.method_1021(1.35)).method_1031(0.0, 1.25, 0.0);
        for (int x = -6; x <= 6; x++) {
            for (int y = -6; y <= 6; y++) {
                // On a 13 by 13 grid only cells with an even x + y are drawn (7 × 7 + 6 × 6 = 85).
                // Odd negative sums give -1 under Java's %, so they are skipped as well.
                if ((x + y) % 2 == 0) {
                    // The vertical step divides by 12 rather than 6, so the shield spans only half
                    // of halfHeight either way. With 2.6 that is ±1.3 around the point 1.25 above
                    // the feet and 1.35 ahead.
                    class_243 pos = center.method_1019(right.method_1021(halfWidth * x / 6.0)).method_1031(0.0, halfHeight * y / 12.0, 0.0);
                    player.method_51469().method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.01, 0.01, 0.01, 0.0);
                }
            }
        }
    }

    private static void spawnWall(class_3218 world, WallState wall) {
        class_243 right = new class_243(-wall.normal.field_1350, 0.0, wall.normal.field_1352);
        class_2394 particle = wall.steel ? class_2398.field_11205 : class_2398.field_11207;
        for (int x = -8; x <= 8; x++) {
            for (int y = -6; y <= 6; y++) {
                // The same checkerboard on a 17 by 13 grid draws 9 × 7 + 8 × 6 = 111 points,
                // covering the full width and height the collision test in segmentCrossesWall
                // uses.
                if ((x + y) % 2 == 0) {
                    class_243 pos = wall.center.method_1019(right.method_1021(wall.halfWidth * x / 8.0)).method_1031(0.0, wall.halfHeight * y / 6.0, 0.0);
                    world.method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.015, 0.015, 0.015, 0.0);
                }
            }
        }
    }

    private static void spawnDome(class_3218 world, DomeState dome) {
        for (int lat = 0; lat <= 7; lat++) {
            // There are eight rings from the equator (phi 0) to the top (phi π/2); only the upper
            // half is drawn, although allowDamage tests a full sphere.
            double phi = (Math.PI / 2.0) * lat / 7.0;
            double ringRadius = Math.cos(phi) * dome.radius;
            double y = Math.sin(phi) * dome.radius;
            // Points per ring scale with ring size but never drop below 12; the equator of a 5.5
            // dome gets 44.
            int points = Math.max(12, (int) (ringRadius * 8.0));
            for (int i = 0; i < points; i++) {
                double angle = Math.PI * 2.0 * i / points;
                class_243 pos = dome.center.method_1031(Math.cos(angle) * ringRadius, y, Math.sin(angle) * ringRadius);
                world.method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.01, 0.01, 0.01, 0.0);
            }
        }
    }

    private static void spawnGroundRing(class_3218 world, class_243 center, double radius, class_2394 particle, int points) {
        // At least 12 points, placed 0.08 above the centre height.
        int safePoints = Math.max(12, points);
        for (int i = 0; i < safePoints; i++) {
            double angle = Math.PI * 2.0 * i / safePoints;
            class_243 pos = center.method_1031(Math.cos(angle) * radius, 0.08, Math.sin(angle) * radius);
            world.method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.02, 0.02, 0.02, 0.0);
        }
    }

    private static void spawnLine(class_3218 world, class_243 start, class_243 end, class_2394 particle, int points) {
        // Draws safePoints + 1 particles so both endpoints are included, with at least 2 segments.
        int safePoints = Math.max(2, points);
        for (int i = 0; i <= safePoints; i++) {
            class_243 pos = start.method_35590(end, (double) i / safePoints);
            world.method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.015, 0.015, 0.015, 0.0);
        }
    }

    private static void spawnBurst(class_3218 world, class_243 center, class_2394 particle, int count, double spread) {
        // One server call spawns count particles spread by spread on each axis with speed 0.04.
        world.method_14199(particle, center.field_1352, center.field_1351, center.field_1350, count, spread, spread, spread, 0.04);
    }

    private static void spawnCircle(class_3218 world, class_243 center, double radius, class_2394 particle, int points) {
        // At least 8 points, drawn at the centre's own height.
        int safePoints = Math.max(8, points);
        for (int i = 0; i < safePoints; i++) {
            double angle = Math.PI * 2.0 * i / safePoints;
            class_243 pos = center.method_1031(Math.cos(angle) * radius, 0.0, Math.sin(angle) * radius);
            world.method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.01, 0.01, 0.01, 0.0);
        }
    }

    private static void playSound(class_3222 player, class_3414 event, float volume, float pitch) {
        // Plays at the player's block position; the null first argument is the same in playSoundAt
        // below.
        player.method_37908().method_8396(null, player.method_24515(), event, player.method_5634(), volume, pitch);
    }

    /**
     * Plays at an exact position with the fixed category class_3419.field_15248.
     */
    private static void playSoundAt(class_3218 world, class_243 position, class_3414 event, float volume, float pitch) {
        world.method_43128(null, position.field_1352, position.field_1351, position.field_1350, event, class_3419.field_15248, volume, pitch);
    }

    private static void sendNoTarget(class_3222 player, String skillName) {
        // Shared failure message for every targeted skill that finds no class_1308.
        player.method_7353(class_2561.method_43470("\u00a7c" + skillName + " requires a valid mob in your sights."), true);
    }

    /**
     * Mutable capacity is drained by allowDamage; expiresAt is fixed at cast.
     */
    private static final class IronGuardState {
        private final int expiresAt;
        private float capacity;

        private IronGuardState(int expiresAt, float capacity) {
            this.expiresAt = expiresAt;
            this.capacity = capacity;
        }
    }

    /**
     * normal is the unit horizontal facing away from the caster. halfWidth runs along its
     * perpendicular and halfHeight is vertical, and capacity is drained by allowDamage.
     */
    private static final class WallState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 center;
        private final class_243 normal;
        private final int expiresAt;
        private final double halfWidth;
        private final double halfHeight;
        private float capacity;
        private final boolean steel;

        private WallState(UUID ownerId, class_5321<class_1937> worldKey, class_243 center, class_243 normal, int expiresAt, double halfWidth, double halfHeight, float capacity, boolean steel) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.center = center;
            this.normal = normal;
            this.expiresAt = expiresAt;
            this.halfWidth = halfWidth;
            this.halfHeight = halfHeight;
            this.capacity = capacity;
            this.steel = steel;
        }
    }

    /**
     * targetId is the only entity the owning caster's bonus applies to.
     */
    private record MarkState(UUID targetId, int expiresAt) {
    }

    /**
     * Both anchors are the positions at cast time; tickAnchorFields puts each side back at its
     * anchor every tick.
     */
    private record AnchorFieldState(UUID ownerId, UUID targetId, class_5321<class_1937> worldKey, class_243 ownerAnchor,
                                    class_243 targetAnchor, int expiresAt) {
    }

    /**
     * hitTargets is mutable and grows as the rush strikes targets, so each entity is hit only once
     * per rush.
     */
    private static final class ShieldRushState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 direction;
        private final int expiresAt;
        private final Set<UUID> hitTargets;

        private ShieldRushState(UUID ownerId, class_5321<class_1937> worldKey, class_243 direction, int expiresAt, Set<UUID> hitTargets) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.direction = direction;
            this.expiresAt = expiresAt;
            this.hitTargets = hitTargets;
        }
    }

    /**
     * Position and world recorded at cast; tick compares the world before pinning.
     */
    private record GroundAnchorState(class_243 position, class_5321<class_1937> worldKey, int expiresAt) {
    }

    /**
     * anchor already includes the 0.38 downward offset applied at cast.
     */
    private record BuriedState(UUID targetId, class_5321<class_1937> worldKey, class_243 anchor, int expiresAt) {
    }

    /**
     * originalAiDisabled is the flag to put back on release or shutdown, preserved across repeated
     * paralysis.
     */
    private static final class ParalyzedState {
        private final UUID targetId;
        private final class_5321<class_1937> worldKey;
        private final class_243 anchor;
        private final int expiresAt;
        private final boolean originalAiDisabled;

        private ParalyzedState(UUID targetId, class_5321<class_1937> worldKey, class_243 anchor, int expiresAt, boolean originalAiDisabled) {
            this.targetId = targetId;
            this.worldKey = worldKey;
            this.anchor = anchor;
            this.expiresAt = expiresAt;
            this.originalAiDisabled = originalAiDisabled;
        }
    }

    /**
     * center is 1 block above the caster's cast position; capacity is drained by allowDamage.
     */
    private static final class DomeState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 center;
        private final int expiresAt;
        private final double radius;
        private float capacity;

        private DomeState(UUID ownerId, class_5321<class_1937> worldKey, class_243 center, int expiresAt, double radius, float capacity) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.center = center;
            this.expiresAt = expiresAt;
            this.radius = radius;
            this.capacity = capacity;
        }
    }

    /**
     * position, velocity and life change each tick. targetPoint is null for barrage rocks, which
     * then end only on a hit or when life runs out.
     */
    private static final class RockProjectileState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private class_243 position;
        private class_243 velocity;
        private final class_243 targetPoint;
        private int life;
        private final float damage;
        private final double radius;
        private final double knockback;
        private final boolean large;

        private RockProjectileState(UUID ownerId, class_5321<class_1937> worldKey, class_243 position, class_243 velocity, class_243 targetPoint, int life, float damage, double radius, double knockback, boolean large) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.position = position;
            this.velocity = velocity;
            this.targetPoint = targetPoint;
            this.life = life;
            this.damage = damage;
            this.radius = radius;
            this.knockback = knockback;
            this.large = large;
        }
    }

    /**
     * nextShotAt and shotsRemaining advance as rocks fire; damage is fixed at cast for every rock
     * in the barrage.
     */
    private static final class LastBastionState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 anchor;
        private int nextShotAt;
        private int shotsRemaining;
        private final float damage;

        private LastBastionState(UUID ownerId, class_5321<class_1937> worldKey, class_243 anchor, int nextShotAt, int shotsRemaining, float damage) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.anchor = anchor;
            this.nextShotAt = nextShotAt;
            this.shotsRemaining = shotsRemaining;
            this.damage = damage;
        }
    }

    /**
     * Pairs a candidate with its distance along the view ray and its distance from that ray, for
     * findTargetInSight's filtering and ordering.
     */
    private record TargetProjection(class_1309 target, double projection, double distance) {
    }
}
