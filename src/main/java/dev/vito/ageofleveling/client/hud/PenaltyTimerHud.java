/*
 * Draws a centered panel at the top of the screen while PenaltyTimerCache is active, with a
 * caption, an mm:ss countdown and a bar that fills toward the end of a 6000-tick span. register
 * routes HudRenderCallback to renderHud with drawing suppressed while field_1755 is non-null, and
 * renderOverlay calls it with that check disabled. The remaining tick count is read once per frame
 * and shared by formatTime and drawTimerBar.
 */
package dev.vito.ageofleveling.client.hud;

import dev.vito.ageofleveling.client.data.PenaltyTimerCache;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public final class PenaltyTimerHud {
    /**
     * The 190-wide panel leaves 18 px on each side of the 154-wide bar, and the bar at y + 27 with
     * height 6 ends at y + 33, inside the 34-high panel.
     */
    private static final int PANEL_WIDTH = 190;
    private static final int PANEL_HEIGHT = 34;
    private static final int BAR_WIDTH = 154;
    private static final int BAR_HEIGHT = 6;

    private PenaltyTimerHud() {
    }

    public static void register() {
        HudRenderCallback.EVENT.register(PenaltyTimerHud::render);
    }

    private static void render(class_332 context, class_9779 tickCounter) {
        renderHud(context, false);
    }

    public static void renderOverlay(class_332 context) {
        renderHud(context, true);
    }

    private static void renderHud(class_332 context, boolean allowWhenScreenOpen) {
        class_310 client = class_310.method_1551();

        // Drawing needs field_1724, and a true field_1690.field_1842 hides the panel.
        if (client.field_1724 == null || client.field_1690.field_1842) {
            return;
        }

        // The callback path passes false, so a non-null field_1755 stops drawing there;
        // renderOverlay skips this check.
        if (!allowWhenScreenOpen && client.field_1755 != null) {
            return;
        }

        if (!PenaltyTimerCache.isActive()) {
            return;
        }

        // A single read keeps the time text and the bar in step for this frame.
        int remainingTicks = PenaltyTimerCache.getRemainingTicks();
        int screenWidth = client.method_22683().method_4486();

        // Centered horizontally and placed at y = 18: on a 480-wide screen x = (480 - 190) / 2 =
        // 145.
        int x = (screenWidth - PANEL_WIDTH) / 2;
        int y = 18;

        // Paired with the method_22909 at the end of renderHud; any new early return placed
        // between them must keep the pair balanced.
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0F, 0.0F, 700.0F);

        context.method_25294(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0xDD05070D);
        context.method_49601(x, y, PANEL_WIDTH, PANEL_HEIGHT, 0xFFFF884A);

        drawCenteredText(
                context,
                "PENALTY TIMER",
                x + PANEL_WIDTH / 2,
                y + 5,
                0xFFFFC28A,
                0.74F
        );

        drawCenteredText(
                context,
                formatTime(remainingTicks),
                x + PANEL_WIDTH / 2,
                y + 17,
                0xFFFFFFFF,
                0.82F
        );

        int barX = x + 18;
        int barY = y + 27;
        drawTimerBar(context, barX, barY, remainingTicks);

        context.method_51448().method_22909();
    }

    /**
     * Span the bar is measured against; the countdown text does not use it, so a cache value above
     * 6000 shows the real time with an empty bar.
     */
    private static final int TOTAL_PENALTY_TICKS = 6000;

    private static void drawTimerBar(
            class_332 context,
            int x,
            int y,
            int remainingTicks
    ) {
        // Remaining ticks as a 0..1 fraction, inverted so the bar grows as time passes: 4500
        // remaining gives 1 - 0.75 = 0.25.
        float progress = 1.0F - Math.max(
                0.0F,
                Math.min(1.0F, remainingTicks / (float) TOTAL_PENALTY_TICKS)
        );

        // 152 px of fillable width inside the 1 px inset; at progress 0.25 that is round(38) = 38
        // px, and at 0 the fill is skipped.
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
                0xFF1A0B08
        );

        if (fillWidth > 0) {
            context.method_25294(
                    x + 1,
                    y + 1,
                    x + 1 + fillWidth,
                    y + BAR_HEIGHT - 1,
                    0xFFFF884A
            );
        }

        context.method_49601(
                x,
                y,
                BAR_WIDTH,
                BAR_HEIGHT,
                0xFFFFC28A
        );
    }

    /**
     * Negative values clamp to 00:00 and partial seconds round up: 19 ticks is 0.95 s, shown as
     * 00:01.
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

        // Dividing by the scale handed to method_22905 lets callers pass unscaled positions;
        // centerX 240 at scale 0.74 becomes round(324.3) = 324 before half the method_1727 width
        // is subtracted.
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
