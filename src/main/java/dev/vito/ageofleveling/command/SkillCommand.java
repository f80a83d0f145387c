/*
 * Registers "aol skill add|remove <skill>" and "aol skill info". Add and remove pass the typed
 * text through resolveSkillId, which normalizes case, spaces and hyphens and maps run-together
 * spellings to canonical ids. They then set the learned flag on PlayerData, mark it dirty and sync
 * it. Info only reads PlayerData and prints the job, skill points and learned skills.
 */
package dev.vito.ageofleveling.command;

import com.mojang.brigadier.arguments.StringArgumentType;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class SkillCommand {

    private SkillCommand() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("aol")
                        .then(class_2170.method_9247("skill")
                                .requires(source -> source.method_9259(2) && source.method_44023() != null)
                                .then(class_2170.method_9247("add")
                                        .then(class_2170.method_9244("skill", StringArgumentType.greedyString())
                                                .executes(context -> add(
                                                        context.getSource().method_44023(),
                                                        StringArgumentType.getString(context, "skill")
                                                ))))
                                .then(class_2170.method_9247("remove")
                                        .then(class_2170.method_9244("skill", StringArgumentType.greedyString())
                                                .executes(context -> remove(
                                                        context.getSource().method_44023(),
                                                        StringArgumentType.getString(context, "skill")
                                                ))))
                                .then(class_2170.method_9247("info")
                                        .executes(context -> info(context.getSource().method_44023()))))
        ));
    }

    /**
     * Text that matches no case is still stored under its normalized form, so "fire ball" would be
     * marked learned as fire_ball.
     */
    private static int add(class_3222 player, String rawSkill) {
        String skillId = resolveSkillId(rawSkill);

        PlayerData data = PlayerService.getData(player);
        data.setSkillLearned(skillId, true);
        PlayerService.markDirty(player);
        PlayerService.sync(player);

        player.method_7353(class_2561.method_43470("§aSkill added: §f" + skillId), false);
        return 1;
    }

    /**
     * Besides clearing the learned flag, removal drops the id from the equipped skills, so an
     * unlearned skill is not left equipped.
     */
    private static int remove(class_3222 player, String rawSkill) {
        String skillId = resolveSkillId(rawSkill);

        PlayerData data = PlayerService.getData(player);
        data.setSkillLearned(skillId, false);
        data.removeEquippedSkill(skillId);
        PlayerService.markDirty(player);
        PlayerService.sync(player);

        player.method_7353(class_2561.method_43470("§cSkill removed: §f" + skillId), false);
        return 1;
    }

    private static int info(class_3222 player) {
        PlayerData data = PlayerService.getData(player);
        player.method_7353(class_2561.method_43470("§8§m---------------------------"), false);
        player.method_7353(class_2561.method_43470("§bSkills"), false);
        player.method_7353(class_2561.method_43470("§7Job: §f" + data.getJobType().getDisplayName()), false);
        player.method_7353(class_2561.method_43470("§7Skill Points: §f" + data.getSkillPoints()), false);

        // An empty learned set prints "None"; otherwise the ids are joined with ", " in the
        // iteration order of getLearnedSkills().
        if (data.getLearnedSkills().isEmpty()) {
            player.method_7353(class_2561.method_43470("§7Learned: §cNone"), false);
        } else {
            player.method_7353(
                    class_2561.method_43470("§7Learned: §a" + String.join(", ", data.getLearnedSkills())),
                    false
            );
        }

        player.method_7353(class_2561.method_43470("§8§m---------------------------"), false);
        return 1;
    }

    /**
     * Each case accepts the underscored id and its run-together form. For example, "Shadow-Step"
     * normalizes to shadow_step and "ShadowStep" to shadowstep, and both return shadow_step.
     * Backstab and taunt are single words, so they have one spelling. Anything else is returned as
     * normalized.
     */
    private static String resolveSkillId(String rawSkill) {
        String normalized = normalize(rawSkill);
        return switch (normalized) {
            case "power_slash", "powerslash" -> "power_slash";
            case "mana_burst", "manaburst" -> "mana_burst";
            case "quick_shot", "quickshot" -> "quick_shot";
            case "shadow_step", "shadowstep" -> "shadow_step";
            case "arcane_missile", "arcanemissile" -> "arcane_missile";
            case "heavy_strike", "heavystrike" -> "heavy_strike";
            case "iron_guard", "ironguard" -> "iron_guard";
            case "backstab" -> "backstab";
            case "piercing_shot", "piercingshot" -> "piercing_shot";
            case "minor_heal", "minorheal" -> "minor_heal";
            case "healing_pulse", "healingpulse" -> "healing_pulse";
            case "taunt" -> "taunt";
            default -> normalized;
        };
    }

    /**
     * A null input becomes the empty string. Otherwise the text is trimmed, lowercased, and each
     * hyphen and space becomes an underscore. Inner runs are not collapsed: "mana  burst" becomes
     * "mana__burst", which matches no case in resolveSkillId.
     */
    private static String normalize(String text) {
        if (text == null) {
            return "";
        }
        return text.trim().toLowerCase().replace("-", "_").replace(" ", "_");
    }
}
