/*
 * Draws a centered countdown panel near the top of the screen while DungeonCloseTimerCache reports
 * an active timer, showing a caption, an mm:ss time and a bar that fills as the remaining ticks
 * run down. register hooks render into HudRenderCallback, which passes false and so draws nothing
 * while field_1755 is non-null; renderOverlay passes true and draws in that case too. Both paths
 * go through renderHud, which reads the remaining ticks once and hands the same value to
 * formatTime and drawTimerBar, so the text and the bar agree within a frame.
 */
package dev.vito.ageofleveling.client.hud;

import dev.vito.ageofleveling.client.data.DungeonCloseTimerCache;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public final class DungeonCloseTimerHud {
    /**
     * The 206-wide panel leaves 20 px on each side of the 166-wide bar (206 - 166 = 40), and the
     * 36-high panel fits the bar placed at y + 28 with height 6.
     */
    private static final int PANEL_WIDTH = 206;
    private static final int PANEL_HEIGHT = 36;

    private DungeonCloseTimerHud() {
    }

    public static void register() {
        HudRenderCallback.EVENT.register(DungeonCloseTimerHud::render);
    }

    private static void render(class_332 context, class_9779 tickCounter) {
        renderHud(context, false);
    }

    public static void renderOverlay(class_332 context) {
        renderHud(context, true);
    }

    /**
     * Either entry point ends up here; allowWhenScreenOpen only decides whether a non-null
     * field_1755 suppresses drawing.
     */
    private static void renderHud(class_332 context, boolean allowWhenScreenOpen) {
        class_310 client = class_310.method_1551();

        // Nothing can be drawn without field_1724, and a true field_1690.field_1842 also hides the
        // panel.
        if (client.field_1724 == null || client.field_1690.field_1842) {
            return;
        }

        if (!allowWhenScreenOpen && client.field_1755 != null) {
            return;
        }

        if (!DungeonCloseTimerCache.isActive()) {
            return;
        }

        // Read once so the printed time and the bar use the same tick count even if the cache
        // changes mid-frame.
        int remainingTicks = DungeonCloseTimerCache.getRemainingTicks();
        int screenWidth = client.method_22683().method_4486();

        // Horizontally centered: on a 480-wide screen x = (480 - 206) / 2 = 137; y is a fixed
        // offset from the top.
        int x = (screenWidth - PANEL_WIDTH) / 2;
        int y = 58;

        // The method_22903 here is matched by the method_22909 at the end of this method; keep the
        // pair intact if early returns or extra draws are added between them.
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0F, 0.0F, 705.0F);

        // The same rectangle goes to method_25294 as corner coordinates and to method_49601 as x,
        // y, width, height.
        context.method_25294(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0xDD050A12);
        context.method_49601(x, y, PANEL_WIDTH, PANEL_HEIGHT, 0xFF6EEBFF);

        drawCenteredText(
                context,
                "DUNGEON CLOSING",
                x + PANEL_WIDTH / 2,
                y + 5,
                0xFFBDEFFF,
                0.72F
        );

        drawCenteredText(
                context,
                formatTime(remainingTicks),
                x + PANEL_WIDTH / 2,
                y + 17,
                0xFFFFFFFF,
                0.82F
        );

        int barX = x + 20;
        int barY = y + 28;
        drawTimerBar(context, barX, barY, remainingTicks);

        context.method_51448().method_22909();
    }

    private static final int BAR_WIDTH = 166;
    private static final int BAR_HEIGHT = 6;

    /**
     * 6000 ticks is the span the bar measures against; at 20 ticks per second (the divisor
     * formatTime uses) that is 05:00.
     */
    private static final int TOTAL_CLOSE_TICKS = 6000;

    private static void drawTimerBar(
            class_332 context,
            int x,
            int y,
            int remainingTicks
    ) {
        // The remaining fraction is clamped to 0..1 and inverted, so the bar grows as time runs
        // out: 1500 remaining gives 1 - 0.25 = 0.75, and anything above 6000 gives 0.
        float progress = 1.0F - Math.max(
                0.0F,
                Math.min(1.0F, remainingTicks / (float) TOTAL_CLOSE_TICKS)
        );

        // The 2 px cover the one-pixel inset on each side, so a full bar is 164 px; with progress
        // 0.75 the fill is round(164 * 0.75) = 123.
        int fillWidth = Math.round((BAR_WIDTH - 2) * progress);

        context.method_25294(
                x,
                y,
                x + BAR_WIDTH,
                y + BAR_HEIGHT,
                0xCC000000
        );

        context.method_25294(
                x + 1,
                y + 1,
                x + BAR_WIDTH - 1,
                y + BAR_HEIGHT - 1,
                0xFF06121B
        );

        if (fillWidth > 0) {
            context.method_25294(
                    x + 1,
                    y + 1,
                    x + 1 + fillWidth,
                    y + BAR_HEIGHT - 1,
                    0xFF6EEBFF
            );
        }

        context.method_49601(
                x,
                y,
                BAR_WIDTH,
                BAR_HEIGHT,
                0xFFBDEFFF
        );
    }

    /**
     * Negative ticks print as 00:00, and seconds round up so a partial second still shows: 1210
     * ticks is 60.5 s, ceil gives 61, printed as 01:01.
     */
    private static String formatTime(int ticks) {
        int safeTicks = Math.max(0, ticks);
        int totalSeconds = (int) Math.ceil(safeTicks / 20.0D);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        return String.format("%02d:%02d", minutes, seconds);
    }

    private static void drawCenteredText(
            class_332 context,
            String text,
            int centerX,
            int y,
            int color,
            float scale
    ) {
        class_310 client = class_310.method_1551();

        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0F);

        // Coordinates are divided by the same scale passed to method_22905 so callers give
        // unscaled panel positions; y = 63 at scale 0.72 becomes round(87.5) = 88, and half the
        // text width from method_1727 is subtracted to center it.
        int scaledCenterX = Math.round(centerX / scale);
        int scaledY = Math.round(y / scale);

        context.method_25303(
                client.field_1772,
                text,
                scaledCenterX - client.field_1772.method_1727(text) / 2,
                scaledY,
                color
        );

        context.method_51448().method_22909();
    }
}
