/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.screen.Screen (intermediary class_437):
 * a full-window GUI. It is sized and initialized when the client opens it, draws through
 * renderWithTooltip (method_47413), ticks with the client and closes on Escape unless it says not.
 */
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 implements class_4068, class_364 {
    /** client */
    protected class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;

    protected final class_2561 title;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }

    /** Called by the client when the screen opens or the window changes size. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    /** init() */
    protected void method_25426() {
    }

    /** tick() */
    public void method_25393() {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
    }

    /** renderBackground(DrawContext, int, int, float): the world behind is darkened. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xA0101010);
    }

    /** renderWithTooltip(DrawContext, int, int, float) */
    public void method_47413(class_332 context, int mouseX, int mouseY, float delta) {
        method_25394(context, mouseX, mouseY, delta);
    }

    /** shouldPause() */
    public boolean method_25421() {
        return true;
    }

    /** shouldCloseOnEsc() */
    public boolean method_25422() {
        return true;
    }

    /** keyPressed(int keyCode, int scanCode, int modifiers): Escape closes the screen when it may. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
            close();
            return true;
        }
        return false;
    }

    public void close() {
        field_22787.method_1507(null);
    }

    /** Called when another screen replaces this one or it closes. */
    public void removed() {
    }
}
