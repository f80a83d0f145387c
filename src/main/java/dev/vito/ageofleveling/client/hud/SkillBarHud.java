/*
 * Draws a vertical column of six skill slots at the left edge under a "SKILLS" header, each
 * showing its key letter, a short name for the equipped skill, and, while the skill is on
 * cooldown, a dark cover with the remaining seconds. Slot contents come from PlayerDataCache,
 * cooldown state from SkillCooldownCache, and short names from AdditionalSkillSystem with a local
 * fallback. As in the level bars, renderHud sets the static renderAlpha before drawing and
 * withAlpha applies it to every color, fading the column when drawn through renderOverlay with
 * field_1755 non-null.
 */
package dev.vito.ageofleveling.client.hud;

import dev.vito.ageofleveling.client.data.PlayerDataCache;
import dev.vito.ageofleveling.client.data.SkillCooldownCache;
import dev.vito.ageofleveling.system.skill.AdditionalSkillSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public final class SkillBarHud {
    /**
     * SLOT_KEYS is indexed by slot number, so it must hold at least this many entries.
     */
    private static final int SLOT_COUNT = 6;

    private static final int SLOT_WIDTH = 76;
    private static final int SLOT_HEIGHT = 20;
    private static final int SLOT_GAP = 4;

    private static final int START_X = 8;
    /**
     * Slots step down by SLOT_HEIGHT + SLOT_GAP = 24 px, so the sixth slot starts at 42 + 5 * 24 =
     * 162 and ends at 182.
     */
    private static final int START_Y = 42;

    /**
     * Key letters printed at the left of slots 0 to 5 in order.
     */
    private static final String[] SLOT_KEYS = {
            "R",
            "G",
            "V",
            "X",
            "C",
            "H"
    };

    /**
     * Alpha multiplier used for overlay drawing while field_1755 is non-null.
     */
    private static final float SCREEN_OVERLAY_ALPHA = 0.46F;

    /**
     * Written by renderHud and read by withAlpha; it keeps the value of the last renderHud call,
     * so it has to be set before the title and slots are drawn.
     */
    private static float renderAlpha = 1.0F;

    private SkillBarHud() {
    }

    public static void register() {
        HudRenderCallback.EVENT.register(SkillBarHud::render);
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

        // Set before drawTitle so the header and every slot use the same fade.
        renderAlpha = (allowWhenScreenOpen && client.field_1755 != null)
                ? SCREEN_OVERLAY_ALPHA
                : 1.0F;

        drawTitle(context);

        for (int slotIndex = 0; slotIndex < SLOT_COUNT; slotIndex++) {
            int x = START_X;
            int y = START_Y + slotIndex * (SLOT_HEIGHT + SLOT_GAP);
            String skillId = PlayerDataCache.getEquippedSkill(slotIndex);

            drawSlot(context, slotIndex, skillId, x, y);
        }
    }

    /**
     * The header strip spans 2 px beyond the slot column on each side and sits between 15 and 2 px
     * above the first slot (y 27 to 40).
     */
    private static void drawTitle(class_332 context) {
        context.method_25294(
                START_X - 2,
                START_Y - 15,
                START_X + SLOT_WIDTH + 2,
                START_Y - 2,
                withAlpha(0xAA000000)
        );

        drawSmallText(
                context,
                "SKILLS",
                START_X + 4,
                START_Y - 12,
                0xFFBDEFFF,
                0.75F
        );
    }

    private static void drawSlot(
            class_332 context,
            int slotIndex,
            String skillId,
            int x,
            int y
    ) {
        // Null or blank ids count as empty, and empty slots are never checked for cooldown.
        boolean empty = skillId == null || skillId.isBlank();
        boolean onCooldown = !empty && SkillCooldownCache.isOnCooldown(skillId);

        int backgroundColor = empty ? 0xAA0B1020 : 0xCC101A2A;
        int borderColor = empty ? 0xFF555555 : 0xFF6EEBFF;

        context.method_25294(
                x,
                y,
                x + SLOT_WIDTH,
                y + SLOT_HEIGHT,
                withAlpha(backgroundColor)
        );

        context.method_49601(
                x,
                y,
                SLOT_WIDTH,
                SLOT_HEIGHT,
                withAlpha(borderColor)
        );

        drawSmallText(
                context,
                SLOT_KEYS[slotIndex],
                x + 5,
                y + 6,
                0xFFFFFFFF,
                0.72F
        );

        String skillText = empty
                ? "Empty"
                : getShortSkillName(skillId);

        int textColor = empty
                ? 0xFF888888
                : 0xFFFFFFFF;

        drawSmallText(
                context,
                skillText,
                x + 23,
                y + 6,
                textColor,
                0.66F
        );

        // The cover is drawn after the name so it darkens it, and the seconds go on top of the
        // cover.
        if (onCooldown) {
            context.method_25294(
                    x,
                    y,
                    x + SLOT_WIDTH,
                    y + SLOT_HEIGHT,
                    withAlpha(0xBB000000)
            );

            int seconds = SkillCooldownCache.getRemainingSeconds(skillId);

            drawSmallCenteredText(
                    context,
                    seconds + "s",
                    x + SLOT_WIDTH / 2,
                    y + 5,
                    0xFFFF5555,
                    0.85F
            );
        }
    }

    /**
     * The catalog name wins unless it returns "?"; then six built-in ids are mapped locally, and
     * any other id shows "?".
     */
    private static String getShortSkillName(String skillId) {
        String fromCatalog = AdditionalSkillSystem.getShortName(skillId);

        if (!"?".equals(fromCatalog)) {
            return fromCatalog;
        }

        return switch (skillId) {
            case "power_slash" -> "Slash";
            case "minor_heal" -> "Heal";
            case "mana_burst" -> "Burst";
            case "piercing_shot" -> "Pierce";
            case "iron_guard" -> "Guard";
            case "shadow_step" -> "Step";
            default -> "?";
        };
    }

    /**
     * x is the left edge here, divided by the scale so the text lands at the unscaled position:
     * slot text at x 31 and scale 0.66 is drawn at round(46.97) = 47.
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

    /**
     * Centers by subtracting half the method_1727 width from the scaled center, so the cooldown
     * label stays centered however many digits it has.
     */
    private static void drawSmallCenteredText(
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
     * Scales only the alpha byte by renderAlpha and keeps RGB: 0xBB (187) at 0.46 becomes
     * round(86.02) = 86.
     */
    private static int withAlpha(int color) {
        int alpha = (color >>> 24) & 0xFF;
        int adjustedAlpha = Math.max(0, Math.min(255, Math.round(alpha * renderAlpha)));

        return (color & 0x00FFFFFF) | (adjustedAlpha << 24);
    }
}
