/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.option.GameOptions (intermediary class_315).
 */
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Holds only hudHidden and the attack and use keys, unlike the game's full option set.
 */
public class class_315 {
    /** hudHidden */
    public boolean field_1842;
    /** attackKey */
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    /** useKey */
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
}
