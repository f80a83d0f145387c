/* Stand-in for Brigadier's com.mojang.brigadier.arguments.IntegerArgumentType: an int within inclusive bounds. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min) {
        return integer(min, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Parses the whole word up to the next space, whereas Brigadier's readInt reads only
        // characters allowed in a number.
        int value = reader.readInt();
        if (value < minimum) {
            reader.setCursor(start);
            throw reader.error("Integer " + value + " is below the minimum " + minimum);
        }
        if (value > maximum) {
            reader.setCursor(start);
            throw reader.error("Integer " + value + " is above the maximum " + maximum);
        }
        return value;
    }
}
