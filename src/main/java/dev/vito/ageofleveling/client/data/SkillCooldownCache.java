/*
 * Holds client-side skill cooldowns parsed from text of id=ticks pairs separated by semicolons,
 * and answers lookups in ticks or whole seconds.
 */
package dev.vito.ageofleveling.client.data;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class SkillCooldownCache {
    private static final Map<String, Integer> COOLDOWNS = new HashMap<>();

    private SkillCooldownCache() {}

    public static void update(String cooldowns) {
        // Each update replaces the whole map, so a null or blank string leaves no skill on
        // cooldown.
        COOLDOWNS.clear();

        if (cooldowns == null || cooldowns.isBlank()) {
            return;
        }

        Arrays.stream(cooldowns.split(";"))
                .map(String::trim)
                .filter(entry -> !entry.isBlank())
                .forEach(SkillCooldownCache::readCooldownEntry);
    }

    private static void readCooldownEntry(String entry) {
        String[] parts = entry.split("=");

        // An entry like a=1=2 splits into three parts and is skipped, as is one with no equals
        // sign.
        if (parts.length != 2) {
            return;
        }

        try {
            String skillId = parts[0];
            int ticks = Integer.parseInt(parts[1]);

            if (!skillId.isBlank() && ticks > 0) {
                // A non-numeric tick value is swallowed by the catch, zero or negative values are
                // not stored, and a repeated id keeps its last value.
                COOLDOWNS.put(skillId, ticks);
            }
        } catch (NumberFormatException ignored) {
        }
    }

    public static int getRemainingTicks(String skillId) {
        if (skillId == null || skillId.isBlank()) {
            return 0;
        }

        return Math.max(0, COOLDOWNS.getOrDefault(skillId, 0));
    }

    public static int getRemainingSeconds(String skillId) {
        int ticks = getRemainingTicks(skillId);

        if (ticks <= 0) {
            return 0;
        }

        // Rounded up at 20 ticks per second: 21 ticks gives 2.
        return (int) Math.ceil(ticks / 20.0);
    }

    public static boolean isOnCooldown(String skillId) {
        return getRemainingTicks(skillId) > 0;
    }
}
