/*
 * Feeds title progress and effects from server events. Each player-credited death adds kill
 * progress for the dead entity's method_5864. A player's own death notifies TitleEffectManager,
 * and ALLOW_DEATH lets TitleEffectManager veto a class_3222 death. Every tick advances title
 * cooldowns, then the passive effects of each player in each world.
 */
package dev.vito.ageofleveling.event;

import dev.vito.ageofleveling.system.title.TitleEffectManager;
import dev.vito.ageofleveling.system.title.TitleSystem;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class TitleEvents {
    private TitleEvents() {
    }

    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            class_3222 killCreditPlayer = resolvePlayerKillCredit(entity, damageSource.method_5529());
            if (killCreditPlayer != null) {
                TitleSystem.addKillProgress(killCreditPlayer, entity.method_5864());
            }

            if (entity instanceof class_3222 player) {
                TitleEffectManager.onPlayerDeath(player);
            }
        });

        // Entities that are not class_3222 always return true, so only player deaths can be
        // cancelled here; a false result from allowPlayerDeath stops that death.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, damageSource, damageAmount) -> {
            if (entity instanceof class_3222 player) {
                return TitleEffectManager.allowPlayerDeath(player);
            }
            return true;
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            TitleEffectManager.tickCooldowns();

            // Players are gathered per world from method_3738, not from the player list used by
            // the other handlers.
            for (class_3218 world : server.method_3738()) {
                for (class_3222 player : world.method_18456()) {
                    TitleEffectManager.tickPassiveEffects(player);
                }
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
