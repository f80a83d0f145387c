/*
 * Registers two admin branches under "aol". "quest" completes, resets or lists quests through
 * QuestSystem, and "penalty" starts or closes the punishment arena through PunishmentArenaSystem.
 * The literals "daily" and "training" are short aliases mapped here to the ids "daily_hunt" and
 * "mandatory_training". Both branches use the same predicate on method_9259(2) and a non-null
 * method_44023().
 */
package dev.vito.ageofleveling.command;

import dev.vito.ageofleveling.system.quest.PunishmentArenaSystem;
import dev.vito.ageofleveling.system.quest.QuestDefinition;
import dev.vito.ageofleveling.system.quest.QuestSystem;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class QuestCommand {

    private QuestCommand() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("aol")
                        .then(class_2170.method_9247("quest")
                                .requires(source -> source.method_9259(2) && source.method_44023() != null)
                                .then(class_2170.method_9247("complete")
                                        .then(class_2170.method_9247("daily")
                                                .executes(context -> complete(context.getSource().method_44023(), "daily_hunt")))
                                        .then(class_2170.method_9247("training")
                                                .executes(context -> complete(context.getSource().method_44023(), "mandatory_training"))))
                                .then(class_2170.method_9247("reset")
                                        .then(class_2170.method_9247("daily")
                                                .executes(context -> reset(context.getSource().method_44023(), "daily_hunt")))
                                        .then(class_2170.method_9247("training")
                                                .executes(context -> reset(context.getSource().method_44023(), "mandatory_training"))))
                                .then(class_2170.method_9247("list")
                                        .executes(context -> list(context.getSource().method_44023()))))
                        .then(class_2170.method_9247("penalty")
                                .requires(source -> source.method_9259(2) && source.method_44023() != null)
                                .then(class_2170.method_9247("start")
                                        .executes(context -> startPenalty(context.getSource().method_44023())))
                                .then(class_2170.method_9247("close")
                                        .executes(context -> closePenalty(context.getSource().method_44023()))))
        ));
    }

    /**
     * Always reports success with result 1, because start returns nothing this handler could
     * check.
     */
    private static int startPenalty(class_3222 player) {
        PunishmentArenaSystem.start(player);
        player.method_7353(class_2561.method_43470("§cPenalty arena forced."), false);
        return 1;
    }

    /**
     * The result follows close's boolean. False is reported as the player not being inside an
     * active arena, the only failure case this code distinguishes.
     */
    private static int closePenalty(class_3222 player) {
        boolean closed = PunishmentArenaSystem.close(player);
        if (closed) {
            player.method_7353(class_2561.method_43470("§aPenalty arena closed."), false);
            return 1;
        }

        player.method_7353(class_2561.method_43470("§eYou are not inside an active penalty arena."), false);
        return 0;
    }

    /**
     * Returns 1 without checking the outcome and sends no message itself; any feedback comes from
     * inside QuestSystem.
     */
    private static int complete(class_3222 player, String questId) {
        QuestSystem.completeQuest(player, questId);
        return 1;
    }

    private static int reset(class_3222 player, String questId) {
        QuestSystem.resetQuest(player, questId);
        return 1;
    }

    /**
     * Prints one line per quest, as title and objective text, between two separator lines. An
     * empty quest list still prints the header and both separators.
     */
    private static int list(class_3222 player) {
        player.method_7353(class_2561.method_43470("§8§m---------------------------"), false);
        player.method_7353(class_2561.method_43470("§bQuests disponiveis:"), false);
        for (QuestDefinition quest : QuestSystem.getQuests()) {
            player.method_7353(class_2561.method_43470("§7" + quest.title() + " §8- §f" + quest.objectiveText()), false);
        }
        player.method_7353(class_2561.method_43470("§8§m---------------------------"), false);
        return 1;
    }
}
