/*
 * Pins the local player to a fixed position for a set number of client ticks. lock records the
 * player's UUID, its coordinates from method_23317, method_23318 and method_23321, and a tick
 * budget. apply, hooked by initialize into both the start and the end of every client tick,
 * re-places field_1724 at those coordinates until the budget runs out. All state is static and
 * shared, so a new lock replaces any running one. initialize must run before lock, or the hold
 * ends after the single immediate apply call.
 */
package dev.vito.ageofleveling.client.animation;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;
import net.minecraft.class_742;

@Environment(EnvType.CLIENT)
public final class TrainingClientPositionAnchor {
    private static boolean initialized;
    private static UUID playerUuid;
    private static double anchorX;
    private static double anchorY;
    private static double anchorZ;
    private static int remainingTicks;

    private TrainingClientPositionAnchor() {
    }

    public static void initialize() {
        // Guards against registering the tick listeners twice, which would make each tick
        // decrement the budget twice.
        if (initialized) return;
        initialized = true;
        ClientTickEvents.START_CLIENT_TICK.register(client -> apply(client, false));
        ClientTickEvents.END_CLIENT_TICK.register(client -> apply(client, true));
    }

    public static void lock(class_742 player, int durationTicks) {
        class_310 client = class_310.method_1551();
        // Only a player whose method_5667 matches that of client.field_1724 can be anchored; a
        // lock for any other player returns early and leaves any current lock untouched.
        if (client.field_1724 == null || !client.field_1724.method_5667().equals(player.method_5667())) return;
        playerUuid = player.method_5667();
        anchorX = player.method_23317();
        anchorY = player.method_23318();
        anchorZ = player.method_23321();
        // Clamped to at least 1 so that a zero or negative duration still pins for one tick
        // instead of being cleared at once by apply.
        remainingTicks = Math.max(durationTicks, 1);
        apply(client, false);
    }

    private static void apply(class_310 client, boolean decrement) {
        if (remainingTicks <= 0 || playerUuid == null || client.field_1724 == null) {
            clear();
            return;
        }
        // If field_1724 now has a different method_5667, the lock is dropped rather than applied
        // to that player.
        if (!client.field_1724.method_5667().equals(playerUuid)) {
            clear();
            return;
        }

        // Hold the local player still at the anchor while the animation plays.
        client.field_1724.method_18800(0.0, 0.0, 0.0);
        client.field_1724.method_5814(anchorX, anchorY, anchorZ);

        // Only the end-of-tick call counts down, so each client tick costs one unit of budget; a
        // 50-tick lock holds from the lock call through the 50th END_CLIENT_TICK.
        if (decrement) {
            remainingTicks--;
            if (remainingTicks <= 0) clear();
        }
    }

    private static void clear() {
        playerUuid = null;
        remainingTicks = 0;
    }
}
