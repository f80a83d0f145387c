/*
 * Runs the assassin skills on the server. cast sends a skill id to one handler, which finds
 * targets with ray or box tests, moves the player with stepped collision checks, deals damage,
 * applies effects and plays particles and sounds. Lasting effects live in static per-player maps
 * of expiry ticks and in lists of world effects. tick, run with the server tick counter, prunes
 * and advances these. allowDamage is asked about each hit so dodges, the frontal shield and damage
 * bonuses apply. shutdown restores suppressed mobs and empties all state.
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

public final class AssassinSkillSystem {
	/**
	 * Skill ids accepted by both handles and cast; each string has to match a case label in both
	 * switches exactly.
	 */
	public static final String BACKSTAB_ID = "assassin_offense_01_backstab";
	public static final String POISON_BLADE_ID = "assassin_offense_02_poison_blade";
	public static final String SILENT_CUT_ID = "assassin_offense_03_silent_cut";
	public static final String TWIN_FANG_ID = "assassin_offense_04_twin_fang";
	public static final String HEART_PIERCE_ID = "assassin_offense_05_heart_pierce";
	public static final String SHADOW_GUARD_ID = "assassin_defense_01_shadow_guard";
	public static final String EVASION_VEIL_ID = "assassin_defense_02_evasion_veil";
	public static final String SMOKE_COVER_ID = "assassin_defense_03_smoke_cover";
	public static final String PHANTOM_GUARD_ID = "assassin_defense_04_phantom_guard";
	public static final String DARK_REFLEX_ID = "assassin_defense_05_dark_reflex";
	public static final String SMOKE_ID = "assassin_utility_01_smoke";
	public static final String WEAK_POINT_ID = "assassin_utility_02_weak_point";
	public static final String SHADOW_MARK_ID = "assassin_utility_03_shadow_mark";
	public static final String SILENT_SENSE_ID = "assassin_utility_04_silent_sense";
	public static final String POISON_TRACE_ID = "assassin_utility_05_poison_trace";
	public static final String SHADOW_STEP_ID = "assassin_mobility_01_shadow_step";
	public static final String VANISH_DASH_ID = "assassin_mobility_02_vanish_dash";
	public static final String NIGHT_SPRINT_ID = "assassin_mobility_03_night_sprint";
	public static final String PHANTOM_LEAP_ID = "assassin_mobility_04_phantom_leap";
	public static final String DARK_SLIP_ID = "assassin_mobility_05_dark_slip";
	public static final String EXECUTION_ID = "assassin_ultimate_01_execution";
	public static final String SHADOW_STORM_ID = "assassin_ultimate_02_shadow_storm";
	public static final String BLACKOUT_ID = "assassin_ultimate_03_blackout";
	public static final String DEATH_BLOSSOM_ID = "assassin_ultimate_04_death_blossom";
	public static final String ABYSS_STRIKE_ID = "assassin_ultimate_05_abysstrike";

	/**
	 * Squared-length threshold below which a vector counts as zero in the direction and segment
	 * math.
	 */
	private static final double EPSILON = 1.0E-5;
	/**
	 * Ticks per second; all durations are written as multiples of it, so 8 * SECOND is 160 ticks.
	 */
	private static final int SECOND = 20;

	/**
	 * Per-player maps hold the absolute server tick at which an effect ends, one entry per player
	 * UUID, so recasting overwrites and refreshes it. An entry is active while its tick is greater
	 * than now, and cleanupExpired prunes the rest.
	 */
	private static final Map<UUID, Integer> SHADOW_GUARD_UNTIL = new HashMap<>();
	private static final Map<UUID, Integer> CRITICAL_BOOST_UNTIL = new HashMap<>();
	/**
	 * Frontal shield per player: end tick plus damage still absorbable, replaced by a new record
	 * after each absorbed hit.
	 */
	private static final Map<UUID, PhantomGuardState> PHANTOM_GUARDS = new HashMap<>();
	private static final Map<UUID, Integer> DARK_REFLEX_UNTIL = new HashMap<>();
	private static final Map<UUID, Integer> GUARANTEED_HIT_UNTIL = new HashMap<>();
	/**
	 * One mark per caster, so marking a new entity drops the previous mark.
	 */
	private static final Map<UUID, MarkState> SHADOW_MARKS = new HashMap<>();
	private static final Map<UUID, Integer> SILENT_SENSE_UNTIL = new HashMap<>();
	/**
	 * Remembers where the last poison patch was dropped, so tick only lays another after the
	 * player has moved away from it.
	 */
	private static final Map<UUID, PoisonTrailState> POISON_TRAILS = new HashMap<>();
	private static final Map<UUID, Integer> DARK_SLIP_UNTIL = new HashMap<>();
	/**
	 * World-placed effects; several can exist at once, even for one owner, apart from Death
	 * Blossom, which castDeathBlossom limits to one per player.
	 */
	private static final List<SmokeCloudState> SMOKE_CLOUDS = new ArrayList<>();
	private static final List<PoisonPatchState> POISON_PATCHES = new ArrayList<>();
	/**
	 * Multi-hit and crowd-control effects advanced by the tick helpers, which remove finished
	 * entries through their iterators.
	 */
	private static final List<ShadowStormState> SHADOW_STORMS = new ArrayList<>();
	private static final List<BlackoutState> BLACKOUTS = new ArrayList<>();
	private static final List<DeathBlossomState> DEATH_BLOSSOMS = new ArrayList<>();
	private static final List<AbyssStrikeState> ABYSS_STRIKES = new ArrayList<>();
	/**
	 * Set while allowDamage re-applies amplified damage, so the nested damage call on the same
	 * thread passes straight through instead of being amplified again; withInitial makes an unset
	 * value read as false.
	 */
	private static final ThreadLocal<Boolean> INTERNAL_DAMAGE = ThreadLocal.withInitial(() -> false);

	private AssassinSkillSystem() {
	}

	/**
	 * Reports whether the player is inside a Weak Point window, for callers outside this class;
	 * false for a null player or one with no server.
	 */
	public static boolean bypassesAttributeEvasion(class_3222 attacker) {
		return attacker != null
				&& attacker.method_5682() != null
				&& isActive(GUARANTEED_HIT_UNTIL, attacker.method_5667(), attacker.method_5682().method_3780());
	}

	/**
	 * Lists the same 25 ids that cast dispatches, so a caller can check ownership of a skill
	 * before casting.
	 */
	public static boolean handles(String skillId) {
		return switch (skillId) {
			case BACKSTAB_ID,
					SILENT_CUT_ID,
					TWIN_FANG_ID,
					POISON_BLADE_ID,
					HEART_PIERCE_ID,
					SHADOW_GUARD_ID,
					EVASION_VEIL_ID,
					SMOKE_COVER_ID,
					PHANTOM_GUARD_ID,
					DARK_REFLEX_ID,
					SMOKE_ID,
					WEAK_POINT_ID,
					SHADOW_MARK_ID,
					SILENT_SENSE_ID,
					POISON_TRACE_ID,
					SHADOW_STEP_ID,
					VANISH_DASH_ID,
					NIGHT_SPRINT_ID,
					PHANTOM_LEAP_ID,
					DARK_SLIP_ID,
					EXECUTION_ID,
					SHADOW_STORM_ID,
					BLACKOUT_ID,
					DEATH_BLOSSOM_ID,
					ABYSS_STRIKE_ID -> true;
			default -> false;
		};
	}

	/**
	 * Dispatches to the matching handler. True means the skill went off; false means it failed (no
	 * target, no room) or the id is unknown. Handlers that only buff the player always return
	 * true.
	 */
	public static boolean cast(class_3222 player, PlayerData data, String skillId) {
		return switch (skillId) {
			case BACKSTAB_ID -> castBackstab(player, data);
			case SILENT_CUT_ID -> castSilentCut(player, data);
			case TWIN_FANG_ID -> castTwinFang(player, data);
			case POISON_BLADE_ID -> castPoisonBlade(player, data);
			case HEART_PIERCE_ID -> castHeartPierce(player, data);
			case SHADOW_GUARD_ID -> castShadowGuard(player);
			case EVASION_VEIL_ID -> castEvasionVeil(player);
			case SMOKE_COVER_ID -> castSmokeCover(player);
			case PHANTOM_GUARD_ID -> castPhantomGuard(player, data);
			case DARK_REFLEX_ID -> castDarkReflex(player);
			case SMOKE_ID -> castSmoke(player);
			case WEAK_POINT_ID -> castWeakPoint(player);
			case SHADOW_MARK_ID -> castShadowMark(player);
			case SILENT_SENSE_ID -> castSilentSense(player);
			case POISON_TRACE_ID -> castPoisonTrace(player);
			case SHADOW_STEP_ID -> castShadowStep(player);
			case VANISH_DASH_ID -> castVanishDash(player);
			case NIGHT_SPRINT_ID -> castNightSprint(player);
			case PHANTOM_LEAP_ID -> castPhantomLeap(player);
			case DARK_SLIP_ID -> castDarkSlip(player);
			case EXECUTION_ID -> castExecution(player, data);
			case SHADOW_STORM_ID -> castShadowStorm(player, data);
			case BLACKOUT_ID -> castBlackout(player);
			case DEATH_BLOSSOM_ID -> castDeathBlossom(player);
			case ABYSS_STRIKE_ID -> castAbyssStrike(player, data);
			default -> false;
		};
	}

	/**
	 * Teleports the player behind the nearest entity in sight and strikes it. Behind is taken from
	 * the target's horizontal facing. If that facing is vertical, the player-to-target direction
	 * is used instead, so the player lands on the far side.
	 */
	private static boolean castBackstab(class_3222 player, PlayerData data) {
		class_1309 target = findTargetInSight(player, 12.0D, 1.35D);
		if (target == null) {
			sendNoTarget(player, "Backstab");
			return false;
		}

		class_243 targetFacing = horizontalDirection(target.method_5828(1.0F));
		if (targetFacing.method_1027() < EPSILON) {
			targetFacing = horizontalDirection(target.method_19538().method_1020(player.method_19538()));
		}

		// The distance behind scales with both widths but never drops below 1.15: two 0.6-wide
		// bodies give 1.2 * 0.65 = 0.78, so 1.15 is used.
		double behindDistance = Math.max(1.15D, (target.method_17681() + player.method_17681()) * 0.65D);
		class_243 idealPosition = target.method_19538().method_1020(targetFacing.method_1021(behindDistance));
		// Tries a few nudged spots around the ideal point; the cast fails rather than putting the
		// player into blocks or overlapping the target.
		class_243 safePosition = findSafePosition(player, idealPosition, target);
		if (safePosition == null) {
			player.method_7353(class_2561.method_43470("§cThere is no room behind the target."), true);
			return false;
		}

		class_243 origin = player.method_19538();
		// After the teleport the player faces the target.
		float yaw = yawTowards(safePosition, target.method_19538());
		teleport(player, safePosition, yaw, player.method_36455());
		spawnTeleportTrail(player.method_51469(), origin.method_1031(0.0D, 1.0D, 0.0D), safePosition.method_1031(0.0D, 1.0D, 0.0D));

		// Example: agility 50 and strength 20 give 6 + 9 + 1.2 = 16.2 damage.
		float damage = 6.0F + data.getAgility() * 0.18F + data.getStrength() * 0.06F;
		target.method_5643(player.method_48923().method_48802(player), damage);
		spawnHorizontalSlash(player.method_51469(), target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D), targetFacing, 1.35D, class_2398.field_11227);
		playSound(player, class_3417.field_14879, 0.75F, 1.65F);
		playSound(player, class_3417.field_14706, 0.9F, 1.25F);
		return true;
	}

	/**
	 * Dashes up to 4.25 blocks along the flat look, then hits up to 5 of the nearest entities in a
	 * box ahead of the landing point. A dash shorter than 0.35 blocks counts as blocked and
	 * cancels the skill.
	 */
	private static boolean castSilentCut(class_3222 player, PlayerData data) {
		class_243 direction = horizontalLook(player);
		class_243 start = player.method_19538();
		class_243 end = dashForward(player, direction, 4.25D);
		// Distance actually covered; this is shorter than 4.25 when a collision stops the dash
		// early.
		double travelled = end.method_1020(start).method_37267();
		if (travelled < 0.35D) {
			player.method_7353(class_2561.method_43470("§cThere is no room to advance."), true);
			return false;
		}

		// The slash box is centred 1.35 blocks past the landing point at chest height. It reaches
		// from 0.9 behind to 1.5 ahead of that centre and 3 blocks to each side.
		class_243 slashCenter = end.method_1019(direction.method_1021(1.35D)).method_1031(0.0D, 1.05D, 0.0D);
		float damage = 4.0F + data.getAgility() * 0.12F + data.getStrength() * 0.05F;
		List<class_1309> targets = findTargetsInOrientedArea(player, slashCenter, direction, -0.9D, 1.5D, 3.0D, 1.65D);
		damageTargets(player, targets, damage, 5);
		spawnDashTrail(player.method_51469(), start.method_1031(0.0D, 0.45D, 0.0D), end.method_1031(0.0D, 0.45D, 0.0D), class_2398.field_11204);
		spawnHorizontalSlash(player.method_51469(), slashCenter, direction, 3.0D, class_2398.field_11227);
		playSound(player, class_3417.field_14706, 1.0F, 1.45F);
		return true;
	}

	/**
	 * A longer dash that hits up to 6 entities along the whole path rather than only at its end;
	 * the hit segment runs 2 blocks past the landing point.
	 */
	private static boolean castTwinFang(class_3222 player, PlayerData data) {
		class_243 direction = horizontalLook(player);
		class_243 start = player.method_19538();
		class_243 end = dashForward(player, direction, 5.0D);
		double travelled = end.method_1020(start).method_37267();
		if (travelled < 0.35D) {
			player.method_7353(class_2561.method_43470("§cThere is no room to dash."), true);
			return false;
		}

		// The X-shaped effect is drawn 55% of the way along the dash, pushed 1.35 blocks further
		// forward.
		class_243 attackCenter = start.method_35590(end, 0.55D).method_1019(direction.method_1021(1.35D)).method_1031(0.0D, 1.1D, 0.0D);
		float damage = 5.0F + data.getAgility() * 0.14F + data.getStrength() * 0.05F;
		List<class_1309> targets = findTargetsAlongSegment(player, start, end.method_1019(direction.method_1021(2.0D)), 1.55D, 1.7D);
		damageTargets(player, targets, damage, 6);
		spawnDashTrail(player.method_51469(), start.method_1031(0.0D, 0.55D, 0.0D), end.method_1031(0.0D, 0.55D, 0.0D), class_2398.field_11251);
		spawnXSlash(player.method_51469(), attackCenter, direction, 1.85D);
		playSound(player, class_3417.field_14840, 0.95F, 1.55F);
		return true;
	}

	/**
	 * Short-range (4.5 block) strike that also gives the target a 120-tick effect at amplifier 0;
	 * the effect is applied whatever the damage call returns.
	 */
	private static boolean castPoisonBlade(class_3222 player, PlayerData data) {
		class_1309 target = findTargetInSight(player, 4.5D, 1.6D);
		if (target == null) {
			sendNoTarget(player, "Poison Blade");
			return false;
		}

		float damage = 3.0F + data.getAgility() * 0.10F + data.getStrength() * 0.05F;
		target.method_5643(player.method_48923().method_48802(player), damage);
		target.method_6092(new class_1293(class_1294.field_5899, 120, 0, false, true, true));

		// The slash is drawn across the player-to-target direction rather than the player's look.
		class_243 direction = horizontalDirection(target.method_19538().method_1020(player.method_19538()));
		spawnHorizontalSlash(player.method_51469(), target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D), direction, 1.25D, class_2398.field_11227);
		player.method_51469().method_14199(class_2398.field_11249, target.method_23317(), target.method_23318() + target.method_17682() * 0.55D, target.method_23321(), 18, target.method_17681() * 0.4D, target.method_17682() * 0.3D, target.method_17681() * 0.4D, 0.04D);
		playSound(player, class_3417.field_14706, 0.85F, 1.0F);
		return true;
	}

	private static boolean castHeartPierce(class_3222 player, PlayerData data) {
		// A hit radius of 0.72 over 7 blocks makes this the tightest aim check among the targeted
		// skills.
		class_1309 target = findTargetInSight(player, 7.0D, 0.72D);
		if (target == null) {
			sendNoTarget(player, "Heart Pierce");
			return false;
		}

		// The particle line begins 0.45 blocks out from the eye position along the full look
		// vector and ends at the target's upper body.
		class_243 start = player.method_33571().method_1019(player.method_5828(1.0F).method_1029().method_1021(0.45D));
		class_243 targetCenter = target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D);
		// Scales with perception where the other strikes use strength.
		float damage = 8.0F + data.getAgility() * 0.20F + data.getPerception() * 0.10F;
		target.method_5643(player.method_48923().method_48802(player), damage);
		spawnLine(player.method_51469(), start, targetCenter, class_2398.field_11205, 20);
		player.method_51469().method_14199(class_2398.field_11205, targetCenter.field_1352, targetCenter.field_1351, targetCenter.field_1350, 24, 0.35D, 0.45D, 0.35D, 0.12D);
		playSound(player, class_3417.field_15016, 1.0F, 0.85F);
		return true;
	}

	/**
	 * Records an 8-second window, which tick uses to draw particles every 4 ticks, and gives the
	 * player an 8-second effect.
	 */
	private static boolean castShadowGuard(class_3222 player) {
		int now = player.method_5682().method_3780();
		SHADOW_GUARD_UNTIL.put(player.method_5667(), now + 8 * SECOND);
		player.method_6092(new class_1293(class_1294.field_5907, 8 * SECOND, 0, false, false, true));
		player.method_51469().method_14199(class_2398.field_11233, player.method_23317(), player.method_23318() + 1.0D, player.method_23321(), 26, 0.6D, 0.8D, 0.6D, 0.02D);
		playSound(player, class_3417.field_23116, 0.7F, 0.75F);
		return true;
	}

	/**
	 * Dashes up to 3.5 blocks backwards; it succeeds even when nothing can be travelled, since the
	 * effect and particles are applied regardless of the distance.
	 */
	private static boolean castEvasionVeil(class_3222 player) {
		class_243 start = player.method_19538();
		class_243 end = dashForward(player, horizontalLook(player).method_1021(-1.0D), 3.5D);
		player.method_6092(new class_1293(class_1294.field_5905, 5 * SECOND, 0, false, false, true));
		spawnTeleportTrail(player.method_51469(), start.method_1031(0.0D, 0.8D, 0.0D), end.method_1031(0.0D, 0.8D, 0.0D));
		player.method_51469().method_14199(class_2398.field_11237, start.field_1352, start.field_1351 + 0.8D, start.field_1350, 24, 0.55D, 0.45D, 0.55D, 0.04D);
		playSound(player, class_3417.field_14879, 0.65F, 1.55F);
		return true;
	}

	/**
	 * Starts a 10-second window that allowDamage turns into +0.35 on the damage multiplier, and
	 * drops a 6-second smoke cloud at the player's feet.
	 */
	private static boolean castSmokeCover(class_3222 player) {
		int now = player.method_5682().method_3780();
		CRITICAL_BOOST_UNTIL.put(player.method_5667(), now + 10 * SECOND);
		createSmokeCloud(player, player.method_19538().method_1031(0.0D, 0.15D, 0.0D), 3.75D, 6 * SECOND);
		player.method_7353(class_2561.method_43470("§8Smoke Cover: §fcritical damage increased for 10s."), true);
		playSound(player, class_3417.field_15152.comp_349(), 0.45F, 1.65F);
		return true;
	}

	/**
	 * Example capacity: intelligence 20 and agility 10 give 16 + 9 + 1.5 = 26.5 absorbable damage
	 * for 6 seconds. Recasting replaces any current shield with a fresh full one.
	 */
	private static boolean castPhantomGuard(class_3222 player, PlayerData data) {
		int now = player.method_5682().method_3780();
		float capacity = 16.0F + data.getIntelligence() * 0.45F + data.getAgility() * 0.15F;
		PHANTOM_GUARDS.put(player.method_5667(), new PhantomGuardState(now + 6 * SECOND, capacity));
		spawnPhantomShield(player);
		playSound(player, class_3417.field_43154, 0.9F, 0.65F);
		return true;
	}

	/**
	 * Opens a 3-second window in which allowDamage rejects every entity attack on the player,
	 * unless the attacker has Weak Point active.
	 */
	private static boolean castDarkReflex(class_3222 player) {
		int now = player.method_5682().method_3780();
		DARK_REFLEX_UNTIL.put(player.method_5667(), now + 3 * SECOND);
		player.method_51469().method_14199(class_2398.field_23190, player.method_23317(), player.method_23318() + 1.0D, player.method_23321(), 28, 0.65D, 0.9D, 0.65D, 0.15D);
		playSound(player, class_3417.field_14545, 0.8F, 1.7F);
		return true;
	}

	/**
	 * Throws smoke up to 6 blocks along the look; the arc is only drawn, and the cloud exists from
	 * this tick.
	 */
	private static boolean castSmoke(class_3222 player) {
		class_243 start = player.method_33571().method_1019(horizontalLook(player).method_1021(0.45D));
		class_243 landing = findSmokeLanding(player, 6.0D);
		spawnThrownBombArc(player.method_51469(), start, landing);
		createSmokeCloud(player, landing, 4.0D, 7 * SECOND);
		playSound(player, class_3417.field_14873, 0.8F, 0.75F);
		playSound(player, class_3417.field_15152.comp_349(), 0.35F, 1.8F);
		return true;
	}

	/**
	 * Grants 12 seconds in which the player's next hit gets +0.50 on the multiplier and goes
	 * through Dark Reflex and Phantom Guard; allowDamage ends the window after the first amplified
	 * hit that lands.
	 */
	private static boolean castWeakPoint(class_3222 player) {
		GUARANTEED_HIT_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + 12 * SECOND);
		player.method_51469().method_14199(class_2398.field_11205, player.method_23317(), player.method_23320() - 0.15D, player.method_23321(), 18, 0.35D, 0.25D, 0.35D, 0.05D);
		player.method_7353(class_2561.method_43470("§dWeak Point: §fthe next attack is guaranteed and critically amplified."), true);
		playSound(player, class_3417.field_15016, 0.85F, 1.45F);
		return true;
	}

	/**
	 * Marks the nearest entity in sight within 14 blocks for 15 seconds; allowDamage adds +0.25 to
	 * this caster's damage against that entity only.
	 */
	private static boolean castShadowMark(class_3222 player) {
		class_1309 target = findTargetInSight(player, 14.0D, 1.45D);
		if (target == null) {
			sendNoTarget(player, "Shadow Mark");
			return false;
		}

		SHADOW_MARKS.put(player.method_5667(), new MarkState(target.method_5667(), player.method_5682().method_3780() + 15 * SECOND));
		target.method_6092(new class_1293(class_1294.field_5912, 15 * SECOND, 0, false, false, false));
		player.method_51469().method_14199(class_2398.field_23190, target.method_23317(), target.method_23318() + target.method_17682() * 0.55D, target.method_23321(), 28, 0.45D, 0.65D, 0.45D, 0.08D);
		player.method_7353(class_2561.method_43470("§5Shadow Mark: §fmarked target takes 25% more damage from you for 15s."), true);
		playSound(player, class_3417.field_14967, 0.65F, 1.35F);
		return true;
	}

	/**
	 * For 10 seconds, each living mob within 32 blocks that targets the player loses its target,
	 * once now and again on every tick while the window lasts.
	 */
	private static boolean castSilentSense(class_3222 player) {
		int until = player.method_5682().method_3780() + 10 * SECOND;
		SILENT_SENSE_UNTIL.put(player.method_5667(), until);
		player.method_6092(new class_1293(class_1294.field_5905, 10 * SECOND, 0, false, false, false));
		clearMobTargets(player, 32.0D);
		player.method_51469().method_14199(class_2398.field_22247, player.method_23317(), player.method_23318() + 1.0D, player.method_23321(), 20, 0.6D, 0.9D, 0.6D, 0.02D);
		playSound(player, class_3417.field_38068, 0.25F, 1.8F);
		return true;
	}

	/**
	 * Starts a 10-second trail and drops the first patch at once; tick adds more patches as the
	 * player moves.
	 */
	private static boolean castPoisonTrace(class_3222 player) {
		int now = player.method_5682().method_3780();
		POISON_TRAILS.put(player.method_5667(), new PoisonTrailState(now + 10 * SECOND, player.method_19538()));
		addPoisonPatch(player, player.method_19538(), now);
		player.method_7353(class_2561.method_43470("§2Poison Trace: §fpoison remains along your path for 10s."), true);
		playSound(player, class_3417.field_15170, 0.6F, 1.6F);
		return true;
	}

	/**
	 * Pure 60-second self effect at amplifier 1 with no stored state.
	 */
	private static boolean castShadowStep(class_3222 player) {
		player.method_6092(new class_1293(class_1294.field_5904, 60 * SECOND, 1, false, false, true));
		player.method_51469().method_14199(class_2398.field_23190, player.method_23317(), player.method_23318() + 0.3D, player.method_23321(), 22, 0.45D, 0.25D, 0.45D, 0.08D);
		playSound(player, class_3417.field_14879, 0.5F, 1.75F);
		return true;
	}

	/**
	 * A forward dash of up to 5 blocks that only moves the player; it fails when under 0.35 blocks
	 * can be covered.
	 */
	private static boolean castVanishDash(class_3222 player) {
		class_243 start = player.method_19538();
		class_243 end = dashForward(player, horizontalLook(player), 5.0D);
		if (end.method_1020(start).method_37267() < 0.35D) {
			player.method_7353(class_2561.method_43470("§cThere is no room to dash."), true);
			return false;
		}

		spawnTeleportTrail(player.method_51469(), start.method_1031(0.0D, 0.7D, 0.0D), end.method_1031(0.0D, 0.7D, 0.0D));
		player.method_51469().method_14199(class_2398.field_11237, start.field_1352, start.field_1351 + 0.7D, start.field_1350, 18, 0.4D, 0.4D, 0.4D, 0.03D);
		playSound(player, class_3417.field_14879, 0.65F, 1.8F);
		return true;
	}

	/**
	 * Pure 60-second self effect at amplifier 0 with no stored state.
	 */
	private static boolean castNightSprint(class_3222 player) {
		player.method_6092(new class_1293(class_1294.field_5925, 60 * SECOND, 0, false, false, true));
		player.method_51469().method_14199(class_2398.field_28478, player.method_23317(), player.method_23320(), player.method_23321(), 18, 0.35D, 0.35D, 0.35D, 0.02D);
		playSound(player, class_3417.field_26980, 0.6F, 0.7F);
		return true;
	}

	/**
	 * Pure 60-second self effect at amplifier 1 with no stored state.
	 */
	private static boolean castPhantomLeap(class_3222 player) {
		player.method_6092(new class_1293(class_1294.field_5913, 60 * SECOND, 1, false, false, true));
		player.method_51469().method_14199(class_2398.field_11204, player.method_23317(), player.method_23318() + 0.15D, player.method_23321(), 20, 0.45D, 0.15D, 0.45D, 0.04D);
		playSound(player, class_3417.field_47196, 0.7F, 1.25F);
		return true;
	}

	/**
	 * Only records the 60-second window; tickDarkSlip does the sliding on each tick while it is
	 * active.
	 */
	private static boolean castDarkSlip(class_3222 player) {
		DARK_SLIP_UNTIL.put(player.method_5667(), player.method_5682().method_3780() + 60 * SECOND);
		player.method_7353(class_2561.method_43470("§8Dark Slip: §fyou slide while sprinting for 60s."), true);
		player.method_51469().method_14199(class_2398.field_23956, player.method_23317(), player.method_23318() + 0.15D, player.method_23321(), 18, 0.45D, 0.15D, 0.45D, 0.03D);
		playSound(player, class_3417.field_14843, 0.6F, 0.75F);
		return true;
	}

	/**
	 * Strikes the nearest class_1308 in a short box ahead of the player. A target whose current
	 * health (method_6032) is at or below 30% of its maximum (method_6063) takes overwhelming
	 * damage. Any other target takes the normal scaled damage.
	 */
	private static boolean castExecution(class_3222 player, PlayerData data) {
		class_243 direction = horizontalLook(player);
		class_243 center = player.method_19538().method_1019(direction.method_1021(1.65D)).method_1031(0.0D, 1.0D, 0.0D);
		// The box list is already sorted nearest first; only class_1308 entities qualify, so other
		// living entities in range are passed over.
		class_1309 target = findTargetsInOrientedArea(player, center, direction, -1.0D, 1.7D, 1.75D, 1.7D).stream()
				.filter(class_1308.class::isInstance)
				.findFirst()
				.orElse(null);
		if (target == null) {
			sendNoTarget(player, "Execution");
			return false;
		}

		float damage = 10.0F + data.getAgility() * 0.22F + data.getStrength() * 0.10F;
		// Example: 6 of 20 is exactly 30%, so that target is executed.
		boolean execute = target.method_6032() <= target.method_6063() * 0.30F;
		// Both fields are zeroed before the hit, in the same way as before every storm pulse and
		// abyss stab.
		target.field_6008 = 0;
		target.field_6235 = 0;
		if (execute) {
			// At least 1000, and at least the current value plus 20 times the maximum: 6 and 20
			// give max(1000, 406) = 1000.
			float lethalDamage = Math.max(1000.0F, target.method_6032() + target.method_6063() * 20.0F);
			target.method_5643(player.method_48923().method_48802(player), lethalDamage);
			player.method_51469().method_14199(class_2398.field_22246, target.method_23317(), target.method_23318() + target.method_17682() * 0.55D, target.method_23321(), 34, 0.45D, 0.65D, 0.45D, 0.06D);
			playSound(player, class_3417.field_15236, 0.75F, 1.75F);
		} else {
			target.method_5643(player.method_48923().method_48802(player), damage);
			player.method_51469().method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + target.method_17682() * 0.55D, target.method_23321(), 22, 0.4D, 0.5D, 0.4D, 0.10D);
			playSound(player, class_3417.field_15016, 1.0F, 0.72F);
		}

		spawnExecutionArc(player.method_51469(), player.method_19538().method_1031(0.0D, 1.0D, 0.0D), direction);
		return true;
	}

	/**
	 * Six pulses around the player: the first fires during the cast and the other five come from
	 * tick every 5 ticks, 25 ticks in all. Casting again adds another storm alongside any running
	 * one.
	 */
	private static boolean castShadowStorm(class_3222 player, PlayerData data) {
		int now = player.method_5682().method_3780();
		// Example: agility 40 and strength 10 give 2 + 2 + 0.2 = 4.2 damage per pulse.
		float damagePerPulse = 2.0F + data.getAgility() * 0.05F + data.getStrength() * 0.02F;
		ShadowStormState state = new ShadowStormState(player.method_5667(), now, 6, damagePerPulse);
		// Pulse 0 runs now; nextPulseAt is then set 5 ticks ahead so tickShadowStorms spaces the
		// later pulses from this one.
		performShadowStormPulse(player, state, 0);
		state.pulsesRemaining--;
		state.nextPulseAt = now + 5;
		SHADOW_STORMS.add(state);
		playSound(player, class_3417.field_14545, 0.9F, 0.72F);
		return true;
	}

	/**
	 * Freezes a class_1308 in sight for 10 seconds by suppressing it again on every tick, then
	 * restores the two flags it had before.
	 */
	private static boolean castBlackout(class_3222 player) {
		class_1309 sightTarget = findTargetInSight(player, 14.0D, 1.3D);
		if (!(sightTarget instanceof class_1308 target)) {
			sendNoTarget(player, "Blackout");
			return false;
		}

		int now = player.method_5682().method_3780();
		// An existing blackout on the same mob is replaced but its saved flags are carried over.
		// Reading them from the mob now would capture the suppressed state, and the later restore
		// would leave the mob disabled.
		BlackoutState previous = null;
		for (BlackoutState state : BLACKOUTS) {
			if (state.targetId().equals(target.method_5667())) {
				previous = state;
				break;
			}
		}

		boolean wasAiDisabled = previous == null ? target.method_5987() : previous.wasAiDisabled();
		boolean wasSilent = previous == null ? target.method_5701() : previous.wasSilent();
		if (previous != null) {
			BLACKOUTS.remove(previous);
		}

		BLACKOUTS.add(new BlackoutState(target.method_5667(), player.method_51469().method_27983(), now + 10 * SECOND, wasAiDisabled, wasSilent));
		suppressMob(target);
		target.method_6092(new class_1293(class_1294.field_38092, 10 * SECOND, 0, false, false, false));
		spawnBlackoutEffect(player.method_51469(), target);
		playSound(player, class_3417.field_38830, 0.45F, 0.55F);
		return true;
	}

	/**
	 * Places a 15-second field of radius 5 to the player's right; any earlier blossom of the same
	 * player is removed first, so each player has at most one.
	 */
	private static boolean castDeathBlossom(class_3222 player) {
		int now = player.method_5682().method_3780();
		class_243 center = findDeathBlossomCenter(player);
		DEATH_BLOSSOMS.removeIf(blossom -> blossom.ownerId.equals(player.method_5667()));
		DeathBlossomState state = new DeathBlossomState(player.method_5667(), player.method_51469().method_27983(), center, now + 15 * SECOND);
		DEATH_BLOSSOMS.add(state);
		// These 35-tick self effects last until tickDeathBlossoms takes over refreshing them every
		// 10 ticks.
		player.method_6092(new class_1293(class_1294.field_5910, 35, 1, false, false, true));
		player.method_6092(new class_1293(class_1294.field_5904, 35, 1, false, false, true));
		spawnDeathBlossomFlower(player.method_51469(), center, now);
		spawnQuicksandField(player.method_51469(), center, 5.0D);
		playSound(player, class_3417.field_38060, 0.55F, 1.55F);
		return true;
	}

	/**
	 * Eight stabs on one class_1308 within 6 blocks: the first now and the rest every 5 ticks, 35
	 * ticks in all. Four 60-second effects are applied to the target first.
	 */
	private static boolean castAbyssStrike(class_3222 player, PlayerData data) {
		class_1309 sightTarget = findTargetInSight(player, 6.0D, 1.25D);
		if (!(sightTarget instanceof class_1308 target)) {
			sendNoTarget(player, "Abyss Strike");
			return false;
		}

		int now = player.method_5682().method_3780();
		// Example: agility 50 and strength 20 give 2 + 3 + 0.5 = 5.5 per stab, 44 over all eight.
		float damagePerHit = 2.0F + data.getAgility() * 0.06F + data.getStrength() * 0.025F;
		target.method_6092(new class_1293(class_1294.field_5911, 60 * SECOND, 0, false, true, true));
		target.method_6092(new class_1293(class_1294.field_5909, 60 * SECOND, 1, false, true, true));
		target.method_6092(new class_1293(class_1294.field_5920, 60 * SECOND, 0, false, true, true));
		target.method_6092(new class_1293(class_1294.field_5919, 60 * SECOND, 0, false, true, true));

		// The stored world ties the strike to where it was cast, so it ends if the owner moves to
		// another world.
		AbyssStrikeState state = new AbyssStrikeState(player.method_5667(), target.method_5667(), player.method_51469().method_27983(), now, 8, damagePerHit);
		performAbyssStab(player, target, state, 0);
		state.hitsRemaining--;
		state.nextHitAt = now + 5;
		ABYSS_STRIKES.add(state);
		playSound(player, class_3417.field_14713, 0.55F, 1.7F);
		return true;
	}

	/**
	 * Prunes expired map entries first, then handles per-player effects for each online player,
	 * then advances the world effect lists. Visuals and pulses are keyed to now modulo 2, 3, 4, 5
	 * or 10, so they fire on fixed tick multiples.
	 */
	public static void tick(MinecraftServer server) {
		int now = server.method_3780();
		cleanupExpired(now);
		for (class_3222 player : server.method_3760().method_14571()) {
			UUID playerId = player.method_5667();
			if (isActive(SHADOW_GUARD_UNTIL, playerId, now) && now % 4 == 0) {
				player.method_51469().method_14199(class_2398.field_11233, player.method_23317(), player.method_23318() + 1.0D, player.method_23321(), 3, 0.55D, 0.75D, 0.55D, 0.01D);
			}
			PhantomGuardState shield = PHANTOM_GUARDS.get(playerId);
			// Redrawn on every tick while the shield still has time left.
			if (shield != null && shield.expiresAt() > now) {
				spawnPhantomShield(player);
			}
			if (isActive(DARK_REFLEX_UNTIL, playerId, now) && now % 3 == 0) {
				player.method_51469().method_14199(class_2398.field_23190, player.method_23317(), player.method_23318() + 1.0D, player.method_23321(), 4, 0.55D, 0.8D, 0.55D, 0.06D);
			}
			if (isActive(SILENT_SENSE_UNTIL, playerId, now)) {
				clearMobTargets(player, 32.0D);
			}
			PoisonTrailState trail = POISON_TRAILS.get(playerId);
			// A new patch is dropped at most every 3 ticks, and only after the player has moved at
			// least 0.55 blocks (compared squared, 0.3025) from the last one; the record is
			// rebuilt to hold the new position.
			if (trail != null && trail.expiresAt() > now && now % 3 == 0 && trail.lastPatch().method_1025(player.method_19538()) >= 0.55D * 0.55D) {
				addPoisonPatch(player, player.method_19538(), now);
				POISON_TRAILS.put(playerId, new PoisonTrailState(trail.expiresAt(), player.method_19538()));
			}
			if (isActive(DARK_SLIP_UNTIL, playerId, now)) {
				tickDarkSlip(player, now);
			}
		}
		// World effects are advanced after the player loop, once per call.
		tickSmokeClouds(server, now);
		tickPoisonPatches(server, now);
		tickShadowMarks(server, now);
		tickShadowStorms(server, now);
		tickBlackouts(server, now);
		tickDeathBlossoms(server, now);
		tickAbyssStrikes(server, now);
	}

	/**
	 * Restores every blacked-out mob that can still be found, so none keeps its AI disabled or
	 * stays silenced, then empties all state. Mobs whose world is missing or that cannot be found
	 * are simply forgotten.
	 */
	public static void shutdown(MinecraftServer server) {
		for (BlackoutState state : BLACKOUTS) {
			class_3218 world = server.method_3847(state.worldKey());
			if (world == null) {
				continue;
			}
			class_1297 entity = world.method_14190(state.targetId());
			if (entity instanceof class_1308 mob) {
				restoreMob(mob, state);
			}
		}
		BLACKOUTS.clear();
		SHADOW_STORMS.clear();
		DEATH_BLOSSOMS.clear();
		ABYSS_STRIKES.clear();
		SMOKE_CLOUDS.clear();
		POISON_PATCHES.clear();
		SHADOW_GUARD_UNTIL.clear();
		CRITICAL_BOOST_UNTIL.clear();
		PHANTOM_GUARDS.clear();
		DARK_REFLEX_UNTIL.clear();
		GUARANTEED_HIT_UNTIL.clear();
		SHADOW_MARKS.clear();
		SILENT_SENSE_UNTIL.clear();
		POISON_TRAILS.clear();
		DARK_SLIP_UNTIL.clear();
	}

	/**
	 * True lets a hit proceed unchanged. A player hit by an entity can dodge it (Dark Reflex) or
	 * absorb it (Phantom Guard). For a player attacker, bonuses are added and the amplified damage
	 * is dealt here before returning false. The attacker's Weak Point cancels both defences.
	 */
	public static boolean allowDamage(class_1309 target, class_1282 source, float amount) {
		// Damage re-applied below with the multiplier passes through untouched.
		if (Boolean.TRUE.equals(INTERNAL_DAMAGE.get())) {
			return true;
		}
		// Only server worlds give a tick counter to compare expiry ticks with; hits anywhere else
		// are allowed.
		if (!(target.method_37908() instanceof class_3218 world)) {
			return true;
		}
		int now = world.method_8503().method_3780();
		class_3222 attacker = source.method_5529() instanceof class_3222 player ? player : null;
		boolean guaranteedHit = attacker != null && isActive(GUARANTEED_HIT_UNTIL, attacker.method_5667(), now);

		// The defences react only to attacks with an attacking or direct entity, so environmental
		// damage is never dodged or absorbed.
		if (target instanceof class_3222 targetPlayer && isEntityAttack(source)) {
			UUID targetId = targetPlayer.method_5667();
			if (isActive(DARK_REFLEX_UNTIL, targetId, now) && !guaranteedHit) {
				spawnDodgeEffect(targetPlayer, source);
				return false;
			}
			PhantomGuardState shield = PHANTOM_GUARDS.get(targetId);
			// Only hits judged frontal by isAttackFromFront are absorbed; hits from behind go on
			// to the bonus checks.
			if (shield != null && shield.expiresAt() > now && isAttackFromFront(targetPlayer, source) && !guaranteedHit) {
				// Example: capacity 26.5 and a 10-damage hit leave 16.5; a 30-damage hit breaks
				// the shield. In both cases the hit itself is blocked in full.
				float remaining = shield.capacity() - Math.max(0.0F, amount);
				if (remaining <= 0.0F) {
					PHANTOM_GUARDS.remove(targetId);
					targetPlayer.method_7353(class_2561.method_43470("§5Phantom Guard shattered."), true);
					playSound(targetPlayer, class_3417.field_15081, 0.8F, 0.55F);
				} else {
					PHANTOM_GUARDS.put(targetId, new PhantomGuardState(shield.expiresAt(), remaining));
					playSound(targetPlayer, class_3417.field_15150, 0.7F, 1.6F);
				}
				spawnPhantomShield(targetPlayer);
				return false;
			}
		}

		// Self-damage, sources without a player attacker and zero or negative amounts get no
		// bonus.
		if (attacker == null || attacker == target || amount <= 0.0F) {
			return true;
		}
		UUID attackerId = attacker.method_5667();
		// Bonuses add: Weak Point 0.50, Smoke Cover 0.35 and a matching Shadow Mark 0.25. All
		// three together turn 8 damage into 8 * 2.1 = 16.8.
		float multiplier = 1.0F;
		if (guaranteedHit) {
			multiplier += 0.50F;
		}
		if (isActive(CRITICAL_BOOST_UNTIL, attackerId, now)) {
			multiplier += 0.35F;
		}
		MarkState mark = SHADOW_MARKS.get(attackerId);
		if (mark != null && mark.expiresAt() > now && mark.targetId().equals(target.method_5667())) {
			multiplier += 0.25F;
			world.method_14199(class_2398.field_23190, target.method_23317(), target.method_23318() + target.method_17682() * 0.5D, target.method_23321(), 5, 0.25D, 0.35D, 0.25D, 0.03D);
		}
		// A small tolerance above 1 absorbs float error; with no bonus the original hit goes
		// through untouched.
		if (multiplier <= 1.0001F) {
			return true;
		}

		// The flag makes the nested call below return early from this method; remove in finally
		// clears it even if the damage call throws.
		INTERNAL_DAMAGE.set(true);
		boolean damageDealt;
		try {
			damageDealt = target.method_5643(source, amount * multiplier);
		} finally {
			INTERNAL_DAMAGE.remove();
		}
		// Weak Point is spent only when the amplified hit lands; a rejected hit leaves the window
		// open until it expires.
		if (guaranteedHit && damageDealt) {
			GUARANTEED_HIT_UNTIL.remove(attackerId);
			world.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + target.method_17682() * 0.55D, target.method_23321(), 20, 0.35D, 0.45D, 0.35D, 0.09D);
			playSound(attacker, class_3417.field_15016, 0.85F, 1.25F);
		}
		// The amplified damage has already been dealt, so the original amount is refused.
		return false;
	}

	/**
	 * Picks the living entity nearest along the eye ray, stopping at the first block hit.
	 * Candidates come from the player's box swept along the ray and grown by hitRadius. Each has
	 * to lie ahead within the visible range and within hitRadius plus 35% of its width of the ray.
	 * The range first passes through AttributeCombatService.
	 */
	private static class_1309 findTargetInSight(class_3222 player, double range, double hitRadius) {
		range = AttributeCombatService.getEffectiveDetectionRange(player, range);
		class_243 start = player.method_33571();
		class_243 direction = player.method_5828(1.0F).method_1029();
		class_243 end = start.method_1019(direction.method_1021(range));
		class_3965 blockHit = player.method_51469().method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
		// A ray that hits nothing uses the full range; otherwise the search ends at the block.
		double visibleRange = blockHit.method_17783() == class_239.class_240.field_1333 ? range : Math.min(range, start.method_1022(blockHit.method_17784()));
		class_238 searchBox = player.method_5829().method_18804(direction.method_1021(visibleRange)).method_1014(hitRadius);
		return player.method_51469().method_8390(class_1309.class, searchBox, entity -> isValidTarget(player, entity)).stream()
				.map(entity -> new TargetProjection(entity, projectionToLine(start, direction, entity), distanceToLine(start, direction, entity)))
				.filter(projected -> projected.projection() >= 0.0D && projected.projection() <= visibleRange)
				.filter(projected -> projected.distance() <= hitRadius + projected.entity().method_17681() * 0.35D)
				.min(Comparator.comparingDouble(TargetProjection::projection))
				.map(TargetProjection::entity)
				.orElse(null);
	}

	/**
	 * Tests entity mid-points in a box aligned with the flat forward direction: forward between
	 * minForward and maxForward, sideways within halfWidth and vertically within halfHeight, the
	 * last two widened by 35% of the entity's width or height. Results are sorted nearest first so
	 * capped damage lands on the closest.
	 */
	private static List<class_1309> findTargetsInOrientedArea(class_3222 player, class_243 center, class_243 forward, double minForward, double maxForward, double halfWidth, double halfHeight) {
		class_243 flatForward = horizontalDirection(forward);
		// right is forward turned 90 degrees about the vertical axis: (x, z) becomes (-z, x).
		class_243 right = new class_243(-flatForward.field_1350, 0.0D, flatForward.field_1352);
		// A loose world-aligned query box that holds the rotated box plus 2 blocks of slack, so no
		// candidate is missed before the exact test.
		double radius = Math.max(Math.max(Math.abs(minForward), Math.abs(maxForward)), halfWidth) + 2.0D;
		class_238 searchBox = new class_238(center, center).method_1009(radius, halfHeight + 1.5D, radius);
		List<class_1309> result = new ArrayList<>();
		for (class_1309 entity : player.method_51469().method_8390(class_1309.class, searchBox, candidate -> isValidTarget(player, candidate))) {
			class_243 relative = entity.method_19538().method_1031(0.0D, entity.method_17682() * 0.5D, 0.0D).method_1020(center);
			double forwardDistance = relative.method_1026(flatForward);
			double sideDistance = Math.abs(relative.method_1026(right));
			double verticalDistance = Math.abs(relative.field_1351);
			if (forwardDistance >= minForward
					&& forwardDistance <= maxForward
					&& sideDistance <= halfWidth + entity.method_17681() * 0.35D
					&& verticalDistance <= halfHeight + entity.method_17682() * 0.35D) {
				result.add(entity);
			}
		}
		result.sort(Comparator.comparingDouble(nearby -> nearby.method_5858(player)));
		return result;
	}

	/**
	 * Keeps living entities whose mid-point lies within radius horizontally and verticalRadius
	 * vertically of the nearest point on the segment, each widened by 35% of the entity's size;
	 * sorted nearest to the player first.
	 */
	private static List<class_1309> findTargetsAlongSegment(class_3222 player, class_243 start, class_243 end, double radius, double verticalRadius) {
		class_243 segment = end.method_1020(start);
		double segmentLengthSquared = segment.method_1027();
		class_238 searchBox = new class_238(start, end).method_1009(radius, verticalRadius, radius);
		List<class_1309> result = new ArrayList<>();
		for (class_1309 entity : player.method_51469().method_8390(class_1309.class, searchBox, candidate -> isValidTarget(player, candidate))) {
			class_243 center = entity.method_19538().method_1031(0.0D, entity.method_17682() * 0.5D, 0.0D);
			// Clamping t to [0, 1] makes points beyond either end measure to that endpoint; a
			// zero-length segment measures from the start.
			double t = segmentLengthSquared < EPSILON
					? 0.0D
					: class_3532.method_15350(center.method_1020(start).method_1026(segment) / segmentLengthSquared, 0.0D, 1.0D);
			class_243 closest = start.method_1019(segment.method_1021(t));
			class_243 delta = center.method_1020(closest);
			double horizontalDistance = Math.sqrt(delta.field_1352 * delta.field_1352 + delta.field_1350 * delta.field_1350);
			if (horizontalDistance <= radius + entity.method_17681() * 0.35D
					&& Math.abs(delta.field_1351) <= verticalRadius + entity.method_17682() * 0.35D) {
				result.add(entity);
			}
		}
		result.sort(Comparator.comparingDouble(nearby -> nearby.method_5858(player)));
		return result;
	}

	/**
	 * Hits targets in list order until maxTargets have been hit; callers pass nearest-first lists,
	 * so the closest are the ones chosen.
	 */
	private static void damageTargets(class_3222 player, List<class_1309> targets, float damage, int maxTargets) {
		int hitCount = 0;
		for (class_1309 target : targets) {
			target.method_5643(player.method_48923().method_48802(player), damage);
			if (++hitCount >= maxTargets) {
				break;
			}
		}
	}

	/**
	 * Steps forward 0.25 blocks at a time and stops at the first step whose shifted box fails
	 * method_8587, keeping the last good point. The player is moved only if that point is over 0.1
	 * blocks away (squared 0.01). Example: 5 blocks tests up to 20 steps, and EPSILON keeps the
	 * last step despite rounding.
	 */
	private static class_243 dashForward(class_3222 player, class_243 direction, double distance) {
		class_243 start = player.method_19538();
		class_243 best = start;
		class_238 originalBox = player.method_5829();
		for (double travelled = 0.25D; travelled <= distance + EPSILON; travelled += 0.25D) {
			class_243 candidate = start.method_1019(direction.method_1021(travelled));
			class_238 candidateBox = originalBox.method_989(candidate.field_1352 - start.field_1352, candidate.field_1351 - start.field_1351, candidate.field_1350 - start.field_1350);
			if (!player.method_51469().method_8587(player, candidateBox)) {
				break;
			}
			best = candidate;
		}
		if (best.method_1025(start) > 0.01D) {
			teleport(player, best, player.method_36454(), player.method_36455());
			player.field_6017 = 0.0F;
		}
		return best;
	}

	/**
	 * Tries the ideal point, then 1 block up, 1 down, then 0.45 either way along each horizontal
	 * axis, and returns the first that passes; null when none does.
	 */
	private static class_243 findSafePosition(class_3222 player, class_243 ideal, class_1309 ignoredTarget) {
		class_243[] offsets = new class_243[] {
				class_243.field_1353,
				new class_243(0.0D, 1.0D, 0.0D),
				new class_243(0.0D, -1.0D, 0.0D),
				new class_243(0.45D, 0.0D, 0.0D),
				new class_243(-0.45D, 0.0D, 0.0D),
				new class_243(0.0D, 0.0D, 0.45D),
				new class_243(0.0D, 0.0D, -0.45D)
		};
		for (class_243 offset : offsets) {
			class_243 candidate = ideal.method_1019(offset);
			if (isSafeTeleportPosition(player, candidate, ignoredTarget)) {
				return candidate;
			}
		}
		return null;
	}

	private static class_243 findSafeAirPosition(class_3222 player, class_243 ideal, class_1309 ignoredTarget) {
		for (double extraHeight = 0.0D; extraHeight <= 1.5D; extraHeight += 0.5D) {
			class_243 candidate = ideal.method_1031(0.0D, extraHeight, 0.0D);
			if (isSafeTeleportPosition(player, candidate, ignoredTarget)) {
				return candidate;
			}
		}
		return null;
	}

	/**
	 * A position passes when the player's box moved there passes method_8587 and does not touch
	 * the ignored target's box grown by 0.05.
	 */
	private static boolean isSafeTeleportPosition(class_3222 player, class_243 position, class_1309 ignoredTarget) {
		class_238 candidateBox = player.method_5829().method_989(position.field_1352 - player.method_23317(), position.field_1351 - player.method_23318(), position.field_1350 - player.method_23321());
		if (!player.method_51469().method_8587(player, candidateBox)) {
			return false;
		}
		return ignoredTarget == null || !candidateBox.method_994(ignoredTarget.method_5829().method_1014(0.05D));
	}

	private static void teleport(class_3222 player, class_243 position, float yaw, float pitch) {
		player.method_14251(player.method_51469(), position.field_1352, position.field_1351, position.field_1350, yaw, pitch);
	}

	private static boolean isValidTarget(class_3222 player, class_1309 entity) {
		return entity != player && entity.method_5805() && !entity.method_7325();
	}

	/**
	 * Flattened look direction. When the player looks straight up or down that vector vanishes, so
	 * the direction is built from the yaw angle instead.
	 */
	private static class_243 horizontalLook(class_3222 player) {
		class_243 direction = horizontalDirection(player.method_5828(1.0F));
		if (direction.method_1027() < EPSILON) {
			double radians = Math.toRadians(player.method_36454());
			return new class_243(-Math.sin(radians), 0.0D, Math.cos(radians));
		}
		return direction;
	}

	/**
	 * Drops the vertical part and normalises; a near-vertical input returns the zero vector, which
	 * callers test for.
	 */
	private static class_243 horizontalDirection(class_243 direction) {
		class_243 flat = new class_243(direction.field_1352, 0.0D, direction.field_1350);
		return flat.method_1027() < EPSILON ? class_243.field_1353 : flat.method_1029();
	}

	/**
	 * Turns the horizontal delta into a yaw in degrees, taking method_15349 of (dz, dx) and
	 * shifting it by -90.
	 */
	private static float yawTowards(class_243 from, class_243 to) {
		class_243 delta = to.method_1020(from);
		return (float) (class_3532.method_15349(delta.field_1350, delta.field_1352) * (180.0D / Math.PI)) - 90.0F;
	}

	/**
	 * Signed distance along the unit direction to the entity's mid-height point; a negative value
	 * means the entity is behind the start.
	 */
	private static double projectionToLine(class_243 start, class_243 direction, class_1309 entity) {
		class_243 targetCenter = entity.method_19538().method_1031(0.0D, entity.method_17682() * 0.5D, 0.0D);
		return targetCenter.method_1020(start).method_1026(direction);
	}

	/**
	 * Perpendicular distance from the entity's mid-height point to the infinite line, measured to
	 * the projected foot point.
	 */
	private static double distanceToLine(class_243 start, class_243 direction, class_1309 entity) {
		class_243 targetCenter = entity.method_19538().method_1031(0.0D, entity.method_17682() * 0.5D, 0.0D);
		double projection = targetCenter.method_1020(start).method_1026(direction);
		class_243 closest = start.method_1019(direction.method_1021(projection));
		return closest.method_1022(targetCenter);
	}

	/**
	 * 19 particles spaced evenly from -halfWidth to +halfWidth across forward, at the centre's
	 * height.
	 */
	private static void spawnHorizontalSlash(class_3218 world, class_243 center, class_243 forward, double halfWidth, class_2394 particle) {
		class_243 flatForward = horizontalDirection(forward);
		class_243 right = new class_243(-flatForward.field_1350, 0.0D, flatForward.field_1352);
		for (int i = 0; i <= 18; i++) {
			double progress = i / 18.0D;
			double side = class_3532.method_16436(progress, -halfWidth, halfWidth);
			class_243 position = center.method_1019(right.method_1021(side));
			world.method_14199(particle, position.field_1352, position.field_1351, position.field_1350, 1, 0.02D, 0.02D, 0.02D, 0.0D);
		}
	}

	/**
	 * Two diagonals through the centre in the plane of right and up, 21 points each, forming an X
	 * that reaches radius each way.
	 */
	private static void spawnXSlash(class_3218 world, class_243 center, class_243 forward, double radius) {
		class_243 flatForward = horizontalDirection(forward);
		class_243 right = new class_243(-flatForward.field_1350, 0.0D, flatForward.field_1352);
		class_243 up = new class_243(0.0D, 1.0D, 0.0D);
		for (int i = 0; i <= 20; i++) {
			double t = class_3532.method_16436(i / 20.0D, -radius, radius);
			class_243 first = center.method_1019(right.method_1021(t)).method_1019(up.method_1021(t));
			class_243 second = center.method_1019(right.method_1021(t)).method_1020(up.method_1021(t));
			world.method_14199(class_2398.field_11205, first.field_1352, first.field_1351, first.field_1350, 1, 0.01D, 0.01D, 0.01D, 0.0D);
			world.method_14199(class_2398.field_11205, second.field_1352, second.field_1351, second.field_1350, 1, 0.01D, 0.01D, 0.01D, 0.0D);
		}
	}

	private static void spawnDownwardSlash(class_3218 world, class_243 start, class_243 end) {
		spawnLine(world, start, end, class_2398.field_11227, 14);
		world.method_14199(class_2398.field_11205, end.field_1352, end.field_1351, end.field_1350, 16, 0.30D, 0.25D, 0.30D, 0.08D);
	}

	private static void spawnDashTrail(class_3218 world, class_243 start, class_243 end, class_2394 particle) {
		spawnLine(world, start, end, particle, 16);
	}

	private static void spawnTeleportTrail(class_3218 world, class_243 start, class_243 end) {
		spawnLine(world, start, end, class_2398.field_11214, 20);
		world.method_14199(class_2398.field_11214, end.field_1352, end.field_1351, end.field_1350, 22, 0.35D, 0.55D, 0.35D, 0.15D);
	}

	private static void spawnLeapArc(class_3218 world, class_243 start, class_243 end) {
		for (int i = 0; i <= 20; i++) {
			double t = i / 20.0D;
			class_243 position = start.method_35590(end, t).method_1031(0.0D, Math.sin(Math.PI * t) * 1.4D, 0.0D);
			world.method_14199(class_2398.field_11204, position.field_1352, position.field_1351, position.field_1350, 1, 0.02D, 0.02D, 0.02D, 0.0D);
		}
	}

	/**
	 * Draws points + 1 particles from start to end inclusive; a count below 2 is raised to 2.
	 */
	private static void spawnLine(class_3218 world, class_243 start, class_243 end, class_2394 particle, int points) {
		int safePoints = Math.max(2, points);
		for (int i = 0; i <= safePoints; i++) {
			class_243 position = start.method_35590(end, i / (double) safePoints);
			world.method_14199(particle, position.field_1352, position.field_1351, position.field_1350, 1, 0.015D, 0.015D, 0.015D, 0.0D);
		}
	}

	/**
	 * Registers the cloud for tickSmokeClouds and shows a first burst sized to the radius.
	 */
	private static void createSmokeCloud(class_3222 owner, class_243 center, double radius, int durationTicks) {
		int now = owner.method_5682().method_3780();
		SMOKE_CLOUDS.add(new SmokeCloudState(owner.method_51469().method_27983(), center, radius, now + durationTicks));
		owner.method_51469().method_14199(class_2398.field_11237, center.field_1352, center.field_1351 + 0.8D, center.field_1350, 34, radius * 0.45D, 0.75D, radius * 0.45D, 0.03D);
		owner.method_51469().method_14199(class_2398.field_11233, center.field_1352, center.field_1351 + 0.65D, center.field_1350, 16, radius * 0.35D, 0.55D, radius * 0.35D, 0.01D);
	}

	/**
	 * Lands 0.25 blocks back along the ray from the first block hit within range, so the cloud
	 * sits in front of the block. With no hit it lands 5 blocks ahead horizontally, 0.2 above the
	 * feet.
	 */
	private static class_243 findSmokeLanding(class_3222 player, double range) {
		class_243 start = player.method_33571();
		class_243 direction = player.method_5828(1.0F).method_1029();
		class_243 end = start.method_1019(direction.method_1021(range));
		class_3965 hit = player.method_51469().method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
		if (hit.method_17783() != class_239.class_240.field_1333) {
			return hit.method_17784().method_1020(direction.method_1021(0.25D));
		}
		class_243 horizontal = horizontalLook(player);
		return player.method_19538().method_1019(horizontal.method_1021(Math.min(range, 5.0D))).method_1031(0.0D, 0.2D, 0.0D);
	}

	/**
	 * 17 points from start to end, lifted by a sine bump that peaks at 1.35 blocks halfway.
	 */
	private static void spawnThrownBombArc(class_3218 world, class_243 start, class_243 end) {
		for (int i = 0; i <= 16; i++) {
			double t = i / 16.0D;
			class_243 point = start.method_35590(end, t).method_1031(0.0D, Math.sin(Math.PI * t) * 1.35D, 0.0D);
			world.method_14199(class_2398.field_11251, point.field_1352, point.field_1351, point.field_1350, 1, 0.02D, 0.02D, 0.02D, 0.0D);
		}
	}

	/**
	 * Draws a checkerboard on a 9 by 7 grid 1.15 blocks in front of the player at chest height,
	 * keeping the 31 points where |x| + |y| is even.
	 */
	private static void spawnPhantomShield(class_3222 player) {
		class_243 forward = horizontalLook(player);
		class_243 right = new class_243(-forward.field_1350, 0.0D, forward.field_1352);
		class_243 center = player.method_19538().method_1019(forward.method_1021(1.15D)).method_1031(0.0D, 1.05D, 0.0D);
		for (int x = -4; x <= 4; x++) {
			for (int y = -3; y <= 3; y++) {
				if ((Math.abs(x) + Math.abs(y)) % 2 != 0) {
					continue;
				}
				class_243 point = center.method_1019(right.method_1021(x * 0.16D)).method_1031(0.0D, y * 0.18D, 0.0D);
				player.method_51469().method_14199(class_2398.field_23190, point.field_1352, point.field_1351, point.field_1350, 1, 0.01D, 0.01D, 0.01D, 0.0D);
			}
		}
	}

	/**
	 * Nudges the player away from the damage source's position, or backwards when the source has
	 * no position or sits on the player. field_6037 is set alongside the push, as with the other
	 * velocity writes here.
	 */
	private static void spawnDodgeEffect(class_3222 player, class_1282 source) {
		class_243 away = source.method_5510() == null ? horizontalLook(player).method_1021(-1.0D) : horizontalDirection(player.method_19538().method_1020(source.method_5510()));
		if (away.method_1027() < EPSILON) {
			away = horizontalLook(player).method_1021(-1.0D);
		}
		player.method_5762(away.field_1352 * 0.16D, 0.04D, away.field_1350 * 0.16D);
		player.field_6037 = true;
		player.method_51469().method_14199(class_2398.field_11237, player.method_23317(), player.method_23318() + 1.0D, player.method_23321(), 12, 0.35D, 0.55D, 0.35D, 0.03D);
		playSound(player, class_3417.field_14879, 0.35F, 1.9F);
	}

	/**
	 * True when the source has an attacker or a direct entity; environmental damage has neither.
	 */
	private static boolean isEntityAttack(class_1282 source) {
		return source.method_5529() != null || source.method_5526() != null;
	}

	/**
	 * Uses the attacker's position when there is one, else the source position. With neither, or
	 * with the source at the player, the hit counts as frontal. The 0.15 dot-product threshold
	 * accepts directions within about 81 degrees of the look.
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
		class_243 towardSource = horizontalDirection(sourcePosition.method_1020(player.method_19538()));
		if (towardSource.method_1027() < EPSILON) {
			return true;
		}
		return horizontalLook(player).method_1026(towardSource) >= 0.15D;
	}

	/**
	 * Only living mobs currently targeting this player lose their target; others keep theirs.
	 */
	private static void clearMobTargets(class_3222 player, double radius) {
		class_238 area = player.method_5829().method_1014(radius);
		for (class_1308 mob : player.method_51469().method_8390(class_1308.class, area, class_1297::method_5805)) {
			if (mob.method_5968() == player) {
				mob.method_5980(null);
			}
		}
	}

	/**
	 * Each patch lasts 5 seconds and sits 0.08 above the given position.
	 */
	private static void addPoisonPatch(class_3222 owner, class_243 position, int now) {
		POISON_PATCHES.add(new PoisonPatchState(owner.method_5667(), owner.method_51469().method_27983(), position.method_1031(0.0D, 0.08D, 0.0D), now + 5 * SECOND));
		owner.method_51469().method_14199(class_2398.field_11249, position.field_1352, position.field_1351 + 0.15D, position.field_1350, 8, 0.30D, 0.08D, 0.30D, 0.02D);
	}

	/**
	 * Drops expired clouds and clouds whose world is gone. Smoke is redrawn every 2 ticks. On
	 * every tick, mobs in the area whose target stands within the cloud's radius lose that target.
	 */
	private static void tickSmokeClouds(MinecraftServer server, int now) {
		Iterator<SmokeCloudState> iterator = SMOKE_CLOUDS.iterator();
		while (iterator.hasNext()) {
			SmokeCloudState cloud = iterator.next();
			if (cloud.expiresAt() <= now) {
				iterator.remove();
				continue;
			}
			class_3218 world = server.method_3847(cloud.worldKey());
			if (world == null) {
				iterator.remove();
				continue;
			}
			if (now % 2 == 0) {
				world.method_14199(class_2398.field_11237, cloud.center().field_1352, cloud.center().field_1351 + 0.8D, cloud.center().field_1350, 7, cloud.radius() * 0.45D, 0.70D, cloud.radius() * 0.45D, 0.015D);
				world.method_14199(class_2398.field_11233, cloud.center().field_1352, cloud.center().field_1351 + 0.60D, cloud.center().field_1350, 3, cloud.radius() * 0.35D, 0.50D, cloud.radius() * 0.35D, 0.01D);
			}
			class_238 area = new class_238(cloud.center(), cloud.center()).method_1009(cloud.radius(), 2.2D, cloud.radius());
			for (class_1308 mob : world.method_8390(class_1308.class, area, class_1297::method_5805)) {
				class_1309 target = mob.method_5968();
				// Spherical test: the target's squared distance to the centre against the squared
				// radius.
				if (target != null && target.method_5707(cloud.center()) <= cloud.radius() * cloud.radius()) {
					mob.method_5980(null);
				}
			}
		}
	}

	/**
	 * Every 5 ticks, each living class_1308 within 0.75 blocks horizontally and 0.8 vertically of
	 * a patch gets a 5-second effect, so passing through keeps it refreshed. Only class_1308
	 * entities are queried.
	 */
	private static void tickPoisonPatches(MinecraftServer server, int now) {
		Iterator<PoisonPatchState> iterator = POISON_PATCHES.iterator();
		while (iterator.hasNext()) {
			PoisonPatchState patch = iterator.next();
			if (patch.expiresAt() <= now) {
				iterator.remove();
				continue;
			}
			class_3218 world = server.method_3847(patch.worldKey());
			if (world == null) {
				iterator.remove();
				continue;
			}
			if (now % 3 == 0) {
				world.method_14199(class_2398.field_11249, patch.center().field_1352, patch.center().field_1351 + 0.12D, patch.center().field_1350, 2, 0.35D, 0.05D, 0.35D, 0.01D);
			}
			if (now % 5 == 0) {
				class_238 area = new class_238(patch.center(), patch.center()).method_1009(0.75D, 0.8D, 0.75D);
				for (class_1308 mob : world.method_8390(class_1308.class, area, class_1297::method_5805)) {
					mob.method_6092(new class_1293(class_1294.field_5899, 5 * SECOND, 0, false, true, true));
				}
			}
		}
	}

	/**
	 * Every 5 ticks, draws particles on each marked entity that is still alive, searching every
	 * world and stopping at the first that has it.
	 */
	private static void tickShadowMarks(MinecraftServer server, int now) {
		if (now % 5 != 0) {
			return;
		}
		for (Map.Entry<UUID, MarkState> entry : SHADOW_MARKS.entrySet()) {
			MarkState mark = entry.getValue();
			if (mark.expiresAt() <= now) {
				continue;
			}
			for (class_3218 world : server.method_3738()) {
				class_1297 entity = world.method_14190(mark.targetId());
				if (entity instanceof class_1309 living && living.method_5805()) {
					world.method_14199(class_2398.field_23190, living.method_23317(), living.method_23318() + living.method_17682() * 0.65D, living.method_23321(), 3, 0.28D, 0.40D, 0.28D, 0.02D);
					break;
				}
			}
		}
	}

	/**
	 * Fires a pulse every 5 ticks; a storm ends early once its owner is offline or dead.
	 */
	private static void tickShadowStorms(MinecraftServer server, int now) {
		Iterator<ShadowStormState> iterator = SHADOW_STORMS.iterator();
		while (iterator.hasNext()) {
			ShadowStormState state = iterator.next();
			class_3222 owner = server.method_3760().method_14602(state.ownerId);
			if (owner == null || !owner.method_5805() || state.pulsesRemaining <= 0) {
				iterator.remove();
				continue;
			}
			if (now < state.nextPulseAt) {
				continue;
			}
			// Counts pulses already fired: with 5 left the index is 1, and the last pulse is index
			// 5.
			int pulseIndex = 6 - state.pulsesRemaining;
			performShadowStormPulse(owner, state, pulseIndex);
			state.pulsesRemaining--;
			state.nextPulseAt = now + 5;
			if (state.pulsesRemaining <= 0) {
				iterator.remove();
			}
		}
	}

	/**
	 * Hits each living class_1308 within 5 blocks (squared distance 25) of the owner, queried with
	 * a box grown 5 horizontally and 3 vertically; the sound pitch rises 0.06 per pulse.
	 */
	private static void performShadowStormPulse(class_3222 owner, ShadowStormState state, int pulseIndex) {
		class_3218 world = owner.method_51469();
		class_243 center = owner.method_19538().method_1031(0.0D, 1.0D, 0.0D);
		class_238 area = owner.method_5829().method_1009(5.0D, 3.0D, 5.0D);
		for (class_1308 mob : world.method_8390(class_1308.class, area, class_1297::method_5805)) {
			if (mob.method_5858(owner) > 25.0D) {
				continue;
			}
			mob.field_6008 = 0;
			mob.field_6235 = 0;
			mob.method_5643(owner.method_48923().method_48802(owner), state.damagePerPulse);
		}
		spawnShadowStormCuts(world, center, pulseIndex);
		playSound(owner, class_3417.field_14706, 0.72F, 1.25F + pulseIndex * 0.06F);
	}

	/**
	 * Keeps each mob suppressed until expiry or death, then restores its flags. If the mob cannot
	 * be found in its world, the record waits until 60 seconds past expiry in case it turns up
	 * again, then is dropped without a restore.
	 */
	private static void tickBlackouts(MinecraftServer server, int now) {
		Iterator<BlackoutState> iterator = BLACKOUTS.iterator();
		while (iterator.hasNext()) {
			BlackoutState state = iterator.next();
			class_3218 world = server.method_3847(state.worldKey());
			if (world == null) {
				iterator.remove();
				continue;
			}
			class_1297 entity = world.method_14190(state.targetId());
			if (!(entity instanceof class_1308 mob)) {
				if (now > state.expiresAt() + SECOND * 60) {
					iterator.remove();
				}
				continue;
			}
			if (!mob.method_5805() || now >= state.expiresAt()) {
				restoreMob(mob, state);
				iterator.remove();
				continue;
			}
			suppressMob(mob);
			if (now % 3 == 0) {
				spawnBlackoutEffect(world, mob);
			}
		}
	}

	/**
	 * Clears the target, stops navigation, zeroes velocity and sets the two flags that restoreMob
	 * later resets to their saved values.
	 */
	private static void suppressMob(class_1308 mob) {
		mob.method_5980(null);
		mob.method_5942().method_6340();
		mob.method_5977(true);
		mob.method_5803(true);
		mob.method_18799(class_243.field_1353);
		mob.field_6037 = true;
	}

	/**
	 * Only the two flags saved at the first blackout are put back.
	 */
	private static void restoreMob(class_1308 mob, BlackoutState state) {
		mob.method_5977(state.wasAiDisabled());
		mob.method_5803(state.wasSilent());
	}

	/**
	 * Drops expired blossoms and those whose world is gone. The owner's effects are refreshed
	 * every 10 ticks while the owner is alive and in the same world. Visuals are redrawn every 3
	 * ticks, and mobs within 5 blocks horizontally are dragged down on every tick.
	 */
	private static void tickDeathBlossoms(MinecraftServer server, int now) {
		Iterator<DeathBlossomState> iterator = DEATH_BLOSSOMS.iterator();
		while (iterator.hasNext()) {
			DeathBlossomState state = iterator.next();
			if (now >= state.expiresAt) {
				iterator.remove();
				continue;
			}
			class_3218 world = server.method_3847(state.worldKey);
			if (world == null) {
				iterator.remove();
				continue;
			}
			class_3222 owner = server.method_3760().method_14602(state.ownerId);
			if (owner != null && owner.method_5805() && owner.method_51469() == world && now % 10 == 0) {
				owner.method_6092(new class_1293(class_1294.field_5910, 30, 1, false, false, true));
				owner.method_6092(new class_1293(class_1294.field_5904, 30, 1, false, false, true));
			}
			if (now % 3 == 0) {
				spawnDeathBlossomFlower(world, state.center, now);
				spawnQuicksandField(world, state.center, 5.0D);
			}
			class_238 area = new class_238(state.center, state.center).method_1009(5.0D, 2.75D, 5.0D);
			for (class_1308 mob : world.method_8390(class_1308.class, area, class_1297::method_5805)) {
				double horizontalDistance = new class_243(mob.method_23317(), state.center.field_1351, mob.method_23321()).method_1022(state.center);
				if (horizontalDistance > 5.0D) {
					continue;
				}
				// 30-tick effect at amplifier 4, refreshed every 10 ticks, so it never runs out
				// while the mob stays inside.
				if (now % 10 == 0) {
					mob.method_6092(new class_1293(class_1294.field_5909, 30, 4, false, false, true));
				}
				class_243 velocity = mob.method_18798();
				// The pull grows toward the centre: 0.035 at the 5-block edge, 0.0475 halfway in
				// and 0.06 at the centre.
				double pull = 0.035D + 0.025D * (1.0D - Math.min(1.0D, horizontalDistance / 5.0D));
				// Horizontal speed is cut to 42% each tick and vertical speed is forced to -pull
				// or lower.
				mob.method_18800(velocity.field_1352 * 0.42D, Math.min(velocity.field_1351, -pull), velocity.field_1350 * 0.42D);
				mob.field_6037 = true;
				if (now % 4 == 0) {
					// Each mob sinks 0.025 blocks every 4 ticks, tracked per blossom, up to 0.6 in
					// total: 24 steps over 96 ticks.
					double depth = state.sinkDepth.getOrDefault(mob.method_5667(), 0.0D);
					if (depth < 0.60D) {
						double sinkStep = Math.min(0.025D, 0.60D - depth);
						mob.method_5859(mob.method_23317(), mob.method_23318() - sinkStep, mob.method_23321());
						state.sinkDepth.put(mob.method_5667(), depth + sinkStep);
					}
				}
			}
		}
	}

	/**
	 * Ends a strike when its hits run out, the owner is offline, dead or in another world, or the
	 * target is gone or dead. Otherwise it stabs every 5 ticks and bursts particles after the
	 * eighth hit.
	 */
	private static void tickAbyssStrikes(MinecraftServer server, int now) {
		Iterator<AbyssStrikeState> iterator = ABYSS_STRIKES.iterator();
		while (iterator.hasNext()) {
			AbyssStrikeState state = iterator.next();
			if (state.hitsRemaining <= 0) {
				iterator.remove();
				continue;
			}
			class_3222 owner = server.method_3760().method_14602(state.ownerId);
			class_3218 world = server.method_3847(state.worldKey);
			if (owner == null || world == null || owner.method_51469() != world || !owner.method_5805()) {
				iterator.remove();
				continue;
			}
			class_1297 entity = world.method_14190(state.targetId);
			if (!(entity instanceof class_1308 target) || !target.method_5805()) {
				iterator.remove();
				continue;
			}
			if (now < state.nextHitAt) {
				continue;
			}
			// Counts hits already dealt: 7 remaining gives index 1, and the last hit is index 7.
			int hitIndex = 8 - state.hitsRemaining;
			performAbyssStab(owner, target, state, hitIndex);
			state.hitsRemaining--;
			state.nextHitAt = now + 5;
			if (state.hitsRemaining <= 0) {
				world.method_14199(class_2398.field_22246, target.method_23317(), target.method_23318() + target.method_17682() * 0.5D, target.method_23321(), 26, 0.40D, 0.55D, 0.40D, 0.08D);
				iterator.remove();
			}
		}
	}

	/**
	 * Each stab varies its look: the end point is at 30, 44, 58 or 72% of the target's height, the
	 * start side alternates, and the side offset is 0.35, 0.47 or 0.59 blocks.
	 */
	private static void performAbyssStab(class_3222 owner, class_1308 target, AbyssStrikeState state, int hitIndex) {
		target.field_6008 = 0;
		target.field_6235 = 0;
		target.method_5643(owner.method_48923().method_48802(owner), state.damagePerHit);
		class_243 targetCenter = target.method_19538().method_1031(0.0D, target.method_17682() * (0.30D + (hitIndex % 4) * 0.14D), 0.0D);
		class_243 side = new class_243(-horizontalLook(owner).field_1350, 0.0D, horizontalLook(owner).field_1352);
		double sideOffset = (hitIndex % 2 == 0 ? -1.0D : 1.0D) * (0.35D + (hitIndex % 3) * 0.12D);
		class_243 start = owner.method_33571().method_1019(side.method_1021(sideOffset));
		spawnLine(owner.method_51469(), start, targetCenter, class_2398.field_23190, 18);
		owner.method_51469().method_14199(class_2398.field_11205, targetCenter.field_1352, targetCenter.field_1351, targetCenter.field_1350, 12, 0.25D, 0.25D, 0.25D, 0.08D);
		playSound(owner, class_3417.field_14840, 0.62F, 1.35F + hitIndex * 0.05F);
	}

	/**
	 * Casts a ray 7 blocks straight down from a point 2.6 blocks to the player's right and 2.5
	 * above the feet. The blossom goes on the surface it hits, or at foot height at that spot when
	 * nothing is hit.
	 */
	private static class_243 findDeathBlossomCenter(class_3222 player) {
		class_243 forward = horizontalLook(player);
		class_243 right = new class_243(-forward.field_1350, 0.0D, forward.field_1352);
		class_243 candidate = player.method_19538().method_1019(right.method_1021(2.6D)).method_1031(0.0D, 2.5D, 0.0D);
		class_243 end = candidate.method_1023(0.0D, 7.0D, 0.0D);
		class_3965 hit = player.method_51469().method_17742(new class_3959(candidate, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
		return hit.method_17783() == class_239.class_240.field_1333
				? player.method_19538().method_1019(right.method_1021(2.6D)).method_1031(0.0D, 0.05D, 0.0D)
				: hit.method_17784().method_1031(0.0D, 0.05D, 0.0D);
	}

	/**
	 * 31 points on an arc of radius 2.4 spanning 1.25 radians either side of forward, lifted by up
	 * to 0.35 mid-arc.
	 */
	private static void spawnExecutionArc(class_3218 world, class_243 center, class_243 forward) {
		class_243 flatForward = horizontalDirection(forward);
		class_243 right = new class_243(-flatForward.field_1350, 0.0D, flatForward.field_1352);
		for (int i = 0; i <= 30; i++) {
			double angle = class_3532.method_16436(i / 30.0D, -1.25D, 1.25D);
			class_243 direction = flatForward.method_1021(Math.cos(angle)).method_1019(right.method_1021(Math.sin(angle)));
			class_243 point = center.method_1019(direction.method_1021(2.4D)).method_1031(0.0D, Math.sin((i / 30.0D) * Math.PI) * 0.35D, 0.0D);
			world.method_14199(class_2398.field_11227, point.field_1352, point.field_1351, point.field_1350, 1, 0.01D, 0.01D, 0.01D, 0.0D);
		}
	}

	/**
	 * Eight short tilted slashes around the centre, turned 0.34 radians further each pulse, at
	 * radii from 1.40 to 4.25 and heights stepping by 0.35.
	 */
	private static void spawnShadowStormCuts(class_3218 world, class_243 center, int pulseIndex) {
		for (int slash = 0; slash < 8; slash++) {
			double angle = (Math.PI * 2.0D * slash / 8.0D) + pulseIndex * 0.34D;
			class_243 radial = new class_243(Math.cos(angle), 0.0D, Math.sin(angle));
			class_243 tangent = new class_243(-radial.field_1350, 0.0D, radial.field_1352);
			double radius = 1.40D + ((slash + pulseIndex) % 4) * 0.95D;
			double height = 0.35D + ((slash + pulseIndex) % 5) * 0.35D;
			class_243 slashCenter = center.method_1019(radial.method_1021(radius)).method_1031(0.0D, height - 1.0D, 0.0D);
			spawnLine(world, slashCenter.method_1020(tangent.method_1021(0.85D)).method_1031(0.0D, -0.28D, 0.0D), slashCenter.method_1019(tangent.method_1021(0.85D)).method_1031(0.0D, 0.28D, 0.0D), class_2398.field_11227, 9);
		}
		world.method_14199(class_2398.field_23190, center.field_1352, center.field_1351, center.field_1350, 16, 4.0D, 1.2D, 4.0D, 0.06D);
	}

	private static void spawnBlackoutEffect(class_3218 world, class_1309 target) {
		class_243 center = target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D);
		world.method_14199(class_2398.field_11233, center.field_1352, center.field_1351, center.field_1350, 5, target.method_17681() * 0.45D, target.method_17682() * 0.35D, target.method_17681() * 0.45D, 0.01D);
		world.method_14199(class_2398.field_23190, center.field_1352, center.field_1351, center.field_1350, 5, target.method_17681() * 0.55D, target.method_17682() * 0.45D, target.method_17681() * 0.55D, 0.04D);
	}

	/**
	 * A vertical stem of 13 points, then 8 curved petals of 7 points each, 2 blocks up. The
	 * rotation follows the tick, so the flower turns between redraws.
	 */
	private static void spawnDeathBlossomFlower(class_3218 world, class_243 center, int now) {
		for (int i = 0; i <= 12; i++) {
			class_243 stem = center.method_1031(0.0D, i * 0.16D, 0.0D);
			world.method_14199(class_2398.field_38002, stem.field_1352, stem.field_1351, stem.field_1350, 1, 0.015D, 0.015D, 0.015D, 0.0D);
		}
		class_243 bloom = center.method_1031(0.0D, 2.0D, 0.0D);
		double rotation = now * 0.035D;
		for (int petal = 0; petal < 8; petal++) {
			double angle = rotation + (Math.PI * 2.0D * petal / 8.0D);
			class_243 radial = new class_243(Math.cos(angle), 0.0D, Math.sin(angle));
			for (int point = 1; point <= 7; point++) {
				double distance = point * 0.16D;
				double curve = Math.sin((point / 7.0D) * Math.PI) * 0.28D;
				class_243 position = bloom.method_1019(radial.method_1021(distance)).method_1031(0.0D, curve, 0.0D);
				world.method_14199(class_2398.field_11249, position.field_1352, position.field_1351, position.field_1350, 1, 0.01D, 0.01D, 0.01D, 0.0D);
			}
		}
		world.method_14199(class_2398.field_11216, bloom.field_1352, bloom.field_1351, bloom.field_1350, 8, 0.22D, 0.22D, 0.22D, 0.02D);
	}

	/**
	 * 28 points around a ring at 35% to 87% of the radius, alternating two particle types.
	 */
	private static void spawnQuicksandField(class_3218 world, class_243 center, double radius) {
		for (int i = 0; i < 28; i++) {
			double angle = (Math.PI * 2.0D * i / 28.0D);
			double distance = radius * (0.35D + (i % 5) * 0.13D);
			class_243 point = center.method_1031(Math.cos(angle) * distance, 0.08D, Math.sin(angle) * distance);
			world.method_14199(i % 2 == 0 ? class_2398.field_11219 : class_2398.field_11233, point.field_1352, point.field_1351, point.field_1350, 1, 0.08D, 0.02D, 0.08D, 0.01D);
		}
	}

	/**
	 * Works only while the player is sprinting on the ground. It steers horizontal motion 88%
	 * along the current motion and 12% toward the look, at 1.035 times the current speed clamped
	 * to [0.24, 0.68]. Example: 0.30 becomes 0.3105, and below 0.05 the player is set to 0.24
	 * along the look. Vertical speed is kept.
	 */
	private static void tickDarkSlip(class_3222 player, int now) {
		if (!player.method_5624() || !player.method_24828()) {
			return;
		}
		class_243 velocity = player.method_18798();
		class_243 look = horizontalLook(player);
		class_243 horizontal = new class_243(velocity.field_1352, 0.0D, velocity.field_1350);
		double speed = horizontal.method_37267();
		class_243 direction = speed < 0.05D
				? look
				: horizontal.method_1029().method_1021(0.88D).method_1019(look.method_1021(0.12D)).method_1029();
		double targetSpeed = class_3532.method_15350(Math.max(0.24D, speed * 1.035D), 0.24D, 0.68D);
		player.method_18800(direction.field_1352 * targetSpeed, velocity.field_1351, direction.field_1350 * targetSpeed);
		player.field_6037 = true;
		if (now % 4 == 0) {
			player.method_51469().method_14199(class_2398.field_23956, player.method_23317(), player.method_23318() + 0.08D, player.method_23321(), 2, 0.28D, 0.03D, 0.28D, 0.01D);
		}
	}

	/**
	 * Active while the stored tick is strictly greater than now; the expiry tick itself is
	 * inactive, matching the <= test in cleanupExpired.
	 */
	private static boolean isActive(Map<UUID, Integer> effects, UUID playerId, int now) {
		Integer expiresAt = effects.get(playerId);
		return expiresAt != null && expiresAt > now;
	}

	/**
	 * Only the per-player maps are pruned here; the list effects expire inside their own tick
	 * helpers.
	 */
	private static void cleanupExpired(int now) {
		SHADOW_GUARD_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
		CRITICAL_BOOST_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
		PHANTOM_GUARDS.entrySet().removeIf(entry -> entry.getValue().expiresAt() <= now);
		DARK_REFLEX_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
		GUARANTEED_HIT_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
		SHADOW_MARKS.entrySet().removeIf(entry -> entry.getValue().expiresAt() <= now);
		SILENT_SENSE_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
		POISON_TRAILS.entrySet().removeIf(entry -> entry.getValue().expiresAt() <= now);
		DARK_SLIP_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
	}

	/**
	 * Plays the sound at the player's block position in the player's world.
	 */
	private static void playSound(class_3222 player, class_3414 sound, float volume, float pitch) {
		player.method_37908().method_8396(null, player.method_24515(), sound, player.method_5634(), volume, pitch);
	}

	private static void sendNoTarget(class_3222 player, String skillName) {
		player.method_7353(class_2561.method_43470("§c" + skillName + " requires a target in your sights."), true);
	}

	/**
	 * Frontal shield: end tick and the damage it can still absorb.
	 */
	private record PhantomGuardState(int expiresAt, float capacity) {
	}

	/**
	 * Marked entity and the tick at which the mark lapses.
	 */
	private record MarkState(UUID targetId, int expiresAt) {
	}

	/**
	 * Trail end tick and the position of the most recent patch, used for the 0.55-block spacing
	 * check.
	 */
	private record PoisonTrailState(int expiresAt, class_243 lastPatch) {
	}

	/**
	 * Keeps its world key so the cloud is processed in its own world, whatever the owner does.
	 */
	private record SmokeCloudState(class_5321<class_1937> worldKey, class_243 center, double radius, int expiresAt) {
	}

	/**
	 * The owner is stored, but tickPoisonPatches affects every class_1308 in range whoever placed
	 * the patch.
	 */
	private record PoisonPatchState(UUID ownerId, class_5321<class_1937> worldKey, class_243 center, int expiresAt) {
	}

	/**
	 * Mutable so tickShadowStorms can count pulses down in place; nextPulseAt is pushed 5 ticks on
	 * after each pulse.
	 */
	private static final class ShadowStormState {
		private final UUID ownerId;
		private int nextPulseAt;
		private int pulsesRemaining;
		private final float damagePerPulse;

		private ShadowStormState(UUID ownerId, int nextPulseAt, int pulsesRemaining, float damagePerPulse) {
			this.ownerId = ownerId;
			this.nextPulseAt = nextPulseAt;
			this.pulsesRemaining = pulsesRemaining;
			this.damagePerPulse = damagePerPulse;
		}
	}

	/**
	 * Holds the two mob flags from before the first blackout, so a restore returns the mob to its
	 * state before any suppression.
	 */
	private record BlackoutState(UUID targetId, class_5321<class_1937> worldKey, int expiresAt, boolean wasAiDisabled, boolean wasSilent) {
	}

	/**
	 * sinkDepth records how far each mob has been lowered by this blossom, capping the sink at 0.6
	 * per blossom.
	 */
	private static final class DeathBlossomState {
		private final UUID ownerId;
		private final class_5321<class_1937> worldKey;
		private final class_243 center;
		private final int expiresAt;
		private final Map<UUID, Double> sinkDepth = new HashMap<>();

		private DeathBlossomState(UUID ownerId, class_5321<class_1937> worldKey, class_243 center, int expiresAt) {
			this.ownerId = ownerId;
			this.worldKey = worldKey;
			this.center = center;
			this.expiresAt = expiresAt;
		}
	}

	/**
	 * Mutable counters advanced in place by tickAbyssStrikes; the world key ends the strike if the
	 * owner leaves that world.
	 */
	private static final class AbyssStrikeState {
		private final UUID ownerId;
		private final UUID targetId;
		private final class_5321<class_1937> worldKey;
		private int nextHitAt;
		private int hitsRemaining;
		private final float damagePerHit;

		private AbyssStrikeState(UUID ownerId, UUID targetId, class_5321<class_1937> worldKey, int nextHitAt, int hitsRemaining, float damagePerHit) {
			this.ownerId = ownerId;
			this.targetId = targetId;
			this.worldKey = worldKey;
			this.nextHitAt = nextHitAt;
			this.hitsRemaining = hitsRemaining;
			this.damagePerHit = damagePerHit;
		}
	}

	/**
	 * Caches the ray projection and line distance per candidate, so findTargetInSight filters and
	 * picks the minimum without recomputing them.
	 */
	private record TargetProjection(class_1309 entity, double projection, double distance) {
	}
}
