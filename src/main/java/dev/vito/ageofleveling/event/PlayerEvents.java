/*
 * On join, refreshes the player's attributes, pushes player data and skill cooldowns, and calls
 * JobSelectionSync.openIfNeeded. On disconnect, marks the player data dirty and clears all skill
 * cooldowns for the player's method_5667 id.
 */
package dev.vito.ageofleveling.event;

import dev.vito.ageofleveling.data.JobSelectionSync;
import dev.vito.ageofleveling.data.SkillCooldownSync;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.skill.SkillCooldownManager;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public final class PlayerEvents {
    private PlayerEvents() {
    }

    public static void register() {
        // The join work is queued with server.execute, so it runs as a task on the server thread
        // rather than directly inside the connection callback.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> server.execute(() -> {
            PlayerService.updateAttributes(handler.method_32311());
            PlayerService.sync(handler.method_32311());
            SkillCooldownSync.sync(handler.method_32311());
            JobSelectionSync.openIfNeeded(handler.method_32311());
        }));

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            PlayerService.markDirty(handler.method_32311());
            SkillCooldownManager.clearAll(handler.method_32311().method_5667());
        });
    }
}
