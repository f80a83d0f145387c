/*
 * Runs ManaSystem.regenerate for every online player once per 20 server ticks. Only players whose
 * regenerate call reports a change are marked dirty and synced.
 */
package dev.vito.ageofleveling.event;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.mana.ManaSystem;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;

public final class ManaEvents {
    /**
     * Counts ticks since the last regeneration pass. It is shared by all players and reset to zero
     * when it reaches 20.
     */
    private static int tickCounter = 0;

    private ManaEvents() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter < 20) {
                return;
            }

            tickCounter = 0;
            for (class_3222 player : server.method_3760().method_14571()) {
                PlayerData data = PlayerService.getData(player);
                boolean changed = ManaSystem.regenerate(data);
                if (changed) {
                    PlayerService.markDirty(player);
                    PlayerService.sync(player);
                }
            }
        });
    }
}
