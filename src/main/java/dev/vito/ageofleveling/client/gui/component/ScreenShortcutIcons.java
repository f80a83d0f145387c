/*
 * Draws a vertical column of four shortcut icons to the left of a panel and turns clicks on them
 * into screen switches. draw and handleClick both take positions from the same offset helpers, so
 * for the same panelX and panelY the painted squares and the hit areas stay aligned. The caller
 * passes the Target it currently shows. That icon is highlighted, and clicking it opens nothing
 * new.
 */
package dev.vito.ageofleveling.client.gui.component;

import dev.vito.ageofleveling.client.gui.screen.QuestScreen;
import dev.vito.ageofleveling.client.gui.screen.SkillScreen;
import dev.vito.ageofleveling.client.gui.screen.StatusScreen;
import dev.vito.ageofleveling.client.gui.screen.SystemInventoryScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class ScreenShortcutIcons {
    private static final int ICON_SIZE = 20;
    private static final int ICON_GAP = 6;
    /**
     * Icons sit this far left of the panel's left edge, so their 20-pixel squares end 8 pixels
     * before it.
     */
    private static final int LEFT_OFFSET = 28;
    private static final int TOP_OFFSET = 16;

    private ScreenShortcutIcons() {
    }

    public static void draw(class_332 graphics, int mouseX, int mouseY, int panelX, int panelY, Target activeTarget) {
        int x = getIconX(panelX);
        int statusY = getStatusIconY(panelY);
        int skillY = getSkillIconY(panelY);
        int inventoryY = getInventoryIconY(panelY);
        int questY = getQuestIconY(panelY);

        drawIcon(graphics, x, statusY, Target.STATUS, activeTarget == Target.STATUS,
                isInside(mouseX, mouseY, x, statusY, ICON_SIZE, ICON_SIZE));

        drawIcon(graphics, x, skillY, Target.SKILLS, activeTarget == Target.SKILLS,
                isInside(mouseX, mouseY, x, skillY, ICON_SIZE, ICON_SIZE));

        drawIcon(graphics, x, inventoryY, Target.INVENTORY, activeTarget == Target.INVENTORY,
                isInside(mouseX, mouseY, x, inventoryY, ICON_SIZE, ICON_SIZE));

        drawIcon(graphics, x, questY, Target.QUESTS, activeTarget == Target.QUESTS,
                isInside(mouseX, mouseY, x, questY, ICON_SIZE, ICON_SIZE));
    }

    public static boolean handleClick(double mouseX, double mouseY, int panelX, int panelY, Target activeTarget) {
        class_310 minecraft = class_310.method_1551();

        int x = getIconX(panelX);
        int statusY = getStatusIconY(panelY);
        int skillY = getSkillIconY(panelY);
        int inventoryY = getInventoryIconY(panelY);
        int questY = getQuestIconY(panelY);

        // The icons are checked top to bottom. A click on the current screen's icon still returns
        // true, so the caller treats it as handled without a new screen being built.
        if (isInside(mouseX, mouseY, x, statusY, ICON_SIZE, ICON_SIZE)) {
            if (activeTarget != Target.STATUS) {
                minecraft.method_1507(new StatusScreen());
            }

            return true;
        }

        if (isInside(mouseX, mouseY, x, skillY, ICON_SIZE, ICON_SIZE)) {
            if (activeTarget != Target.SKILLS) {
                minecraft.method_1507(new SkillScreen());
            }

            return true;
        }

        if (isInside(mouseX, mouseY, x, inventoryY, ICON_SIZE, ICON_SIZE)) {
            if (activeTarget != Target.INVENTORY) {
                minecraft.method_1507(new SystemInventoryScreen());
            }

            return true;
        }

        if (isInside(mouseX, mouseY, x, questY, ICON_SIZE, ICON_SIZE)) {
            if (activeTarget != Target.QUESTS) {
                minecraft.method_1507(new QuestScreen());
            }

            return true;
        }

        // False means the point missed every icon, and the caller may handle the click itself.
        return false;
    }

    private static int getIconX(int panelX) {
        return panelX - LEFT_OFFSET;
    }

    private static int getStatusIconY(int panelY) {
        return panelY + TOP_OFFSET;
    }

    /**
     * Each icon is one 26-pixel step (20 size plus 6 gap) below the one above: with panelY 100 the
     * four tops are 116, 142, 168 and 194.
     */
    private static int getSkillIconY(int panelY) {
        return getStatusIconY(panelY) + ICON_SIZE + ICON_GAP;
    }

    private static int getInventoryIconY(int panelY) {
        return getSkillIconY(panelY) + ICON_SIZE + ICON_GAP;
    }

    private static int getQuestIconY(int panelY) {
        return getInventoryIconY(panelY) + ICON_SIZE + ICON_GAP;
    }

    private static void drawIcon(class_332 graphics, int x, int y, Target target, boolean active, boolean hovered) {
        int backgroundColor;

        // Active wins over hovered, so the current screen's icon keeps its colour while the mouse
        // is over it; only the active icon gets the bright border.
        if (active) {
            backgroundColor = 0xDD15586A;
        } else if (hovered) {
            backgroundColor = 0xCC1F7C95;
        } else {
            backgroundColor = 0xBB0B1020;
        }

        int borderColor = active
                ? 0xFF6EEBFF
                : 0xFF555555;

        graphics.method_25294(x, y, x + ICON_SIZE, y + ICON_SIZE, backgroundColor);
        graphics.method_49601(x, y, ICON_SIZE, ICON_SIZE, borderColor);

        class_2960 texture = getTexture(target);

        // The 16x16 image is inset 2 pixels inside the 20-pixel square and is drawn from a 32x32
        // region starting at the texture's origin.
        graphics.method_25293(
                texture,
                x + 2,
                y + 2,
                16,
                16,
                0.0F,
                0.0F,
                32,
                32,
                32,
                32
        );
    }

    private static class_2960 getTexture(Target target) {
        // The switch covers every Target constant, so each one maps to its own png under the
        // ageofleveling namespace.
        String fileName = switch (target) {
            case STATUS -> "status";
            case SKILLS -> "skills";
            case INVENTORY -> "inventory";
            case QUESTS -> "quests";
        };

        return class_2960.method_60655(
                "ageofleveling",
                "textures/gui/system_shortcuts/" + fileName + ".png"
        );
    }

    /**
     * Both edges are inclusive, so a 20-pixel icon accepts 21 positions on each axis; the 6-pixel
     * gap keeps neighbouring hit areas from touching.
     */
    private static boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x
                && mouseX <= x + width
                && mouseY >= y
                && mouseY <= y + height;
    }

    @Environment(EnvType.CLIENT)
    public enum Target {
        STATUS,
        SKILLS,
        INVENTORY,
        QUESTS
    }
}
