/*
 * Applies the effect of the player's equipped title, read through TitleSystem and PlayerService.
 * allowPlayerDeath can stop a death by reviving the player, onPlayerDeath creates an explosion at
 * the player's position, and tickPassiveEffects runs one of three ongoing effects. The only shared
 * state is the revive cooldown map, which tickCooldowns counts down and clearCooldowns clears for
 * one player.
 */
package dev.vito.ageofleveling.system.title;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class TitleEffectManager {

	/**
	 * 1200 ticks, one minute at 20 ticks per second, counted down by tickCooldowns.
	 */
	private static final int ZOMBIE_KILLER_COOLDOWN_TICKS = 20 * 60;
	private static final float ZOMBIE_KILLER_HEAL_AMOUNT = 5.0F;

	private static final Map<UUID, Integer> ZOMBIE_KILLER_COOLDOWNS = new HashMap<>();

	private TitleEffectManager() {
	}

	// Returning false cancels the death and triggers the zombie killer revival instead.
	public static boolean allowPlayerDeath(class_3222 player) {
		if (!TitleSystem.hasEquippedTitle(player, TitleSystem.ZOMBIE_KILLER_ID)) {
			return true;
		}

		// If a revive happened within the last 1200 tickCooldowns calls, the death goes ahead
		// normally.
		if (isZombieKillerOnCooldown(player)) {
			return true;
		}

		activateZombieKiller(player);

		return false;
	}

	public static void onPlayerDeath(class_3222 player) {
		if (!TitleSystem.hasEquippedTitle(player, TitleSystem.CREEPER_KILLER_ID)) {
			return;
		}

		if (!(player.method_37908() instanceof class_3218 world)) {
			return;
		}

		world.method_8437(
				player,
				player.method_23317(),
				player.method_23318(),
				player.method_23321(),
				3.0F,
				class_1937.class_7867.field_40891
		);
	}

	public static void tickPassiveEffects(class_3222 player) {
		PlayerData data = PlayerService.getData(player);
		String titleId = data.getEquippedTitleId();

		// Only one title is equipped at a time, so at most one passive effect runs per call; the
		// zombie and creeper titles have no passive effect.
		if (TitleSystem.SPIDER_KILLER_ID.equals(titleId)) {
			tickSpiderKiller(player);
		} else if (TitleSystem.SKELETON_KILLER_ID.equals(titleId)) {
			tickSkeletonKiller(player);
		} else if (TitleSystem.SLIME_KILLER_ID.equals(titleId)) {
			tickSlimeKiller(player);
		}
	}

	public static void tickCooldowns() {
		Iterator<Map.Entry<UUID, Integer>> iterator = ZOMBIE_KILLER_COOLDOWNS.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<UUID, Integer> entry = iterator.next();
			int next = entry.getValue() - 1;

			// An entry stored at 1200 is removed on the 1200th call, and the revive is available
			// again from then on.
			if (next <= 0) {
				iterator.remove();
			} else {
				entry.setValue(next);
			}
		}
	}

	public static void clearCooldowns(UUID playerUuid) {
		ZOMBIE_KILLER_COOLDOWNS.remove(playerUuid);
	}

	private static boolean isZombieKillerOnCooldown(class_3222 player) {
		return ZOMBIE_KILLER_COOLDOWNS.getOrDefault(player.method_5667(), 0) > 0;
	}

	private static void activateZombieKiller(class_3222 player) {
		// Health is set to 5, or to the method_6063 value if that is lower; the cooldown is
		// recorded whether or not the particles and sound below are shown.
		player.method_6033(Math.min(player.method_6063(), ZOMBIE_KILLER_HEAL_AMOUNT));
		player.method_5646();
		player.method_6012();
		ZOMBIE_KILLER_COOLDOWNS.put(player.method_5667(), ZOMBIE_KILLER_COOLDOWN_TICKS);

		if (player.method_37908() instanceof class_3218 world) {
			world.method_14199(
					class_2398.field_23114,
					player.method_23317(),
					player.method_23318() + 1.0,
					player.method_23321(),
					24,
					0.45,
					0.55,
					0.45,
					0.05
			);
			world.method_8396(
					null,
					player.method_24515(),
					class_3417.field_14905,
					class_3419.field_15248,
					0.55F,
					1.45F
			);
		}
	}

	// While sneaking next to a solid block, the player sticks to and climbs the wall.
	private static void tickSpiderKiller(class_3222 player) {
		if (!(player.method_37908() instanceof class_3218 world)) {
			return;
		}

		if (!player.method_5715()) {
			return;
		}

		if (!hasAdjacentSolidWall(player, world)) {
			return;
		}

		// Horizontal speed drops to a tenth while vertical speed is fixed at 0.16, so the player
		// rises steadily instead of sliding off.
		class_243 velocity = player.method_18798();

		player.method_18800(velocity.field_1352 * 0.1, 0.16, velocity.field_1350 * 0.1);
		player.field_6037 = true;
		player.field_6017 = 0.0F;
		player.method_6092(new class_1293(
				class_1294.field_5906,
				12,
				0,
				false,
				false,
				false
		));
	}

	/**
	 * Probes eight points, 0.48 blocks out in each horizontal direction at 0.35 and 1.15 above the
	 * feet, so a block at either height counts; the first hit ends the search.
	 */
	private static boolean hasAdjacentSolidWall(class_3222 player, class_3218 world) {
		double x = player.method_23317();
		double y = player.method_23318();
		double z = player.method_23321();
		double distance = 0.48;

		return hasSolidCollision(world, x + distance, y + 0.35, z)
				|| hasSolidCollision(world, x - distance, y + 0.35, z)
				|| hasSolidCollision(world, x, y + 0.35, z + distance)
				|| hasSolidCollision(world, x, y + 0.35, z - distance)
				|| hasSolidCollision(world, x + distance, y + 1.15, z)
				|| hasSolidCollision(world, x - distance, y + 1.15, z)
				|| hasSolidCollision(world, x, y + 1.15, z + distance)
				|| hasSolidCollision(world, x, y + 1.15, z - distance);
	}

	/**
	 * The probe point is floored to a block position; a block counts only when method_26215 is
	 * false and its method_26220 shape there is non-empty, so blocks without collision give no
	 * grip.
	 */
	private static boolean hasSolidCollision(class_3218 world, double x, double y, double z) {
		class_2338 pos = class_2338.method_49637(x, y, z);
		class_2680 state = world.method_8320(pos);

		return !state.method_26215() && !state.method_26220(world, pos).method_1110();
	}

	// Restores one food point every 100 ticks.
	private static void tickSkeletonKiller(class_3222 player) {
		if (player.field_6012 % 100 != 0) {
			return;
		}

		if (player.method_7344().method_7586() < 20) {
			player.method_7344().method_7585(1, 0.0F);
		}
	}

	private static void tickSlimeKiller(class_3222 player) {
		// The effect is reapplied on each call with a 40-tick duration and amplifier 1, so it
		// stays active while calls continue and runs out about two seconds after they stop.
		player.method_6092(new class_1293(
				class_1294.field_5913,
				40,
				1,
				false,
				false,
				true
		));
		player.field_6017 = 0.0F;
	}
}
