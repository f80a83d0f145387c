/*
 * Runs the twenty-five Mage skills on the server with static code. cast sends a skill id to its
 * castX method, which checks aim or a target, applies any instant effect and often records a state
 * object in one of the static lists or UUID-keyed maps. tick is meant to run once per server tick:
 * it purges expired entries, refreshes per-player effects, then advances each pending state and
 * removes it once it finishes or its owner or target is gone. allowDamage reads the same shields,
 * barriers, wards, circles and marks to cancel, reflect or amplify incoming hits. shutdown puts
 * back changed gravity flags and moved mobs, then clears every collection.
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
import java.util.Set;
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
 * Every member is static, so skill state lives as long as the class and is shared by all callers;
 * shutdown is the only place that empties all of it at once.
 */
public final class MageSkillSystem {
    /**
     * These are the only ids handles accepts and cast dispatches; callers must pass the string
     * values exactly as written here.
     */
    public static final String ARCANE_BOLT_ID = "mage_offense_01_arcane_bolt";
    public static final String MANA_BURST_ID = "mage_offense_02_mana_burst";
    public static final String MYSTIC_LANCE_ID = "mage_offense_03_mystic_lance";
    public static final String ETHER_CHAIN_ID = "mage_offense_04_ether_chain";
    public static final String STAR_SHARD_ID = "mage_offense_05_star_shard";
    public static final String MANA_SHIELD_ID = "mage_defense_01_mana_shield";
    public static final String RUNIC_GUARD_ID = "mage_defense_02_runic_guard";
    public static final String CRYSTAL_WARD_ID = "mage_defense_03_crystal_ward";
    public static final String SPELL_BARRIER_ID = "mage_defense_04_spell_barrier";
    public static final String AEGIS_CIRCLE_ID = "mage_defense_05_aegicircle";
    public static final String MANA_SENSE_ID = "mage_utility_01_mana_sense";
    public static final String ARCANE_MARK_ID = "mage_utility_02_arcane_mark";
    public static final String FOCUS_CHANNEL_ID = "mage_utility_03_focuchannel";
    public static final String RUNE_SCAN_ID = "mage_utility_04_rune_scan";
    public static final String MAGIC_THREAD_ID = "mage_utility_05_magic_thread";
    public static final String BLINK_STEP_ID = "mage_mobility_01_blink_step";
    public static final String MIST_DRIFT_ID = "mage_mobility_02_mist_drift";
    public static final String PHASE_SLIDE_ID = "mage_mobility_03_phase_slide";
    public static final String ARCANE_LEAP_ID = "mage_mobility_04_arcane_leap";
    public static final String VOID_SHIFT_ID = "mage_mobility_05_void_shift";
    public static final String FROST_NOVA_ID = "mage_ultimate_01_frost_nova";
    public static final String METEOR_CALL_ID = "mage_ultimate_02_meteor_call";
    public static final String MANA_TEMPEST_ID = "mage_ultimate_03_mana_tempest";
    public static final String ASTRAL_COLLAPSE_ID = "mage_ultimate_04_astral_collapse";
    public static final String ECLIPSE_RAY_ID = "mage_ultimate_05_eclipse_ray";

    private static final int SECOND = 20;
    /**
     * Used as a squared-length cutoff for near-zero vectors and as the smallest allowed
     * denominator in the segment and wall math, so normalizing or dividing never runs on a zero
     * value.
     */
    private static final double EPSILON = .00001D;

    /**
     * Effects a caster may have several of at once live in lists; effects tied to a single entity
     * live in UUID-keyed maps, where a recast replaces the earlier entry through put.
     */
    private static final List<ArcaneProjectileState> ARCANE_PROJECTILES = new ArrayList<>();
    private static final List<StarShardVolleyState> STAR_SHARD_VOLLEYS = new ArrayList<>();
    /**
     * Keyed by the rooted entity's UUID. Ether Chain and Magic Thread both write here, so a newer
     * root on the same mob overwrites the earlier anchor and expiry.
     */
    private static final Map<UUID, RootState> ROOTED_TARGETS = new HashMap<>();
    private static final Map<UUID, ManaShieldState> MANA_SHIELDS = new HashMap<>();
    /**
     * Maps of UUID to Integer store only an expiry tick; isActive treats an entry as live while
     * expiry is greater than now, and cleanupExpired drops it once it is not.
     */
    private static final Map<UUID, Integer> SPELL_BARRIERS = new HashMap<>();
    private static final List<CrystalWardState> CRYSTAL_WARDS = new ArrayList<>();
    private static final List<AegisCircleState> AEGIS_CIRCLES = new ArrayList<>();
    private static final Map<UUID, Integer> MANA_SENSE_UNTIL = new HashMap<>();
    /**
     * Keyed by the caster rather than the target, so each caster has at most one marked target and
     * marking a new one drops the old.
     */
    private static final Map<UUID, ArcaneMarkState> ARCANE_MARKS = new HashMap<>();
    private static final Map<UUID, Integer> FOCUS_CHANNEL_UNTIL = new HashMap<>();
    /**
     * Holds the first Magic Thread anchor per player until a second cast uses it or it becomes
     * older than 600 ticks.
     */
    private static final Map<UUID, PendingThreadAnchor> PENDING_THREAD_ANCHORS = new HashMap<>();
    private static final List<MagicThreadState> MAGIC_THREADS = new ArrayList<>();
    private static final Map<UUID, MistDriftState> MIST_DRIFTS = new HashMap<>();
    private static final List<PhaseSlideState> PHASE_SLIDES = new ArrayList<>();
    private static final List<FrostNovaState> FROST_NOVAS = new ArrayList<>();
    private static final List<MeteorState> METEORS = new ArrayList<>();
    private static final List<ManaTempestState> MANA_TEMPESTS = new ArrayList<>();
    private static final List<AstralCollapseState> ASTRAL_COLLAPSES = new ArrayList<>();
    private static final List<EclipseRayState> ECLIPSE_RAYS = new ArrayList<>();

    // Set while this system deals damage itself, so allowDamage lets that damage through unchanged.
    private static final ThreadLocal<Boolean> INTERNAL_DAMAGE = ThreadLocal.withInitial(() -> false);

    private MageSkillSystem() {
    }

    /**
     * The case list mirrors cast's switch, so a new skill id has to be added to both or cast will
     * fall through to false for an id that handles accepts.
     */
    public static boolean handles(String skillId) {
        return switch (skillId) {
            case ARCANE_BOLT_ID, MANA_BURST_ID, MYSTIC_LANCE_ID, ETHER_CHAIN_ID, STAR_SHARD_ID,
                    MANA_SHIELD_ID, RUNIC_GUARD_ID, CRYSTAL_WARD_ID, SPELL_BARRIER_ID, AEGIS_CIRCLE_ID,
                    MANA_SENSE_ID, ARCANE_MARK_ID, FOCUS_CHANNEL_ID, RUNE_SCAN_ID, MAGIC_THREAD_ID,
                    BLINK_STEP_ID, MIST_DRIFT_ID, PHASE_SLIDE_ID, ARCANE_LEAP_ID, VOID_SHIFT_ID,
                    FROST_NOVA_ID, METEOR_CALL_ID, MANA_TEMPEST_ID, ASTRAL_COLLAPSE_ID, ECLIPSE_RAY_ID -> true;
            default -> false;
        };
    }

    /**
     * A false result means the skill did not take its full effect: no valid target or surface, no
     * room to move, or only the first half of Magic Thread. PlayerData reaches only the skills
     * whose damage or capacity scales with attributes.
     */
    public static boolean cast(class_3222 player, PlayerData data, String skillId) {
        return switch (skillId) {
            case ARCANE_BOLT_ID -> castArcaneBolt(player, data);
            case MANA_BURST_ID -> castManaBurst(player, data);
            case MYSTIC_LANCE_ID -> castMysticLance(player, data);
            case ETHER_CHAIN_ID -> castEtherChain(player, data);
            case STAR_SHARD_ID -> castStarShard(player, data);
            case MANA_SHIELD_ID -> castManaShield(player, data);
            case RUNIC_GUARD_ID -> castRunicGuard(player);
            case CRYSTAL_WARD_ID -> castCrystalWard(player);
            case SPELL_BARRIER_ID -> castSpellBarrier(player);
            case AEGIS_CIRCLE_ID -> castAegisCircle(player);
            case MANA_SENSE_ID -> castManaSense(player);
            case ARCANE_MARK_ID -> castArcaneMark(player);
            case FOCUS_CHANNEL_ID -> castFocusChannel(player);
            case RUNE_SCAN_ID -> castRuneScan(player);
            case MAGIC_THREAD_ID -> castMagicThread(player);
            case BLINK_STEP_ID -> castBlinkStep(player);
            case MIST_DRIFT_ID -> castMistDrift(player);
            case PHASE_SLIDE_ID -> castPhaseSlide(player);
            case ARCANE_LEAP_ID -> castArcaneLeap(player);
            case VOID_SHIFT_ID -> castVoidShift(player);
            case FROST_NOVA_ID -> castFrostNova(player, data);
            case METEOR_CALL_ID -> castMeteorCall(player, data);
            case MANA_TEMPEST_ID -> castManaTempest(player, data);
            case ASTRAL_COLLAPSE_ID -> castAstralCollapse(player, data);
            case ECLIPSE_RAY_ID -> castEclipseRay(player, data);
            default -> false;
        };
    }

    /**
     * Deals no damage itself; it queues a homing ArcaneProjectileState that tickArcaneProjectiles
     * moves 0.85 per tick for at most 80 moves and that hits when it gets within 1.1 of the
     * target.
     */
    private static boolean castArcaneBolt(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 22.0D, 1.7D);
        if (target == null) {
            sendNoTarget(player, "Arcane Bolt");
            return false;
        }

