/*
 * Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: holds the command tree, merges
 * literals registered more than once, and parses and runs a command line against it.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the input (no leading slash), words split by single spaces, and runs its command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        if (reader.canRead()) {
            node = parseChild(root, reader, source, arguments);
            while (reader.canRead()) {
                if (reader.peek() != ' ') {
                    throw reader.error("Expected a space after '" + node.getName() + "'");
                }
                reader.skip();
                node = parseChild(node, reader, source, arguments);
            }
        }
        if (node.getCommand() == null) {
            throw reader.error("Incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Reads one child of the node: a literal the source may use first, else an argument. */
    private CommandNode<S> parseChild(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readWord();
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode && literal.canUse(source)) {
            return literal;
        }
        CommandSyntaxException failure = null;
        // Arguments are tried in insertion order and the first that parses is kept without
        // backtracking, unlike Brigadier, which parses on through each candidate's subtree and
        // picks the best result.
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && argument.canUse(source)) {
                reader.setCursor(start);
                try {
                    arguments.put(argument.getName(), argument.getType().parse(reader));
                    return argument;
                } catch (CommandSyntaxException e) {
                    if (failure == null) {
                        failure = e;
                    }
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
        reader.setCursor(start);
        throw reader.error("Unknown command '" + word + "'");
    }
}
