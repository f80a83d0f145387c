/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.util.InputUtil (intermediary class_3675).
 */
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    /** InputUtil.Type */
    public enum class_307 {
        /** KEYSYM: a keyboard key */
        field_1668,
        /** MOUSE: a mouse button */
        MOUSE
    }
}
