/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.hud.InGameHud (intermediary class_329):
 * the in-game HUD. It draws the vanilla status bars, experience bar and level, and the action-bar
 * message, then fires Fabric's HudRenderCallback.
 */
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private static final int OVERLAY_TICKS = 60;

    private final class_310 client;
    private String overlayMessage;
    private int overlayRemaining;

    public class_329(class_310 client) {
        this.client = client;
    }

    public void setOverlayMessage(String message) {
        this.overlayMessage = message;
        this.overlayRemaining = OVERLAY_TICKS;
    }

    public void tick() {
        if (overlayRemaining > 0) {
            overlayRemaining--;
        }
    }

    /** render(DrawContext, RenderTickCounter) */
    public void render(class_332 context, class_9779 tickCounter) {
        if (client.field_1690.field_1842 || client.field_1724 == null) {
            return;
        }
        int width = client.method_22683().method_4486();
        method_1760(context);
        method_1754(context, width / 2 - 91);
        method_56136(context, tickCounter);
        if (overlayRemaining > 0 && overlayMessage != null) {
            int textWidth = client.field_1772.method_1727(overlayMessage);
            context.method_25303(client.field_1772, overlayMessage, (width - textWidth) / 2,
                    client.method_22683().method_4502() - 68, 0xFFFFFFFF);
        }
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }

    /** renderStatusBars(DrawContext): health and food. */
    private void method_1760(class_332 context) {
        class_746 player = client.field_1724;
        int x = client.method_22683().method_4486() / 2 - 91;
        int y = client.method_22683().method_4502() - 39;
        int hearts = (int) Math.ceil(player.method_6032() / 2.0F);
        for (int i = 0; i < 10; i++) {
            context.method_25294(x + i * 8, y, x + i * 8 + 7, y + 7, i < hearts ? 0xFFD01010 : 0xFF3A0A0A);
        }
        int food = player.method_7344().method_7586();
        for (int i = 0; i < 10; i++) {
            int fx = x + 182 - (i + 1) * 8;
            context.method_25294(fx, y, fx + 7, y + 7, i * 2 < food ? 0xFFB07020 : 0xFF3A2A0A);
        }
        context.method_25303(client.field_1772, "Health " + (int) Math.ceil(player.method_6032()), x, y - 10, 0xFFFF5555);
        context.method_25303(client.field_1772, "Food " + food, x + 140, y - 10, 0xFFFFAA00);
    }

    /** renderExperienceBar(DrawContext, int x) */
    private void method_1754(class_332 context, int x) {
        int y = client.method_22683().method_4502() - 29;
        context.method_25294(x, y, x + 182, y + 5, 0xFF202020);
        // The bar is only an empty frame, not filled by the player's experience progress as in the
        // game.
        context.method_49601(x, y, 182, 5, 0xFF80FF20);
    }

    /** renderExperienceLevel(DrawContext, RenderTickCounter) */
    private void method_56136(class_332 context, class_9779 tickCounter) {
        // Always draws level 0, where the game draws the player's experience level and draws
        // nothing at level 0.
        String level = "0";
        int x = (client.method_22683().method_4486() - client.field_1772.method_1727(level)) / 2;
        context.method_25303(client.field_1772, level, x, client.method_22683().method_4502() - 35, 0xFF80FF20);
    }
}
