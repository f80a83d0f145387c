/*
 * Holds players at fixed coordinates for a set number of server ticks. lock records a player's
 * current position and a tick count in a static map keyed by UUID, and the end-of-tick handler
 * registered by initialize puts each mapped player back at those coordinates every tick, counting
 * down and dropping entries that expire or whose player cannot be found. Locks only get re-applied
 * once initialize has run.
 */
package dev.vito.ageofleveling.system.training;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class TrainingPositionLock {
    /**
     * A second lock for the same UUID replaces the first, restarting its countdown from the new
     * position.
     */
    private static final Map<UUID, LockedPosition> LOCKED_PLAYERS = new HashMap<>();
    private static boolean initialized;

    private TrainingPositionLock() {
    }

    public static void initialize() {
        // Guard so the handler is registered once; repeat registrations would tick each lock down
        // several times per server tick.
        if (initialized) {
            return;
        }
        initialized = true;
        ServerTickEvents.END_SERVER_TICK.register(TrainingPositionLock::tick);
    }

    public static void lock(class_3222 player, int durationTicks) {
        class_243 position = player.method_19538();
        // Math.max raises zero or negative durations to 1, so every lock lasts at least one tick.
        LOCKED_PLAYERS.put(
                player.method_5667(),
                new LockedPosition(position.field_1352, position.field_1351, position.field_1350, Math.max(durationTicks, 1))
        );

        player.method_18800(0.0D, 0.0D, 0.0D);
        player.field_13987.method_14363(
                position.field_1352,
                position.field_1351,
                position.field_1350,
                player.method_36454(),
                player.method_36455()
        );
    }

    // Pins every locked player to their stored position until the lock runs out or they leave.
    private static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, LockedPosition>> iterator = LOCKED_PLAYERS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, LockedPosition> entry = iterator.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            // Removal goes through the iterator, which is what allows deleting entries mid-loop.
            if (player == null || player.method_31481()) {
                iterator.remove();
                continue;
            }

            LockedPosition lock = entry.getValue();
            player.method_18800(0.0D, 0.0D, 0.0D);
            player.method_5814(lock.x(), lock.y(), lock.z());

            // Example: a duration of 3 pins the player on three ticks, with remaining going 2, 1,
            // then 0, which removes the entry.
            int remaining = lock.remainingTicks() - 1;
            if (remaining <= 0) {
                iterator.remove();
            } else {
                entry.setValue(new LockedPosition(lock.x(), lock.y(), lock.z(), remaining));
            }
        }
    }

    private record LockedPosition(double x, double y, double z, int remainingTicks) {
    }
}
