/*
 * Registers two admin branches under "aol": "gold add|set <amount>" and "sysitem add
 * full_heal_potion|mana_crystal <amount>". The add operations pass straight to
 * SystemInventoryService. The set operation writes gold on PlayerData itself and then marks the
 * data dirty and syncs it. Both branches use the same predicate on method_9259(2) and a non-null
 * method_44023(). The integer arguments carry Brigadier minimum bounds, so handlers never receive
 * values below them.
 */
package dev.vito.ageofleveling.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.inventory.SystemInventoryService;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class GoldCommand {

    private GoldCommand() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("aol")
                        .then(class_2170.method_9247("gold")
                                .requires(source -> source.method_9259(2) && source.method_44023() != null)
                                .then(class_2170.method_9247("add")
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                                .executes(context -> addGold(
                                                        context.getSource().method_44023(),
                                                        IntegerArgumentType.getInteger(context, "amount")
                                                ))))
                                .then(class_2170.method_9247("set")
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0))
                                                .executes(context -> setGold(
                                                        context.getSource().method_44023(),
                                                        IntegerArgumentType.getInteger(context, "amount")
                                                )))))
                        .then(class_2170.method_9247("sysitem")
                                .requires(source -> source.method_9259(2) && source.method_44023() != null)
                                .then(class_2170.method_9247("add")
                                        .then(class_2170.method_9247("full_heal_potion")
                                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                                        .executes(context -> addItem(
                                                                context.getSource().method_44023(),
                                                                "full_heal_potion",
                                                                IntegerArgumentType.getInteger(context, "amount")
                                                        ))))
                                        .then(class_2170.method_9247("mana_crystal")
                                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                                        .executes(context -> addItem(
                                                                context.getSource().method_44023(),
                                                                "mana_crystal",
                                                                IntegerArgumentType.getInteger(context, "amount")
                                                        )))))))
        );
    }

    /**
     * Returns 1 unconditionally and sends no message or sync of its own; everything happens inside
     * SystemInventoryService.addGold.
     */
    private static int addGold(class_3222 player, int amount) {
        SystemInventoryService.addGold(player, amount);
        return 1;
    }

    /**
     * The value is written before markDirty and sync so the pushed data includes it. The
     * confirmation reads getGold() back instead of echoing amount, so it shows what PlayerData
     * actually holds after setGold.
     */
    private static int setGold(class_3222 player, int amount) {
        PlayerData data = PlayerService.getData(player);
        data.setGold(amount);
        PlayerService.markDirty(player);
        PlayerService.sync(player);
        player.method_7353(class_2561.method_43470("§6Gold set to: §f" + data.getGold() + "G"), false);
        return 1;
    }

    /**
     * itemId is always one of the two literal ids from the sysitem tree, and the result is 1
     * whatever addItem does.
     */
    private static int addItem(class_3222 player, String itemId, int amount) {
        SystemInventoryService.addItem(player, itemId, amount);
        return 1;
    }
}
