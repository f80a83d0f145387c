/*
 * Draws a client-side shop panel with category tabs and a scrollable item list, and sends a buy or
 * sell request when an item's button is clicked. Each frame the render method clamps the scroll
 * offset, then draws the panel, header, tabs, list, gold footer and shortcut icons. The list is
 * rebuilt from the item registry for the selected tab by getVisibleEntries, which in sell mode
 * also reads the cached inventory. The mouse handlers recompute the same rectangles from the
 * shared layout constants, so drawing and hit testing agree. Clicks, drags and wheel events change
 * the scroll, drag, tab and mode fields, and the next frame reads them.
 */
package dev.vito.ageofleveling.client.gui.screen;

import dev.vito.ageofleveling.client.data.PlayerDataCache;
import dev.vito.ageofleveling.client.gui.component.ScreenShortcutIcons;
import dev.vito.ageofleveling.network.BuyShopItemPayload;
import dev.vito.ageofleveling.network.SellShopItemPayload;
import dev.vito.ageofleveling.system.inventory.SystemInventoryService;
import dev.vito.ageofleveling.system.inventory.SystemItemCategory;
import dev.vito.ageofleveling.system.inventory.SystemItemDefinition;
import dev.vito.ageofleveling.system.inventory.SystemItemRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ShopScreen extends class_437 {
    private static final int PANEL_WIDTH = 380;
    private static final int PANEL_HEIGHT = 260;
    private static final int TOP_BUTTON_WIDTH = 52;
    private static final int TOP_BUTTON_HEIGHT = 18;
    private static final int TAB_WIDTH = 82;
    private static final int TAB_HEIGHT = 22;
    private static final int TAB_GAP = 6;
    /**
     * The list offsets are used both by the draw methods and by the click, drag and wheel
     * handlers, so changing one value moves the drawn list and its hit areas together.
     */
    private static final int LIST_X_OFFSET = 34;
    private static final int LIST_Y_OFFSET = 84;
    private static final int LIST_WIDTH = 312;
    private static final int LIST_HEIGHT = 126;
    /**
     * A row's height plus the gap gives the 48 pixel stride between rows, used by drawShopList,
     * handleActionClick and getContentHeight alike.
     */
    private static final int ITEM_ROW_HEIGHT = 42;
    private static final int ITEM_ROW_GAP = 6;

    /**
     * Top-left corner of the centred panel, set when the screen is initialised; every other
     * position is an offset from it.
     */
    private int panelX;
    private int panelY;
    /**
     * Pixels the list content is shifted upward, kept within 0 to getMaxScroll by clampScroll.
     */
    private int scrollOffset = 0;
    private boolean draggingScrollbar = false;
    /**
     * Vertical distance from the thumb's top to the cursor at drag start, so the thumb does not
     * jump under the pointer while dragging.
     */
    private int scrollbarDragOffset = 0;
    private ShopTab selectedTab = ShopTab.WEAPONS;
    private boolean sellMode = false;

    public ShopScreen() {
        super(class_2561.method_43470("Shop"));
    }

    @Override
    protected void method_25426() {
        // Centres the panel in the window size; on a window narrower than 380 pixels panelX
        // becomes negative.
        panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
        // The scroll is clamped again here because the entry count may have changed since the
        // screen was last laid out.
        clampScroll();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);
        // Clamping every frame keeps the offset valid after the inventory shrinks, for example
        // after a sale removes the last row and lowers the maximum scroll.
        clampScroll();

        drawMainPanel(context);
        drawHeader(context, mouseX, mouseY);
        drawTabs(context, mouseX, mouseY);
        drawShopList(context, mouseX, mouseY);
        drawGold(context);
        ScreenShortcutIcons.draw(context, mouseX, mouseY, panelX, panelY, ScreenShortcutIcons.Target.INVENTORY);
    }

    private void drawMainPanel(class_332 context) {
        context.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, -586873075);
        context.method_49601(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, -9507841);
        context.method_49601(panelX + 6, panelY + 6, PANEL_WIDTH - 12, PANEL_HEIGHT - 12, 1717334400);
    }

    private void drawHeader(class_332 context, int mouseX, int mouseY) {
        int titleWidth = 168;
        int titleHeight = 26;
        int titleX = panelX + PANEL_WIDTH / 2 - titleWidth / 2;
        int titleY = panelY + 10;

        context.method_25294(titleX, titleY, titleX + titleWidth, titleY + titleHeight, -1442115552);
        context.method_49601(titleX, titleY, titleWidth, titleHeight, -2004963392);
        drawCenteredScaledText(context, "SHOP", titleX + titleWidth / 2, titleY + 7, -4329473, 1.15F);

        int backX = panelX + LIST_X_OFFSET;
        int backY = panelY + 14;
        drawTopButton(context, backX, backY, "BACK", true, isInside(mouseX, mouseY, backX, backY, TOP_BUTTON_WIDTH, TOP_BUTTON_HEIGHT));

        int sellX = panelX + PANEL_WIDTH - TOP_BUTTON_WIDTH - LIST_X_OFFSET;
        int sellY = panelY + 14;
        // The label names the mode the click switches to, so in sell mode the button reads BUY and
        // is drawn in its active style.
        drawTopButton(context, sellX, sellY, sellMode ? "BUY" : "SELL", sellMode, isInside(mouseX, mouseY, sellX, sellY, TOP_BUTTON_WIDTH, TOP_BUTTON_HEIGHT));
    }

    private void drawTopButton(class_332 context, int x, int y, String text, boolean active, boolean hovered) {
        int backgroundColor;
        if (active) {
            // Hovered buttons share one colour whether active or not; only the idle colour and the
            // border show the active state.
            backgroundColor = hovered ? -870351723 : -871016342;
        } else {
            backgroundColor = hovered ? -870351723 : -1442115552;
        }

        int borderColor = active ? -9507841 : -11184811;

        context.method_25294(x, y, x + TOP_BUTTON_WIDTH, y + TOP_BUTTON_HEIGHT, backgroundColor);
        context.method_49601(x, y, TOP_BUTTON_WIDTH, TOP_BUTTON_HEIGHT, borderColor);
        drawCenteredSmallText(context, text, x + TOP_BUTTON_WIDTH / 2, y + 6, active ? 0xFFFFFFFF : 0xFFCCCCCC, 0.62F);
    }

    private void drawTabs(class_332 context, int mouseX, int mouseY) {
        // With four tabs this is 4 * 82 + 3 * 6 = 346, so startX is panelX + 190 - 173 = panelX +
        // 17; handleTabClick repeats this arithmetic to find the same tab boxes.
        int totalWidth = TAB_WIDTH * ShopTab.values().length + TAB_GAP * (ShopTab.values().length - 1);
        int startX = panelX + PANEL_WIDTH / 2 - totalWidth / 2;
        int y = panelY + 50;

        for (int i = 0; i < ShopTab.values().length; i++) {
            ShopTab tab = ShopTab.values()[i];
            int x = startX + i * (TAB_WIDTH + TAB_GAP);
            boolean selected = selectedTab == tab;
            boolean hovered = isInside(mouseX, mouseY, x, y, TAB_WIDTH, TAB_HEIGHT);

            drawTab(context, x, y, tab.shortName, selected, hovered);
        }
    }

    private void drawTab(class_332 context, int x, int y, String text, boolean selected, boolean hovered) {
        int backgroundColor;

        // Selection takes precedence over hover, so the selected tab keeps its colour under the
        // cursor.
        if (selected) {
            backgroundColor = -585803670;
        } else if (hovered) {
            backgroundColor = -870351723;
        } else {
            backgroundColor = -1442115552;
        }

        int borderColor = selected ? -9507841 : -11184811;

        context.method_25294(x, y, x + TAB_WIDTH, y + TAB_HEIGHT, backgroundColor);
        context.method_49601(x, y, TAB_WIDTH, TAB_HEIGHT, borderColor);
        drawCenteredSmallText(
                context,
                text,
                x + TAB_WIDTH / 2,
                y + 7,
                selected ? 0xFFFFFFFF : 0xFFCCCCCC,
                0.68F
        );
    }

    private void drawShopList(class_332 context, int mouseX, int mouseY) {
        int listX = panelX + LIST_X_OFFSET;
        int listY = panelY + LIST_Y_OFFSET;

        context.method_25294(listX, listY, listX + LIST_WIDTH, listY + LIST_HEIGHT, -2012540896);
        context.method_49601(listX, listY, LIST_WIDTH, LIST_HEIGHT, -2004963392);

        List<ShopEntry> entries = getVisibleEntries();

        // Limits drawing to the list interior, one pixel inside the border, so rows partly
        // scrolled out are cut at the list edges; method_44380 after the loop ends that limit
        // before the empty message and scrollbar are drawn.
        context.method_44379(listX + 1, listY + 1, listX + LIST_WIDTH - 1, listY + LIST_HEIGHT - 1);

        int contentX = listX + 8;
        // The 8 pixel top padding matches the padding counted in getContentHeight.
        int contentY = listY + 8 - scrollOffset;
        int rowWidth = LIST_WIDTH - 16;

        for (int i = 0; i < entries.size(); i++) {
            ShopEntry entry = entries.get(i);

            int rowY = contentY + i * (ITEM_ROW_HEIGHT + ITEM_ROW_GAP);
            // Rows lying entirely above or below the list are skipped; rows that overlap an edge
            // are still drawn and cut by the clip.
            if (rowY + ITEM_ROW_HEIGHT < listY || rowY > listY + LIST_HEIGHT) {
                continue;
            }

            drawShopItem(context, mouseX, mouseY, entry, contentX, rowY, rowWidth);
        }

        context.method_44380();

        // In sell mode an empty list means the player owns nothing in this category, since
        // getVisibleEntries drops items with zero amount.
        if (entries.isEmpty()) {
            drawCenteredSmallText(context, sellMode ? "Nenhum item desta categoria para vender." : "Nenhum item nesta categoria.", listX + LIST_WIDTH / 2, listY + 56, 0xFF888888, 0.68F);
        }

        drawScrollIndicator(context, listX, listY, entries.size());
    }

    private void drawShopItem(class_332 context, int mouseX, int mouseY, ShopEntry entry, int x, int y, int width) {
        SystemItemDefinition item = entry.definition();
        // Sell mode shows the value from SystemInventoryService.getSellValue, while buy mode shows
        // the definition's price.
        int value = sellMode ? SystemInventoryService.getSellValue(item) : item.price();
        boolean equipped = PlayerDataCache.isSystemItemEquipped(item.id());
        // A row is enabled in sell mode only when the player owns at least one and the item is not
        // equipped, and in buy mode only when cached gold covers the price; handleActionClick
        // applies the same conditions before sending.
        boolean enabled = sellMode ? entry.amount() > 0 && !equipped : PlayerDataCache.getGold() >= item.price();

        context.method_25294(x, y, x + width, y + ITEM_ROW_HEIGHT, -1442115552);
        context.method_49601(x, y, width, ITEM_ROW_HEIGHT, enabled ? -11184811 : 0xFF333333);

        class_1799 stack = item.createIconStack();
        context.method_25294(x + 8, y + 8, x + 32, y + 32, -1442511091);
        context.method_49601(x + 8, y + 8, 24, 24, 0xFF444444);
        context.method_51427(stack, x + 12, y + 12);
        // The count overlay appears only in sell mode and only for stacks above one, so single
        // items show no number.
        if (sellMode && entry.amount() > 1) {
            class_310 client = class_310.method_1551();
            context.method_51432(client.field_1772, stack, x + 12, y + 12, String.valueOf(entry.amount()));
        }

        drawSmallText(context, item.displayName(), x + 42, y + 9, 0xFFFFFFFF, 0.72F);
        String valueText = sellMode ? "+" + value + "G" : value + "G";
        drawSmallText(context, valueText, x + 42, y + 24, enabled ? -11410 : -5614251, 0.62F);
        if (sellMode) {
            // An equipped item shows Equipped instead of its quantity, which tells why its sell
            // button is disabled.
            drawSmallText(context, equipped ? "Equipped" : "Qtd: " + entry.amount(), x + 98, y + 24, equipped ? -34953 : -5592406, 0.56F);
        }

        int buttonW = 54;
        int buttonH = 17;
        // The button sits 8 pixels from the row's right edge; handleActionClick recomputes this 54
        // by 17 box from the same numbers, so both places must change together.
        int buttonX = x + width - buttonW - 8;
        int buttonY = y + 12;

        boolean hovered = isInside(mouseX, mouseY, buttonX, buttonY, buttonW, buttonH);
        drawActionButton(context, buttonX, buttonY, buttonW, buttonH, sellMode ? "SELL" : "BUY", enabled, hovered);
    }

    private void drawActionButton(class_332 context, int x, int y, int width, int height, String text, boolean enabled, boolean hovered) {
        int backgroundColor;

        // Disabled is checked first, so a disabled button never shows the hover colour.
        if (!enabled) {
            backgroundColor = -1440735200;
        } else if (hovered) {
            backgroundColor = -870351723;
        } else {
            backgroundColor = -871016342;
        }

        context.method_25294(x, y, x + width, y + height, backgroundColor);
        context.method_49601(x, y, width, height, enabled ? -9507841 : -11184811);
        drawCenteredSmallText(context, text, x + width / 2, y + 5, enabled ? 0xFFFFFFFF : 0xFF888888, 0.62F);
    }

    private void drawGold(class_332 context) {
        int footerX = panelX + LIST_X_OFFSET;
        // Places the footer 31 pixels above the panel bottom, below the list, which ends at panelY
        // + 210.
        int footerY = panelY + PANEL_HEIGHT - 31;
        int footerW = LIST_WIDTH;
        int footerH = 18;

        context.method_25294(footerX, footerY, footerX + footerW, footerY + footerH, -1442115552);
        context.method_49601(footerX, footerY, footerW, footerH, -2004963392);
        drawCenteredSmallText(context, "Gold: " + PlayerDataCache.getGold() + "G", footerX + footerW / 2, footerY + 6, -11410, 0.68F);
    }

    private void drawScrollIndicator(class_332 context, int listX, int listY, int itemCount) {
        int maxScroll = getMaxScroll(itemCount);
        // No scrollbar is drawn when all entries fit, that is with two or fewer rows: two rows
        // need 8 + 84 + 6 + 8 = 106 pixels, under the 126 pixel list.
        if (maxScroll <= 0) {
            return;
        }

        int trackX = getScrollbarTrackX(listX);
        int trackY = getScrollbarTrackY(listY);
        int trackHeight = getScrollbarTrackHeight();
        int thumbHeight = getScrollbarThumbHeight(itemCount);
        int thumbY = getScrollbarThumbY(listY, itemCount);

        context.method_25294(trackX - 1, trackY, trackX + 3, trackY + trackHeight, 1714631475);
        // The thumb is drawn in a different colour while it is being dragged.
        context.method_25294(trackX - 1, thumbY, trackX + 3, thumbY + thumbHeight, draggingScrollbar ? 0xFFFFFFFF : -9507841);
    }

    private int getScrollbarTrackX(int listX) {
        return listX + LIST_WIDTH - 6;
    }

    private int getScrollbarTrackY(int listY) {
        return listY + 4;
    }

    private int getScrollbarTrackHeight() {
        return LIST_HEIGHT - 8;
    }

    /**
     * The thumb height is the track scaled by the visible fraction of the content, at least 12
     * pixels. With three entries the content is 154 pixels, so the thumb is round(118 * 126 / 154)
     * = 97.
     */
    private int getScrollbarThumbHeight(int itemCount) {
        int contentHeight = Math.max(LIST_HEIGHT, getContentHeight(itemCount));
        return Math.max(12, Math.round(getScrollbarTrackHeight() * (float) LIST_HEIGHT / contentHeight));
    }

    /**
     * Maps scrollOffset linearly onto the free track space. With three entries maxScroll is 28 and
     * the free space 118 - 97 = 21, so a full scroll puts the thumb at trackY + 21.
     */
    private int getScrollbarThumbY(int listY, int itemCount) {
        int maxScroll = getMaxScroll(itemCount);
        int trackY = getScrollbarTrackY(listY);
        int thumbHeight = getScrollbarThumbHeight(itemCount);

        if (maxScroll <= 0) {
            return trackY;
        }

        return trackY + Math.round(((float) (getScrollbarTrackHeight() - thumbHeight) * scrollOffset) / maxScroll);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Buttons other than the first go straight to the base handler, so only that button opens,
        // switches or trades.
        if (button != 0) {
            return super.method_25402(mouseX, mouseY, button);
        }

        if (ScreenShortcutIcons.handleClick(mouseX, mouseY, panelX, panelY, ScreenShortcutIcons.Target.INVENTORY)) return true;
        // The scrollbar is tested before the item buttons because it lies inside the list
        // rectangle, where handleActionClick consumes every click.
        if (handleScrollbarClick(mouseX, mouseY)) return true;
        if (handleHeaderClick(mouseX, mouseY)) return true;
        if (handleTabClick(mouseX, mouseY)) return true;
        if (handleActionClick(mouseX, mouseY)) return true;

        return super.method_25402(mouseX, mouseY, button);
    }

    private boolean handleScrollbarClick(double mouseX, double mouseY) {
        int listX = panelX + LIST_X_OFFSET;
        int listY = panelY + LIST_Y_OFFSET;
        int itemCount = getVisibleEntries().size();
        int maxScroll = getMaxScroll(itemCount);

        if (maxScroll <= 0) {
            return false;
        }

        int trackX = getScrollbarTrackX(listX);
        int trackY = getScrollbarTrackY(listY);
        int trackHeight = getScrollbarTrackHeight();
        int thumbHeight = getScrollbarThumbHeight(itemCount);
        int thumbY = getScrollbarThumbY(listY, itemCount);

        // The hit box spans 10 pixels from trackX - 4, wider than the 4 pixel bar drawn, which
        // makes the thin bar easier to grab.
        if (!isInside(mouseX, mouseY, trackX - 4, trackY, 10, trackHeight)) {
            return false;
        }

        // Grabbing the thumb keeps the cursor's offset within it; clicking the bare track centres
        // the thumb on the cursor and starts a drag from there.
        if (isInside(mouseX, mouseY, trackX - 4, thumbY, 10, thumbHeight)) {
            draggingScrollbar = true;
            scrollbarDragOffset = (int) Math.round(mouseY - thumbY);
        } else {
            draggingScrollbar = true;
            scrollbarDragOffset = thumbHeight / 2;
            updateScrollFromMouse(mouseY, listY, itemCount);
        }

        return true;
    }

    /**
     * Converts a cursor height into a scroll offset, the inverse of getScrollbarThumbY. With
     * maxScroll 28 and movable height 21, a thumb top 10 pixels below trackY gives round(10 * 28 /
     * 21) = 13.
     */
    private void updateScrollFromMouse(double mouseY, int listY, int itemCount) {
        int maxScroll = getMaxScroll(itemCount);
        int trackY = getScrollbarTrackY(listY);
        int thumbHeight = getScrollbarThumbHeight(itemCount);
        int movableHeight = getScrollbarTrackHeight() - thumbHeight;

        // Guards the division below; when the thumb fills the track there is nowhere to move, so
        // the scroll resets to the top.
        if (maxScroll <= 0 || movableHeight <= 0) {
            scrollOffset = 0;
            return;
        }

        int thumbY = (int) Math.round(mouseY) - scrollbarDragOffset;
        // Holds the thumb within the track, so dragging past either end stops at 0 or maxScroll.
        int clampedThumbY = Math.max(trackY, Math.min(trackY + movableHeight, thumbY));
        scrollOffset = Math.round(((float) (clampedThumbY - trackY) * maxScroll) / movableHeight);
        clampScroll();
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Drag events update the scroll only while a drag begun in handleScrollbarClick is active;
        // otherwise they go to the base handler.
        if (button == 0 && draggingScrollbar) {
            int listY = panelY + LIST_Y_OFFSET;
            updateScrollFromMouse(mouseY, listY, getVisibleEntries().size());
            return true;
        }

        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Releasing the first button ends the drag, which also returns the thumb to its normal
        // colour.
        if (button == 0 && draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }

        return super.method_25406(mouseX, mouseY, button);
    }

    private boolean handleHeaderClick(double mouseX, double mouseY) {
        int backX = panelX + LIST_X_OFFSET;
        int backY = panelY + 14;
        if (isInside(mouseX, mouseY, backX, backY, TOP_BUTTON_WIDTH, TOP_BUTTON_HEIGHT)) {
            // BACK replaces this screen with a new SystemInventoryScreen, so the shop's tab, mode
            // and scroll are not kept.
            class_310.method_1551().method_1507(new SystemInventoryScreen());
            return true;
        }

        int sellX = panelX + PANEL_WIDTH - TOP_BUTTON_WIDTH - LIST_X_OFFSET;
        int sellY = panelY + 14;
        if (isInside(mouseX, mouseY, sellX, sellY, TOP_BUTTON_WIDTH, TOP_BUTTON_HEIGHT)) {
            // Switching modes changes which entries are listed, so the scroll returns to the top
            // instead of keeping an offset from the other list.
            sellMode = !sellMode;
            scrollOffset = 0;
            return true;
        }

        return false;
    }

    private boolean handleTabClick(double mouseX, double mouseY) {
        int totalWidth = TAB_WIDTH * ShopTab.values().length + TAB_GAP * (ShopTab.values().length - 1);
        int startX = panelX + PANEL_WIDTH / 2 - totalWidth / 2;
        int y = panelY + 50;

        for (int i = 0; i < ShopTab.values().length; i++) {
            int x = startX + i * (TAB_WIDTH + TAB_GAP);

            if (isInside(mouseX, mouseY, x, y, TAB_WIDTH, TAB_HEIGHT)) {
                selectedTab = ShopTab.values()[i];
                // A new tab starts at the top of its list, whose length may differ from the
                // previous tab's.
                scrollOffset = 0;
                return true;
            }
        }

        return false;
    }

    private boolean handleActionClick(double mouseX, double mouseY) {
        int listX = panelX + LIST_X_OFFSET;
        int listY = panelY + LIST_Y_OFFSET;

        // Clicks outside the list are not handled here, so the base handler still receives them;
        // rows scrolled out of view can only be hit inside this rectangle.
        if (!isInside(mouseX, mouseY, listX, listY, LIST_WIDTH, LIST_HEIGHT)) {
            return false;
        }

        List<ShopEntry> entries = getVisibleEntries();

        int contentX = listX + 8;
        int contentY = listY + 8 - scrollOffset;
        int rowWidth = LIST_WIDTH - 16;

        for (int i = 0; i < entries.size(); i++) {
            ShopEntry entry = entries.get(i);
            int rowY = contentY + i * (ITEM_ROW_HEIGHT + ITEM_ROW_GAP);
            int buttonW = 54;
            int buttonH = 17;
            int buttonX = contentX + rowWidth - buttonW - 8;
            int buttonY = rowY + 12;

            if (isInside(mouseX, mouseY, buttonX, buttonY, buttonW, buttonH)) {
                if (sellMode) {
                    // Repeats the enabled test from drawShopItem using the cached data, so a
                    // disabled button sends nothing, yet the click is still consumed.
                    if (entry.amount() > 0 && !PlayerDataCache.isSystemItemEquipped(entry.definition().id())) {
                        ClientPlayNetworking.send(new SellShopItemPayload(entry.definition().id()));
                    }
                } else if (PlayerDataCache.getGold() >= entry.definition().price()) {
                    ClientPlayNetworking.send(new BuyShopItemPayload(entry.definition().id()));
                }
                return true;
            }
        }

        // Clicks anywhere inside the list are consumed
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int listX = panelX + LIST_X_OFFSET;
        int listY = panelY + LIST_Y_OFFSET;

        if (isInside(mouseX, mouseY, listX, listY, LIST_WIDTH, LIST_HEIGHT)) {
            // A wheel step of 1.0 moves the content 18 pixels, and a positive amount scrolls
            // toward the top; the result is then clamped.
            scrollOffset -= (int) Math.round(verticalAmount * 18.0);
            clampScroll();
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Builds a new list on each call from the registry for the selected tab, so render, clamping
     * and every click read the latest cached inventory and gold. Buy mode lists every item in the
     * category with amount 0, while sell mode keeps registry order and lists only items with a
     * positive count in the cached inventory.
     */
    private List<ShopEntry> getVisibleEntries() {
        List<ShopEntry> entries = new ArrayList<>();
        if (!sellMode) {
            for (SystemItemDefinition item : SystemItemRegistry.getItemsByCategory(selectedTab.category)) {
                entries.add(new ShopEntry(item, 0));
            }
            return entries;
        }

        Map<String, Integer> inventory = PlayerDataCache.getSystemInventory();
        for (SystemItemDefinition item : SystemItemRegistry.getItemsByCategory(selectedTab.category)) {
            // Items missing from the inventory map count as zero and are left out.
            int amount = inventory.getOrDefault(item.id(), 0);
            if (amount > 0) {
                entries.add(new ShopEntry(item, amount));
            }
        }
        return entries;
    }

    private void clampScroll() {
        // Lower bound first, then upper; when maxScroll is 0 both steps leave the offset at 0.
        int maxScroll = getMaxScroll(getVisibleEntries().size());

        if (scrollOffset < 0) {
            scrollOffset = 0;
        }

        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
    }

    private int getMaxScroll(int itemCount) {
        return Math.max(0, getContentHeight(itemCount) - LIST_HEIGHT);
    }

    /**
     * Sums the 8 pixel top and bottom padding, every row and the gaps between rows; three items
     * give 8 + 126 + 12 + 8 = 154. Zero items give 0, so getMaxScroll returns 0.
     */
    private int getContentHeight(int itemCount) {
        if (itemCount <= 0) {
            return 0;
        }

        return 8 + itemCount * ITEM_ROW_HEIGHT + (itemCount - 1) * ITEM_ROW_GAP + 8;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int areaWidth, int areaHeight) {
        // Both edges are inclusive, so a point on the far border of one box, such as the right
        // edge of a tab, counts as inside it.
        return mouseX >= x
                && mouseX <= x + areaWidth
                && mouseY >= y
                && mouseY <= y + areaHeight;
    }

    /**
     * Scales the transform so text can be drawn at a smaller size, then divides the coordinates by
     * the scale so the text still starts at the given unscaled x and y; the push and pop around it
     * keep the scale from affecting later drawing.
     */
    private void drawSmallText(class_332 context, String text, int x, int y, int color, float scale) {
        class_310 client = class_310.method_1551();

        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0F);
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
        context.method_51448().method_22905(scale, scale, 1.0F);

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

    private void drawCenteredScaledText(class_332 context, String text, int centerX, int y, int color, float scale) {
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
                color
        );

        context.method_51448().method_22909();
    }

    /**
     * Constant order sets the tab order from left to right, and handleTabClick uses each
     * constant's index to find its box.
     */
    @Environment(EnvType.CLIENT)
    private enum ShopTab {
        WEAPONS("Weapons", SystemItemCategory.WEAPONS),
        /**
         * The label text is drawn as written on the tab.
         */
        EQUIPMENT("Equipaments", SystemItemCategory.EQUIPMENT),
        CONSUMABLES("Potions/Misc", SystemItemCategory.CONSUMABLES),
        MATERIALS("Materials", SystemItemCategory.MATERIALS);

        private final String shortName;
        /**
         * Chooses which registry category the tab lists in both buy and sell mode.
         */
        private final SystemItemCategory category;

        ShopTab(String shortName, SystemItemCategory category) {
            this.shortName = shortName;
            this.category = category;
        }
    }

    /**
     * Pairs an item definition with how many the player owns; the amount is the inventory count in
     * sell mode and 0 in buy mode, where it is not read.
     */
    @Environment(EnvType.CLIENT)
    private record ShopEntry(SystemItemDefinition definition, int amount) {
    }
}
