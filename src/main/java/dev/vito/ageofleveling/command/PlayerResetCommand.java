/*
 * Registers "aol reset confirm", which wipes the caller's own PlayerData through resetAll. It then
 * brings the dependent state back in line: skill cooldowns, attributes, the method_6033 value,
 * persistence and both client syncs. It ends with a confirmation message in Portuguese.
 */
package dev.vito.ageofleveling.command;

import dev.vito.ageofleveling.data.SkillCooldownSync;
import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.skill.SkillCooldownManager;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * The "reset" node requires only a player, so any player can run it. The extra "confirm" literal is
 * the only barrier to a full wipe.
 */
public final class PlayerResetCommand {

    private PlayerResetCommand() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("aol")
                        .then(class_2170.method_9247("reset")
                                .requires(source -> source.method_44023() != null)
                                .then(class_2170.method_9247("confirm")
                                        .executes(context -> reset(context.getSource().method_44023()))))
        ));
    }

    /**
     * resetAll comes first so updateAttributes works from the wiped data. method_6063() is read
     * only after updateAttributes. markDirty and both sync calls come last so they carry every
     * change, and cooldowns are cleared under method_5667() before SkillCooldownSync.sync sends
     * them.
     */
    private static int reset(class_3222 player) {
        PlayerData data = PlayerService.getData(player);
        data.resetAll();

        SkillCooldownManager.clearAll(player.method_5667());
        PlayerService.updateAttributes(player);
        player.method_6033(player.method_6063());
        PlayerService.markDirty(player);
        PlayerService.sync(player);
        SkillCooldownSync.sync(player);

        player.method_7353(
                class_2561.method_43470("§cSeu registro foi resetado. §7Você voltou ao Level 0 e perdeu classe, skills, pontos e progresso."),
                false
        );
        return 1;
    }
}
