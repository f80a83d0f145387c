/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.text.Text (intermediary class_2561): a piece of
 * chat text. Only literal text exists here; getString gives it back with its § codes.
 */
package net.minecraft;

public interface class_2561 {
    /** literal(String) */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    /** The text as a plain string, § formatting codes included. */
    String getString();
}
