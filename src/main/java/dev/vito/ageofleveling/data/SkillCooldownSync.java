/*
 * Serializes the cooldown map that SkillCooldownManager holds for the player into a
 * "skillId=ticks" list joined by ';' and sends it as a SkillCooldownPayload.
 */
package dev.vito.ageofleveling.data;

import dev.vito.ageofleveling.network.SkillCooldownPayload;
import dev.vito.ageofleveling.system.skill.SkillCooldownManager;

import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class SkillCooldownSync {

    private SkillCooldownSync() {
    }

    public static void sync(class_3222 player) {
        ServerPlayNetworking.send(
                player,
                new SkillCooldownPayload(serializeCooldowns(player))
        );
    }

    private static String serializeCooldowns(class_3222 player) {
        Map<String, Integer> cooldowns =
                SkillCooldownManager.getCooldowns(player.method_5667());

        StringBuilder builder = new StringBuilder();

        for (Map.Entry<String, Integer> entry : cooldowns.entrySet()) {
            String skillId = entry.getKey();
            int ticks = entry.getValue();

            // Entries with a null or blank id, or with zero or negative ticks, are dropped. So
            // {a=40, b=0} gives "a=40", and an empty map gives an empty string.
            if (skillId == null || skillId.isBlank() || ticks <= 0) {
                continue;
            }

            // The separator only goes before the second and later kept entries, so the result
            // never starts with ';'.
            if (!builder.isEmpty()) {
                builder.append(";");
            }

            builder.append(skillId)
                    .append("=")
                    .append(ticks);
        }

        return builder.toString();
    }
}
