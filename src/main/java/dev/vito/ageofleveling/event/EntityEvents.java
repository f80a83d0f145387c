/*
 * Grants combat credit when a living entity dies. The killer is taken from the damage source's
 * method_5529 or, failing that, from the entity's method_6065, and must be a class_3222. Kills
 * with no such player, and a player credited with their own death, never reach
 * CombatService.onEntityKilled.
 */
package dev.vito.ageofleveling.event;

import dev.vito.ageofleveling.system.combat.CombatService;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

public final class EntityEvents {
    private EntityEvents() {
    }

    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (entity.method_37908().method_8608()) {
                return;
            }

            class_3222 player = resolvePlayerKillCredit(entity, damageSource.method_5529());
            // Checking entity == player stops a player from earning credit for their own death.
            if (player == null || entity == player) {
                return;
            }

            CombatService.onEntityKilled(player, entity);
        });
    }

    private static class_3222 resolvePlayerKillCredit(class_1309 entity, class_1297 damageSourceAttacker) {
        if (damageSourceAttacker instanceof class_3222 player) {
            return player;
        }
        // This fallback covers deaths where the source names no player but method_6065 still does.
        if (entity.method_6065() instanceof class_3222 attackerPlayer) {
            return attackerPlayer;
        }
        return null;
    }
}
