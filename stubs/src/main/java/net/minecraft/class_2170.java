/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.server.command.CommandManager (intermediary
 * class_2170): the server's command dispatcher, with the vanilla /kill. Fabric's
 * CommandRegistrationCallback fills it when the server builds it; a command that fails to parse is
 * answered with the error in red.
 */
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import java.util.ArrayList;
import java.util.List;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(class_5364 environment) {
        registerKill();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, class_7157.EMPTY, environment);
    }

    /**
     * The vanilla /kill (permission 2) with the selectors @s, @e and @e[type=<entity id>]: living
     * targets take the generic kill damage, others are removed.
     */
    private void registerKill() {
        dispatcher.register(method_9247("kill").requires(source -> source.method_9259(2))
                .then(method_9244("targets", StringArgumentType.greedyString()).executes(context -> {
                    class_2168 source = context.getSource();
                    List<class_1297> targets = select(source, StringArgumentType.getString(context, "targets"));
                    if (targets.isEmpty()) {
                        source.sendError(class_2561.method_43470("No entity was found"));
                        return 0;
                    }
                    for (class_1297 target : targets) {
                        if (target instanceof class_1309 living) {
                            living.method_5643(living.method_48923().genericKill(), Float.MAX_VALUE);
                        } else {
                            target.method_31472();
                        }
                    }
                    source.method_44023().method_7353(class_2561.method_43470(targets.size() == 1
                            ? "Killed " + targets.get(0).method_5477().getString()
                            : "Killed " + targets.size() + " entities"), false);
                    return targets.size();
                })));
    }

    /** The entities an entity selector names; @e looks in every world. */
    private static List<class_1297> select(class_2168 source, String selector) {
        if (selector.equals("@s")) {
            return List.of(source.method_44023());
        }
        String type = null;
        if (selector.startsWith("@e[type=") && selector.endsWith("]")) {
            type = selector.substring("@e[type=".length(), selector.length() - 1);
        } else if (!selector.equals("@e")) {
            throw new IllegalArgumentException("Unsupported selector " + selector);
        }
        List<class_1297> found = new ArrayList<>();
        for (class_3218 world : source.getServer().method_3738()) {
            for (class_1297 entity : world.getEntities()) {
                if (entity.method_5805() && (type == null || class_2960.method_60654(type).equals(class_7923.field_41177.getId(entity.method_5864())))) {
                    found.add(entity);
                }
            }
        }
        return found;
    }

    /** literal(String) */
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** argument(String, ArgumentType) */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Runs a command line (with or without its slash); returns the command's result, or 0. */
    public int executeWithPrefix(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.sendError(class_2561.method_43470(e.getMessage()));
            return 0;
        } catch (RuntimeException e) {
            source.sendError(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
            return 0;
        }
    }

    /** CommandManager.RegistrationEnvironment */
    public enum class_5364 {
        INTEGRATED
    }
}
