/* Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException: a parse or command failure with its position in the input. */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, then where in the input it happened. */
    @Override
    public String getMessage() {
        return super.getMessage() + " at position " + cursor + " in: " + input;
    }
}