        // Called only after a target was found, so a refused cast leaves a pending Focus Channel
        // in place.
        float multiplier = consumeFocusMultiplier(player);
        // With intelligence 50 and perception 20 this is 5 + 9.5 + 0.8 = 15.3, or 22.95 when Focus
        // Channel supplies the 1.5 multiplier.
        float damage = (5.0F + data.getIntelligence() * 0.19F + data.getPerception() * 0.04F) * multiplier;
        // The bolt starts 0.7 along the normalized look vector from the method_33571 point, so its
        // first step begins just ahead of the caster.
        class_243 start = player.method_33571().method_1019(player.method_5828(1.0F).method_1029().method_1021(0.7D));
        ARCANE_PROJECTILES.add(new ArcaneProjectileState(player.method_5667(), target.method_5667(),
                player.method_51469().method_27983(), start, damage, 80, 0.85D, class_2398.field_11215));
        spawnBurst(player.method_51469(), start, class_2398.field_11215, 14, 0.22D);
        playSound(player, class_3417.field_14545, 0.75F, 1.55F);
        return true;
    }

    /**
     * Needs no target: everything whose mid-height point lies within 5 of a point 0.9 above the
     * caster is hit. It returns true even when nothing is in range, and it spends any pending
     * Focus Channel either way.
     */
    private static boolean castManaBurst(class_3222 player, PlayerData data) {
        float multiplier = consumeFocusMultiplier(player);
        float damage = (6.0F + data.getIntelligence() * 0.17F) * multiplier;
        class_243 center = player.method_19538().method_1031(0.0D, 0.9D, 0.0D);

        for (class_1309 target : getTargetsAround(player.method_51469(), player, center, 5.0D)) {
            AttributeCombatService.damageMagical(player, target, damage);
            class_243 direction = target.method_19538().method_1020(player.method_19538());
            // The length test is on the full 3D offset, so a target straight above the caster
            // still passes; horizontal then yields the zero vector and the push is only the 0.18
            // upward part. Otherwise the push is 0.65 outward plus 0.18 up.
            if (direction.method_37268() > EPSILON) {
                class_243 push = horizontal(direction).method_1021(0.65D).method_1031(0.0D, 0.18D, 0.0D);
                target.method_5762(push.field_1352, push.field_1351, push.field_1350);
                target.field_6037 = true;
            }
        }

        spawnSphere(player.method_51469(), center, 4.7D, class_2398.field_11215, 140);
        spawnBurst(player.method_51469(), center, class_2398.field_23190, 55, 1.7D);
        playSound(player, class_3417.field_15152.comp_349(), 0.75F, 1.45F);
        return true;
    }

    /**
     * An instant piercing hit: every valid entity near the segment from the caster to the first
     * block along the look, at most 20 away, takes the damage once, so walls stop the lance.
     */
    private static boolean castMysticLance(class_3222 player, PlayerData data) {
        float multiplier = consumeFocusMultiplier(player);
        float damage = (7.0F + data.getIntelligence() * 0.21F + data.getPerception() * 0.05F) * multiplier;
        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();
        class_243 end = getVisibleEndpoint(player, 20.0D);

        // Accepts entities within 0.7 horizontally and 1.0 vertically of the segment, each widened
        // by 0.35 of the entity's own width or height.
        List<class_1309> targets = findTargetsAlongSegment(player, start, end, 0.7D, 1.0D);
        for (class_1309 target : targets) {
            // field_6008 and field_6235 are zeroed right before the hit; the same reset comes
            // before damage in the projectile, tempest, astral and eclipse hits.
            target.field_6008 = 0;
            target.field_6235 = 0;
            AttributeCombatService.damageMagical(player, target, damage);
        }

        // Both particle lines start 0.4 along the look direction, so the first points sit ahead of
        // the start point rather than on it.
        spawnLine(player.method_51469(), start.method_1019(direction.method_1021(0.4D)), end, class_2398.field_11207, 65);
        spawnLine(player.method_51469(), start.method_1019(direction.method_1021(0.4D)), end, class_2398.field_11215, 45);
        playSound(player, class_3417.field_14880, 0.75F, 1.8F);
        return true;
    }

    /**
     * Roots a class_1308 target for 120 ticks: tickRoots pulls it back to its current position
     * every tick, and the class_1294.field_5909 effect runs for the same 120 ticks at amplifier
     * 10. Any other living entity gets the no-target message.
     */
    private static boolean castEtherChain(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 16.0D, 1.5D);
        if (!(target instanceof class_1308)) {
            sendNoTarget(player, "Ether Chain");
            return false;
        }

        int now = player.method_5682().method_3780();
        ROOTED_TARGETS.put(target.method_5667(), new RootState(target.method_5667(), player.method_51469().method_27983(),
                target.method_19538(), now + 120));
        target.method_6092(new class_1293(class_1294.field_5909, 120, 10, false, false, true));
        spawnChain(player.method_51469(), player.method_33571(),
                target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D));
        playSound(player, class_3417.field_24063, 0.9F, 0.7F);
        return true;
    }

    /**
     * Queues 24 shots starting at the current tick; tickStarShardVolleys fires one homing
     * projectile every 2 ticks, so the volley spans 46 ticks, and the focus multiplier computed
     * here applies to all of them.
     */
    private static boolean castStarShard(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 24.0D, 2.0D);
        if (target == null) {
            sendNoTarget(player, "Star Shard");
            return false;
        }

        float multiplier = consumeFocusMultiplier(player);
        // Per-shot damage: intelligence 50 and perception 20 give 1.35 + 1.75 + 0.24 = 3.34 per
        // shot, or 80.16 if all 24 land.
        float damage = (1.35F + data.getIntelligence() * 0.035F + data.getPerception() * 0.012F) * multiplier;
        int now = player.method_5682().method_3780();
        STAR_SHARD_VOLLEYS.add(new StarShardVolleyState(player.method_5667(), target.method_5667(),
                player.method_51469().method_27983(), now, 24, damage));
        spawnStarCrown(player);
        playSound(player, class_3417.field_26942, 0.8F, 1.8F);
        return true;
    }

    /**
     * Capacity is a damage pool that allowDamage drains from frontal hits for 200 ticks.
     * Intelligence 50 and vitality 30 give 22 + 32.5 + 3.6 = 58.1; recasting replaces the entry
     * with a full pool and a fresh expiry.
     */
    private static boolean castManaShield(class_3222 player, PlayerData data) {
        int now = player.method_5682().method_3780();
        float capacity = 22.0F + data.getIntelligence() * 0.65F + data.getVitality() * 0.12F;
        MANA_SHIELDS.put(player.method_5667(), new ManaShieldState(now + 200, capacity));
        spawnManaShield(player);
        playSound(player, class_3417.field_14703, 0.65F, 1.55F);
        return true;
    }

    /**
     * Applies class_1294.field_5907 for 1200 ticks at amplifier 0 and records no state, so nothing
     * in tick or allowDamage refers to it.
     */
    private static boolean castRunicGuard(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5907, 1200, 0, false, false, true));
        spawnRuneCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 0.12D, 0.0D), 1.3D,
                class_2398.field_11215);
        playSound(player, class_3417.field_15119, 0.8F, 0.8F);
        return true;
    }

    /**
     * Places a vertical rectangle 2.8 ahead and 1.8 up, 7 wide and 5 tall, lasting 300 ticks. Its
     * normal points from the caster outward, which wardBlocksAttack uses to tell the protected
     * side. If the caster looks straight up or down, horizontal gives a zero normal and no side
     * test can pass.
     */
    private static boolean castCrystalWard(class_3222 player) {
        class_243 normal = horizontal(player.method_5828(1.0F));
        class_243 center = player.method_19538().method_1019(normal.method_1021(2.8D)).method_1031(0.0D, 1.8D, 0.0D);
        CrystalWardState ward = new CrystalWardState(player.method_5667(), player.method_51469().method_27983(), center,
                normal, player.method_5682().method_3780() + 300, 3.5D, 2.5D);
        CRYSTAL_WARDS.add(ward);
        spawnCrystalWard(player.method_51469(), ward);
        playSound(player, class_3417.field_43154, 1.0F, 0.65F);
        return true;
    }

    /**
     * Only records an expiry 160 ticks ahead; tick calls tickSpellBarrier every tick while it is
     * live, and allowDamage uses it to reflect hits.
     */
    private static boolean castSpellBarrier(class_3222 player) {
        SPELL_BARRIERS.put(player.method_5667(), player.method_5682().method_3780() + 160);
        spawnSphere(player.method_51469(), player.method_19538().method_1031(0.0D, 1.0D, 0.0D), 2.0D,
                class_2398.field_23190, 70);
        playSound(player, class_3417.field_14941, 0.75F, 1.4F);
        return true;
    }

    /**
     * Removing the caster's earlier circle first keeps at most one circle per owner. The center is
     * fixed 1.0 above the caster's position at cast time and does not follow the caster.
     */
    private static boolean castAegisCircle(class_3222 player) {
        AEGIS_CIRCLES.removeIf(state -> state.ownerId.equals(player.method_5667()));
        AEGIS_CIRCLES.add(new AegisCircleState(player.method_5667(), player.method_51469().method_27983(),
                player.method_19538().method_1031(0.0D, 1.0D, 0.0D), player.method_5682().method_3780() + 240, 5.0D));
        spawnSphere(player.method_51469(), player.method_19538().method_1031(0.0D, 1.0D, 0.0D), 5.0D,
                class_2398.field_11207, 180);
        playSound(player, class_3417.field_14891, 0.8F, 0.75F);
        return true;
    }

    /**
     * Reveals once now and again every 10 ticks from tick for 300 ticks. Each reveal gives
     * class_1294.field_5912 for 30 ticks, longer than the 10-tick gap, so the effect stays on
     * without a break.
     */
    private static boolean castManaSense(class_3222 player) {
        MANA_SENSE_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + 300);
        revealNearbyMobs(player, 32.0D);
        spawnSphere(player.method_51469(), player.method_19538().method_1031(0.0D, 1.0D, 0.0D), 3.0D,
                class_2398.field_28479, 70);
        playSound(player, class_3417.field_28081, 0.65F, 1.8F);
        return true;
    }

    /**
     * Marks the nearest valid entity in sight for 400 ticks; allowDamage raises this caster's
     * later hits on that entity by 25%. The class_1294.field_5912 effect applied here lasts the
     * same 400 ticks.
     */
    private static boolean castArcaneMark(class_3222 player) {
        class_1309 target = findTargetInSight(player, 20.0D, 1.6D);
        if (target == null) {
            sendNoTarget(player, "Arcane Mark");
            return false;
        }

        ARCANE_MARKS.put(player.method_5667(), new ArcaneMarkState(target.method_5667(),
                player.method_5682().method_3780() + 400));
        target.method_6092(new class_1293(class_1294.field_5912, 400, 0, false, false, false));
        spawnRuneCircle(player.method_51469(), target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D),
                0.85D, class_2398.field_11215);
        player.method_7353(class_2561.method_43470(
                "§dArcane Mark: §ftarget receives 25% additional damage from you for 20s."), true);
        playSound(player, class_3417.field_14908, 0.7F, 1.45F);
        return true;
    }

    /**
     * Arms a one-time 1.5 multiplier that stays available for 400 ticks; the next skill that calls
     * consumeFocusMultiplier takes it and clears it.
     */
    private static boolean castFocusChannel(class_3222 player) {
        FOCUS_CHANNEL_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + 400);
        spawnRuneCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 0.12D, 0.0D), 1.55D,
                class_2398.field_11207);
        player.method_7353(class_2561.method_43470(
                "§bFocus Channel: §fthe next damaging Mage skill deals 50% more damage."), true);
        playSound(player, class_3417.field_23116, 0.75F, 1.25F);
        return true;
    }

    private static boolean castRuneScan(class_3222 player) {
        player.method_7353(class_2561.method_43470(
                "§7Rune Scan is reserved for the future rune system."), true);
        return false;
    }

    /**
     * Two-step cast: the first block hit stores a pending anchor and returns false; a second hit
     * in the same world within 600 ticks and 1.5 to 14 away creates a thread lasting 600 ticks. A
     * pending anchor from another world or older than 600 ticks is replaced, not used.
     */
    private static boolean castMagicThread(class_3222 player) {
        class_3965 hit = raycastBlock(player, 14.0D);
        if (hit.method_17783() == class_239.class_240.field_1333) {
            player.method_7353(class_2561.method_43470("§cAim at a block to place the Magic Thread anchor."), true);
            return false;
        }

        // The anchor depends only on the hit block's position, not on the exact hit point, so
        // aiming at different spots on one block gives the same anchor.
        class_243 anchor = class_243.method_24953(hit.method_17777()).method_1031(0.0D, 0.5D, 0.0D);
        PendingThreadAnchor pending = PENDING_THREAD_ANCHORS.get(player.method_5667());
        if (pending == null || !pending.worldKey.equals(player.method_51469().method_27983())
                || player.method_5682().method_3780() - pending.createdAt > 600) {
            PENDING_THREAD_ANCHORS.put(player.method_5667(), new PendingThreadAnchor(player.method_51469().method_27983(),
                    anchor, player.method_5682().method_3780()));
            spawnBurst(player.method_51469(), anchor, class_2398.field_11215, 18, 0.18D);
            player.method_7353(class_2561.method_43470(
                    "§bMagic Thread: §ffirst anchor placed. Aim at a second block."), true);
            return false;
        }

        double distance = pending.position.method_1022(anchor);
        // A distance outside the range keeps the pending anchor, so the player can retry the
        // second point without placing the first again.
        if (distance < 1.5D || distance > 14.0D) {
            player.method_7353(class_2561.method_43470(
                    "§cThe second anchor must be between 1.5 and 14 blocks away."), true);
            return false;
        }

        MAGIC_THREADS.add(new MagicThreadState(player.method_5667(), player.method_51469().method_27983(),
                pending.position, anchor, player.method_5682().method_3780() + 600));
        PENDING_THREAD_ANCHORS.remove(player.method_5667());
        spawnLine(player.method_51469(), pending.position, anchor, class_2398.field_11215, 42);
        playSound(player, class_3417.field_14859, 0.85F, 1.35F);
        return true;
    }

    /**
     * Looks up to 18 along the view; on a block hit the target backs off 0.8 from the hit point
     * toward the caster, otherwise it is 12 out in open air. findSafeTeleportPosition then tries
     * that point and six nudged ones.
     */
    private static boolean castBlinkStep(class_3222 player) {
        class_3965 hit = raycastBlock(player, 18.0D);
        class_243 target = hit.method_17783() == class_239.class_240.field_1333
                ? player.method_33571().method_1019(player.method_5828(1.0F).method_1029().method_1021(12.0D))
                : hit.method_17784().method_1020(player.method_5828(1.0F).method_1029().method_1021(0.8D));
        class_243 safe = findSafeTeleportPosition(player, target);

        if (safe == null) {
            player.method_7353(class_2561.method_43470(
                    "§cThere is no safe place at the targeted position."), true);
            return false;
        }

        class_243 origin = player.method_19538();
        teleport(player, safe, player.method_36454(), player.method_36455());
        player.field_6017 = 0.0F;
        spawnLine(player.method_51469(), origin.method_1031(0.0D, 1.0D, 0.0D), safe.method_1031(0.0D, 1.0D, 0.0D),
                class_2398.field_23190, 30);
        playSound(player, class_3417.field_14879, 0.75F, 1.65F);
        return true;
    }

    /**
     * The previous drift's saved gravity flag is put back before a new state is taken, so a recast
     * records the player's real setting and not the true value that the earlier cast set.
     */
    private static boolean castMistDrift(class_3222 player) {
        MistDriftState old = MIST_DRIFTS.remove(player.method_5667());
        if (old != null) {
            player.method_5875(old.hadNoGravity);
        }

        // Lasts 240 ticks, during which tick calls tickMistDrift every tick; cleanupExpired, or
        // shutdown, later puts back the saved gravity flag.
        MIST_DRIFTS.put(player.method_5667(), new MistDriftState(player.method_5682().method_3780() + 240,
                player.method_5740()));
        player.method_5875(true);
        player.field_6017 = 0.0F;
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 0.2D, 0.0D),
                class_2398.field_11204, 32, 0.75D);
        playSound(player, class_3417.field_49049.comp_349(), 0.65F, 1.4F);
        return true;
    }

    /**
     * right is backward turned a quarter-turn in the horizontal plane. Both are fixed now, so the
     * 8 steps of 0.72 backward, about 5.8 in total, follow the facing at cast time even if the
     * player turns mid-slide.
     */
    private static boolean castPhaseSlide(class_3222 player) {
        class_243 backward = horizontal(player.method_5828(1.0F)).method_1021(-1.0D);
        class_243 right = new class_243(-backward.field_1350, 0.0D, backward.field_1352);
        PHASE_SLIDES.add(new PhaseSlideState(player.method_5667(), player.method_51469().method_27983(), backward,
                right, player.method_5682().method_3780(), 8));
        spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 0.8D, 0.0D),
                class_2398.field_23190, 18, 0.45D);
        playSound(player, class_3417.field_14879, 0.55F, 1.9F);
        return true;
    }

    /**
     * Applies class_1294.field_5913 for 1200 ticks at amplifier 2 and keeps no state.
     */
    private static boolean castArcaneLeap(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5913, 1200, 2, false, false, true));
        spawnRuneCircle(player.method_51469(), player.method_19538().method_1031(0.0D, 0.1D, 0.0D), 1.0D,
                class_2398.field_11204);
        playSound(player, class_3417.field_47196, 0.7F, 1.5F);
        return true;
    }

    /**
     * Swaps places with a class_1308 target. Each entity's bounding box is shifted onto the
     * other's position and both are tested with method_52569 before either moves, so the swap
     * happens fully or not at all.
     */
    private static boolean castVoidShift(class_3222 player) {
        class_1309 target = findTargetInSight(player, 18.0D, 1.6D);
        if (!(target instanceof class_1308)) {
            sendNoTarget(player, "Void Shift");
            return false;
        }

        class_243 playerPos = player.method_19538();
        class_243 targetPos = target.method_19538();
        class_243 playerOffset = targetPos.method_1020(playerPos);
        class_238 playerAtTarget = player.method_5829().method_989(playerOffset.field_1352, playerOffset.field_1351,
                playerOffset.field_1350);
        class_243 targetOffset = playerPos.method_1020(targetPos);
        class_238 targetAtPlayer = target.method_5829().method_989(targetOffset.field_1352, targetOffset.field_1351,
                targetOffset.field_1350);
        if (!player.method_51469().method_52569(player, playerAtTarget)
                || !player.method_51469().method_52569(target, targetAtPlayer)) {
            player.method_7353(class_2561.method_43470(
                    "§cThere is not enough space to exchange positions."), true);
            return false;
        }

        // Rotations are read before either move, so each entity keeps its own yaw and pitch at its
        // new place.
        float playerYaw = player.method_36454();
        float playerPitch = player.method_36455();
        float targetYaw = target.method_36454();
        float targetPitch = target.method_36455();
        target.method_48105(player.method_51469(), playerPos.field_1352, playerPos.field_1351, playerPos.field_1350,
                Set.of(), targetYaw, targetPitch);
        teleport(player, targetPos, playerYaw, playerPitch);
        player.field_6017 = 0.0F;
        target.field_6017 = 0.0F;
        spawnLine(player.method_51469(), playerPos.method_1031(0.0D, 1.0D, 0.0D), targetPos.method_1031(0.0D, 1.0D, 0.0D),
                class_2398.field_23190, 40);
        playSound(player, class_3417.field_14879, 0.9F, 0.75F);
        return true;
    }

    /**
     * Starts a 32-tick falling crystal above the target; tickFrostNovas follows the target while
     * it lives and, on landing, hits everything within 6. Intelligence 50 gives 15 + 18 = 33
     * damage.
     */
    private static boolean castFrostNova(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 24.0D, 1.8D);
        if (!(target instanceof class_1308)) {
            sendNoTarget(player, "Frost Nova");
            return false;
        }

        float multiplier = consumeFocusMultiplier(player);
        float damage = (15.0F + data.getIntelligence() * 0.36F) * multiplier;
        FROST_NOVAS.add(new FrostNovaState(player.method_5667(), target.method_5667(), player.method_51469().method_27983(),
                target.method_19538(), player.method_5682().method_3780(), 32, damage));
        playSound(player, class_3417.field_14843, 1.0F, 0.55F);
        return true;
    }

    /**
     * Needs a block hit within 28; the impact is 0.15 above the hit point and tickMeteors drops
     * the meteor over 38 ticks. Intelligence 50 gives 18 + 21 = 39 damage at the center before
     * falloff.
     */
    private static boolean castMeteorCall(class_3222 player, PlayerData data) {
        class_243 target = getTargetedGroundPoint(player, 28.0D);
        if (target == null) {
            player.method_7353(class_2561.method_43470("§cAim at a surface to call the meteor."), true);
            return false;
        }

        float multiplier = consumeFocusMultiplier(player);
        float damage = (18.0F + data.getIntelligence() * 0.42F) * multiplier;
        METEORS.add(new MeteorState(player.method_5667(), player.method_51469().method_27983(), target,
                player.method_5682().method_3780(), 38, damage));
        playSound(player, class_3417.field_14792, 0.45F, 1.75F);
        return true;
    }

    /**
     * Unlike Meteor Call this accepts open air, since getTargetedPoint falls back to a point at
     * most 18 along the look. It lasts 200 ticks and pulses every 10 ticks starting now, up to 20
     * pulses; intelligence 50 gives 2.65 per pulse.
     */
    private static boolean castManaTempest(class_3222 player, PlayerData data) {
        class_243 target = getTargetedPoint(player, 26.0D);
        if (target == null) {
            player.method_7353(class_2561.method_43470("§cAim at a valid position for Mana Tempest."), true);
            return false;
        }

        float multiplier = consumeFocusMultiplier(player);
        float damagePerPulse = (1.25F + data.getIntelligence() * 0.028F) * multiplier;
        MANA_TEMPESTS.add(new ManaTempestState(player.method_5667(), player.method_51469().method_27983(), target,
                player.method_5682().method_3780() + 200, player.method_5682().method_3780(),
                damagePerPulse));
        spawnSphere(player.method_51469(), target.method_1031(0.0D, 1.5D, 0.0D), 3.0D, class_2398.field_11215, 90);
        playSound(player, class_3417.field_14865, 0.35F, 1.8F);
        return true;
    }

    /**
     * Moves a class_1308 target into the world class_1937.field_25181 for 160 ticks, saving its
     * world, position, rotation, the flag from method_5987 and its gravity flag so
     * restoreAstralTarget can put all of them back.
     */
    private static boolean castAstralCollapse(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 18.0D, 1.7D);
        if (!(target instanceof class_1308 mob)) {
            sendNoTarget(player, "Astral Collapse");
            return false;
        }

        class_3218 astralWorld = player.method_5682().method_3847(class_1937.field_25181);
        if (astralWorld == null) {
            player.method_7353(class_2561.method_43470("§cThe astral pocket is unavailable."), true);
            return false;
        }

        float multiplier = consumeFocusMultiplier(player);
        float pulseDamage = (2.8F + data.getIntelligence() * 0.065F) * multiplier;
        int now = player.method_5682().method_3780();
        // Each target gets its own spot in the astral world, derived from its UUID.
        double astralX = 6000.0D + Math.abs(target.method_5667().getLeastSignificantBits() % 9000L);
        // Each coordinate is 6000 plus the absolute remainder of a UUID half modulo 9000, so it
        // falls between 6000 and 14999; bits of -12345 leave -3345, giving 9345.
        double astralZ = 6000.0D + Math.abs(target.method_5667().getMostSignificantBits() % 9000L);
        // A target already in the pocket is sent home first and its old state dropped, so the new
        // state saves its real return position instead of pocket coordinates.
        AstralCollapseState old = findAstralState(target.method_5667());
        if (old != null) {
            ASTRAL_COLLAPSES.remove(old);
            restoreAstralTarget(player.method_5682(), old);
        }

        AstralCollapseState state = new AstralCollapseState(player.method_5667(), target.method_5667(),
                player.method_51469().method_27983(), target.method_19538(), target.method_36454(), target.method_36455(),
                mob.method_5987(), target.method_5740(), astralWorld.method_27983(),
                new class_243(astralX, 220.0D, astralZ), now + 160, now + 10, pulseDamage);
        // The state is added only after this move succeeds; on failure the method returns false
        // with the earlier restore and the focus use already done.
        if (!target.method_48105(astralWorld, astralX, 220.0D, astralZ, Set.of(), target.method_36454(),
                target.method_36455())) {
            player.method_7353(class_2561.method_43470("§cAstral Collapse could not move the target."), true);
            return false;
        }

        // method_5977(true) sets the flag that wasAiDisabled saved, and gravity is switched on
        // with a downward push, so the target falls while tickAstralCollapses holds it in the
        // pocket.
        mob.method_5977(true);
        target.method_5875(false);
        target.method_18800(0.0D, -0.35D, 0.0D);
        target.field_6017 = 0.0F;
        ASTRAL_COLLAPSES.add(state);
        spawnBurst(player.method_51469(), state.returnPosition.method_1031(0.0D, target.method_17682() * 0.5D, 0.0D),
                class_2398.field_23190, 60, 0.9D);
        playSound(player, class_3417.field_14713, 0.65F, 0.55F);
        return true;
    }

    /**
     * A delayed strike: a rune circle is drawn under the target for 18 ticks, then one hit lands.
     * The target is followed by UUID and the strike is dropped if it dies or the caster goes
     * offline. Intelligence 50 and perception 20 give 26 + 29 + 2 = 57.
     */
    private static boolean castEclipseRay(class_3222 player, PlayerData data) {
        class_1309 target = findTargetInSight(player, 30.0D, 1.6D);
        if (!(target instanceof class_1308)) {
            sendNoTarget(player, "Eclipse Ray");
            return false;
        }

        float multiplier = consumeFocusMultiplier(player);
        float damage = (26.0F + data.getIntelligence() * 0.58F + data.getPerception() * 0.1F) * multiplier;
        ECLIPSE_RAYS.add(new EclipseRayState(player.method_5667(), target.method_5667(), player.method_51469().method_27983(),
                player.method_5682().method_3780() + 18, damage));
        spawnRuneCircle(player.method_51469(), target.method_19538().method_1031(0.0D, 0.1D, 0.0D), 1.7D,
                class_2398.field_11207);
        playSound(player, class_3417.field_14703, 0.8F, 0.55F);
        return true;
    }

    /**
     * cleanupExpired runs first so every later check sees only live entries. The per-player loop
     * draws the shield every 2 ticks, runs the barrier and drift every tick and repeats Mana Sense
     * every 10 ticks.
     */
    public static void tick(MinecraftServer server) {
        int now = server.method_3780();
        cleanupExpired(server, now);

        for (class_3222 player : server.method_3760().method_14571()) {
            UUID playerId = player.method_5667();
            ManaShieldState shield = MANA_SHIELDS.get(playerId);
            if (shield != null && shield.expiresAt > now && now % 2 == 0) {
                spawnManaShield(player);
            }
            if (isActive(SPELL_BARRIERS, playerId, now)) {
                tickSpellBarrier(player, now);
            }
            if (isActive(MANA_SENSE_UNTIL, playerId, now) && now % 10 == 0) {
                revealNearbyMobs(player, 32.0D);
            }
            MistDriftState drift = MIST_DRIFTS.get(playerId);
            if (drift != null && drift.expiresAt > now) {
                tickMistDrift(player);
            }
        }

        // Star Shard volleys run after projectiles, so shots they add now first move on the next
        // tick; likewise roots made by Magic Thread are first enforced by tickRoots on the next
        // tick.
        tickArcaneProjectiles(server, now);
        tickStarShardVolleys(server, now);
        tickRoots(server, now);
        tickCrystalWards(server, now);
        tickAegisCircles(server, now);
        tickMagicThreads(server, now);
        tickPhaseSlides(server, now);
        tickFrostNovas(server, now);
        tickMeteors(server, now);
        tickManaTempests(server, now);
        tickAstralCollapses(server, now);
        tickEclipseRays(server, now);
    }

    /**
     * Undoes effects that outlive the state before everything is cleared: online drifting players
     * get their saved gravity flag and astral targets are sent home. A drifting player who is
     * offline here keeps the changed flag.
     */
    public static void shutdown(MinecraftServer server) {
        for (Map.Entry<UUID, MistDriftState> entry : MIST_DRIFTS.entrySet()) {
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player != null) {
                player.method_5875(entry.getValue().hadNoGravity);
            }
        }
        for (AstralCollapseState state : new ArrayList<>(ASTRAL_COLLAPSES)) {
            restoreAstralTarget(server, state);
        }

        ARCANE_PROJECTILES.clear();
        STAR_SHARD_VOLLEYS.clear();
        ROOTED_TARGETS.clear();
        MANA_SHIELDS.clear();
        SPELL_BARRIERS.clear();
        CRYSTAL_WARDS.clear();
        AEGIS_CIRCLES.clear();
        MANA_SENSE_UNTIL.clear();
        ARCANE_MARKS.clear();
        FOCUS_CHANNEL_UNTIL.clear();
        PENDING_THREAD_ANCHORS.clear();
        MAGIC_THREADS.clear();
        MIST_DRIFTS.clear();
        PHASE_SLIDES.clear();
        FROST_NOVAS.clear();
        METEORS.clear();
        MANA_TEMPESTS.clear();
        ASTRAL_COLLAPSES.clear();
        ECLIPSE_RAYS.clear();
    }

    /**
     * Returning false cancels the incoming hit. Checks run in a fixed order: Mana Shield and Spell
     * Barrier for player targets, then Crystal Ward, Aegis Circle and Arcane Mark; the first one
     * that applies decides the result. Targets whose world is not a class_3218 are never touched.
     */
    public static boolean allowDamage(class_1309 target, class_1282 source, float amount) {
        // The reflect and mark branches deal damage themselves; without this early return the
        // marked replay would reach the mark check again and call itself without end.
        if (Boolean.TRUE.equals(INTERNAL_DAMAGE.get())) {
            return true;
        }

        if (!(target.method_37908() instanceof class_3218 level)) {
            return true;
        }

        int now = level.method_8503().method_3780();
        class_243 sourcePosition = getDamageSourcePosition(source);

        if (target instanceof class_3222 player) {
            UUID playerId = player.method_5667();
            ManaShieldState shield = MANA_SHIELDS.get(playerId);
            if (shield != null && shield.expiresAt > now && isAttackFromFront(player, sourcePosition)) {
                // Example: capacity 58.1 and a hit of 20 leave 38.1; a later hit of 40 gives -1.9
                // and removes the shield. Either way the whole hit is cancelled, including the
                // part above what was left.
                float remaining = shield.capacity - Math.max(0.0F, amount);
                if (remaining <= 0.0F) {
                    MANA_SHIELDS.remove(playerId);
                    player.method_7353(class_2561.method_43470("§bMana Shield shattered."), true);
                    playSound(player, class_3417.field_15081, 0.85F, 0.75F);
                } else {
                    shield.capacity = remaining;
                    playSound(player, class_3417.field_15150, 0.75F, 1.45F);
                }
                spawnManaShield(player);
                return false;
            }

            // Reflects only hits whose method_5529 entity is living: the attacker is pushed 1.1
            // away and 0.28 up and takes magical damage equal to the hit, at least 1, while the
            // player takes none.
            if (isActive(SPELL_BARRIERS, playerId, now) && source.method_5529() instanceof class_1309 attacker) {
                class_243 away = attacker.method_19538().method_1020(player.method_19538());
                if (away.method_37268() > EPSILON) {
                    class_243 push = horizontal(away).method_1021(1.1D).method_1031(0.0D, 0.28D, 0.0D);
                    attacker.method_5762(push.field_1352, push.field_1351, push.field_1350);
                    attacker.field_6037 = true;
                }
                // The flag keeps the reflected damage from being intercepted again, for instance
                // by the attacker's own barrier; remove resets it to the initial false even if
                // damage throws.
                INTERNAL_DAMAGE.set(true);
                try {
                    AttributeCombatService.damageMagical(player, attacker, Math.max(1.0F, amount));
                } finally {
                    INTERNAL_DAMAGE.remove();
                }
                spawnBurst(level, player.method_19538().method_1031(0.0D, 1.0D, 0.0D), class_2398.field_23190, 18, 0.65D);
                return false;
            }
        }

        // Ward and circle checks need a source position; when getDamageSourcePosition gives null,
        // control goes straight to the mark check.
        if (sourcePosition != null) {
            for (CrystalWardState ward : CRYSTAL_WARDS) {
                // Wards and circles guard any target in their world, not only their owner, and the
                // first blocking ward ends the checks.
                if (ward.worldKey.equals(level.method_27983()) && ward.expiresAt > now
                        && wardBlocksAttack(ward, sourcePosition, target.method_19538().method_1031(0.0D,
                        target.method_17682() * 0.5D, 0.0D))) {
                    spawnBurst(level, getWallIntersection(ward, sourcePosition, target.method_19538()),
                            class_2398.field_11207, 10, 0.25D);
                    return false;
                }
            }

            class_243 targetCenter = target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D);
            for (AegisCircleState circle : AEGIS_CIRCLES) {
                if (!circle.worldKey.equals(level.method_27983()) || circle.expiresAt <= now) {
                    continue;
                }

                // A hit is stopped only when the target's mid-height point is inside and the
                // source outside. With radius 5, a source 6 from the center and a target 3 from it
                // is blocked; an attacker inside the circle is not.
                boolean targetInside = targetCenter.method_1025(circle.center) <= circle.radius * circle.radius;
                boolean sourceOutside = sourcePosition.method_1025(circle.center) > circle.radius * circle.radius;
                if (targetInside && sourceOutside) {
                    spawnBurst(level, clampToSphere(circle.center, sourcePosition, circle.radius),
                            class_2398.field_11207, 10, 0.2D);
                    return false;
                }
            }
        }

        // The mark replays the hit instead of changing it: the original is cancelled and
        // method_5643 runs again with 1.25 times the amount, so 8 becomes 10. Shields, wards and
        // circles were already checked for the original before this point.
        if (source.method_5529() instanceof class_3222 attacker && attacker != target && amount > 0.0F) {
            ArcaneMarkState mark = ARCANE_MARKS.get(attacker.method_5667());
            if (mark != null && mark.expiresAt > now && mark.targetId.equals(target.method_5667())) {
                INTERNAL_DAMAGE.set(true);
                boolean dealt;
                try {
                    dealt = target.method_5643(source, amount * 1.25F);
                } finally {
                    INTERNAL_DAMAGE.remove();
                }
                if (dealt) {
                    spawnBurst(level, target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D),
                            class_2398.field_11215, 8, 0.25D);
                }
                // Returns false whether or not the replay landed, since the replay stands in for
                // the original hit.
                return false;
            }
        }

        return true;
    }

    /**
     * Each pass either hits, hits a block, or moves the bolt; life is decremented before anything
     * else, so a bolt with life 80 makes at most 80 moves.
     */
    private static void tickArcaneProjectiles(MinecraftServer server, int now) {
        Iterator<ArcaneProjectileState> iterator = ARCANE_PROJECTILES.iterator();
        while (iterator.hasNext()) {
            ArcaneProjectileState state = iterator.next();
            class_3218 level = server.method_3847(state.worldKey);
            if (level == null || state.life-- <= 0) {
                iterator.remove();
                continue;
            }

            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            class_1297 targetEntity = level.method_14190(state.targetId);
            // An offline owner or a missing or dead target drops the bolt with no effect.
            if (owner == null || !(targetEntity instanceof class_1309 target) || !target.method_5805()) {
                iterator.remove();
                continue;
            }

            // The aim point is 0.55 of the target's height and is recomputed every tick, so the
            // bolt follows a moving target.
            class_243 targetCenter = target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D);
            class_243 delta = targetCenter.method_1020(state.position);
            if (delta.method_1027() <= 1.1D * 1.1D) {
                target.field_6008 = 0;
                target.field_6235 = 0;
                AttributeCombatService.damageMagical(owner, target, state.damage);
                spawnBurst(level, targetCenter, class_2398.field_11215, 22, 0.45D);
                playSound(owner, class_3417.field_14917, 0.45F, 1.8F);
                iterator.remove();
                continue;
            }

            // The step is capped at the remaining distance, so the bolt never passes its aim
            // point: at 2.0 away and speed 0.85 it moves 0.85.
            class_243 step = delta.method_1029().method_1021(Math.min(state.speed, delta.method_1033()));
            class_243 next = state.position.method_1019(step);
            // The block trace covers exactly the segment about to be moved, so a bolt cannot step
            // through a wall between ticks.
            class_3965 blockHit = level.method_17742(new class_3959(state.position, next,
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1348, owner));
            if (blockHit.method_17783() != class_239.class_240.field_1333) {
                spawnBurst(level, blockHit.method_17784(), class_2398.field_11215, 8, 0.2D);
                iterator.remove();
                continue;
            }

            spawnLine(level, state.position, next, state.particle, 4);
            state.position = next;
        }
    }

    private static void tickStarShardVolleys(MinecraftServer server, int now) {
        Iterator<StarShardVolleyState> iterator = STAR_SHARD_VOLLEYS.iterator();
        while (iterator.hasNext()) {
            StarShardVolleyState state = iterator.next();
            if (state.shotsRemaining <= 0) {
                iterator.remove();
                continue;
            }
            // Between shots the entry is skipped without looking at the target, so a dead target
            // is noticed only when the next shot is due.
            if (now < state.nextShotAt) {
                continue;
            }

            class_3218 level = server.method_3847(state.worldKey);
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            class_1297 target = level == null ? null : level.method_14190(state.targetId);
            if (level == null || owner == null || !(target instanceof class_1309 living) || !living.method_5805()) {
                iterator.remove();
                continue;
            }

            // shotIndex runs 0 to 23 and each shot turns 0.85 rad, tracing an ellipse 0.55 wide
            // and 0.38 tall: shot 0 starts 0.38 above the center, shot 2 about 0.54 right and 0.05
            // below.
            int shotIndex = 24 - state.shotsRemaining;
            double angle = shotIndex * 0.85D;
            class_243 flatLook = horizontal(owner.method_5828(1.0F));
            // When the owner looks straight up or down, horizontal gives zero, so a flat direction
            // is built from yaw instead. It is recomputed from the owner for every shot, so the
            // ring follows the caster's current facing.
            if (flatLook.method_1027() < EPSILON) {
                double yaw = Math.toRadians(owner.method_36454());
                flatLook = new class_243(-Math.sin(yaw), 0.0D, Math.cos(yaw));
            }
            class_243 right = new class_243(-flatLook.field_1350, 0.0D, flatLook.field_1352);
            class_243 start = owner.method_33571()
                    .method_1019(right.method_1021(Math.sin(angle) * 0.55D))
                    .method_1031(0.0D, Math.cos(angle) * 0.38D, 0.0D);
            // Each shot is an ordinary ArcaneProjectileState at speed 1.1 with 55 moves, so it
            // hits, stops at blocks and ends with its owner just like Arcane Bolt.
            ARCANE_PROJECTILES.add(new ArcaneProjectileState(owner.method_5667(), living.method_5667(), state.worldKey,
                    start, state.damage, 55, 1.1D, class_2398.field_11207));
            level.method_14199(class_2398.field_11207, start.field_1352, start.field_1351, start.field_1350, 3,
                    0.05D, 0.05D, 0.05D, 0.01D);
            // The entry is removed on the first pass after shotsRemaining reaches 0, not on the
            // shot that empties it.
            state.shotsRemaining--;
            state.nextShotAt = now + 2;
            // Pitch cycles through 1.75, 1.83 and 1.91 by shotIndex % 3.
            playSound(owner, class_3417.field_26944, 0.3F, 1.75F + (shotIndex % 3) * 0.08F);
        }
    }

    /**
     * Entries end at expiry or when the entity is dead or absent from the stored world; the second
     * case also covers a rooted mob that changed worlds.
     */
    private static void tickRoots(MinecraftServer server, int now) {
        Iterator<Map.Entry<UUID, RootState>> iterator = ROOTED_TARGETS.entrySet().iterator();
        while (iterator.hasNext()) {
            RootState state = iterator.next().getValue();
            class_3218 level = server.method_3847(state.worldKey);
            class_1297 entity = level == null ? null : level.method_14190(state.targetId);
            if (state.expiresAt <= now || !(entity instanceof class_1309 target) || !target.method_5805()) {
                iterator.remove();
                continue;
            }

            // Each tick the target is placed back on its anchor and its horizontal velocity
            // zeroed, while any downward speed is kept through min with 0, so it can fall but
            // cannot move sideways or rise.
            target.method_5859(state.anchor.field_1352, state.anchor.field_1351, state.anchor.field_1350);
            target.method_18800(0.0D, Math.min(0.0D, target.method_18798().field_1351), 0.0D);
            target.field_6037 = true;
            target.field_6017 = 0.0F;
            // Chains are drawn every 4 ticks from two points 0.6 to either side of the anchor.
            if (now % 4 == 0) {
                spawnChain(level, state.anchor.method_1031(-0.6D, 0.0D, -0.6D),
                        target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D));
                spawnChain(level, state.anchor.method_1031(0.6D, 0.0D, 0.6D),
                        target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D));
            }
        }
    }

    /**
     * Scans class_1676 entities within 4 of the player's box whose method_24921 entity is someone
     * else. One counts as incoming when its velocity has a positive dot product with the vector to
     * a point 1.0 above the player; the rest are left alone.
     */
    private static void tickSpellBarrier(class_3222 player, int now) {
        class_3218 level = player.method_51469();
        class_238 box = player.method_5829().method_1014(4.0D);
        for (class_1676 projectile : level.method_8390(class_1676.class, box,
                entity -> entity.method_5805() && entity.method_24921() != player)) {
            class_243 toPlayer = player.method_19538().method_1031(0.0D, 1.0D, 0.0D).method_1020(projectile.method_19538());
            if (projectile.method_18798().method_1026(toPlayer) <= 0.0D) {
                continue;
            }

            class_1297 oldOwner = projectile.method_24921();
            // Sends it toward its previous owner's point at 0.55 height, or straight back if that
            // owner is gone or dead.
            class_243 direction = oldOwner == null || !oldOwner.method_5805()
                    ? projectile.method_18798().method_1021(-1.0D).method_1029()
                    : oldOwner.method_19538().method_1031(0.0D, oldOwner.method_17682() * 0.55D, 0.0D)
                    .method_1020(projectile.method_19538()).method_1029();
            // New speed is 1.15 times the old one but at least 0.9, so a projectile at 0.5 leaves
            // at 0.9 and one at 2.0 at 2.3.
            double speed = Math.max(0.9D, projectile.method_18798().method_1033() * 1.15D);
            // After the owner becomes the player, the filter above excludes this projectile, so it
            // is not turned again on later ticks.
            projectile.method_7432(player);
            projectile.method_18799(direction.method_1021(speed));
            projectile.field_6037 = true;
            spawnBurst(level, projectile.method_19538(), class_2398.field_23190, 12, 0.2D);
            playSound(player, class_3417.field_15150, 0.45F, 1.8F);
        }
        if (now % 3 == 0) {
            spawnSphere(level, player.method_19538().method_1031(0.0D, 1.0D, 0.0D), 2.0D, class_2398.field_23190, 12);
        }
    }

    /**
     * Removes projectiles whose next step, from position to position plus velocity, crosses the
     * ward rectangle from either side, unlike allowDamage, which only blocks hits on the caster's
     * side.
     */
    private static void tickCrystalWards(MinecraftServer server, int now) {
        Iterator<CrystalWardState> iterator = CRYSTAL_WARDS.iterator();
        while (iterator.hasNext()) {
            CrystalWardState ward = iterator.next();
            class_3218 level = server.method_3847(ward.worldKey);
            if (level == null || ward.expiresAt <= now) {
                iterator.remove();
                continue;
            }

            if (now % 4 == 0) {
                spawnCrystalWard(level, ward);
            }

            // halfWidth is added on both x and z, so the query box covers the wall whatever way it
            // faces.
            class_238 area = new class_238(ward.center, ward.center)
                    .method_1009(ward.halfWidth + 1.5D, ward.halfHeight + 1.0D, ward.halfWidth + 1.5D);
            for (class_1676 projectile : level.method_8390(class_1676.class, area, class_1297::method_5805)) {
                class_243 next = projectile.method_19538().method_1019(projectile.method_18798());
                if (segmentCrossesWard(ward, projectile.method_19538(), next)) {
                    spawnBurst(level, getWallIntersection(ward, projectile.method_19538(), next),
                            class_2398.field_11207, 14, 0.25D);
                    projectile.method_31472();
                }
            }
        }
    }

    /**
     * Removes only projectiles entering the sphere this tick: outside now and inside after one
     * velocity step. Ones already inside or on their way out are left alone.
     */
    private static void tickAegisCircles(MinecraftServer server, int now) {
        Iterator<AegisCircleState> iterator = AEGIS_CIRCLES.iterator();
        while (iterator.hasNext()) {
            AegisCircleState circle = iterator.next();
            class_3218 level = server.method_3847(circle.worldKey);
            if (level == null || circle.expiresAt <= now) {
                iterator.remove();
                continue;
            }

            if (now % 4 == 0) {
                spawnSphere(level, circle.center, circle.radius, class_2398.field_11207, 26);
            }

            class_238 box = new class_238(circle.center, circle.center).method_1014(circle.radius + 1.0D);
            for (class_1676 projectile : level.method_8390(class_1676.class, box, class_1297::method_5805)) {
                class_243 current = projectile.method_19538();
                class_243 next = current.method_1019(projectile.method_18798());
                boolean outsideNow = current.method_1025(circle.center) > circle.radius * circle.radius;
                boolean insideNext = next.method_1025(circle.center) <= circle.radius * circle.radius;
                if (outsideNow && insideNext) {
                    spawnBurst(level, clampToSphere(circle.center, next, circle.radius),
                            class_2398.field_11207, 12, 0.2D);
                    projectile.method_31472();
                }
            }
        }
    }

    /**
     * A thread fires once: the first class_1308 whose mid-height point is within 0.65 of the
     * segment is rooted where it stands for 80 ticks with the same RootState and effect as Ether
     * Chain, and the thread is removed. Other living entities never trip it.
     */
    private static void tickMagicThreads(MinecraftServer server, int now) {
        Iterator<MagicThreadState> iterator = MAGIC_THREADS.iterator();
        while (iterator.hasNext()) {
            MagicThreadState thread = iterator.next();
            class_3218 level = server.method_3847(thread.worldKey);
            if (level == null || thread.expiresAt <= now) {
                iterator.remove();
                continue;
            }

            if (now % 3 == 0) {
                spawnLine(level, thread.start, thread.end, class_2398.field_11215, 22);
            }

            class_238 box = new class_238(thread.start, thread.end).method_1014(0.9D);
            // findFirst takes the first mob the query lists, not the one nearest the segment.
            class_1308 triggered = level.method_8390(class_1308.class, box,
                    mob -> mob.method_5805() && distanceToSegment(mob.method_19538().method_1031(0.0D,
                            mob.method_17682() * 0.5D, 0.0D), thread.start, thread.end) <= 0.65D)
                    .stream().findFirst().orElse(null);
            if (triggered != null) {
                ROOTED_TARGETS.put(triggered.method_5667(), new RootState(triggered.method_5667(), thread.worldKey,
                        triggered.method_19538(), now + 80));
                triggered.method_6092(new class_1293(class_1294.field_5909, 80, 10, false, false, true));
                spawnBurst(level, triggered.method_19538().method_1031(0.0D, triggered.method_17682() * 0.5D, 0.0D),
                        class_2398.field_11215, 24, 0.45D);
                iterator.remove();
            }
        }
    }

    /**
     * Velocity is replaced every tick: horizontal speed is 0.42 along the look, vertical is look.y
     * times 0.28 held to -0.12 to 0.18, or -0.2 while method_5715 is true. A look y of 0.5 gives
     * 0.14; looking straight up gives 0.18 rising with no horizontal motion.
     */
    private static void tickMistDrift(class_3222 player) {
        class_243 look = player.method_5828(1.0F).method_1029();
        double vertical = class_3532.method_15350(look.field_1351 * 0.28D, -0.12D, 0.18D);
        if (player.method_5715()) {
            vertical = -0.2D;
        }
        class_243 velocity = new class_243(look.field_1352, 0.0D, look.field_1350);
        if (velocity.method_1027() > EPSILON) {
            velocity = velocity.method_1029().method_1021(0.42D);
        }
        velocity = velocity.method_1031(0.0D, vertical, 0.0D);
        player.method_18799(velocity);
        player.field_6037 = true;
        player.field_6017 = 0.0F;
        player.method_51469().method_14199(class_2398.field_11204, player.method_23317(), player.method_23318() + 0.15D,
                player.method_23321(), 5, 0.5D, 0.12D, 0.5D, 0.025D);
    }

    /**
     * Entries end after 8 step attempts, or when the player goes offline or changes world.
     */
    private static void tickPhaseSlides(MinecraftServer server, int now) {
        Iterator<PhaseSlideState> iterator = PHASE_SLIDES.iterator();
        while (iterator.hasNext()) {
            PhaseSlideState state = iterator.next();
            if (state.stepsRemaining <= 0) {
                iterator.remove();
                continue;
            }
            if (now < state.nextStepAt) {
                continue;
            }

            class_3222 player = server.method_3760().method_14602(state.playerId);
            if (player == null || !player.method_51469().method_27983().equals(state.worldKey)) {
                iterator.remove();
                continue;
            }

            // stepsRemaining parity picks the side: from 8 the first step is +0.42 along right,
            // the next -0.42, and so on, making a zigzag.
            double side = state.stepsRemaining % 2 == 0 ? 0.42D : -0.42D;
            class_243 desired = player.method_19538().method_1019(state.backward.method_1021(0.72D))
                    .method_1019(state.right.method_1021(side));
            // A step with no free spot is skipped but still counted, so the slide never runs past
            // 8 attempts.
            class_243 safe = findSafeTeleportPosition(player, desired);
            if (safe != null) {
                class_243 old = player.method_19538();
                teleport(player, safe, player.method_36454(), player.method_36455());
                player.field_6017 = 0.0F;
                spawnLine(player.method_51469(), old.method_1031(0.0D, 0.8D, 0.0D), safe.method_1031(0.0D, 0.8D, 0.0D),
                        class_2398.field_23190, 5);
            }
            state.stepsRemaining--;
            state.nextStepAt = now + 2;
        }
    }

    /**
     * The state ends early only if the world or the owner is gone; a dead target does not cancel
     * it.
     */
    private static void tickFrostNovas(MinecraftServer server, int now) {
        Iterator<FrostNovaState> iterator = FROST_NOVAS.iterator();
        while (iterator.hasNext()) {
            FrostNovaState state = iterator.next();
            class_3218 level = server.method_3847(state.worldKey);
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            if (level == null || owner == null) {
                iterator.remove();
                continue;
            }

            class_1297 tracked = level.method_14190(state.targetId);
            if (tracked instanceof class_1309 living && living.method_5805()) {
                // impact follows the live target each tick; once it dies or is absent, the crystal
                // keeps falling on the last known position.
                state.impact = living.method_19538();
            }

            int elapsed = now - state.startedAt;
            // progress is elapsed over fallTicks held between 0 and 1; at 16 of 32 ticks it is
            // 0.5, putting the crystal halfway through its drop from 22 to 1.2 above the impact,
            // with size 2.0.
            double progress = class_3532.method_15350(elapsed / (double) state.fallTicks, 0.0D, 1.0D);
            class_243 crystal = state.impact.method_1031(0.0D, class_3532.method_16436(progress, 22.0D, 1.2D), 0.0D);
            spawnIceCrystal(level, crystal, 1.4D + progress * 1.2D);
            if (elapsed < state.fallTicks) {
                continue;
            }

            for (class_1309 target : getTargetsAround(level, owner, state.impact.method_1031(0.0D, 1.0D, 0.0D), 6.0D)) {
                AttributeCombatService.damageMagical(owner, target, state.damage);
                target.method_6092(new class_1293(class_1294.field_5909, 160, 3, false, true, true));
                // Raises the method_32312 value to at least 160 without lowering a larger one,
                // alongside class_1294.field_5909 at amplifier 3 for 160 ticks.
                target.method_32317(Math.max(target.method_32312(), 160));
            }
            spawnBurst(level, state.impact.method_1031(0.0D, 0.5D, 0.0D), class_2398.field_28013, 180, 3.2D);
            spawnSphere(level, state.impact.method_1031(0.0D, 1.0D, 0.0D), 5.5D, class_2398.field_28013, 120);
            playSound(owner, class_3417.field_15081, 1.0F, 0.45F);
            iterator.remove();
        }
    }

    private static void tickMeteors(MinecraftServer server, int now) {
        Iterator<MeteorState> iterator = METEORS.iterator();
        while (iterator.hasNext()) {
            MeteorState state = iterator.next();
            class_3218 level = server.method_3847(state.worldKey);
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            if (level == null || owner == null) {
                iterator.remove();
                continue;
            }

            int elapsed = now - state.startedAt;
            double progress = class_3532.method_15350(elapsed / (double) state.fallTicks, 0.0D, 1.0D);
            // The meteor starts 8 back on x, 5 back on z and 30 up, and the offsets shrink to zero
            // as progress reaches 1, giving a slanted fall onto the impact point.
            class_243 meteor = state.impact.method_1031(-8.0D * (1.0D - progress),
                    class_3532.method_16436(progress, 30.0D, 1.0D), -5.0D * (1.0D - progress));
            spawnMeteor(level, meteor, progress);
            if (elapsed < state.fallTicks) {
                continue;
            }

            for (class_1309 target : getTargetsAround(level, owner, state.impact.method_1031(0.0D, 1.0D, 0.0D), 7.5D)) {
                // Falloff is max(0.45, 1 - distance / 10), with distance from the entity's
                // position to the impact: 2 away takes 80%, while 7 away would get 30% and is
                // raised to the 45% floor.
                double factor = Math.max(0.45D, 1.0D - target.method_19538().method_1022(state.impact) / 10.0D);
                AttributeCombatService.damageMagical(owner, target, (float) (state.damage * factor));
                class_243 push = target.method_19538().method_1020(state.impact);
                if (push.method_37268() > EPSILON) {
                    class_243 velocity = horizontal(push).method_1021(1.0D).method_1031(0.0D, 0.45D, 0.0D);
                    target.method_5762(velocity.field_1352, velocity.field_1351, velocity.field_1350);
                    target.field_6037 = true;
                }
            }
            spawnBurst(level, state.impact.method_1031(0.0D, 0.6D, 0.0D), class_2398.field_11240, 220, 3.8D);
            spawnBurst(level, state.impact.method_1031(0.0D, 0.6D, 0.0D), class_2398.field_11237, 150, 3.5D);
            playSound(owner, class_3417.field_15152.comp_349(), 1.4F, 0.55F);
            iterator.remove();
        }
    }

    /**
     * Each live tick draws the vortex, pulls every valid entity within 10 toward a point 1.5 above
     * the center and, on pulse ticks, damages them.
     */
    private static void tickManaTempests(MinecraftServer server, int now) {
        Iterator<ManaTempestState> iterator = MANA_TEMPESTS.iterator();
        while (iterator.hasNext()) {
            ManaTempestState state = iterator.next();
            class_3218 level = server.method_3847(state.worldKey);
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            if (level == null || owner == null || state.expiresAt <= now) {
                iterator.remove();
                continue;
            }

            class_243 center = state.center.method_1031(0.0D, 1.5D, 0.0D);
            spawnManaVortex(level, center, now);
            for (class_1309 target : getTargetsAround(level, owner, center, 10.0D)) {
                class_243 pull = center.method_1020(target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D));
                double distance = Math.max(1.0D, pull.method_1033());
                // Pull strength grows toward the center, 0.11 + (10 - d) * 0.012 with d at least
                // 1: 8 away gives 0.134, 2 away 0.206. The vertical part is held to -0.05 to 0.12.
                class_243 velocity = pull.method_1029().method_1021(0.11D + (10.0D - Math.min(10.0D, distance)) * 0.012D);
                target.method_5762(velocity.field_1352, class_3532.method_15350(velocity.field_1351, -0.05D, 0.12D),
                        velocity.field_1350);
                target.field_6037 = true;
                if (now >= state.nextDamageAt) {
                    target.field_6008 = 0;
                    target.field_6235 = 0;
                    AttributeCombatService.damageMagical(owner, target, state.damagePerPulse);
                }
            }
            // The timer moves after the loop, so every target in range on a pulse tick is hit
            // before it advances; a pulse with no targets still moves it.
            if (now >= state.nextDamageAt) {
                state.nextDamageAt = now + 10;
            }
        }
    }

    /**
     * A target that died or is missing from the pocket world is dropped without being sent back.
     * Otherwise it stays until expiry and pulses every 10 ticks from 10 after the cast, 15 pulses;
     * intelligence 50 gives 6.05 each, 90.75 in total.
     */
    private static void tickAstralCollapses(MinecraftServer server, int now) {
        Iterator<AstralCollapseState> iterator = ASTRAL_COLLAPSES.iterator();
        while (iterator.hasNext()) {
            AstralCollapseState state = iterator.next();
            class_3218 astralWorld = server.method_3847(state.astralWorldKey);
            class_1297 entity = astralWorld == null ? null : astralWorld.method_14190(state.targetId);
            if (!(entity instanceof class_1309 target) || !target.method_5805()) {
                iterator.remove();
                continue;
            }

            // Expiry is checked before damage, so no pulse falls on the tick the target is sent
            // back.
            if (now >= state.expiresAt) {
                restoreAstralTarget(server, state);
                iterator.remove();
                continue;
            }

            // Dropping below y 70 puts the target back at astralPosition, 220 high, so it keeps
            // falling through the same column for the whole duration.
            if (target.method_23318() < 70.0D) {
                target.method_5859(state.astralPosition.field_1352, state.astralPosition.field_1351,
                        state.astralPosition.field_1350);
            }
            // Downward speed is forced to at least 0.3 and horizontal speed to zero every tick.
            target.method_18800(0.0D, Math.min(-0.3D, target.method_18798().field_1351), 0.0D);
            target.field_6037 = true;
            target.field_6017 = 0.0F;
            spawnAstralRuins(astralWorld, target.method_19538(), now);
            if (now >= state.nextDamageAt) {
                // An offline owner deals no pulse, but the timer still advances, so those pulses
                // are lost rather than delayed.
                class_3222 owner = server.method_3760().method_14602(state.ownerId);
                if (owner != null) {
                    target.field_6008 = 0;
                    target.field_6235 = 0;
                    AttributeCombatService.damageMagical(owner, target, state.pulseDamage);
                }
                state.nextDamageAt = now + 10;
            }
        }
    }

    private static void tickEclipseRays(MinecraftServer server, int now) {
        Iterator<EclipseRayState> iterator = ECLIPSE_RAYS.iterator();
        while (iterator.hasNext()) {
            EclipseRayState state = iterator.next();
            class_3218 level = server.method_3847(state.worldKey);
            class_3222 owner = server.method_3760().method_14602(state.ownerId);
            class_1297 entity = level == null ? null : level.method_14190(state.targetId);
            if (level == null || owner == null || !(entity instanceof class_1309 target) || !target.method_5805()) {
                iterator.remove();
                continue;
            }

            class_243 center = target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D);
            // Until impactAt the circle is redrawn each tick under the target's current position.
            if (now < state.impactAt) {
                spawnRuneCircle(level, target.method_19538().method_1031(0.0D, 0.1D, 0.0D), 1.7D, class_2398.field_11207);
                continue;
            }

            spawnLine(level, center.method_1031(0.0D, 30.0D, 0.0D), center, class_2398.field_11207, 100);
            spawnLine(level, center.method_1031(0.0D, 30.0D, 0.0D), center, class_2398.field_11215, 70);
            target.field_6008 = 0;
            target.field_6235 = 0;
            AttributeCombatService.damageMagical(owner, target, state.damage);
            spawnBurst(level, center, class_2398.field_17909, 2, 0.0D);
            spawnBurst(level, center, class_2398.field_11207, 90, 1.0D);
            playSound(owner, class_3417.field_38830, 1.0F, 1.45F);
            iterator.remove();
        }
    }

    /**
     * Removes timed entries whose stored expiry is at or before now; pending anchors use the same
     * 600-tick age limit as castMagicThread.
     */
    private static void cleanupExpired(MinecraftServer server, int now) {
        MANA_SHIELDS.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now);
        SPELL_BARRIERS.entrySet().removeIf(entry -> entry.getValue() <= now);
        MANA_SENSE_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        ARCANE_MARKS.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now);
        FOCUS_CHANNEL_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
        PENDING_THREAD_ANCHORS.entrySet().removeIf(entry -> now - entry.getValue().createdAt > 600);

        // Expired drifts give back the saved gravity flag. An offline player's entry is kept until
        // the player is back.
        Iterator<Map.Entry<UUID, MistDriftState>> driftIterator = MIST_DRIFTS.entrySet().iterator();
        while (driftIterator.hasNext()) {
            Map.Entry<UUID, MistDriftState> entry = driftIterator.next();
            if (entry.getValue().expiresAt > now) {
                continue;
            }
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player != null) {
                player.method_5875(entry.getValue().hadNoGravity);
                player.field_6017 = 0.0F;
                driftIterator.remove();
            }
        }
    }

    /**
     * Returns 1.5 when a live Focus Channel exists and 1.0 otherwise. The entry is removed in both
     * branches, so an expired one is discarded, and a live one is spent even when the skill then
     * hits nothing, as Mana Burst can.
     */
    private static float consumeFocusMultiplier(class_3222 player) {
        Integer expiresAt = FOCUS_CHANNEL_UNTIL.get(player.method_5667());
        if (expiresAt != null && expiresAt > player.method_5682().method_3780()) {
            FOCUS_CHANNEL_UNTIL.remove(player.method_5667());
            player.method_7353(class_2561.method_43470("§bFocus Channel empowered this skill."), true);
            spawnBurst(player.method_51469(), player.method_19538().method_1031(0.0D, 1.0D, 0.0D),
                    class_2398.field_11207, 22, 0.45D);
            return 1.5F;
        }
        FOCUS_CHANNEL_UNTIL.remove(player.method_5667());
        return 1.0F;
    }

    /**
     * Mobs are taken from a cube reaching radius beyond the player's box, not a sphere, so corners
     * reach about 1.73 times radius.
     */
    private static void revealNearbyMobs(class_3222 player, double radius) {
        for (class_1308 mob : player.method_51469().method_8390(class_1308.class,
                player.method_5829().method_1014(radius), class_1308::method_5805)) {
            mob.method_6092(new class_1293(class_1294.field_5912, 30, 0, false, false, false));
        }
    }

    /**
     * Range first passes through AttributeCombatService.getEffectiveDetectionRange, then is cut at
     * the first block along the look. Candidates must project between 0 and that visible range and
     * lie within radius plus 0.35 of their width from the ray; the smallest projection, the
     * nearest along the ray, wins.
     */
    private static class_1309 findTargetInSight(class_3222 player, double range, double radius) {
        range = AttributeCombatService.getEffectiveDetectionRange(player, range);
        class_243 start = player.method_33571();
        class_243 direction = player.method_5828(1.0F).method_1029();
        class_243 end = start.method_1019(direction.method_1021(range));
        class_3965 blockHit = player.method_51469().method_17742(new class_3959(start, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        double visibleRange = blockHit.method_17783() == class_239.class_240.field_1333 ? range
                : start.method_1022(blockHit.method_17784());

        // The query box is the player's box stretched along the look by the visible range and
        // grown by radius; the exact ray tests below do the real filtering.
        class_238 search = player.method_5829().method_18804(direction.method_1021(visibleRange)).method_1014(radius);
        return player.method_51469().method_8390(class_1309.class, search,
                        target -> target != player && target.method_5805() && !target.method_7325())
                .stream()
                .map(target -> new TargetProjection(target, projection(start, direction, target),
                        distanceToLine(start, direction, target)))
                .filter(projected -> projected.projection >= 0.0D && projected.projection <= visibleRange)
                .filter(projected -> projected.distance <= radius + projected.target.method_17681() * 0.35D)
                .min(Comparator.comparingDouble(projected -> projected.projection))
                .map(projected -> projected.target)
                .orElse(null);
    }

    /**
     * Measures each entity's mid-height point against the closest point on the segment, with t
     * held to 0 to 1, so entities beyond either end are judged by distance to that end. A
     * zero-length segment uses t of 0.
     */
    private static List<class_1309> findTargetsAlongSegment(class_3222 player, class_243 start, class_243 end,
                                                            double radius, double verticalRadius) {
        class_243 segment = end.method_1020(start);
        double lengthSquared = segment.method_1027();
        class_238 search = new class_238(start, end).method_1009(radius, verticalRadius, radius);
        List<class_1309> result = new ArrayList<>();

        for (class_1309 target : player.method_51469().method_8390(class_1309.class, search,
                candidate -> candidate != player && candidate.method_5805() && !candidate.method_7325())) {
            class_243 center = target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D);
            double t = lengthSquared < EPSILON ? 0.0D :
                    class_3532.method_15350(center.method_1020(start).method_1026(segment) / lengthSquared, 0.0D, 1.0D);
            class_243 closest = start.method_1019(segment.method_1021(t));
            class_243 delta = center.method_1020(closest);
            double horizontalDistance = Math.sqrt(delta.field_1352 * delta.field_1352 + delta.field_1350 * delta.field_1350);
            // Horizontal and vertical limits are separate: with radius 0.7 and an entity 0.6 wide,
            // the horizontal allowance is 0.91.
            if (horizontalDistance <= radius + target.method_17681() * 0.35D
                    && Math.abs(delta.field_1351) <= verticalRadius + target.method_17682() * 0.35D) {
                result.add(target);
            }
        }

        // Sorted by method_5858 to the player, smallest first.
        result.sort(Comparator.comparingDouble(candidate -> candidate.method_5858(player)));
        return result;
    }

    /**
     * A box query narrows the search, then an exact sphere test runs on each mid-height point; the
     * owner is excluded, as are dead entities and those for which method_7325 is true.
     */
    private static List<class_1309> getTargetsAround(class_3218 level, class_1297 owner, class_243 center, double radius) {
        class_238 box = new class_238(center, center).method_1014(radius);
        return level.method_8390(class_1309.class, box,
                target -> target != owner && target.method_5805() && !target.method_7325()
                        && target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D)
                        .method_1025(center) <= radius * radius);
    }

    private static class_243 getVisibleEndpoint(class_3222 player, double range) {
        class_243 start = player.method_33571();
        class_243 end = start.method_1019(player.method_5828(1.0F).method_1029().method_1021(range));
        class_3965 hit = player.method_51469().method_17742(new class_3959(start, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        return hit.method_17783() == class_239.class_240.field_1333 ? end : hit.method_17784();
    }

    private static class_3965 raycastBlock(class_3222 player, double range) {
        class_243 start = player.method_33571();
        class_243 end = start.method_1019(player.method_5828(1.0F).method_1029().method_1021(range));
        return player.method_51469().method_17742(new class_3959(start, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
    }

    private static class_243 getTargetedGroundPoint(class_3222 player, double range) {
        class_3965 hit = raycastBlock(player, range);
        if (hit.method_17783() == class_239.class_240.field_1333) {
            return null;
        }
        return hit.method_17784().method_1031(0.0D, 0.15D, 0.0D);
    }

    /**
     * Falls back to a point at most 18 along the look when no block is hit, so this never returns
     * null.
     */
    private static class_243 getTargetedPoint(class_3222 player, double range) {
        class_3965 hit = raycastBlock(player, range);
        if (hit.method_17783() != class_239.class_240.field_1333) {
            return hit.method_17784();
        }
        return player.method_33571().method_1019(player.method_5828(1.0F).method_1029().method_1021(Math.min(18.0D, range)));
    }

    /**
     * Tries the ideal point, then 1 up, 1 down and 0.5 along plus and minus x and z, returning the
     * first whose shifted bounding box passes method_8587, or null if all seven fail.
     */
    private static class_243 findSafeTeleportPosition(class_3222 player, class_243 ideal) {
        class_243[] offsets = new class_243[]{
                class_243.field_1353,
                new class_243(0.0D, 1.0D, 0.0D),
                new class_243(0.0D, -1.0D, 0.0D),
                new class_243(0.5D, 0.0D, 0.0D),
                new class_243(-0.5D, 0.0D, 0.0D),
                new class_243(0.0D, 0.0D, 0.5D),
                new class_243(0.0D, 0.0D, -0.5D)
        };
        for (class_243 offset : offsets) {
            class_243 candidate = ideal.method_1019(offset);
            class_243 boxOffset = candidate.method_1020(player.method_19538());
            class_238 box = player.method_5829().method_989(boxOffset.field_1352, boxOffset.field_1351, boxOffset.field_1350);
            if (player.method_51469().method_8587(player, box)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Moves the player within its current world only; all callers pass a point in that world.
     */
    private static void teleport(class_3222 player, class_243 position, float yaw, float pitch) {
        player.method_14251(player.method_51469(), position.field_1352, position.field_1351, position.field_1350, yaw,
                pitch);
    }

    /**
     * Linear scan; castAstralCollapse removes any earlier state before adding a new one, so at
     * most one entry per target is expected.
     */
    private static AstralCollapseState findAstralState(UUID targetId) {
        for (AstralCollapseState state : ASTRAL_COLLAPSES) {
            if (state.targetId.equals(targetId)) {
                return state;
            }
        }
        return null;
    }

    /**
     * Does nothing when the target is dead, missing from the pocket or the return world is gone.
     * Otherwise it is moved back with its saved rotation, gravity flag and method_5977 flag and
     * zero velocity. Callers remove the state themselves.
     */
    private static void restoreAstralTarget(MinecraftServer server, AstralCollapseState state) {
        class_3218 astralWorld = server.method_3847(state.astralWorldKey);
        class_1297 entity = astralWorld == null ? null : astralWorld.method_14190(state.targetId);
        if (!(entity instanceof class_1309 target) || !target.method_5805()) {
            return;
        }

        class_3218 returnWorld = server.method_3847(state.returnWorldKey);
        if (returnWorld == null) {
            return;
        }
        target.method_48105(returnWorld, state.returnPosition.field_1352, state.returnPosition.field_1351,
                state.returnPosition.field_1350, Set.of(), state.returnYaw, state.returnPitch);
        target.method_5875(state.hadNoGravity);
        target.field_6017 = 0.0F;
        target.method_18799(class_243.field_1353);
        if (target instanceof class_1308 mob) {
            mob.method_5977(state.wasAiDisabled);
        }
        spawnBurst(returnWorld, state.returnPosition.method_1031(0.0D, target.method_17682() * 0.5D, 0.0D),
                class_2398.field_23190, 55, 0.8D);
    }

    /**
     * Prefers the method_5526 entity, then the method_5529 entity, then the source's own position
     * from method_5510, which may be null.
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
     * Counts as frontal when the horizontal unit vectors give a dot product above 0.05, within
     * about 87 degrees of facing. A null source, or one straight above or below, never counts.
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
     * Blocks only when the target is on the caster's side, at most 0.15 along the normal, and the
     * source beyond 0.15, and their segment meets the rectangle. A source at +4 and a target at -2
     * go on to the crossing test; both in front return false.
     */
    private static boolean wardBlocksAttack(CrystalWardState ward, class_243 source, class_243 target) {
        double sourceSide = source.method_1020(ward.center).method_1026(ward.normal);
        double targetSide = target.method_1020(ward.center).method_1026(ward.normal);
        if (targetSide > 0.15D || sourceSide <= 0.15D) {
            return false;
        }
        return segmentCrossesWard(ward, source, target);
    }

    private static boolean segmentCrossesWard(CrystalWardState ward, class_243 start, class_243 end) {
        double startSide = start.method_1020(ward.center).method_1026(ward.normal);
        double endSide = end.method_1020(ward.center).method_1026(ward.normal);
        // A zero product means an endpoint lies on the plane and still counts as crossing; the
        // difference check rules out a segment lying in the plane.
        if (startSide * endSide > 0.0D || Math.abs(startSide - endSide) < EPSILON) {
            return false;
        }

        class_243 intersection = getWallIntersection(ward, start, end);
        // right lies along the wall's width, so the two bounds test the hit point against the
        // rectangle's half-width and half-height.
        class_243 right = new class_243(-ward.normal.field_1350, 0.0D, ward.normal.field_1352);
        class_243 relative = intersection.method_1020(ward.center);
        return Math.abs(relative.method_1026(right)) <= ward.halfWidth && Math.abs(relative.field_1351) <= ward.halfHeight;
    }

    private static class_243 getWallIntersection(CrystalWardState ward, class_243 start, class_243 end) {
        class_243 segment = end.method_1020(start);
        double denominator = segment.method_1026(ward.normal);
        if (Math.abs(denominator) < EPSILON) {
            return ward.center;
        }
        // t is the fraction of the segment at which it meets the plane: an endpoint 2 before and
        // one 2 past give t of 0.5. A segment parallel to the plane returns the ward center.
        double t = ward.center.method_1020(start).method_1026(ward.normal) / denominator;
        return start.method_1019(segment.method_1021(class_3532.method_15350(t, 0.0D, 1.0D)));
    }

    /**
     * Puts the marker where the line from the center toward the point meets the sphere's surface;
     * a point at the center returns the center.
     */
    private static class_243 clampToSphere(class_243 center, class_243 point, double radius) {
        class_243 direction = point.method_1020(center);
        if (direction.method_1027() < EPSILON) {
            return center;
        }
        return center.method_1019(direction.method_1029().method_1021(radius));
    }

    /**
     * Signed distance along direction to the target's mid-height point; direction must be unit
     * length for this to be a distance.
     */
    private static double projection(class_243 start, class_243 direction, class_1309 target) {
        return target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D).method_1020(start)
                .method_1026(direction);
    }

    /**
     * Perpendicular distance from the mid-height point to the infinite line; findTargetInSight
     * limits the range separately through the projection.
     */
    private static double distanceToLine(class_243 start, class_243 direction, class_1309 target) {
        class_243 center = target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D);
        double projection = center.method_1020(start).method_1026(direction);
        return center.method_1022(start.method_1019(direction.method_1021(projection)));
    }

    private static double distanceToSegment(class_243 point, class_243 start, class_243 end) {
        class_243 segment = end.method_1020(start);
        double lengthSquared = segment.method_1027();
        if (lengthSquared < EPSILON) {
            return point.method_1022(start);
        }
        double t = class_3532.method_15350(point.method_1020(start).method_1026(segment) / lengthSquared, 0.0D, 1.0D);
        return point.method_1022(start.method_1019(segment.method_1021(t)));
    }

    private static class_243 horizontal(class_243 vector) {
        class_243 flat = new class_243(vector.field_1352, 0.0D, vector.field_1350);
        // A purely vertical or zero input returns the zero vector; callers use that as a
        // no-direction signal rather than normalizing it.
        return flat.method_1027() < EPSILON ? class_243.field_1353 : flat.method_1029();
    }

    private static boolean isActive(Map<UUID, Integer> map, UUID id, int now) {
        Integer expires = map.get(id);
        return expires != null && expires > now;
    }

    private static void spawnLine(class_3218 level, class_243 start, class_243 end, class_2394 particle, int points) {
        // Draws points + 1 particles, at least 3: points of 4 places them at 0, 0.25, 0.5, 0.75
        // and 1 of the way.
        int safePoints = Math.max(2, points);
        for (int i = 0; i <= safePoints; i++) {
            class_243 pos = start.method_35590(end, i / (double) safePoints);
            level.method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.015D, 0.015D, 0.015D, 0.0D);
        }
    }

    private static void spawnBurst(class_3218 level, class_243 center, class_2394 particle, int count, double spread) {
        level.method_14199(particle, center.field_1352, center.field_1351, center.field_1350, count, spread, spread,
                spread, 0.04D);
    }

    private static void spawnSphere(class_3218 level, class_243 center, double radius, class_2394 particle, int points) {
        for (int i = 0; i < points; i++) {
            // Spiral sampling: y steps evenly from near 1 to near -1 while the angle advances by
            // about 2.40 rad, spreading points evenly over the sphere.
            double y = 1.0D - 2.0D * (i + 0.5D) / points;
            double radial = Math.sqrt(Math.max(0.0D, 1.0D - y * y));
            double angle = i * Math.PI * (3.0D - Math.sqrt(5.0D));
            class_243 pos = center.method_1031(Math.cos(angle) * radial * radius, y * radius,
                    Math.sin(angle) * radial * radius);
            level.method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.01D, 0.01D, 0.01D, 0.0D);
        }
    }

    private static void spawnRuneCircle(class_3218 level, class_243 center, double radius, class_2394 particle) {
        // 36 points, one every 10 degrees, on a flat ring at the center's height.
        for (int i = 0; i < 36; i++) {
            double angle = i * Math.PI * 2.0D / 36.0D;
            class_243 pos = center.method_1031(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
            level.method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.01D, 0.01D, 0.01D, 0.0D);
        }
    }

    private static void spawnChain(class_3218 level, class_243 start, class_243 end) {
        spawnLine(level, start, end, class_2398.field_11215, 18);
        spawnLine(level, start.method_1031(0.08D, 0.0D, -0.08D), end, class_2398.field_23190, 12);
    }

    /**
     * 12 points on a ring of radius 0.9, 0.4 above the method_33571 point, bobbing up and down by
     * 0.25 twice per turn.
     */
    private static void spawnStarCrown(class_3222 player) {
        class_243 center = player.method_33571().method_1031(0.0D, 0.4D, 0.0D);
        for (int i = 0; i < 12; i++) {
            double angle = i * Math.PI * 2.0D / 12.0D;
            class_243 pos = center.method_1031(Math.cos(angle) * 0.9D, Math.sin(angle * 2.0D) * 0.25D,
                    Math.sin(angle) * 0.9D);
            player.method_51469().method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351, pos.field_1350, 2,
                    0.03D, 0.03D, 0.03D, 0.0D);
        }
    }

    private static void spawnManaShield(class_3222 player) {
        class_243 forward = horizontal(player.method_5828(1.0F));
        class_243 right = new class_243(-forward.field_1350, 0.0D, forward.field_1352);
        class_243 center = player.method_19538().method_1019(forward.method_1021(1.1D)).method_1031(0.0D, 1.1D, 0.0D);
        for (int y = -5; y <= 5; y++) {
            double vertical = y * 0.18D;
            // Rows form an ellipse: the top row at vertical 0.9 has half-width sqrt(1 - 0.81) *
            // 1.1, about 0.48, while the middle row spans 1.1 each way.
            double halfWidth = Math.sqrt(Math.max(0.0D, 1.0D - vertical * vertical / 1.0D)) * 1.1D;
            for (int x = -5; x <= 5; x++) {
                double side = halfWidth * x / 5.0D;
                class_243 pos = center.method_1019(right.method_1021(side)).method_1031(0.0D, vertical, 0.0D);
                player.method_51469().method_14199(class_2398.field_11215, pos.field_1352, pos.field_1351, pos.field_1350,
                        1, 0.01D, 0.01D, 0.01D, 0.0D);
            }
        }
    }

    private static void spawnCrystalWard(class_3218 level, CrystalWardState ward) {
        class_243 right = new class_243(-ward.normal.field_1350, 0.0D, ward.normal.field_1352);
        for (int x = -7; x <= 7; x++) {
            for (int y = -5; y <= 5; y++) {
                // Keeps only points where x + y is even, a checkerboard of 83 of the 165 grid
                // points; Java's negative remainders still give a nonzero value for odd sums.
                if ((x + y) % 2 != 0) {
                    continue;
                }
                double side = ward.halfWidth * x / 7.0D;
                double vertical = ward.halfHeight * y / 5.0D;
                class_243 pos = ward.center.method_1019(right.method_1021(side)).method_1031(0.0D, vertical, 0.0D);
                level.method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351, pos.field_1350, 1,
                        0.01D, 0.01D, 0.01D, 0.0D);
            }
        }
    }

    private static void spawnIceCrystal(class_3218 level, class_243 center, double size) {
        for (int i = 0; i < 35; i++) {
            double angle = i * Math.PI * 2.0D / 35.0D;
            // Radius cycles through 0.25 to 0.49 of size with i % 5, and height steps by i % 7,
            // giving a jagged shape.
            double radius = size * (0.25D + (i % 5) * 0.06D);
            class_243 side = new class_243(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
            level.method_14199(class_2398.field_28013, center.field_1352 + side.field_1352,
                    center.field_1351 + (i % 7) * size * 0.18D - size * 0.6D, center.field_1350 + side.field_1350,
                    1, 0.02D, 0.02D, 0.02D, 0.0D);
        }
    }

    private static void spawnMeteor(class_3218 level, class_243 center, double progress) {
        // Spread grows from 0.45 to 1.0 as progress reaches 1, so the meteor looks bigger as it
        // nears impact.
        spawnBurst(level, center, class_2398.field_11240, 18, 0.45D + progress * 0.55D);
        spawnBurst(level, center.method_1031(0.0D, 0.4D, 0.0D), class_2398.field_11237, 12, 0.5D);
        level.method_14199(class_2398.field_11239, center.field_1352, center.field_1351, center.field_1350, 5,
                0.35D, 0.35D, 0.35D, 0.02D);
    }

    private static void spawnManaVortex(class_3218 level, class_243 center, int tick) {
        for (int layer = 0; layer < 4; layer++) {
            double radius = 1.2D + layer * 0.9D;
            double y = -1.0D + layer * 0.75D;
            for (int i = 0; i < 12; i++) {
                // Four rings widen from 1.2 to 3.9 and rise from -1 to 1.25; each turns 0.18 rad
                // per tick and is offset 0.45 rad from the one below.
                double angle = tick * 0.18D + i * Math.PI * 2.0D / 12.0D + layer * 0.45D;
                class_243 pos = center.method_1031(Math.cos(angle) * radius, y, Math.sin(angle) * radius);
                level.method_14199(layer % 2 == 0 ? class_2398.field_11215 : class_2398.field_23190,
                        pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.01D, 0.01D, 0.01D, 0.0D);
            }
        }
    }

    private static void spawnAstralRuins(class_3218 level, class_243 center, int tick) {
        spawnBurst(level, center, class_2398.field_23190, 6, 1.2D);
        for (int i = 0; i < 8; i++) {
            // Eight points circle slowly, 0.03 rad per tick, at radii 2.5, 3.3 or 4.1 and heights
            // from -1.5 to 1.5.
            double angle = i * Math.PI * 2.0D / 8.0D + tick * 0.03D;
            double radius = 2.5D + (i % 3) * 0.8D;
            class_243 pos = center.method_1031(Math.cos(angle) * radius, (i % 4) - 1.5D, Math.sin(angle) * radius);
            level.method_14199(class_2398.field_22247, pos.field_1352, pos.field_1351, pos.field_1350, 2,
                    0.08D, 0.15D, 0.08D, 0.01D);
        }
    }

    private static void playSound(class_3222 player, class_3414 sound, float volume, float pitch) {
        // The sound plays at the player's method_24515 position in the player's world with a null
        // first argument.
        player.method_37908().method_8396(null, player.method_24515(), sound, player.method_5634(), volume, pitch);
    }

    private static void sendNoTarget(class_3222 player, String skillName) {
        player.method_7353(class_2561.method_43470("§c" + skillName + " requires a valid mob in your sight."), true);
    }

    private static final class ArcaneProjectileState {
        private final UUID ownerId;
        private final UUID targetId;
        private final class_5321<class_1937> worldKey;
        private class_243 position;
        private final float damage;
        /**
         * Remaining moves; decremented once per tick before the hit and block checks.
         */
        private int life;
        private final double speed;
        private final class_2394 particle;

        private ArcaneProjectileState(UUID ownerId, UUID targetId, class_5321<class_1937> worldKey, class_243 position,
                                      float damage, int life, double speed, class_2394 particle) {
            this.ownerId = ownerId;
            this.targetId = targetId;
            this.worldKey = worldKey;
            this.position = position;
            this.damage = damage;
            this.life = life;
            this.speed = speed;
            this.particle = particle;
        }
    }

    private static final class StarShardVolleyState {
        private final UUID ownerId;
        private final UUID targetId;
        private final class_5321<class_1937> worldKey;
        /**
         * Tick at or after which the next shot may fire; set 2 ticks ahead after each shot.
         */
        private int nextShotAt;
        private int shotsRemaining;
        private final float damage;

        private StarShardVolleyState(UUID ownerId, UUID targetId, class_5321<class_1937> worldKey, int nextShotAt,
                                     int shotsRemaining, float damage) {
            this.ownerId = ownerId;
            this.targetId = targetId;
            this.worldKey = worldKey;
            this.nextShotAt = nextShotAt;
            this.shotsRemaining = shotsRemaining;
            this.damage = damage;
        }
    }

    private static final class RootState {
        private final UUID targetId;
        private final class_5321<class_1937> worldKey;
        private final class_243 anchor;
        private final int expiresAt;

        private RootState(UUID targetId, class_5321<class_1937> worldKey, class_243 anchor, int expiresAt) {
            this.targetId = targetId;
            this.worldKey = worldKey;
            this.anchor = anchor;
            this.expiresAt = expiresAt;
        }
    }

    private static final class ManaShieldState {
        private final int expiresAt;
        /**
         * The only mutable field; allowDamage lowers it with each frontal hit until the shield is
         * removed.
         */
        private float capacity;

        private ManaShieldState(int expiresAt, float capacity) {
            this.expiresAt = expiresAt;
            this.capacity = capacity;
        }
    }

    private static final class CrystalWardState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 center;
        /**
         * Horizontal unit vector pointing away from the caster, or zero when it was cast looking
         * straight up or down.
         */
        private final class_243 normal;
        private final int expiresAt;
        private final double halfWidth;
        private final double halfHeight;

        private CrystalWardState(UUID ownerId, class_5321<class_1937> worldKey, class_243 center, class_243 normal,
                                 int expiresAt, double halfWidth, double halfHeight) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.center = center;
            this.normal = normal;
            this.expiresAt = expiresAt;
            this.halfWidth = halfWidth;
            this.halfHeight = halfHeight;
        }
    }

    private static final class AegisCircleState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 center;
        private final int expiresAt;
        private final double radius;

        private AegisCircleState(UUID ownerId, class_5321<class_1937> worldKey, class_243 center, int expiresAt,
                                 double radius) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.center = center;
            this.expiresAt = expiresAt;
            this.radius = radius;
        }
    }

    private static final class ArcaneMarkState {
        private final UUID targetId;
        private final int expiresAt;

        private ArcaneMarkState(UUID targetId, int expiresAt) {
            this.targetId = targetId;
            this.expiresAt = expiresAt;
        }
    }

    private static final class PendingThreadAnchor {
        private final class_5321<class_1937> worldKey;
        private final class_243 position;
        /**
         * Tick the anchor was placed; both castMagicThread and cleanupExpired treat it as stale
         * once now exceeds it by more than 600.
         */
        private final int createdAt;

        private PendingThreadAnchor(class_5321<class_1937> worldKey, class_243 position, int createdAt) {
            this.worldKey = worldKey;
            this.position = position;
            this.createdAt = createdAt;
        }
    }

    private static final class MagicThreadState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 start;
        private final class_243 end;
        private final int expiresAt;

        private MagicThreadState(UUID ownerId, class_5321<class_1937> worldKey, class_243 start, class_243 end,
                                 int expiresAt) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.start = start;
            this.end = end;
            this.expiresAt = expiresAt;
        }
    }

    private static final class MistDriftState {
        private final int expiresAt;
        /**
         * Gravity flag the player had before the drift, put back on expiry, on recast or at
         * shutdown.
         */
        private final boolean hadNoGravity;

        private MistDriftState(int expiresAt, boolean hadNoGravity) {
            this.expiresAt = expiresAt;
            this.hadNoGravity = hadNoGravity;
        }
    }

    private static final class PhaseSlideState {
        private final UUID playerId;
        private final class_5321<class_1937> worldKey;
        /**
         * Set once at cast from the facing at that moment and never updated.
         */
        private final class_243 backward;
        private final class_243 right;
        private int nextStepAt;
        private int stepsRemaining;

        private PhaseSlideState(UUID playerId, class_5321<class_1937> worldKey, class_243 backward, class_243 right,
                                int nextStepAt, int stepsRemaining) {
            this.playerId = playerId;
            this.worldKey = worldKey;
            this.backward = backward;
            this.right = right;
            this.nextStepAt = nextStepAt;
            this.stepsRemaining = stepsRemaining;
        }
    }

    private static final class FrostNovaState {
        private final UUID ownerId;
        private final UUID targetId;
        private final class_5321<class_1937> worldKey;
        /**
         * Mutable so tickFrostNovas can follow the live target; frozen at the last known spot once
         * it is gone.
         */
        private class_243 impact;
        private final int startedAt;
        private final int fallTicks;
        private final float damage;

        private FrostNovaState(UUID ownerId, UUID targetId, class_5321<class_1937> worldKey, class_243 impact,
                               int startedAt, int fallTicks, float damage) {
            this.ownerId = ownerId;
            this.targetId = targetId;
            this.worldKey = worldKey;
            this.impact = impact;
            this.startedAt = startedAt;
            this.fallTicks = fallTicks;
            this.damage = damage;
        }
    }

    private static final class MeteorState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 impact;
        private final int startedAt;
        private final int fallTicks;
        private final float damage;

        private MeteorState(UUID ownerId, class_5321<class_1937> worldKey, class_243 impact, int startedAt,
                            int fallTicks, float damage) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.impact = impact;
            this.startedAt = startedAt;
            this.fallTicks = fallTicks;
            this.damage = damage;
        }
    }

    private static final class ManaTempestState {
        private final UUID ownerId;
        private final class_5321<class_1937> worldKey;
        private final class_243 center;
        private final int expiresAt;
        private int nextDamageAt;
        private final float damagePerPulse;

        private ManaTempestState(UUID ownerId, class_5321<class_1937> worldKey, class_243 center, int expiresAt,
                                 int nextDamageAt, float damagePerPulse) {
            this.ownerId = ownerId;
            this.worldKey = worldKey;
            this.center = center;
            this.expiresAt = expiresAt;
            this.nextDamageAt = nextDamageAt;
            this.damagePerPulse = damagePerPulse;
        }
    }

    private static final class AstralCollapseState {
        private final UUID ownerId;
        private final UUID targetId;
        private final class_5321<class_1937> returnWorldKey;
        private final class_243 returnPosition;
        private final float returnYaw;
        private final float returnPitch;
        /**
         * Saved flags are written back by restoreAstralTarget, so the target leaves the pocket in
         * the state it had before entering.
         */
        private final boolean wasAiDisabled;
        private final boolean hadNoGravity;
        private final class_5321<class_1937> astralWorldKey;
        private final class_243 astralPosition;
        private final int expiresAt;
        /**
         * Starts 10 ticks after the cast and advances 10 after each pulse tick, whether or not
         * damage was dealt.
         */
        private int nextDamageAt;
        private final float pulseDamage;

        private AstralCollapseState(UUID ownerId, UUID targetId, class_5321<class_1937> returnWorldKey,
                                    class_243 returnPosition, float returnYaw, float returnPitch,
                                    boolean wasAiDisabled, boolean hadNoGravity,
                                    class_5321<class_1937> astralWorldKey, class_243 astralPosition,
                                    int expiresAt, int nextDamageAt, float pulseDamage) {
            this.ownerId = ownerId;
            this.targetId = targetId;
            this.returnWorldKey = returnWorldKey;
            this.returnPosition = returnPosition;
            this.returnYaw = returnYaw;
            this.returnPitch = returnPitch;
            this.wasAiDisabled = wasAiDisabled;
            this.hadNoGravity = hadNoGravity;
            this.astralWorldKey = astralWorldKey;
            this.astralPosition = astralPosition;
            this.expiresAt = expiresAt;
            this.nextDamageAt = nextDamageAt;
            this.pulseDamage = pulseDamage;
        }
    }

    private static final class EclipseRayState {
        private final UUID ownerId;
        private final UUID targetId;
        private final class_5321<class_1937> worldKey;
        private final int impactAt;
        private final float damage;

        private EclipseRayState(UUID ownerId, UUID targetId, class_5321<class_1937> worldKey, int impactAt,
                                float damage) {
            this.ownerId = ownerId;
            this.targetId = targetId;
            this.worldKey = worldKey;
            this.impactAt = impactAt;
            this.damage = damage;
        }
    }

    /**
     * Pairs a candidate with its distance along the look ray and its distance from the ray, so
     * findTargetInSight can filter on both and pick the smallest projection.
     */
    private static final class TargetProjection {
        private final class_1309 target;
        private final double projection;
        private final double distance;

        private TargetProjection(class_1309 target, double projection, double distance) {
            this.target = target;
            this.projection = projection;
            this.distance = distance;
        }
    }
}
