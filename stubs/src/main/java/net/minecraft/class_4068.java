/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.Drawable (intermediary class_4068).
 */
package net.minecraft;

public interface class_4068 {
    /** render(DrawContext, int mouseX, int mouseY, float delta) */
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
