/*
 * Draws the current ScreenNotificationCache entry as a centered panel with a colored title and a
 * message, fading the background in and out by the entry's progress. register hooks
 * ScreenNotificationCache.tick to the end of each client tick and renderHud to HudRenderCallback;
 * renderHud calls update, then isActive, then current, and draws only when all pass. renderOverlay
 * draws even with field_1755 non-null, and renderGameplay is the non-overlay variant that LevelHud
 * calls.
 */
package dev.vito.ageofleveling.client.hud;

import dev.vito.ageofleveling.client.data.ScreenNotificationCache;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Client renderer for ScreenNotificationCache.
 */
@Environment(EnvType.CLIENT)
public final class ScreenNotificationHud {
    private static final int PANEL_WIDTH = 280;
    private static final int PANEL_HEIGHT = 54;

    private ScreenNotificationHud() {
    }

    public static void register() {
        // Cache time advances here once per client tick, independently of how often the panel is
        // drawn.
        ClientTickEvents.END_CLIENT_TICK.register(client -> ScreenNotificationCache.tick());
        HudRenderCallback.EVENT.register(ScreenNotificationHud::render);
    }

    private static void render(class_332 context, class_9779 tickCounter) {
        renderHud(context, false);
    }

    public static void renderOverlay(class_332 context) {
        renderHud(context, true);
    }

    public static void renderGameplay(class_332 context) {
        renderHud(context, false);
    }

    private static void renderHud(class_332 context, boolean allowWhenScreenOpen) {
        class_310 client = class_310.method_1551();

        if (client.field_1724 == null || client.field_1690.field_1842) {
            return;
        }

        if (!allowWhenScreenOpen && client.field_1755 != null) {
            return;
        }

        // update runs before isActive and current, so those two answer from refreshed state.
        ScreenNotificationCache.update();

        if (!ScreenNotificationCache.isActive()) {
            return;
        }

        ScreenNotificationCache.NotificationEntry entry = ScreenNotificationCache.current();

        // isActive being true is not relied on to guarantee an entry; a null entry still stops
        // drawing.
        if (entry == null) {
            return;
        }

        int screenWidth = client.method_22683().method_4486();
        int x = (screenWidth - PANEL_WIDTH) / 2;
        int y = 42;

        // Only the background takes the fading alpha; the borders and the title keep fixed alphas.
        int alpha = calculateAlpha(ScreenNotificationCache.progress());
        int panelColor = (alpha << 24) | 0x05070D;
        // The entry's RGB is kept and its alpha replaced: full opacity for the outer border and
        // title, 0x66 for the inner border.
        int borderColor = 0xFF000000 | (entry.color() & 0x00FFFFFF);
        int mutedBorder = 0x66000000 | (entry.color() & 0x00FFFFFF);

        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0F, 0.0F, 780.0F);

        context.method_25294(
                x,
                y,
                x + PANEL_WIDTH,
                y + PANEL_HEIGHT,
                panelColor
        );

        context.method_49601(
                x,
                y,
                PANEL_WIDTH,
                PANEL_HEIGHT,
                borderColor
        );

        // Second outline inset 5 px on every side, hence the width and height shrink by 10.
        context.method_49601(
                x + 5,
                y + 5,
                PANEL_WIDTH - 10,
                PANEL_HEIGHT - 10,
                mutedBorder
        );

        drawCentered(
                context,
                entry.title(),
                x + PANEL_WIDTH / 2,
                y + 9,
                borderColor,
                0.82F
        );

        // Only the message has its formatting codes removed; the title is drawn as given.
        drawCentered(
                context,
                stripFormatting(entry.message()),
                x + PANEL_WIDTH / 2,
                y + 29,
                0xFFFFFFFF,
                0.72F
        );

        context.method_51448().method_22909();
    }

    /**
     * Fades in from 180 to 235 over the first 10% of progress, holds at 235, then fades to 0 over
     * the last 18%: progress 0.05 gives 180 + 27 = 207, progress 0.91 gives 235 * 0.5 = 117.
     */
    private static int calculateAlpha(float progress) {
        if (progress < 0.10F) {
            return 180 + (int) ((progress / 0.10F) * 55.0F);
        }

        if (progress > 0.82F) {
            float fadeOut = (1.0F - progress) / 0.18F;
            return Math.max(0, (int) (235.0F * fadeOut));
        }

        return 235;
    }

    /**
     * Removes each "§" together with the character after it, and turns null into an empty string.
     */
    private static String stripFormatting(String text) {
        if (text == null) {
            return "";
        }

        return text.replaceAll("§.", "");
    }

    private static void drawCentered(
            class_332 context,
            String text,
            int centerX,
            int y,
            int color,
            float scale
    ) {
        class_310 client = class_310.method_1551();

        // The allowed width is in scaled units so the text stays within 15 px of each panel edge
        // on screen: at scale 0.82 it is round(250 / 0.82) = 305, at 0.72 it is 347.
        String finalText = trimToWidth(text, Math.round((PANEL_WIDTH - 30) / scale));

        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0F);

        int scaledCenterX = Math.round(centerX / scale);
        int scaledY = Math.round(y / scale);

        context.method_25303(
                client.field_1772,
                finalText,
                scaledCenterX - client.field_1772.method_1727(finalText) / 2,
                scaledY,
                color
        );

        context.method_51448().method_22909();
    }

    /**
     * Text that fits is returned as is; otherwise one trailing character is removed at a time
     * until text plus "..." fits, and if nothing fits the result is "..." alone.
     */
    private static String trimToWidth(String text, int width) {
        class_310 client = class_310.method_1551();

        if (client.field_1772.method_1727(text) <= width) {
            return text;
        }

        String ellipsis = "...";
        String value = text;

        while (!value.isEmpty() && client.field_1772.method_1727(value + ellipsis) > width) {
            value = value.substring(0, value.length() - 1);
        }

        return value + ellipsis;
    }
}
