/*
 * Draws the HP, food and MP bars just above the bottom of the screen: HP and food stacked on the
 * left of center, MP to the right. HP and food come from field_1724, MP from PlayerDataCache, and
 * every bar goes through drawBar with clamped fill. renderHud sets the static renderAlpha first
 * and every color then passes through withAlpha, which scales its alpha byte by that value, so
 * overlay drawing with field_1755 non-null comes out faded. On the HudRenderCallback path it also
 * calls ScreenNotificationHud.renderGameplay after the bars.
 */
package dev.vito.ageofleveling.client.hud;

import dev.vito.ageofleveling.client.data.PlayerDataCache;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public final class LevelHud {
    private static final int BAR_WIDTH = 150;
    private static final int BAR_HEIGHT = 8;
    private static final int GROUP_GAP = 46;
    private static final int ROW_GAP = 15;

    /**
     * Multiplier for every alpha byte when drawn through renderOverlay with field_1755 non-null.
     */
    private static final float SCREEN_OVERLAY_ALPHA = 0.46F;

    /**
     * Shared between renderHud and withAlpha; it holds whatever the last renderHud call set, so it
     * must be assigned before any draw helper runs.
     */
    private static float renderAlpha = 1.0F;

    private LevelHud() {}

    public static void register() {
        HudRenderCallback.EVENT.register(LevelHud::render);
    }

    private static void render(class_332 context, class_9779 tickCounter) {
        renderHud(context, false);
    }

    public static void renderOverlay(class_332 context) {
        renderHud(context, true);
    }

    private static void renderHud(class_332 context, boolean allowWhenScreenOpen) {
        class_310 client = class_310.method_1551();

        if (client.field_1724 == null || client.field_1690.field_1842) {
            return;
        }

        if (!allowWhenScreenOpen && client.field_1755 != null) {
            return;
        }

        // Faded only when overlay drawing and a non-null field_1755 coincide; the callback path
        // never reaches here with field_1755 set, so it resets to 1.0.
        renderAlpha = (allowWhenScreenOpen && client.field_1755 != null)
                ? SCREEN_OVERLAY_ALPHA
                : 1.0F;

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        int centerX = screenWidth / 2;
        // Layout example for a 480x270 screen: centerX 240, baseY 214, hpX = 240 - 150 - 23 = 67,
        // mpX = 263, food row at 229; the groups are GROUP_GAP = 46 px apart.
        int baseY = screenHeight - 56;

        int hpX = centerX - BAR_WIDTH - GROUP_GAP / 2;
        int mpX = centerX + GROUP_GAP / 2;

        int hpY = baseY;
        int foodY = baseY + ROW_GAP;

        int mpY = baseY;

        drawHpBar(context, client, hpX, hpY);
        drawFoodBar(context, client, hpX, foodY);
        drawMpBar(context, mpX, mpY);

        // The notification panel is drawn from here only on the non-overlay path.
        if (!allowWhenScreenOpen) {
            ScreenNotificationHud.renderGameplay(context);
        }
    }

    private static void drawHpBar(class_332 context, class_310 client, int x, int y) {
        float current = client.field_1724.method_6032();
        float max = client.field_1724.method_6063();

        // Labels sit 30 px left of the bar they name.
        drawSmallText(context, "HP", x - 30, y - 1, 0xFFFFFFFF, 0.75F);

        drawBar(
                context,
                x,
                y,
                BAR_WIDTH,
                BAR_HEIGHT,
                current,
                max,
                0xFF0B1020,
                0xFF6EEBFF,
                0xFF0A8FA3
        );

        // Health values are rounded only for the label; the bar uses the raw floats.
        String text = Math.round(current) + "/" + Math.round(max);
        drawCenteredSmallText(context, text, x + BAR_WIDTH / 2, y + 1, 0xFFFFFFFF, 0.62F);
    }

    private static void drawFoodBar(class_332 context, class_310 client, int x, int y) {
        int current = client.field_1724.method_7344().method_7586();
        // The food maximum is fixed at 20 rather than read from the player.
        int max = 20;

        drawSmallText(context, "Food", x - 30, y - 1, 0xFFFFFFFF, 0.75F);

        drawBar(
                context,
                x,
                y,
                BAR_WIDTH,
                BAR_HEIGHT,
                current,
                max,
                0xFF0B1020,
                0xFFFFB84A,
                0xFFFF8C1A
        );

        String text = current + "/" + max;
        drawCenteredSmallText(context, text, x + BAR_WIDTH / 2, y + 1, 0xFFFFFFFF, 0.62F);
    }

    private static void drawMpBar(class_332 context, int x, int y) {
        int current = PlayerDataCache.getMana();
        int max = PlayerDataCache.getMaxMana();

        drawSmallText(context, "MP", x - 30, y - 1, 0xFFFFFFFF, 0.75F);

        drawBar(
                context,
                x,
                y,
                BAR_WIDTH,
                BAR_HEIGHT,
                current,
                max,
                0xFF0B1020,
                0xFFC87CFF,
                0xFF8E44E8
        );

        String text = current + "/" + max;
        drawCenteredSmallText(context, text, x + BAR_WIDTH / 2, y + 1, 0xFFFFFFFF, 0.62F);
    }

    /**
     * Draws a dark outer box, a background inset by 1 px, a fill inset by 2 px, then a border
     * outline on top; colors pass through withAlpha so overlay fading applies to all layers.
     */
    private static void drawBar(
            class_332 context,
            int x,
            int y,
            int width,
            int height,
            float current,
            float max,
            int backgroundColor,
            int borderColor,
            int fillColor
    ) {
        // A max below 1 (including 0 or negative) is treated as 1, which keeps the division
        // defined.
        float safeMax = Math.max(1.0F, max);
        float percentage = Math.max(0.0F, Math.min(1.0F, current / safeMax));

        // The fill area is width - 4 (146 px for these bars); 15 of 20 gives round(146 * 0.75) =
        // round(109.5) = 110.
        int fillWidth = Math.round((width - 4) * percentage);

        context.method_25294(
                x,
                y,
                x + width,
                y + height,
                withAlpha(0xAA000000)
        );

        context.method_25294(
                x + 1,
                y + 1,
                x + width - 1,
                y + height - 1,
                withAlpha(backgroundColor)
        );

        // Empty or negative values produce a zero fill, and the fill rectangle is skipped.
        if (fillWidth > 0) {
            context.method_25294(
                    x + 2,
                    y + 2,
                    x + 2 + fillWidth,
                    y + height - 2,
                    withAlpha(fillColor)
            );
        }

        context.method_49601(
                x,
                y,
                width,
                height,
                withAlpha(borderColor)
        );
    }

    /**
     * Unlike drawCenteredSmallText, x is the left edge; both coordinates are divided by scale so
     * they land at the given unscaled position.
     */
    private static void drawSmallText(
            class_332 context,
            String text,
            int x,
            int y,
            int color,
            float scale
    ) {
        class_310 client = class_310.method_1551();

        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0F);

        context.method_25303(
                client.field_1772,
                text,
                Math.round(x / scale),
                Math.round(y / scale),
                withAlpha(color)
        );

        context.method_51448().method_22909();
    }

    private static void drawCenteredSmallText(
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

        int scaledCenterX = Math.round(centerX / scale);
        int scaledY = Math.round(y / scale);

        context.method_25303(
                client.field_1772,
                text,
                scaledCenterX - client.field_1772.method_1727(text) / 2,
                scaledY,
                withAlpha(color)
        );

        context.method_51448().method_22909();
    }

    /**
     * Only the alpha byte changes: 0xAA (170) at 0.46 becomes round(78.2) = 78, and 0xFF becomes
     * 117; with renderAlpha 1.0 colors pass through unchanged.
     */
    private static int withAlpha(int color) {
        int alpha = (color >>> 24) & 0xFF;
        int adjustedAlpha = Math.max(0, Math.min(255, Math.round(alpha * renderAlpha)));

        return (color & 0x00FFFFFF) | (adjustedAlpha << 24);
    }
}
