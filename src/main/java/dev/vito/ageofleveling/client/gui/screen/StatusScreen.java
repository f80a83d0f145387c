/*
 * Draws a client-side status panel and handles its input. Values come from PlayerDataCache, and
 * the client's HP reads from class_310.method_1551().field_1724. The panel shows level and
 * experience, job, a title selector with a scrollable drop-down, HP and MP bars, and five
 * attributes with plus buttons. Every element is placed at a fixed offset from panelX/panelY. The
 * click and scroll handlers recompute the same offsets instead of sharing them with the drawing
 * code, so a layout change must be made in both places. The drop-down state (titleListOpen,
 * titleListScroll) is shared by rendering, clicks and scrolling. Choosing a title or spending a
 * point only sends a payload through ClientPlayNetworking.
 */
package dev.vito.ageofleveling.client.gui.screen;

import dev.vito.ageofleveling.client.data.PlayerDataCache;
import dev.vito.ageofleveling.client.gui.component.ScreenShortcutIcons;
import dev.vito.ageofleveling.network.AttributeIncreasePayload;
import dev.vito.ageofleveling.network.SetTitlePayload;
import dev.vito.ageofleveling.system.title.TitleSystem;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class StatusScreen extends class_437 {

    /**
     * The outer panel size; the offsets from panelX/panelY below assume these values, for example
     * 190 as the horizontal centre.
     */
    private static final int PANEL_WIDTH = 380;
    private static final int PANEL_HEIGHT = 260;
    private static final int PLUS_BUTTON_SIZE = 12;
    private static final class_2960 ADD_POINT_ICON =
            class_2960.method_60655("ageofleveling", "textures/gui/status/add_point.png");

    /**
     * Sizes of the title selector and its drop-down. Scroll limits and the scrollbar thumb are
     * derived from the list height, item height and padding.
     */
    private static final int TITLE_SELECTOR_WIDTH = 136;
    private static final int TITLE_SELECTOR_HEIGHT = 14;
    private static final int TITLE_LIST_WIDTH = 142;
    private static final int TITLE_LIST_HEIGHT = 84;
    private static final int TITLE_LIST_ITEM_HEIGHT = 16;
    private static final int TITLE_LIST_PADDING = 4;

    /**
     * Top-left corner of the panel, set only in method_25426. Every drawing and hit-test position
     * is relative to it.
     */
    private int panelX;
    private int panelY;
    /**
     * Whether the title drop-down is shown. It is toggled by the selector, cleared when a title is
     * picked or when a click lands outside, and it gates scrolling.
     */
    private boolean titleListOpen = false;
    /**
     * Pixels the title list is scrolled down, kept within 0..getMaxTitleListScroll by
     * clampTitleListScroll.
     */
    private int titleListScroll = 0;

    public StatusScreen() {
        super(class_2561.method_43470("Status"));
    }

    @Override
    protected void method_25426() {
        // Centres the panel within field_22789 and field_22790. For example, 854 gives (854 - 380)
        // / 2 = 237.
        this.panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        this.panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
        // Re-clamps the scroll because the panel position or the title count may have changed
        // since the last call.
        clampTitleListScroll();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        // getSelectableTitles reads the cache on every call, so the unlocked titles can shrink
        // between frames. Clamping here keeps the scroll in range before drawing.
        clampTitleListScroll();

        drawMainPanel(context);
        drawTitleBox(context);
        drawPlayerInfo(context, mouseX, mouseY);
        drawBarsBox(context);
        drawAttributesBox(context, mouseX, mouseY);
        // The list is drawn after the attributes box so it covers the rows beneath it. The
        // shortcut icons come last and sit on top of everything.
        if (titleListOpen) {
            drawTitleList(context, mouseX, mouseY);
        }
        ScreenShortcutIcons.draw(context, mouseX, mouseY, this.panelX, this.panelY, ScreenShortcutIcons.Target.STATUS);
    }

    private void drawMainPanel(class_332 context) {
        context.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xDD05070D);
        context.method_49601(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFF6EEBFF);
        context.method_49601(panelX + 6, panelY + 6, PANEL_WIDTH - 12, PANEL_HEIGHT - 12, 0x665C7180);
    }

    private void drawTitleBox(class_332 context) {
        int titleWidth = 168;
        int titleHeight = 26;
        // 190 is half of PANEL_WIDTH, so the 168-wide box starts at panelX + 106 and is centred in
        // the panel.
        int titleX = panelX + 190 - titleWidth / 2;
        int titleY = panelY + 10;

        context.method_25294(titleX, titleY, titleX + titleWidth, titleY + titleHeight, 0xAA0B1020);
        context.method_49601(titleX, titleY, titleWidth, titleHeight, 0x887EAFC0);
        drawCenteredScaledText(context, "STATUS", titleX + titleWidth / 2, titleY + 7, 0xFFBDEFFF, 1.15f);
    }

    private void drawPlayerInfo(class_332 context, int mouseX, int mouseY) {
        int levelCenterX = panelX + 92;
        int levelY = panelY + 50;

        // The level number is drawn at scale 2.6 and centred on panelX + 92. The LEVEL label and
        // the experience text stack below it at smaller scales.
        drawCenteredScaledText(context, String.valueOf(PlayerDataCache.getLevel()), levelCenterX, levelY, 0xFFBDEFFF, 2.6f);
        drawCenteredScaledText(context, "LEVEL", levelCenterX, levelY + 37, 0xFFFFFFFF, 0.82f);
        drawCenteredScaledText(context, getExperienceProgressText(), levelCenterX, levelY + 48, 0xFFBDEFFF, 0.55f);

        int infoX = panelX + 202;
        int infoY = panelY + 58;
        // The job value is aligned with the title selector's text (selector x + 5) rather than
        // with the labels. This keeps both values in one column.
        int selectorX = getTitleSelectorX();
        int valueX = selectorX + 5;
        float infoScale = 0.78f;

        drawSmallText(context, "JOB:", infoX, infoY, 0xFFAAAAAA, infoScale);
        drawSmallText(context, PlayerDataCache.getJobDisplayName(), valueX, infoY, 0xFFFFFFFF, infoScale);

        drawSmallText(context, "TITLE:", infoX, infoY + 19, 0xFFAAAAAA, infoScale);
        // infoY + 14 equals panelY + 72, the same value getTitleSelectorY returns. The click
        // handler relies on that match.
        drawTitleSelector(context, mouseX, mouseY, selectorX, infoY + 14);
    }

    private String getExperienceProgressText() {
        // Negative experience is shown as 0. The required amount comes from the level formula, so
        // level 2 with 120 experience displays "120/255".
        long currentExperience = Math.max(0L, PlayerDataCache.getExperience());
        long requiredExperience = getRequiredExperienceForLevel(PlayerDataCache.getLevel());
        return currentExperience + "/" + requiredExperience;
    }

    private long getRequiredExperienceForLevel(int level) {
        // Levels below 1 are treated as 1. The result is round(100 * level^1.35): level 1 gives
        // 100, level 2 gives 255, level 10 gives 2239.
        int safeLevel = Math.max(1, level);
        return Math.round(100.0D * Math.pow(safeLevel, 1.35D));
    }

    private void drawTitleSelector(class_332 context, int mouseX, int mouseY, int x, int y) {
        boolean hasTitles = !PlayerDataCache.getUnlockedTitles().isEmpty();
        boolean hovered = isInside(mouseX, mouseY, x, y, TITLE_SELECTOR_WIDTH, TITLE_SELECTOR_HEIGHT);
        // The open state takes priority over hover, and hover over idle. The border lights up in
        // either of the first two cases.
        int backgroundColor = titleListOpen ? 0xDD15586A : hovered ? 0xCC152A35 : 0xAA0B1020;
        int borderColor = titleListOpen || hovered ? 0xFF6EEBFF : 0x55555555;

        context.method_25294(x, y, x + TITLE_SELECTOR_WIDTH, y + TITLE_SELECTOR_HEIGHT, backgroundColor);
        context.method_49601(x, y, TITLE_SELECTOR_WIDTH, TITLE_SELECTOR_HEIGHT, borderColor);

        String titleText = PlayerDataCache.getEquippedTitleName();
        // The equipped title name is greyed when no titles are unlocked. The arrow at the right
        // flips with titleListOpen.
        drawSmallText(context, titleText, x + 5, y + 3, hasTitles ? 0xFFFFFFFF : 0xFF888888, 0.74f);
        drawSmallText(context, titleListOpen ? "^" : "v", x + TITLE_SELECTOR_WIDTH - 10, y + 3, 0xFFBDEFFF, 0.58f);
    }

    private void drawTitleList(class_332 context, int mouseX, int mouseY) {
        int listX = getTitleSelectorX();
        // The list starts 3 pixels below the selector. handleTitleListClick and method_25401
        // repeat this same position.
        int listY = getTitleSelectorY() + TITLE_SELECTOR_HEIGHT + 3;
        List<String> titles = getSelectableTitles();

        context.method_51448().method_22903();
        // The list is shifted by 500 on the third axis. The shift sits between the method_22903
        // call above and the method_22909 call at the end, so it does not carry over to the
        // shortcut icons drawn afterwards.
        context.method_51448().method_46416(0.0f, 0.0f, 500.0f);
        context.method_25294(listX, listY, listX + TITLE_LIST_WIDTH, listY + TITLE_LIST_HEIGHT, 0xFF05070D);
        context.method_49601(listX, listY, TITLE_LIST_WIDTH, TITLE_LIST_HEIGHT, 0xFF6EEBFF);
        // The inner rectangle, 1 pixel inside the border, is passed to method_44379. It is ended
        // by method_44380 after the items and before the scroll indicator.
        int scissorX1 = listX + 1;
        int scissorY1 = listY + 1;
        int scissorX2 = listX + TITLE_LIST_WIDTH - 1;
        int scissorY2 = listY + TITLE_LIST_HEIGHT - 1;
        context.method_44379(scissorX1, scissorY1, scissorX2, scissorY2);

        int contentX = listX + TITLE_LIST_PADDING;
        // Items start one padding inside the list and move up by the scroll amount. itemWidth
        // leaves 5 pixels at the right for the scrollbar track.
        int contentY = listY + TITLE_LIST_PADDING - titleListScroll;
        int itemWidth = TITLE_LIST_WIDTH - TITLE_LIST_PADDING * 2 - 5;

        for (int i = 0; i < titles.size(); i++) {
            String titleId = titles.get(i);
            int itemY = contentY + i * TITLE_LIST_ITEM_HEIGHT;

            // An item is skipped only when it lies wholly above or below the list. Partly visible
            // items are still drawn within the rectangle set above.
            if (itemY + TITLE_LIST_ITEM_HEIGHT < listY || itemY > listY + TITLE_LIST_HEIGHT) {
                continue;
            }

            drawTitleListItem(context, mouseX, mouseY, titleId, contentX, itemY, itemWidth, TITLE_LIST_ITEM_HEIGHT);
        }

        context.method_44380();
        drawTitleListScrollIndicator(context, listX, listY, titles.size());
        context.method_51448().method_22909();
    }

    private void drawTitleListItem(class_332 context, int mouseX, int mouseY, String titleId,
                                   int x, int y, int itemWidth, int itemHeight) {
        // The equipped entry is highlighted regardless of hover. Hover only changes the background
        // of other entries.
        boolean equipped = titleId.equals(PlayerDataCache.getEquippedTitleId());
        boolean hovered = isInside(mouseX, mouseY, x, y, itemWidth, itemHeight);
        int backgroundColor = equipped ? 0xFF15586A : hovered ? 0xFF152A35 : 0xFF0B1020;
        int borderColor = equipped ? 0xFF6EEBFF : 0x33444444;

        context.method_25294(x, y, x + itemWidth, y + itemHeight, backgroundColor);
        context.method_49601(x, y, itemWidth, itemHeight, borderColor);
        drawSmallText(context, TitleSystem.getTitleName(titleId), x + 5, y + 5,
                equipped ? 0xFFFFFFFF : 0xFFCCCCCC, 0.58f);
    }

    private void drawTitleListScrollIndicator(class_332 context, int listX, int listY, int titleCount) {
        // No indicator is drawn when everything fits. For example, 5 entries give a content height
        // of 8 + 80 = 88 and a max scroll of 4, which still draws a track.
        int maxScroll = getMaxTitleListScroll(titleCount);
        if (maxScroll <= 0) {
            return;
        }

        int trackX = listX + TITLE_LIST_WIDTH - 5;
        int trackY = listY + TITLE_LIST_PADDING;
        // The track spans the list height minus the padding on both ends: 84 - 8 = 76 pixels.
        int trackHeight = TITLE_LIST_HEIGHT - TITLE_LIST_PADDING * 2;
        context.method_25294(trackX, trackY, trackX + 2, trackY + trackHeight, 0x66333333);

        int contentHeight = getTitleListContentHeight(titleCount);
        // The thumb size is the visible fraction of the content, at least 12. With 6 entries, the
        // content is 104, so the thumb is round(76 * 84 / 104) = 61.
        int thumbHeight = Math.max(12, Math.round(trackHeight * (float) TITLE_LIST_HEIGHT / contentHeight));
        // The thumb moves through the remaining track in proportion to the scroll. With a max of
        // 20 and a scroll of 20, it sits at trackY + 15.
        int thumbY = trackY + Math.round((trackHeight - thumbHeight) * (float) titleListScroll / maxScroll);
        context.method_25294(trackX, thumbY, trackX + 2, thumbY + thumbHeight, 0xFF6EEBFF);
    }

    private void drawBarsBox(class_332 context) {
        class_310 client = class_310.method_1551();
        int boxX = panelX + 34;
        int boxY = panelY + 105;
        int boxW = 312;
        int boxH = 46;

        context.method_25294(boxX, boxY, boxX + boxW, boxY + boxH, 0x880B1020);
        context.method_49601(boxX, boxY, boxW, boxH, 0x887EAFC0);

        int hpIconX = boxX + 32;
        int mpIconX = boxX + 176;

        drawSmallText(context, "+", hpIconX, boxY + 14, 0xFFFFFFFF, 1.15f);
        drawSmallText(context, "HP", hpIconX - 3, boxY + 29, 0xFFFFFFFF, 0.58f);
        // HP is read from client.field_1724 rather than from PlayerDataCache. The text below
        // rounds both values, while MP prints the cached numbers as given.
        drawMiniBar(
                context,
                hpIconX + 23,
                boxY + 18,
                92,
                6,
                client.field_1724.method_6032(),
                client.field_1724.method_6063(),
                0xFF0B1020,
                0xFFBDEFFF,
                0xFF6EEBFF
        );
        drawCenteredSmallText(context, Math.round(client.field_1724.method_6032()) + "/" + Math.round(client.field_1724.method_6063()),
                hpIconX + 69, boxY + 29, 0xFFFFFFFF, 0.52f);

        drawSmallText(context, "\u25c6", mpIconX, boxY + 15, 0xFFFFFFFF, 0.92f);
        drawSmallText(context, "MP", mpIconX - 2, boxY + 29, 0xFFFFFFFF, 0.58f);
        drawMiniBar(
                context,
                mpIconX + 23,
                boxY + 18,
                92,
                6,
                PlayerDataCache.getMana(),
                PlayerDataCache.getMaxMana(),
                0xFF0B1020,
                0xFFBDEFFF,
                0xFFC87CFF
        );
        drawCenteredSmallText(context, PlayerDataCache.getMana() + "/" + PlayerDataCache.getMaxMana(),
                mpIconX + 69, boxY + 29, 0xFFFFFFFF, 0.52f);
    }

    private void drawAttributesBox(class_332 context, int mouseX, int mouseY) {
        int boxX = panelX + 34;
        int boxY = panelY + 165;
        int boxW = 312;
        int boxH = 78;

        context.method_25294(boxX, boxY, boxX + boxW, boxY + boxH, 0x880B1020);
        context.method_49601(boxX, boxY, boxW, boxH, 0x887EAFC0);

        int leftX = boxX + 38;
        int rightX = boxX + 192;
        int firstY = boxY + 14;
        int rowGap = 21;

        // The attribute ordinals are not in drawing order: the left column is 0, 1, 4 and the
        // right column is 2, 3. method_25402 must use the same positions and ordinals.
        drawAttribute(context, mouseX, mouseY, leftX, firstY, 0, "STR", PlayerDataCache.getStrength(), "\u2726");
        drawAttribute(context, mouseX, mouseY, leftX, firstY + rowGap, 1, "AGI", PlayerDataCache.getAgility(), "\u27a4");
        drawAttribute(context, mouseX, mouseY, leftX, firstY + rowGap * 2, 4, "PER", PlayerDataCache.getPerception(), "\u25c9");
        drawAttribute(context, mouseX, mouseY, rightX, firstY, 2, "VIT", PlayerDataCache.getVitality(), "\u2665");
        drawAttribute(context, mouseX, mouseY, rightX, firstY + rowGap, 3, "INT", PlayerDataCache.getIntelligence(), "\u2601");

        // The points counter takes the third row of the right column, which has no attribute.
        int pointsY = firstY + rowGap * 2;
        int pointsValueX = rightX + 56;
        drawSmallText(context, "POINTS:", rightX, pointsY + 1, 0xFFAAAAAA, 0.74f);
        drawScaledText(context, String.valueOf(PlayerDataCache.getStatPoints()), pointsValueX, pointsY - 1, 0xFFBDEFFF, 0.92f);
    }

    private void drawAttribute(class_332 context, int mouseX, int mouseY, int x, int y,
                               int attributeOrdinal, String name, int value, String icon) {
        int valueX = x + 56;
        // The plus button sits 82 right of the label and 2 above it. handleAttributeClick uses the
        // same offsets.
        int plusX = x + 82;
        int plusY = y - 2;

        drawSmallText(context, icon, x - 20, y + 1, 0xFFBDEFFF, 0.72f);
        drawSmallText(context, name + ":", x, y + 1, 0xFFFFFFFF, 0.78f);
        drawScaledText(context, String.valueOf(value), valueX, y - 1, 0xFFBDEFFF, 0.92f);

        // Every plus button is enabled when any points remain. The click handler applies the same
        // check before testing buttons.
        boolean canIncrease = PlayerDataCache.getStatPoints() > 0;
        boolean hovered = isInside(mouseX, mouseY, plusX, plusY, PLUS_BUTTON_SIZE, PLUS_BUTTON_SIZE);
        drawPlusButton(context, plusX, plusY, canIncrease, hovered);
    }

    private void drawPlusButton(class_332 context, int x, int y, boolean enabled, boolean hovered) {
        int backgroundColor;
        int borderColor;
        int textColor;

        // The disabled state takes priority, so hover has no visual effect without points.
        if (!enabled) {
            backgroundColor = 0x55202020;
            borderColor = 0xFF555555;
            textColor = 0xFF888888;
        } else if (hovered) {
            backgroundColor = 0xCC1F7C95;
            borderColor = 0xFF8AF3FF;
            textColor = 0xFFFFFFFF;
        } else {
            backgroundColor = 0x9915586A;
            borderColor = 0xFF6EEBFF;
            textColor = 0xFFFFFFFF;
        }

        context.method_25294(x, y, x + PLUS_BUTTON_SIZE, y + PLUS_BUTTON_SIZE, backgroundColor);
        context.method_49601(x, y, PLUS_BUTTON_SIZE, PLUS_BUTTON_SIZE, borderColor);
        // The icon is drawn over the background and border. For that reason the hover border and
        // the disabled overlay are drawn after it, on top.
        context.method_25293(ADD_POINT_ICON, x, y, PLUS_BUTTON_SIZE, PLUS_BUTTON_SIZE, 0.0f, 0.0f, 32, 32, 32, 32);

        if (hovered && enabled) {
            context.method_49601(x, y, PLUS_BUTTON_SIZE, PLUS_BUTTON_SIZE, 0xFFB8F8FF);
        }

        if (!enabled) {
            context.method_25294(x, y, x + PLUS_BUTTON_SIZE, y + PLUS_BUTTON_SIZE, 0x88000000);
        }
    }

    private void drawMiniBar(class_332 context, int x, int y, int width, int height, float current, float max,
                             int backgroundColor, int borderColor, int fillColor) {
        // max is raised to at least 1 to avoid dividing by zero, and the ratio is clamped to 0..1.
        // For example, 10 of 20 fills round(88 * 0.5) = 44 of the 88 inner pixels.
        float safeMax = Math.max(1.0f, max);
        float percentage = Math.max(0.0f, Math.min(1.0f, current / safeMax));
        int fillWidth = Math.round((width - 4) * percentage);

        context.method_25294(x, y, x + width, y + height, 0x99000000);
        // Layers go inward: a dark frame, then the background inset by 1, then the fill inset by
        // 2. The border is drawn last over all of them.
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, backgroundColor);

        if (fillWidth > 0) {
            context.method_25294(x + 2, y + 2, x + 2 + fillWidth, y + height - 2, fillColor);
        }

        context.method_49601(x, y, width, height, borderColor);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; every other button goes straight to the superclass.
        if (button != 0) {
            return super.method_25402(mouseX, mouseY, button);
        }

        // The order matters. Shortcut icons come first, then the open list, which covers things
        // beneath it, then the selector toggle. After those, any other click closes the list, and
        // attribute buttons are only tested when the list is closed.
        if (ScreenShortcutIcons.handleClick(mouseX, mouseY, this.panelX, this.panelY,
                ScreenShortcutIcons.Target.STATUS)) {
            return true;
        }

        if (handleTitleListClick(mouseX, mouseY)) {
            return true;
        }

        if (handleTitleSelectorClick(mouseX, mouseY)) {
            return true;
        }

        if (titleListOpen) {
            titleListOpen = false;
            return true;
        }

        // With no points, the attribute buttons are disabled, so no hit tests are done.
        if (PlayerDataCache.getStatPoints() <= 0) {
            return super.method_25402(mouseX, mouseY, button);
        }

        // These offsets repeat the ones in drawAttributesBox and must stay in step with them.
        int boxX = panelX + 34;
        int boxY = panelY + 165;
        int leftX = boxX + 38;
        int rightX = boxX + 192;
        int firstY = boxY + 14;
        int rowGap = 21;

        if (handleAttributeClick(mouseX, mouseY, leftX, firstY, 0)) {
            return true;
        }

        if (handleAttributeClick(mouseX, mouseY, leftX, firstY + rowGap, 1)) {
            return true;
        }

        if (handleAttributeClick(mouseX, mouseY, leftX, firstY + rowGap * 2, 4)) {
            return true;
        }

        if (handleAttributeClick(mouseX, mouseY, rightX, firstY, 2)) {
            return true;
        }

        if (handleAttributeClick(mouseX, mouseY, rightX, firstY + rowGap, 3)) {
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    private boolean handleTitleSelectorClick(double mouseX, double mouseY) {
        int x = getTitleSelectorX();
        int y = getTitleSelectorY();

        if (isInside(mouseX, mouseY, x, y, TITLE_SELECTOR_WIDTH, TITLE_SELECTOR_HEIGHT)) {
            // Each click on the selector toggles the list. The scroll is re-clamped in case the
            // title count changed while the list was closed.
            titleListOpen = !titleListOpen;
            clampTitleListScroll();
            return true;
        }

        return false;
    }

    private boolean handleTitleListClick(double mouseX, double mouseY) {
        if (!titleListOpen) {
            return false;
        }

        int listX = getTitleSelectorX();
        int listY = getTitleSelectorY() + TITLE_SELECTOR_HEIGHT + 3;
        // Clicks outside the list return false so the caller can fall through to the selector
        // toggle or close the list.
        if (!isInside(mouseX, mouseY, listX, listY, TITLE_LIST_WIDTH, TITLE_LIST_HEIGHT)) {
            return false;
        }

        List<String> titles = getSelectableTitles();
        int contentX = listX + TITLE_LIST_PADDING;
        // Item positions are rebuilt exactly as in drawTitleList, so index i selects the same
        // entry that was drawn there.
        int contentY = listY + TITLE_LIST_PADDING - titleListScroll;
        int itemWidth = TITLE_LIST_WIDTH - TITLE_LIST_PADDING * 2 - 5;

        for (int i = 0; i < titles.size(); i++) {
            int itemY = contentY + i * TITLE_LIST_ITEM_HEIGHT;
            if (isInside(mouseX, mouseY, contentX, itemY, itemWidth, TITLE_LIST_ITEM_HEIGHT)) {
                // Only the chosen id is sent, and the list is closed. The equipped title shown
                // comes from PlayerDataCache.
                ClientPlayNetworking.send(new SetTitlePayload(titles.get(i)));
                titleListOpen = false;
                return true;
            }
        }

        // A click inside the list but on no item, such as on the padding, is still consumed. This
        // keeps it from closing the list or reaching controls under it.
        return true;
    }

    private boolean handleAttributeClick(double mouseX, double mouseY, int x, int y, int attributeOrdinal) {
        // Same position as the plus button drawn in drawAttribute
        int plusX = x + 82;
        // Because isInside is inclusive on both edges, the button's hit area is 13 by 13 pixels.
        int plusY = y - 2;

        if (isInside(mouseX, mouseY, plusX, plusY, PLUS_BUTTON_SIZE, PLUS_BUTTON_SIZE)) {
            ClientPlayNetworking.send(new AttributeIncreasePayload(attributeOrdinal));
            return true;
        }

        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (!titleListOpen) {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }

        int listX = getTitleSelectorX();
        int listY = getTitleSelectorY() + TITLE_SELECTOR_HEIGHT + 3;
        if (isInside(mouseX, mouseY, listX, listY, TITLE_LIST_WIDTH, TITLE_LIST_HEIGHT)) {
            // Each scroll unit moves the list by 14 pixels. A positive verticalAmount lowers the
            // scroll and shows earlier entries, and the clamp stops it at either end.
            titleListScroll -= (int) Math.round(verticalAmount * 14.0);
            clampTitleListScroll();
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    private List<String> getSelectableTitles() {
        List<String> titles = new ArrayList<>();
        // An extra first entry is always added before the unlocked basic titles, so the list has
        // at least one entry. Only basic titles that PlayerDataCache reports as held are added, in
        // the order TitleSystem returns them.
        titles.add("");

        for (String titleId : TitleSystem.getBasicTitles()) {
            if (PlayerDataCache.hasTitle(titleId)) {
                titles.add(titleId);
            }
        }

        return titles;
    }

    private void clampTitleListScroll() {
        // The maximum is computed from the current title count each time, so it follows unlocks as
        // they change.
        int maxScroll = getMaxTitleListScroll(getSelectableTitles().size());
        if (titleListScroll < 0) {
            titleListScroll = 0;
        }
        if (titleListScroll > maxScroll) {
            titleListScroll = maxScroll;
        }
    }

    private int getMaxTitleListScroll(int titleCount) {
        // The result is zero when the content fits in the 84-pixel list, which also hides the
        // scroll indicator. For example, 6 entries give 104 - 84 = 20.
        return Math.max(0, getTitleListContentHeight(titleCount) - TITLE_LIST_HEIGHT);
    }

    private int getTitleListContentHeight(int titleCount) {
        return TITLE_LIST_PADDING * 2 + titleCount * TITLE_LIST_ITEM_HEIGHT;
    }

    private int getTitleSelectorX() {
        // This places the selector 9 pixels inside the panel's right edge, at panelX + 235.
        return panelX + PANEL_WIDTH - TITLE_SELECTOR_WIDTH - 9;
    }

    private int getTitleSelectorY() {
        // This equals infoY + 14 from drawPlayerInfo (panelY + 58 + 14) and must change with it.
        return panelY + 58 + 14;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int areaWidth, int areaHeight) {
        // Both edges are inclusive, so the hit area is one pixel wider and taller than the area
        // drawn.
        return mouseX >= x
                && mouseX <= x + areaWidth
                && mouseY >= y
                && mouseY <= y + areaHeight;
    }

    private void drawText(class_332 context, String text, int x, int y, int color) {
        class_310 client = class_310.method_1551();
        context.method_25303(client.field_1772, text, x, y, color);
    }

    private void drawCenteredText(class_332 context, String text, int centerX, int y, int color) {
        class_310 client = class_310.method_1551();
        // The text is centred by subtracting half of the method_1727 result from centerX.
        context.method_25303(client.field_1772, text, centerX - client.field_1772.method_1727(text) / 2, y, color);
    }

    private void drawSmallText(class_332 context, String text, int x, int y, int color, float scale) {
        class_310 client = class_310.method_1551();

        context.method_51448().method_22903();
        // The drawing factor is set to scale, so positions are divided by scale to land at the
        // unscaled x and y. For example, x = 200 at 0.78 becomes 256.
        context.method_51448().method_22905(scale, scale, 1.0f);

        context.method_25303(
                client.field_1772,
                text,
                Math.round(x / scale),
                Math.round(y / scale),
                color
        );

        context.method_51448().method_22909();
    }

    private void drawCenteredSmallText(class_332 context, String text, int centerX, int y, int color, float scale) {
        class_310 client = class_310.method_1551();

        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0f);

        // Centring happens in scaled space: the centre is divided by scale first, then half of
        // method_1727(text) is subtracted, because that width is measured before scaling.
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

    private void drawScaledText(class_332 context, String text, int x, int y, int color, float scale) {
        class_310 client = class_310.method_1551();

        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0f);

        context.method_25303(
                client.field_1772,
                text,
                Math.round(x / scale),
                Math.round(y / scale),
                color
        );

        context.method_51448().method_22909();
    }

    private void drawCenteredScaledText(class_332 context, String text, int centerX, int y, int color, float scale) {
        class_310 client = class_310.method_1551();

        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0f);

        // The same scaled centring is used here. At scale 2.6, a centre of 329 maps to
        // round(126.54) = 127 before the half width is subtracted.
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

    @Override
    public boolean method_25421() {
        // Always returns false, replacing the inherited result.
        return false;
    }
}
