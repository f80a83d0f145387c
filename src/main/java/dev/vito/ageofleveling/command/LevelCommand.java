/*
 * Builds an /aol level command tree with two leaves and runs each leaf against the executing
 * player. Brigadier checks the arguments before a handler runs: add accepts an amount of 1 or
 * more, and set accepts a level from 0 up to LevelConstants.MAX_LEVEL, so neither handler sees
 * values outside those ranges. Each handler changes the player's state through PlayerService,
 * tells the player the resulting level in chat and returns 1.
 */
package dev.vito.ageofleveling.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import dev.vito.ageofleveling.constant.LevelConstants;
import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Registers /aol level add|set for the executing player. "add" goes through
 * PlayerService.addExperience, so level-ups, points and notifications happen as for a kill.
 */
public final class LevelCommand {

    private LevelCommand() {
    }

    /**
     * Only hooks the callback here; the tree itself is built each time the event fires with a
     * dispatcher.
     */
    public static void register() {
        // The requires check sits on the level node, so it applies to both add and set; it also
        // rejects a source whose method_44023 is null, and that value is what both handlers
        // receive as their player.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("aol")
                        .then(class_2170.method_9247("level")
                                .requires(source -> source.method_9259(2) && source.method_44023() != null)
                                .then(class_2170.method_9247("add")
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                                .executes(context -> addExperience(
                                                        context.getSource().method_44023(),
                                                        IntegerArgumentType.getInteger(context, "amount")
                                                ))))
                                .then(class_2170.method_9247("set")
                                        .then(class_2170.method_9244("level", IntegerArgumentType.integer(0, LevelConstants.MAX_LEVEL))
                                                .executes(context -> setLevel(
                                                        context.getSource().method_44023(),
                                                        IntegerArgumentType.getInteger(context, "level")
                                                )))))
        ));
    }

    /**
     * The level is read only after addExperience returns, so the message shows the level reached
     * through any level-ups the amount caused.
     */
    private static int addExperience(class_3222 player, int amount) {
        PlayerService.addExperience(player, amount);
        player.method_7353(class_2561.method_43470("§aAdded " + amount + " XP. §fLevel: " + PlayerService.getData(player).getLevel()), false);
        return 1;
    }

    /**
     * Writes straight into PlayerData, so it marks the data dirty and syncs it itself, and reads
     * the level back for the message.
     */
    private static int setLevel(class_3222 player, int level) {
        PlayerData data = PlayerService.getData(player);
        data.setLevel(level);
        PlayerService.markDirty(player);
        PlayerService.sync(player);
        player.method_7353(class_2561.method_43470("§6Level set to: §f" + data.getLevel()), false);
        return 1;
    }
}
