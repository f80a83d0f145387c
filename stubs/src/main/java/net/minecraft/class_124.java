/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.util.Formatting (intermediary class_124): the chat
 * colours the mod names, each with its § code.
 */
package net.minecraft;

public enum class_124 {
    /** gold, used for CRITICAL */
    field_1065('6'),
    /** aqua, used for DODGE */
    field_1075('b');

    private final char code;

    class_124(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
