/*
 * Tracks per-player skill cooldowns in ticks inside one shared static map, keyed first by player
 * UUID and then by skill id. Setters add or drop entries and the queries read them. tick() counts
 * every entry down by one per call, dropping entries that reach zero and players left with none.
 * Stored values stay positive, because setCooldown clears an entry rather than storing zero or
 * less.
 */
package dev.vito.ageofleveling.system.skill;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public final class SkillCooldownManager {

	/**
	 * Inner maps are created on first use and removed once empty, so an absent player means no
	 * active cooldowns.
	 */
	private static final Map<UUID, Map<String, Integer>> COOLDOWNS = new HashMap<>();

	private SkillCooldownManager() {
	}

	public static boolean isOnCooldown(UUID playerUuid, String skillId) {
		return getRemainingTicks(playerUuid, skillId) > 0;
	}

	public static int getRemainingTicks(UUID playerUuid, String skillId) {
		Map<String, Integer> playerCooldowns = COOLDOWNS.get(playerUuid);

		if (playerCooldowns == null) {
			return 0;
		}

		return Math.max(0, playerCooldowns.getOrDefault(skillId, 0));
	}

	public static int getRemainingSeconds(UUID playerUuid, String skillId) {
		int remainingTicks = getRemainingTicks(playerUuid, skillId);

		if (remainingTicks <= 0) {
			return 0;
		}

		// Rounds up at 20 ticks per second: 21 ticks gives 2 seconds and 20 ticks gives 1.
		return (int) Math.ceil(remainingTicks / 20.0);
	}

	public static Map<String, Integer> getCooldowns(UUID playerUuid) {
		Map<String, Integer> playerCooldowns = COOLDOWNS.get(playerUuid);

		if (playerCooldowns == null) {
			return Map.of();
		}

		// Callers get a copy, so changing it does not affect live cooldowns; the empty case
		// returns an unmodifiable map instead.
		return new HashMap<>(playerCooldowns);
	}

	public static void setCooldown(UUID playerUuid, String skillId, int ticks) {
		if (ticks <= 0) {
			clearCooldown(playerUuid, skillId);
			return;
		}

		COOLDOWNS
				.computeIfAbsent(playerUuid, uuid -> new HashMap<>())
				.put(skillId, ticks);
	}

	public static void clearCooldown(UUID playerUuid, String skillId) {
		Map<String, Integer> playerCooldowns = COOLDOWNS.get(playerUuid);

		if (playerCooldowns == null) {
			return;
		}

		playerCooldowns.remove(skillId);

		// Dropping the emptied inner map keeps every listed player holding at least one cooldown.
		if (playerCooldowns.isEmpty()) {
			COOLDOWNS.remove(playerUuid);
		}
	}

	public static void clearAll(UUID playerUuid) {
		COOLDOWNS.remove(playerUuid);
	}

	public static void tick() {
		Iterator<Map.Entry<UUID, Map<String, Integer>>> playerIterator = COOLDOWNS.entrySet().iterator();

		while (playerIterator.hasNext()) {
			Map.Entry<UUID, Map<String, Integer>> playerEntry = playerIterator.next();
			Map<String, Integer> playerCooldowns = playerEntry.getValue();
			Iterator<Map.Entry<String, Integer>> cooldownIterator = playerCooldowns.entrySet().iterator();

			while (cooldownIterator.hasNext()) {
				Map.Entry<String, Integer> cooldownEntry = cooldownIterator.next();
				int remainingTicks = cooldownEntry.getValue() - 1;

				if (remainingTicks <= 0) {
					cooldownIterator.remove();
				} else {
					cooldownEntry.setValue(remainingTicks);
				}
			}

			if (playerCooldowns.isEmpty()) {
				playerIterator.remove();
			}
		}
	}
}
