/*
 * Manages system-inventory items. Breaking a ModBlocks.MANA_CRYSTAL block is taken over entirely:
 * the block is replaced by the default state of class_2246.field_10124, and outside method_7337
 * mode one mana_crystal goes into the system inventory. Every 5 ticks, each online player's nearby
 * dropped system-hotbar items are discarded and the player's equipped hotbar items are resynced.
 */
package dev.vito.ageofleveling.event;

import dev.vito.ageofleveling.registry.ModBlocks;
import dev.vito.ageofleveling.system.inventory.SystemInventoryService;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class SystemInventoryEvents {
    /**
     * Counts ticks since the last cleanup pass and is reset at 5.
     */
    private static int tickCounter = 0;

    private SystemInventoryEvents() {
    }

    public static void register() {
        registerManaCrystalHarvest();

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter < 5) {
                return;
            }

            tickCounter = 0;
            for (class_3222 player : server.method_3760().method_14571()) {
                removeDroppedSystemItems(player);
                SystemInventoryService.syncEquippedHotbarItems(player);
            }
        });
    }

    private static void registerManaCrystalHarvest() {
        // Returning true lets the normal break go ahead, while false cancels it. Every mana
        // crystal break therefore ends in this handler and never breaks the normal way.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (!state.method_27852(ModBlocks.MANA_CRYSTAL)) {
                return true;
            }
            if (world.method_8608()) {
                return true;
            }

            if (player instanceof class_3222 serverPlayer) {
                // Players in method_7337 mode need no pickaxe and receive no item. For anyone
                // else, the method_6047 stack must pass hasStoneOrBetterPickaxe.
                if (serverPlayer.method_7337() || hasStoneOrBetterPickaxe(serverPlayer.method_6047())) {
                    // The block is replaced by hand because the false return below cancels the
                    // normal break.
                    world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
                    if (!serverPlayer.method_7337()) {
                        SystemInventoryService.addItem(serverPlayer, "mana_crystal", 1);
                        serverPlayer.method_7353(class_2561.method_43470("§b+1 Mana Crystal §7(System Inventory)"), true);
                    }
                    return false;
                }

                serverPlayer.method_7353(class_2561.method_43470("§cMana Crystal requires a Stone Pickaxe or better."), true);
                return false;
            }

            // Players that are not class_3222 are refused without any message.
            return false;
        });
    }

    private static boolean hasStoneOrBetterPickaxe(class_1799 stack) {
        // Exactly four item types are accepted; any other stack fails.
        return stack.method_31574(class_1802.field_8387)
                || stack.method_31574(class_1802.field_8403)
                || stack.method_31574(class_1802.field_8377)
                || stack.method_31574(class_1802.field_22024);
    }

    private static void removeDroppedSystemItems(class_3222 player) {
        // The search covers method_5829 expanded by 64.0 through method_1014, so system items
        // outside that range are not caught by this player's pass.
        List<class_1542> droppedItems = player.method_37908().method_8390(
                class_1542.class,
                player.method_5829().method_1014(64.0),
                item -> SystemInventoryService.isSystemHotbarStack(item.method_6983())
        );

        for (class_1542 itemEntity : droppedItems) {
            // Every match in range is discarded with method_31472, whoever dropped it.
            itemEntity.method_31472();
        }
    }
}
