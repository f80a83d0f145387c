/*
 * Registers the "aol job" admin branch, which offers six fixed "choose" literals plus "random",
 * "reset", "list" and "set <jobId>". Each is a thin wrapper over JobSystem. The wrappers turn
 * JobSystem's boolean results into Brigadier results of 1 or 0, and only forceSet adds a failure
 * message of its own. The choose literals pass a fixed lowercase id, while set passes whatever
 * single word the caller typed.
 */
package dev.vito.ageofleveling.command;

import com.mojang.brigadier.arguments.StringArgumentType;

import dev.vito.ageofleveling.system.job.JobSystem;
import dev.vito.ageofleveling.system.job.JobType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class JobCommand {

    private JobCommand() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("aol")
                        .then(class_2170.method_9247("job")
                                .requires(source -> source.method_9259(2) && source.method_44023() != null)
                                .then(class_2170.method_9247("choose")
                                        .then(class_2170.method_9247("mage").executes(context -> choose(context.getSource().method_44023(), "mage")))
                                        .then(class_2170.method_9247("ranger").executes(context -> choose(context.getSource().method_44023(), "ranger")))
                                        .then(class_2170.method_9247("tanker").executes(context -> choose(context.getSource().method_44023(), "tanker")))
                                        .then(class_2170.method_9247("assassin").executes(context -> choose(context.getSource().method_44023(), "assassin")))
                                        .then(class_2170.method_9247("fighter").executes(context -> choose(context.getSource().method_44023(), "fighter")))
                                        .then(class_2170.method_9247("healer").executes(context -> choose(context.getSource().method_44023(), "healer"))))
                                .then(class_2170.method_9247("random").executes(context -> random(context.getSource().method_44023())))
                                .then(class_2170.method_9247("reset").executes(context -> reset(context.getSource().method_44023())))
                                .then(class_2170.method_9247("list").executes(context -> list(context.getSource().method_44023())))
                                .then(class_2170.method_9247("set")
                                        .then(class_2170.method_9244("jobId", StringArgumentType.word())
                                                .executes(context -> forceSet(
                                                        context.getSource().method_44023(),
                                                        StringArgumentType.getString(context, "jobId")
                                                )))))
        ));
    }

    /**
     * The choose, random and reset wrappers send no messages; any feedback on those paths must
     * come from JobSystem itself.
     */
    private static int choose(class_3222 player, String jobId) {
        return JobSystem.chooseJob(player, jobId) ? 1 : 0;
    }

    private static int random(class_3222 player) {
        return JobSystem.chooseRandomJob(player) ? 1 : 0;
    }

    private static int reset(class_3222 player) {
        return JobSystem.resetJob(player) ? 1 : 0;
    }

    private static int forceSet(class_3222 player, String jobId) {
        boolean success = JobSystem.forceSetJob(player, jobId);
        // This message is the only feedback this class sends on a failed set; the raw typed id is
        // echoed back.
        if (!success) {
            player.method_7353(class_2561.method_43470("§cInvalid class id: §f" + jobId), false);
        }
        return success ? 1 : 0;
    }

    /**
     * Appends each id followed by the separator "§7, " and then strips the final ", ". For
     * example, ids mage and ranger give "§bClasses: §fmage§7, §franger§7". With no playable jobs,
     * the text ends in ": ", so the check leaves the bare header untouched.
     */
    private static int list(class_3222 player) {
        StringBuilder builder = new StringBuilder("§bClasses: ");
        for (JobType jobType : JobSystem.getAllPlayableJobs()) {
            builder.append("§f").append(jobType.getId()).append("§7, ");
        }
        String result = builder.toString();
        if (result.endsWith(", ")) {
            result = result.substring(0, result.length() - 2);
        }
        player.method_7353(class_2561.method_43470(result), false);
        return 1;
    }
}
