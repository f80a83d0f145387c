/*
 * Client-side quest screen that draws a centered 380×260 panel with a title, a row of tabs and a
 * scrollable list of quest cards read from QuestDataCache for the selected tab. Drawing and click
 * handling each recompute the same layout from panelX/panelY plus fixed offsets, so the drawing
 * code and the hit-testing code must be changed together. selectedTab and scrollOffset are the
 * only mutable UI state. Tab clicks reset the scroll, while scrolling, init and every frame clamp
 * it to the content height of the current tab's quests. Clicking an enabled Claim button sends a
 * ClaimQuestRewardPayload carrying the quest id, and the screen itself changes no quest data.
 */
package dev.vito.ageofleveling.client.gui.screen;

import dev.vito.ageofleveling.client.data.QuestDataCache;
import dev.vito.ageofleveling.client.gui.component.ScreenShortcutIcons;
import dev.vito.ageofleveling.network.ClaimQuestRewardPayload;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class QuestScreen extends class_437 {
    /**
     * Panel size in GUI pixels. method_25426 centers it, so on a screen 854 wide panelX = (854 -
     * 380) / 2 = 237.
     */
    private static final int PANEL_WIDTH = 380;
    private static final int PANEL_HEIGHT = 260;

    /**
     * Tab geometry is shared by drawTabs and handleTabClick. With three tabs the row is 3*104 +
     * 2*6 = 324 wide and starts at panelX + 190 - 162 = panelX + 28.
     */
    private static final int TAB_WIDTH = 104;
    private static final int TAB_HEIGHT = 22;
    private static final int TAB_GAP = 6;

    /**
     * List viewport relative to the panel. One card needs 110 pixels of content and fits in the
     * 142-pixel height. Two cards need 216, so scrolling starts at two quests.
     */
    private static final int QUEST_LIST_X_OFFSET = 32;
    private static final int QUEST_LIST_Y_OFFSET = 84;
    private static final int QUEST_LIST_WIDTH = 316;
    private static final int QUEST_LIST_HEIGHT = 142;
    private static final int QUEST_CARD_HEIGHT = 98;
    private static final int QUEST_CARD_GAP = 8;

    private int panelX;
    private int panelY;

    /**
     * The active tab and the pixel offset of the list content. clampScroll keeps the offset
     * between 0 and getMaxScroll for the active tab.
     */
    private QuestTab selectedTab = QuestTab.DAILY;
    private int scrollOffset = 0;

    public QuestScreen() {
        super(class_2561.method_43470("Quests"));
    }

    @Override
    protected void method_25426() {
        // Recomputed on each init, including after a resize, so every draw and hit-test follows
        // the new center.
        this.panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        this.panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
        // The offset can outlive a resize or reopen, so it is clamped against the current list
        // here.
        clampScroll();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);
        // The cache can shrink the list between frames, so the offset is clamped again before any
        // card position is derived from it.
        clampScroll();
        drawMainPanel(context);
        drawTitleBox(context);
        drawTabs(context, mouseX, mouseY);
        drawQuestList(context, mouseX, mouseY);
        // Shortcut icons are drawn last so they sit on top, and they are positioned from the panel
        // origin.
        ScreenShortcutIcons.draw(context, mouseX, mouseY, panelX, panelY, ScreenShortcutIcons.Target.QUESTS);
    }

    private void drawMainPanel(class_332 context) {
        context.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xDD05070D);
        context.method_49601(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFF6EEBFF);
        // Second border inset 6 pixels on every side, giving an inner frame 368×248.
        context.method_49601(panelX + 6, panelY + 6, PANEL_WIDTH - 12, PANEL_HEIGHT - 12, 0x665C7180);
    }

    private void drawTitleBox(class_332 context) {
        int titleWidth = 168;
        int titleHeight = 26;
        // Centered horizontally: panelX + 190 - 84 = panelX + 106.
        int titleX = panelX + PANEL_WIDTH / 2 - titleWidth / 2;
        int titleY = panelY + 10;

        context.method_25294(titleX, titleY, titleX + titleWidth, titleY + titleHeight, 0xAA0B1020);
        context.method_49601(titleX, titleY, titleWidth, titleHeight, 0x887EAFC0);
        drawCenteredScaledText(context, "QUESTS", titleX + titleWidth / 2, titleY + 7, 0xFFBDEFFF, 1.15f);
    }

    private void drawTabs(class_332 context, int mouseX, int mouseY) {
        // Must match the formula in handleTabClick, or clicks would land on different tabs than
        // the ones drawn.
        int totalWidth = TAB_WIDTH * QuestTab.values().length + TAB_GAP * (QuestTab.values().length - 1);
        int startX = panelX + PANEL_WIDTH / 2 - totalWidth / 2;
        int y = panelY + 50;

        for (int i = 0; i < QuestTab.values().length; i++) {
            QuestTab tab = QuestTab.values()[i];
            int x = startX + i * (TAB_WIDTH + TAB_GAP);
            boolean selected = selectedTab == tab;
            boolean hovered = isInside(mouseX, mouseY, x, y, TAB_WIDTH, TAB_HEIGHT);
            drawTab(context, x, y, tab.shortName, selected, hovered);
        }
    }

    private void drawTab(class_332 context, int x, int y, String text, boolean selected, boolean hovered) {
        // The selected state wins over hover, so the active tab never shows the hover color.
        int backgroundColor = selected ? 0xDD15586A : (hovered ? 0xCC1F7C95 : 0xAA0B1020);
        int borderColor = selected ? 0xFF6EEBFF : 0xFF555555;

        context.method_25294(x, y, x + TAB_WIDTH, y + TAB_HEIGHT, backgroundColor);
        context.method_49601(x, y, TAB_WIDTH, TAB_HEIGHT, borderColor);
        drawCenteredSmallText(context, text, x + TAB_WIDTH / 2, y + 7, selected ? 0xFFFFFFFF : 0xFFCCCCCC, 0.68f);
    }

    private void drawQuestList(class_332 context, int mouseX, int mouseY) {
        int listX = panelX + QUEST_LIST_X_OFFSET;
        int listY = panelY + QUEST_LIST_Y_OFFSET;

        context.method_25294(listX, listY, listX + QUEST_LIST_WIDTH, listY + QUEST_LIST_HEIGHT, 0x880B1020);
        context.method_49601(listX, listY, QUEST_LIST_WIDTH, QUEST_LIST_HEIGHT, 0x887EAFC0);

        // The Class tab shows placeholder text and returns before the clip region is set, so no
        // cards are drawn for it.
        if (selectedTab == QuestTab.CLASS_CHANGE) {
            drawCenteredSmallText(context, "WIP", listX + QUEST_LIST_WIDTH / 2, listY + 52, 0xFF6EEBFF, 1.65f);
            drawCenteredSmallText(context, "Class evolution is not available in this release.", listX + QUEST_LIST_WIDTH / 2, listY + 82, 0xFFAAAAAA, 0.62f);
            return;
        }

        List<QuestDataCache.ClientQuest> quests = getVisibleQuests();
        // Clips card drawing to the list interior, 1 pixel inside the border, so partly scrolled
        // cards are cut at the edges. method_44380 below is reached on every path past this point.
        context.method_44379(listX + 1, listY + 1, listX + QUEST_LIST_WIDTH - 1, listY + QUEST_LIST_HEIGHT - 1);

        int contentX = listX + 6;
        // Content starts 6 pixels inside the list and moves up by scrollOffset. At offset 74 the
        // first card begins 68 pixels above the list top.
        int contentY = listY + 6 - scrollOffset;
        int cardWidth = QUEST_LIST_WIDTH - 12;

        for (int i = 0; i < quests.size(); i++) {
            QuestDataCache.ClientQuest quest = quests.get(i);
            // Cards repeat every 98 + 8 = 106 pixels, so the third card sits at contentY + 212.
            int cardY = contentY + i * (QUEST_CARD_HEIGHT + QUEST_CARD_GAP);

            // Skips cards that lie wholly above or below the viewport. Cards that overlap it are
            // drawn and then cut by the clip.
            if (cardY + QUEST_CARD_HEIGHT < listY || cardY > listY + QUEST_LIST_HEIGHT) {
                continue;
            }

            drawQuestCard(context, mouseX, mouseY, quest, contentX, cardY, cardWidth);
        }

        context.method_44380();

        // Drawn after the clip is turned off, at a fixed spot inside the empty list.
        if (quests.isEmpty()) {
            drawCenteredSmallText(context, "No quests synced yet.", listX + QUEST_LIST_WIDTH / 2, listY + 62, 0xFF888888, 0.72f);
        }

        drawScrollIndicator(context, listX, listY, quests.size());
    }

    private void drawQuestCard(class_332 context, int mouseX, int mouseY, QuestDataCache.ClientQuest quest, int x, int y, int width) {
        boolean completed = quest.completed();
        boolean claimed = quest.rewardClaimed();

        // A completed quest gets a green border, background and title whether or not its reward
        // has been claimed.
        int borderColor = completed ? 0xFF77FF99 : 0xFF555555;
        int backgroundColor = completed ? 0xAA11351F : 0xAA0B1020;

        context.method_25294(x, y, x + width, y + QUEST_CARD_HEIGHT, backgroundColor);
        context.method_49601(x, y, width, QUEST_CARD_HEIGHT, borderColor);

        drawText(context, quest.title(), x + 10, y + 7, completed ? 0xFF77FF99 : 0xFFFFFFFF);
        drawSmallText(context, quest.description(), x + 10, y + 22, 0xFFAAAAAA, 0.58f);

        // The quest with this id shows four training rows instead of one objective and a bar, so
        // its reward and timer move lower to x+170, y+58 and y+72.
        if ("mandatory_training".equals(quest.id())) {
            drawMandatoryTrainingObjectives(context, quest, x + 10, y + 36);
            drawSmallText(context, quest.rewardText(), x + 170, y + 58, 0xFFAAAAAA, 0.50f);
            // A negative remainingTicks hides the timer. The text turns red at 2400 ticks or
            // fewer, which is two minutes at 20 ticks per second.
            if (quest.remainingTicks() >= 0 && !completed) {
                drawSmallText(context, "Time left: " + formatTimeLeft(quest.remainingTicks()), x + 170, y + 72, quest.remainingTicks() <= 2400 ? 0xFFFF7777 : 0xFFBDEFFF, 0.55f);
            }
        } else {
            drawSmallText(context, quest.objectiveText(), x + 10, y + 35, 0xFFCCCCCC, 0.62f);

            String progressText = quest.amount() + "/" + quest.requiredAmount();
            drawSmallText(context, progressText, x + 10, y + 49, 0xFFBDEFFF, 0.62f);

            int barX = x + 48;
            int barY = y + 51;
            int barW = 112;
            int barH = 5;
            drawProgressBar(context, barX, barY, barW, barH, quest.amount(), quest.requiredAmount(), completed);
            drawSmallText(context, quest.rewardText(), x + 170, y + 36, 0xFFAAAAAA, 0.55f);
            if (quest.remainingTicks() >= 0 && !completed) {
                drawSmallText(context, "Time left: " + formatTimeLeft(quest.remainingTicks()), x + 170, y + 50, quest.remainingTicks() <= 2400 ? 0xFFFF7777 : 0xFFBDEFFF, 0.55f);
            }
        }

        // Button geometry must stay identical to the copy in handleQuestClick, which hit-tests the
        // same rectangle.
        int buttonW = 62;
        int buttonH = 17;
        int buttonX = x + width - buttonW - 8;
        int buttonY = y + 8;
        // The button is enabled only when the quest is complete and not yet claimed. An unfinished
        // quest shows a disabled "Claim" and a claimed one a disabled "Claimed".
        boolean canClaim = completed && !claimed;
        boolean hovered = isInside(mouseX, mouseY, buttonX, buttonY, buttonW, buttonH);
        String buttonText = claimed ? "Claimed" : "Claim";

        drawButton(context, buttonX, buttonY, buttonW, buttonH, buttonText, canClaim, hovered);
    }

    private void drawMandatoryTrainingObjectives(class_332 context, QuestDataCache.ClientQuest quest, int x, int y) {
        // Array order is push-ups, sit-ups, squats, then the run distance, which is compared
        // against 2000 below.
        int[] values = parseTrainingData(quest.trainingData());
        drawTrainingLine(context, "Push-ups", values[0], 15, x, y);
        drawTrainingLine(context, "Sit-ups", values[1], 15, x, y + 12);
        drawTrainingLine(context, "Squats", values[2], 15, x, y + 24);

        drawSmallText(context, "Run [" + formatRunProgress(values[3]) + "/2km]", x, y + 36, values[3] >= 2000 ? 0xFF77FF99 : 0xFFBDEFFF, 0.58f);
    }

    private void drawTrainingLine(class_332 context, String label, int amount, int required, int x, int y) {
        // Clamped to 0..required, so a value of 20 shows "15/15" and -2 shows "0/15".
        int safeAmount = Math.max(0, Math.min(required, amount));
        int color = safeAmount >= required ? 0xFF77FF99 : 0xFFBDEFFF;
        drawSmallText(context, label + " [" + safeAmount + "/" + required + "]", x, y, color, 0.58f);
    }

    private int[] parseTrainingData(String trainingData) {
        int[] values = new int[] {0, 0, 0, 0};
        // Null or blank data yields four zeros.
        if (trainingData == null || trainingData.isBlank()) {
            return values;
        }

        String[] parts = trainingData.split(",");
        // Entries beyond four are ignored, and missing ones stay 0.
        for (int i = 0; i < Math.min(values.length, parts.length); i++) {
            try {
                // Negative numbers become 0, and an entry that is not a number falls to 0 through
                // the catch. For example "10,abc,-3" gives [10,0,0,0].
                values[i] = Math.max(0, Integer.parseInt(parts[i]));
            } catch (NumberFormatException ignored) {
                values[i] = 0;
            }
        }

        return values;
    }

    private String formatRunProgress(int blocks) {
        // Clamped to 0..2000. At 1000 or more it shows thousandths with two decimals, e.g. 1500
        // gives "1.50" and 2500 gives "2.00". Below that the raw number is shown, e.g. 999 gives
        // "999".
        int safeBlocks = Math.max(0, Math.min(2000, blocks));
        if (safeBlocks >= 1000) {
            return String.format("%.2f", safeBlocks / 1000.0);
        }
        return String.valueOf(safeBlocks);
    }

    private String formatTimeLeft(int ticks) {
        int safeTicks = Math.max(0, ticks);
        // Rounds up so a timer with ticks left never reads 00:00. For example 2401 ticks is 120.05
        // seconds, which becomes 121 and then "02:01".
        int totalSeconds = (int) Math.ceil(safeTicks / 20.0);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    private void drawProgressBar(class_332 context, int x, int y, int width, int height, int amount, int required, boolean completed) {
        // Guards against dividing by zero when required is 0 or negative.
        int safeRequired = Math.max(1, required);
        float progress = Math.max(0.0f, Math.min(1.0f, (float) amount / safeRequired));
        // The fill spans the 1-pixel-inset interior. With width 112 and 3 of 10 done, round(110 *
        // 0.3) = 33 pixels.
        int fillWidth = Math.round((width - 2) * progress);

        context.method_25294(x, y, x + width, y + height, 0xCC000000);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF0B1020);

        // A zero-width fill is skipped, so only the dark interior shows.
        if (fillWidth > 0) {
            context.method_25294(x + 1, y + 1, x + 1 + fillWidth, y + height - 1, completed ? 0xFF77FF99 : 0xFF6EEBFF);
        }

        context.method_49601(x, y, width, height, completed ? 0xFF77FF99 : 0xFF6EEBFF);
    }

    private void drawButton(class_332 context, int x, int y, int buttonWidth, int buttonHeight, String text, boolean enabled, boolean hovered) {
        int backgroundColor = !enabled ? 0xAA202020 : (hovered ? 0xCC1F7C95 : 0xCC15586A);
        context.method_25294(x, y, x + buttonWidth, y + buttonHeight, backgroundColor);
        context.method_49601(x, y, buttonWidth, buttonHeight, enabled ? 0xFF6EEBFF : 0xFF555555);
        drawCenteredSmallText(context, text, x + buttonWidth / 2, y + 5, enabled ? 0xFFFFFFFF : 0xFF888888, 0.62f);
    }

    private void drawScrollIndicator(class_332 context, int listX, int listY, int questCount) {
        int maxScroll = getMaxScroll(questCount);
        // No track is drawn when all content fits.
        if (maxScroll <= 0) {
            return;
        }

        int trackX = listX + QUEST_LIST_WIDTH - 5;
        int trackY = listY + 4;
        int trackHeight = QUEST_LIST_HEIGHT - 8;
        context.method_25294(trackX, trackY, trackX + 2, trackY + trackHeight, 0x66333333);

        int contentHeight = getContentHeight(questCount);
        // The thumb is sized by the visible fraction. With two cards the content is 216 and
        // round(134 * 142 / 216) = 88, with a floor of 12 pixels.
        int thumbHeight = Math.max(12, Math.round(trackHeight * (float) QUEST_LIST_HEIGHT / contentHeight));
        // Maps the offset linearly onto the free track. At the maximum offset of 74 the thumb sits
        // at trackY + 46.
        int thumbY = trackY + Math.round((float) (trackHeight - thumbHeight) * scrollOffset / maxScroll);
        context.method_25294(trackX, thumbY, trackX + 2, thumbY + thumbHeight, 0xFF6EEBFF);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button is handled here, and other buttons go straight to the superclass.
        if (button != 0) {
            return super.method_25402(mouseX, mouseY, button);
        }

        // Shortcut icons take precedence, then tabs, then the quest list. The first handler that
        // returns true consumes the click.
        if (ScreenShortcutIcons.handleClick(mouseX, mouseY, panelX, panelY, ScreenShortcutIcons.Target.QUESTS)) {
            return true;
        }

        if (handleTabClick(mouseX, mouseY)) {
            return true;
        }

        if (handleQuestClick(mouseX, mouseY)) {
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    private boolean handleTabClick(double mouseX, double mouseY) {
        int totalWidth = TAB_WIDTH * QuestTab.values().length + TAB_GAP * (QuestTab.values().length - 1);
        int startX = panelX + PANEL_WIDTH / 2 - totalWidth / 2;
        int y = panelY + 50;

        for (int i = 0; i < QuestTab.values().length; i++) {
            int x = startX + i * (TAB_WIDTH + TAB_GAP);
            if (isInside(mouseX, mouseY, x, y, TAB_WIDTH, TAB_HEIGHT)) {
                selectedTab = QuestTab.values()[i];
                // The new tab's list has a different length, so the view restarts at the top.
                scrollOffset = 0;
                return true;
            }
        }

        return false;
    }

    private boolean handleQuestClick(double mouseX, double mouseY) {
        int listX = panelX + QUEST_LIST_X_OFFSET;
        int listY = panelY + QUEST_LIST_Y_OFFSET;
        // Clicks outside the list return false so the superclass can handle them.
        if (!isInside(mouseX, mouseY, listX, listY, QUEST_LIST_WIDTH, QUEST_LIST_HEIGHT)) {
            return false;
        }

        // Recomputes the same card positions as drawQuestList from the current scrollOffset. No
        // culling is needed because the bounds check above already limits hits to the viewport.
        List<QuestDataCache.ClientQuest> quests = getVisibleQuests();
        int contentX = listX + 6;
        int contentY = listY + 6 - scrollOffset;
        int cardWidth = QUEST_LIST_WIDTH - 12;

        for (int i = 0; i < quests.size(); i++) {
            QuestDataCache.ClientQuest quest = quests.get(i);
            int cardY = contentY + i * (QUEST_CARD_HEIGHT + QUEST_CARD_GAP);
            int buttonW = 62;
            int buttonH = 17;
            int buttonX = contentX + cardWidth - buttonW - 8;
            int buttonY = cardY + 8;

            if (isInside(mouseX, mouseY, buttonX, buttonY, buttonW, buttonH)) {
                // A disabled button still consumes the click. The screen does not mark the quest
                // claimed itself, so the card changes only when QuestDataCache changes.
                if (quest.completed() && !quest.rewardClaimed()) {
                    ClientPlayNetworking.send(new ClaimQuestRewardPayload(quest.id()));
                }
                return true;
            }
        }

        // Clicks inside the list are consumed even when no button was hit.
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int listX = panelX + QUEST_LIST_X_OFFSET;
        int listY = panelY + QUEST_LIST_Y_OFFSET;

        if (isInside(mouseX, mouseY, listX, listY, QUEST_LIST_WIDTH, QUEST_LIST_HEIGHT)) {
            // Each wheel unit moves 18 pixels. A positive verticalAmount lowers the offset and
            // scrolls toward the top, and the clamp then bounds the result.
            scrollOffset = (int) (scrollOffset - Math.round(verticalAmount * 18.0));
            clampScroll();
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    private List<QuestDataCache.ClientQuest> getVisibleQuests() {
        if (selectedTab == QuestTab.CLASS_CHANGE) {
            // An empty list gives the Class tab a maximum scroll of 0 and no clickable cards.
            return List.of();
        }

        return QuestDataCache.getQuestsByType(selectedTab.typeName);
    }

    private void clampScroll() {
        int maxScroll = getMaxScroll(getVisibleQuests().size());
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
    }

    private int getMaxScroll(int questCount) {
        // With three cards: 322 - 142 = 180.
        return Math.max(0, getContentHeight(questCount) - QUEST_LIST_HEIGHT);
    }

    private int getContentHeight(int questCount) {
        if (questCount <= 0) {
            return 0;
        }

        // The 12 covers 6 pixels of padding at the top and bottom. For example two cards give 12 +
        // 196 + 8 = 216.
        return 12 + questCount * QUEST_CARD_HEIGHT + (questCount - 1) * QUEST_CARD_GAP;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int areaWidth, int areaHeight) {
        // Both edges are inclusive, so the hit area is one pixel wider and taller than the drawn
        // rectangle.
        return mouseX >= x && mouseX <= x + areaWidth && mouseY >= y && mouseY <= y + areaHeight;
    }

    private void drawText(class_332 context, String text, int x, int y, int color) {
        class_310 client = class_310.method_1551();
        context.method_25303(client.field_1772, text, x, y, color);
    }

    private void drawCenteredSmallText(class_332 context, String text, int centerX, int y, int color, float scale) {
        class_310 client = class_310.method_1551();
        // Pushes the matrix stack, scales it, and divides the target coordinates by the scale, so
        // the text lands at the unscaled position. At 0.68 a centerX of 200 becomes 294 before
        // scaling. The pop restores the transform for later drawing.
        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0f);
        int scaledCenterX = Math.round(centerX / scale);
        int scaledY = Math.round(y / scale);
        // The text width is measured in the scaled space, so half of it is subtracted there to
        // center the string.
        context.method_25303(client.field_1772, text, scaledCenterX - client.field_1772.method_1727(text) / 2, scaledY, color);
        context.method_51448().method_22909();
    }

    private void drawSmallText(class_332 context, String text, int x, int y, int color, float scale) {
        class_310 client = class_310.method_1551();
        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0f);
        // Left-aligned version of the same push, scale, divide and pop sequence.
        context.method_25303(client.field_1772, text, Math.round(x / scale), Math.round(y / scale), color);
        context.method_51448().method_22909();
    }

    /**
     * Same centering as drawCenteredSmallText, used for the larger title text.
     */
    private void drawCenteredScaledText(class_332 context, String text, int centerX, int y, int color, float scale) {
        class_310 client = class_310.method_1551();
        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0f);
        int scaledCenterX = Math.round(centerX / scale);
        int scaledY = Math.round(y / scale);
        context.method_25303(client.field_1772, text, scaledCenterX - client.field_1772.method_1727(text) / 2, scaledY, color);
        context.method_51448().method_22909();
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game from pausing while this screen is open.
        return false;
    }

    @Environment(EnvType.CLIENT)
    private enum QuestTab {
        DAILY("Daily", "DAILY"),
        TRAINING("Training", "TRAINING"),
        CLASS_CHANGE("Class", "CLASS_CHANGE");

        private final String shortName;
        /**
         * Key passed to QuestDataCache.getQuestsByType. shortName is only the tab label, and
         * CLASS_CHANGE's key is never queried.
         */
        private final String typeName;

        QuestTab(String shortName, String typeName) {
            this.shortName = shortName;
            this.typeName = typeName;
        }
    }
}
