/*
 * Drives quests and the punishment arena from server events. Joining initializes quest state and
 * hands the player to the arena. Each player-credited death adds a mob kill. Every tick runs the
 * arena and mandatory-training tracking, and every 200 ticks runs the per-player quest tick.
 * Server stop clears the quest entry of each online player.
 */
package dev.vito.ageofleveling.event;

import dev.vito.ageofleveling.system.quest.PunishmentArenaSystem;
import dev.vito.ageofleveling.system.quest.QuestManager;
import dev.vito.ageofleveling.system.quest.QuestSystem;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

public final class QuestEvents {
    /**
     * Counts ticks since the last tickPlayer pass and is reset to zero at 200.
     */
    private static int tickCounter = 0;

    private QuestEvents() {
    }

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            QuestSystem.initializePlayer(handler.method_32311());
            PunishmentArenaSystem.handleJoin(handler.method_32311());
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
        });

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // Any credited death is passed on, with no method_8608 check and no test that the dead
            // entity is the credited player.
            class_3222 player = resolvePlayerKillCredit(entity, damageSource.method_5529());
            if (player == null) {
                return;
            }
            QuestSystem.addMobKill(player, entity);
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            PunishmentArenaSystem.tick(server);

            // Track mandatory training every tick
            for (class_3222 player : server.method_3760().method_14571()) {
                QuestSystem.trackMandatoryTraining(player);
            }

            // The counter is advanced after the per-tick work, so the arena and training tracking
            // run every tick regardless of the 200-tick gate.
            tickCounter++;
            if (tickCounter < 200) {
                return;
            }
            tickCounter = 0;

            for (class_3222 player : server.method_3760().method_14571()) {
                QuestSystem.tickPlayer(player);
            }
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                // Entries are cleared only for players still online at stop; the DISCONNECT
                // handler above clears nothing.
                QuestManager.clear(player.method_5667());
            }
        });
    }

    private static class_3222 resolvePlayerKillCredit(class_1309 entity, class_1297 damageSourceAttacker) {
        if (damageSourceAttacker instanceof class_3222 player) {
            return player;
        }
        if (entity.method_6065() instanceof class_3222 attackerPlayer) {
            return attackerPlayer;
        }
        return null;
    }
}
