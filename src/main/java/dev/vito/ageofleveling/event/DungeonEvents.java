/*
 * Wires dungeon portals into Fabric events. Attacking a block while holding ModItems.PORTAL_KEY
 * asks ManaCrystalDungeonSystem to open a portal at that position and face. Every server tick
 * advances both the mana-crystal and random portal systems. Every living-entity death is reported
 * to the mana-crystal system with the server and the entity's method_5667 id.
 */
package dev.vito.ageofleveling.event;

import dev.vito.ageofleveling.registry.ModItems;
import dev.vito.ageofleveling.system.dungeon.ManaCrystalDungeonSystem;
import dev.vito.ageofleveling.system.dungeon.RandomDungeonPortalSystem;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class DungeonEvents {
    private DungeonEvents() {
    }

    public static void register() {
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            // The handler only acts when method_8608 is false, the player is a class_3222 and the
            // world is a class_3218; any other case returns field_5811 without touching the
            // dungeon system.
            if (world.method_8608() || !(player instanceof class_3222 serverPlayer) || !(world instanceof class_3218 serverWorld)) {
                return class_1269.field_5811;
            }
            // The stack read from the attacking hand via method_5998 must match PORTAL_KEY, so a
            // key in the other hand does nothing.
            if (!serverPlayer.method_5998(hand).method_31574(ModItems.PORTAL_KEY)) {
                return class_1269.field_5811;
            }

            boolean created = ManaCrystalDungeonSystem.createPortalFromKey(serverPlayer, serverWorld, pos, direction);
            // A failed creation returns field_5814 rather than field_5811, so its outcome differs
            // from the no-key case.
            return created ? class_1269.field_5812 : class_1269.field_5814;
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            ManaCrystalDungeonSystem.tick(server);
            RandomDungeonPortalSystem.tick(server);
        });

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // method_5682 can be null, and deaths without it are skipped.
            if (entity.method_5682() != null) {
                ManaCrystalDungeonSystem.onEntityKilled(entity.method_5682(), entity.method_5667());
            }
        });
    }
}
