/*
 * Registers an "aol dungeon" command branch whose "tp" and "close" subcommands call
 * ManaCrystalDungeonSystem and report the outcome to the calling player. The "insects" and
 * "insects_dungeon" literals both lead to the same teleport handler. The branch predicate calls
 * method_9259(2) and requires a non-null method_44023(), so every handler can take that value as
 * its player argument.
 */
package dev.vito.ageofleveling.command;

import dev.vito.ageofleveling.system.dungeon.ManaCrystalDungeonSystem;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class DungeonCommand {

    private DungeonCommand() {
    }

    /**
     * Must run before the command registration event fires so the lambda is attached; the lambda
     * then builds the tree on each dispatcher the event supplies.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("aol")
                        .then(class_2170.method_9247("dungeon")
                                .requires(source -> source.method_9259(2) && source.method_44023() != null)
                                .then(class_2170.method_9247("tp")
                                        .then(class_2170.method_9247("insects")
                                                .executes(context -> teleportInsects(context.getSource().method_44023())))
                                        .then(class_2170.method_9247("insects_dungeon")
                                                .executes(context -> teleportInsects(context.getSource().method_44023()))))
                                .then(class_2170.method_9247("close")
                                        .executes(context -> closeInsectsDungeon(context.getSource().method_44023()))))
        ));
    }

    /**
     * Returns 1 as the Brigadier command result when forceTeleportToDungeon reports success and 0
     * otherwise, sending a different message in each case.
     */
    private static int teleportInsects(class_3222 player) {
        boolean success = ManaCrystalDungeonSystem.forceTeleportToDungeon(player);
        if (success) {
            player.method_7353(class_2561.method_43470("§bTeleported to Insects Dungeon."), false);
            return 1;
        }
        player.method_7353(class_2561.method_43470("§cCould not teleport to Insects Dungeon."), false);
        return 0;
    }

    /**
     * Returns 0 with no message when method_5682() gives null. Returns 0 with a warning when the
     * key from method_51469().method_27983() differs from DUNGEON_WORLD_KEY. So forceCloseDungeon
     * runs only when both checks pass.
     */
    private static int closeInsectsDungeon(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return 0;
        }
        if (!player.method_51469().method_27983().equals(ManaCrystalDungeonSystem.DUNGEON_WORLD_KEY)) {
            player.method_7353(class_2561.method_43470("§eYou are not inside the Insects Dungeon."), false);
            return 0;
        }

        ManaCrystalDungeonSystem.forceCloseDungeon(server);
        player.method_7353(class_2561.method_43470("§bClosed current dungeon: §fInsects Dungeon"), false);
        return 1;
    }
}
