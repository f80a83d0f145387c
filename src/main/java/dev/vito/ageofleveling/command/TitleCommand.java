/*
 * Registers two copies of one title-management command tree, one under "aol title" and one under
 * "titles", and each tree has add, equip and list branches. Every branch resolves the calling
 * player and hands off to a private helper below. unlock grants one title, then saves, syncs and
 * notifies. unlockAll grants every basic title through unlockSilently and saves and syncs once at
 * the end. equip defers to TitleSystem, and list prints the equipped title and each title's
 * status. Helpers return the command result: 1, or the number granted, on success and 0 otherwise.
 */
package dev.vito.ageofleveling.command;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.notification.NotificationService;
import dev.vito.ageofleveling.system.title.TitleSystem;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class TitleCommand {

    private TitleCommand() {
    }

    public static void register() {
        // register only subscribes to the registration callback, and the trees are added when that
        // callback fires with a dispatcher.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // The requires predicate sits on the title node, so it guards every child, and each
            // executes lambda can pass the method_44023 result to a helper without its own null
            // check. Here the command words such as zombiekiller become the underscored ids that
            // TitleSystem uses, and equip none passes an empty id.
            dispatcher.register(class_2170.method_9247("aol")
                    .then(class_2170.method_9247("title")
                            .requires(source -> source.method_9259(2) && source.method_44023() != null)
                            .then(class_2170.method_9247("add")
                                    .then(class_2170.method_9247("all")
                                            .executes(context -> unlockAll(context.getSource().method_44023())))
                                    .then(class_2170.method_9247("zombiekiller")
                                            .executes(context -> unlock(context.getSource().method_44023(), "zombie_killer")))
                                    .then(class_2170.method_9247("spiderkiller")
                                            .executes(context -> unlock(context.getSource().method_44023(), "spider_killer")))
                                    .then(class_2170.method_9247("skeletonkiller")
                                            .executes(context -> unlock(context.getSource().method_44023(), "skeleton_killer")))
                                    .then(class_2170.method_9247("slimekiller")
                                            .executes(context -> unlock(context.getSource().method_44023(), "slime_killer")))
                                    .then(class_2170.method_9247("creeperkiller")
                                            .executes(context -> unlock(context.getSource().method_44023(), "creeper_killer"))))
                            .then(class_2170.method_9247("equip")
                                    .then(class_2170.method_9247("none")
                                            .executes(context -> equip(context.getSource().method_44023(), "")))
                                    .then(class_2170.method_9247("zombiekiller")
                                            .executes(context -> equip(context.getSource().method_44023(), "zombie_killer")))
                                    .then(class_2170.method_9247("spiderkiller")
                                            .executes(context -> equip(context.getSource().method_44023(), "spider_killer")))
                                    .then(class_2170.method_9247("skeletonkiller")
                                            .executes(context -> equip(context.getSource().method_44023(), "skeleton_killer")))
                                    .then(class_2170.method_9247("slimekiller")
                                            .executes(context -> equip(context.getSource().method_44023(), "slime_killer")))
                                    .then(class_2170.method_9247("creeperkiller")
                                            .executes(context -> equip(context.getSource().method_44023(), "creeper_killer"))))
                            .then(class_2170.method_9247("list")
                                    .executes(context -> list(context.getSource().method_44023())))));

            // This second root repeats the branches of the aol title node word for word. A new
            // title must be added to both trees, or the two commands will offer different choices.
            dispatcher.register(class_2170.method_9247("titles")
                    .requires(source -> source.method_9259(2) && source.method_44023() != null)
                    .then(class_2170.method_9247("add")
                            .then(class_2170.method_9247("all")
                                    .executes(context -> unlockAll(context.getSource().method_44023())))
                            .then(class_2170.method_9247("zombiekiller")
                                    .executes(context -> unlock(context.getSource().method_44023(), "zombie_killer")))
                            .then(class_2170.method_9247("spiderkiller")
                                    .executes(context -> unlock(context.getSource().method_44023(), "spider_killer")))
                            .then(class_2170.method_9247("skeletonkiller")
                                    .executes(context -> unlock(context.getSource().method_44023(), "skeleton_killer")))
                            .then(class_2170.method_9247("slimekiller")
                                    .executes(context -> unlock(context.getSource().method_44023(), "slime_killer")))
                            .then(class_2170.method_9247("creeperkiller")
                                    .executes(context -> unlock(context.getSource().method_44023(), "creeper_killer"))))
                    .then(class_2170.method_9247("equip")
                            .then(class_2170.method_9247("none")
                                    .executes(context -> equip(context.getSource().method_44023(), "")))
                            .then(class_2170.method_9247("zombiekiller")
                                    .executes(context -> equip(context.getSource().method_44023(), "zombie_killer")))
                            .then(class_2170.method_9247("spiderkiller")
                                    .executes(context -> equip(context.getSource().method_44023(), "spider_killer")))
                            .then(class_2170.method_9247("skeletonkiller")
                                    .executes(context -> equip(context.getSource().method_44023(), "skeleton_killer")))
                            .then(class_2170.method_9247("slimekiller")
                                    .executes(context -> equip(context.getSource().method_44023(), "slime_killer")))
                            .then(class_2170.method_9247("creeperkiller")
                                    .executes(context -> equip(context.getSource().method_44023(), "creeper_killer"))))
                    .then(class_2170.method_9247("list")
                            .executes(context -> list(context.getSource().method_44023()))));
        });
    }

    /**
     * Grants one title by id and returns 1 on success. An invalid or blank id returns 0 with no
     * message, and a title the player already owns returns 0 with a yellow notice. On success the
     * progress counter is set straight to TitleSystem.KILL_REQUIREMENT, so list and other progress
     * readers see the title as complete. The change is then marked dirty so it persists, sent to
     * the client, and announced through NotificationService.
     */
    private static int unlock(class_3222 player, String titleId) {
        PlayerData data = PlayerService.getData(player);

        // The blank check stops an empty id, the one the equip none branch uses, from ever being
        // granted as a title.
        if (!TitleSystem.isValidTitle(titleId) || titleId.isBlank()) {
            return 0;
        }

        if (data.hasTitle(titleId)) {
            player.method_7353(class_2561.method_43470("§eYou already have the title §b" + TitleSystem.getTitleName(titleId) + "§e."), false);
            return 0;
        }

        data.unlockTitle(titleId);
        data.setTitleProgress(titleId, TitleSystem.KILL_REQUIREMENT);
        // Marking dirty and syncing come after both mutations, so the saved and sent state already
        // holds the new title and its full progress.
        PlayerService.markDirty(player);
        PlayerService.sync(player);
        NotificationService.titleUnlocked(player, TitleSystem.getTitleName(titleId));
        return 1;
    }

    /**
     * Grants every basic title the player lacks and returns how many were new. For example, if
     * getBasicTitles yields five ids and two are already owned, unlocked ends at 3 and the chat
     * reads Titles added: 3. Save and sync run once after the loop and still run when the count is
     * 0, in which case the command result is 0.
     */
    private static int unlockAll(class_3222 player) {
        int unlocked = 0;

        for (String titleId : TitleSystem.getBasicTitles()) {
            unlocked += unlockSilently(player, titleId);
        }

        PlayerService.markDirty(player);
        PlayerService.sync(player);
        player.method_7353(class_2561.method_43470("§aTitles added: §b" + unlocked), false);
        return unlocked;
    }

    /**
     * Applies the same checks and the same two mutations as unlock but sends no message, save or
     * sync, so the caller must call markDirty and sync after the batch.
     */
    private static int unlockSilently(class_3222 player, String titleId) {
        PlayerData data = PlayerService.getData(player);

        if (!TitleSystem.isValidTitle(titleId) || titleId.isBlank() || data.hasTitle(titleId)) {
            return 0;
        }

        data.unlockTitle(titleId);
        data.setTitleProgress(titleId, TitleSystem.KILL_REQUIREMENT);
        return 1;
    }

    /**
     * TitleSystem.equipTitle decides success and any feedback to the player, and this method only
     * maps its boolean to 1 or 0. The empty id from equip none is passed through unchanged.
     */
    private static int equip(class_3222 player, String titleId) {
        return TitleSystem.equipTitle(player, titleId) ? 1 : 0;
    }

    /**
     * Prints a block framed by two struck-through rule lines: the equipped title name first, then
     * one line per basic title. Always returns 1.
     */
    private static int list(class_3222 player) {
        PlayerData data = PlayerService.getData(player);

        player.method_7353(class_2561.method_43470("§8§m---------------------------"), false);
        player.method_7353(class_2561.method_43470("§bTitles"), false);
        // The name comes from getTitleName on the stored equipped id as it is, with no check here
        // that the player owns that title.
        player.method_7353(class_2561.method_43470("§7Equipped: §f" + TitleSystem.getTitleName(data.getEquippedTitleId())), false);

        for (String titleId : TitleSystem.getBasicTitles()) {
            // An owned title shows Unlocked whatever its stored progress. An unowned one shows its
            // counter in red, for example a progress of 12 prints as 12/ followed by
            // KILL_REQUIREMENT.
            String status = data.hasTitle(titleId)
                    ? "§aUnlocked"
                    : "§c" + data.getTitleProgress(titleId) + "/" + TitleSystem.KILL_REQUIREMENT;

            player.method_7353(class_2561.method_43470("§7" + TitleSystem.getTitleName(titleId) + ": " + status), false);
        }

        player.method_7353(class_2561.method_43470("§8§m---------------------------"), false);
        return 1;
    }
}
