/*
 * Draws a centered panel of the player's system items, one category tab at a time, and turns mouse
 * input into tab changes, item selection, scrolling and equip or unequip requests sent to the
 * server. Each frame rebuilds the item list from PlayerDataCache counts and SystemItemRegistry
 * definitions, so no list is kept between frames. Layout math for tabs, slots, the scrollbar and
 * the info panel is repeated in the draw and click paths, so both must change together. Shared
 * state is the panel origin set in the init override, the scroll offset in pixels, the drag flag
 * and the selected tab and item.
 */
package dev.vito.ageofleveling.client.gui.screen;

import dev.vito.ageofleveling.client.data.PlayerDataCache;
import dev.vito.ageofleveling.client.gui.component.ScreenShortcutIcons;
import dev.vito.ageofleveling.network.EquipSystemItemPayload;
import dev.vito.ageofleveling.network.UnequipSystemItemPayload;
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

/**
 * Client-only screen. The title passed to the superclass is separate from the heading that
 * drawTitleBox paints.
 */
@Environment(EnvType.CLIENT)
public class SystemInventoryScreen extends class_437 {

    /**
     * Panel size in GUI pixels. Every other position is an offset from panelX and panelY, so tabs,
     * the shop button and the info panel all move with the panel.
     */
    private static final int PANEL_WIDTH = 380;
    private static final int PANEL_HEIGHT = 260;

    private static final int TAB_WIDTH = 82;
    private static final int TAB_HEIGHT = 22;
    private static final int TAB_GAP = 6;

    private static final int SLOT_SIZE = 24;
    private static final int SLOT_GAP = 5;
    /**
     * Eight columns at a 29 pixel stride (a 24 pixel slot plus a 5 pixel gap) make a grid 227
     * pixels wide, starting 28 pixels into the 312 pixel view box.
     */
    private static final int GRID_COLUMNS = 8;

    /**
     * The inventory box sits at these offsets from the panel origin. Its slot area is VIEW_HEIGHT
     * - 40 = 102 pixels tall, which getMaxScroll compares against the grid height.
     */
    private static final int VIEW_X_OFFSET = 34;
    private static final int VIEW_Y_OFFSET = 84;
    private static final int VIEW_WIDTH = 312;
    private static final int VIEW_HEIGHT = 142;

    private static final int SHOP_BUTTON_WIDTH = 52;
    private static final int SHOP_BUTTON_HEIGHT = 18;

    private static final int INFO_PANEL_WIDTH = 162;
    private static final int INFO_PANEL_HEIGHT = 118;

    /**
     * Top-left of the panel, recomputed on every init so the panel stays centered after the window
     * is resized.
     */
    private int panelX;
    private int panelY;

    /**
     * Vertical scroll in pixels, subtracted from the grid's top edge. clampScroll keeps it within
     * 0..getMaxScroll.
     */
    private int scrollOffset = 0;
    /**
     * Set by a left press on the scrollbar and cleared on left release. While it is set, drags
     * move the thumb and the thumb is drawn white.
     */
    private boolean draggingScrollbar = false;
    /**
     * Distance from the thumb's top to the cursor at press time. It keeps the grab point under the
     * cursor instead of snapping the thumb's top to it.
     */
    private int scrollbarDragOffset = 0;

    private InventoryTab selectedTab = InventoryTab.WEAPONS;
    /**
     * Null hides the info panel. It is cleared on a tab change or on a left click that no handler
     * claims.
     */
    private SystemItemDefinition selectedItem = null;

    public SystemInventoryScreen() {
        super(class_2561.method_43470("System Inventory"));
    }

    @Override
    protected void method_25426() {
        // Integer centering using the screen's width and height. For example, a width of 854 gives
        // panelX = (854 - 380) / 2 = 237.
        panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
        // Keeps a stale offset in range after a resize or a change in content.
        clampScroll();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);
        // Clamped every frame because counts in PlayerDataCache can change while the screen is
        // open, which can lower the maximum scroll.
        clampScroll();

        // Later calls paint over earlier ones, so the info panel is drawn after the grid to cover
        // the slots beneath it.
        drawMainPanel(context);
        drawTitleBox(context);
        drawShopButton(context, mouseX, mouseY);
        drawTabs(context, mouseX, mouseY);
        drawInventoryBox(context, mouseX, mouseY);

        if (selectedItem != null) {
            drawItemInfoPanel(context, mouseX, mouseY);
        }

        ScreenShortcutIcons.draw(
                context,
                mouseX,
                mouseY,
                panelX,
                panelY,
                ScreenShortcutIcons.Target.INVENTORY
        );
    }

    private void drawMainPanel(class_332 context) {
        context.method_25294(
                panelX,
                panelY,
                panelX + PANEL_WIDTH,
                panelY + PANEL_HEIGHT,
                0xDD05070D
        );

        // Draws an outer border, then a fainter border inset 6 pixels from each edge.
        context.method_49601(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFF6EEBFF);
        context.method_49601(panelX + 6, panelY + 6, PANEL_WIDTH - 12, PANEL_HEIGHT - 12, 0x665C7180);
    }

    private void drawTitleBox(class_332 context) {
        int titleWidth = 190;
        int titleHeight = 26;
        // Centers the 190 pixel box: panelX + 190 - 95.
        int titleX = panelX + PANEL_WIDTH / 2 - titleWidth / 2;
        int titleY = panelY + 10;

        context.method_25294(titleX, titleY, titleX + titleWidth, titleY + titleHeight, 0xAA0B1020);
        context.method_49601(titleX, titleY, titleWidth, titleHeight, 0x887EAFC0);

        drawCenteredScaledText(
                context,
                "INVENTORY",
                titleX + titleWidth / 2,
                titleY + 7,
                0xFFBDEFFF,
                1.10f
        );
    }

    private void drawShopButton(class_332 context, int mouseX, int mouseY) {
        // The click handler repeats this arithmetic for the shop hit box, so the two must stay in
        // step.
        int x = panelX + PANEL_WIDTH - SHOP_BUTTON_WIDTH - 22;
        int y = panelY + 14;

        boolean hovered = isInside(
                mouseX,
                mouseY,
                x,
                y,
                SHOP_BUTTON_WIDTH,
                SHOP_BUTTON_HEIGHT
        );

        int bg = hovered ? 0xCC1F7C95 : 0xAA0B1020;

        context.method_25294(x, y, x + SHOP_BUTTON_WIDTH, y + SHOP_BUTTON_HEIGHT, bg);
        context.method_49601(x, y, SHOP_BUTTON_WIDTH, SHOP_BUTTON_HEIGHT, 0xFF6EEBFF);

        drawCenteredSmallText(
                context,
                "SHOP",
                x + SHOP_BUTTON_WIDTH / 2,
                y + 6,
                0xFFFFFFFF,
                0.62f
        );
    }

    private void drawTabs(class_332 context, int mouseX, int mouseY) {
        // Four tabs give 4 * 82 + 3 * 6 = 346 pixels, so startX = panelX + 190 - 173 = panelX +
        // 17. The click handler repeats this math.
        int totalWidth = InventoryTab.values().length * TAB_WIDTH
                + (InventoryTab.values().length - 1) * TAB_GAP;

        int startX = panelX + PANEL_WIDTH / 2 - totalWidth / 2;
        int y = panelY + 50;

        for (int index = 0; index < InventoryTab.values().length; index++) {
            InventoryTab tab = InventoryTab.values()[index];
            int x = startX + index * (TAB_WIDTH + TAB_GAP);

            boolean selected = selectedTab == tab;
            boolean hovered = isInside(
                    mouseX,
                    mouseY,
                    x,
                    y,
                    TAB_WIDTH,
                    TAB_HEIGHT
            );

            drawTab(
                    context,
                    x,
                    y,
                    tab.shortName,
                    selected,
                    hovered
            );
        }
    }

    private void drawTab(
            class_332 context,
            int x,
            int y,
            String text,
            boolean selected,
            boolean hovered
    ) {
        // Selection takes precedence over hover, so the active tab keeps its color under the
        // cursor.
        int background = selected
                ? 0xDD15586A
                : hovered
                ? 0xCC1F7C95
                : 0xAA0B1020;

        int border = selected
                ? 0xFF6EEBFF
                : 0xFF555555;

        context.method_25294(x, y, x + TAB_WIDTH, y + TAB_HEIGHT, background);
        context.method_49601(x, y, TAB_WIDTH, TAB_HEIGHT, border);

        drawCenteredSmallText(
                context,
                text,
                x + TAB_WIDTH / 2,
                y + 7,
                selected ? 0xFFFFFFFF : 0xFFCCCCCC,
                0.68f
        );
    }

    private void drawInventoryBox(class_332 context, int mouseX, int mouseY) {
        int boxX = panelX + VIEW_X_OFFSET;
        int boxY = panelY + VIEW_Y_OFFSET;
        int boxW = VIEW_WIDTH;
        int boxH = VIEW_HEIGHT;

        context.method_25294(boxX, boxY, boxX + boxW, boxY + boxH, 0x880B1020);
        context.method_49601(boxX, boxY, boxW, boxH, 0x887EAFC0);

        drawSmallText(
                context,
                selectedTab.displayName,
                boxX + 10,
                boxY + 8,
                0xFFFFFFFF,
                0.78f
        );

        // Rebuilt here rather than cached, so the count and the grid always reflect
        // PlayerDataCache as it is now. The count includes only items with a positive amount.
        List<SystemInventoryEntry> entries = getVisibleEntries();

        drawSmallText(
                context,
                entries.size() + " itens",
                boxX + boxW - 48,
                boxY + 8,
                0xFFAAAAAA,
                0.68f
        );

        int gridX = boxX + 28;
        int gridY = boxY + 32;

        // The clip spans boxX+10..boxX+302 and boxY+29..boxY+134, so rows scrolled past it are cut
        // off. handleItemSlotClick applies the same vertical bounds.
        int scissorX1 = boxX + 10;
        int scissorY1 = boxY + 29;
        int scissorX2 = boxX + boxW - 10;
        int scissorY2 = boxY + boxH - 8;

        context.method_44379(scissorX1, scissorY1, scissorX2, scissorY2);

        // Scrolling moves the grid's origin up. Slots are still laid out from index 0.
        drawSlots(
                context,
                mouseX,
                mouseY,
                gridX,
                gridY - scrollOffset,
                entries
        );

        // Clipping is switched off before the scrollbar is drawn, because its bar starts at
        // boxX+303, outside the clip's right edge at boxX+302.
        context.method_44380();
        drawScrollIndicator(context, boxX, boxY, boxW, boxH, entries.size());
    }

    private void drawSlots(
            class_332 context,
            int mouseX,
            int mouseY,
            int gridX,
            int gridY,
            List<SystemInventoryEntry> entries
    ) {
        // At least 32 slots (four rows) are drawn. Beyond that, the count is rounded up to whole
        // rows: 13 entries still draws 32 slots, while 35 entries draws 40.
        int totalSlots = Math.max(getVisibleSlotCount(), roundUpToGrid(entries.size()));

        for (int index = 0; index < totalSlots; index++) {
            int row = index / GRID_COLUMNS;
            int column = index % GRID_COLUMNS;

            int slotX = gridX + column * (SLOT_SIZE + SLOT_GAP);
            int slotY = gridY + row * (SLOT_SIZE + SLOT_GAP);

            boolean hovered = isInside(
                    mouseX,
                    mouseY,
                    slotX,
                    slotY,
                    SLOT_SIZE,
                    SLOT_SIZE
            );

            drawSlot(context, slotX, slotY, hovered);

            // Slots past the last entry stay empty.
            if (index < entries.size()) {
                SystemInventoryEntry entry = entries.get(index);
                drawItem(context, entry, slotX, slotY);
            }
        }
    }

    private void drawSlot(class_332 context, int x, int y, boolean hovered) {
        int background = hovered ? 0xAA152A35 : 0xAA0B1020;
        int border = hovered ? 0xFF6EEBFF : 0xFF444444;

        context.method_25294(x, y, x + SLOT_SIZE, y + SLOT_SIZE, background);
        context.method_49601(x, y, SLOT_SIZE, SLOT_SIZE, border);
    }

    private void drawItem(class_332 context, SystemInventoryEntry entry, int x, int y) {
        class_310 client = class_310.method_1551();
        // The icon comes from the definition, not from a held stack. The amount is drawn
        // separately below it.
        class_1799 stack = entry.definition().createIconStack();

        context.method_51427(stack, x + 4, y + 4);

        // An amount of 1 shows no count text.
        if (entry.amount() > 1) {
            context.method_51432(
                    client.field_1772,
                    stack,
                    x + 4,
                    y + 4,
                    String.valueOf(entry.amount())
            );
        }
    }

    private void drawItemInfoPanel(class_332 context, int mouseX, int mouseY) {
        // Placed 22 pixels in from the panel's right edge, like the shop button.
        // handleInfoPanelClick repeats these coordinates for its hit test.
        int infoX = panelX + PANEL_WIDTH - INFO_PANEL_WIDTH - 22;
        int infoY = panelY + 82;

        // This push must stay paired with the pop at the end of the method, or the z lift would
        // carry into later drawing.
        context.method_51448().method_22903();
        // Lift the panel above the rendered item icons
        context.method_51448().method_46416(0.0f, 0.0f, 600.0f);

        context.method_25294(
                infoX,
                infoY,
                infoX + INFO_PANEL_WIDTH,
                infoY + INFO_PANEL_HEIGHT,
                0xF005070D
        );

        context.method_49601(
                infoX,
                infoY,
                INFO_PANEL_WIDTH,
                INFO_PANEL_HEIGHT,
                0xFF6EEBFF
        );

        drawSmallText(
                context,
                "Name:",
                infoX + 8,
                infoY + 8,
                0xFFFFC95C,
                0.62f
        );

        // Each value's x offset is set by hand to follow its label, so changing a label means
        // adjusting the offset of its value too.
        drawSmallText(
                context,
                selectedItem.displayName(),
                infoX + 48,
                infoY + 8,
                0xFFFFFFFF,
                0.62f
        );

        drawSmallText(
                context,
                "Item Class:",
                infoX + 8,
                infoY + 21,
                0xFFFFC95C,
                0.62f
        );

        drawSmallText(
                context,
                selectedItem.itemClass(),
                infoX + 68,
                infoY + 21,
                0xFFFFFFFF,
                0.62f
        );

        drawSmallText(
                context,
                "Type:",
                infoX + 8,
                infoY + 34,
                0xFFFFC95C,
                0.62f
        );

        drawSmallText(
                context,
                selectedItem.type(),
                infoX + 42,
                infoY + 34,
                0xFFFFFFFF,
                0.62f
        );

        // The description wraps to at most 3 lines, starting at infoY+50, +59 and +68, above the
        // stats at infoY+83.
        int descriptionY = infoY + 50;

        drawWrappedSmallText(
                context,
                selectedItem.description(),
                infoX + 8,
                descriptionY,
                INFO_PANEL_WIDTH - 16,
                0xFFE0B45C,
                0.52f,
                3
        );

        int statY = infoY + 83;

        if (selectedItem.stats().isEmpty()) {
            drawSmallText(
                    context,
                    "No combat stats",
                    infoX + 8,
                    statY,
                    0xFF888888,
                    0.56f
            );
        } else {
            // Only the first two stats are drawn, at statY and statY+10.
            for (int index = 0; index < selectedItem.stats().size() && index < 2; index++) {
                drawSmallText(
                        context,
                        selectedItem.stats().get(index),
                        infoX + 8,
                        statY + index * 10,
                        0xFFFFC95C,
                        0.56f
                );
            }
        }

        // The wider 64 pixel button fits the UNEQUIP label. handleInfoPanelClick must compute the
        // same width, or clicks would miss the drawn button.
        int buttonW = PlayerDataCache.isSystemItemEquipped(selectedItem.id()) ? 64 : 54;
        int buttonH = 16;
        int buttonX = infoX + INFO_PANEL_WIDTH - buttonW - 8;
        int buttonY = infoY + INFO_PANEL_HEIGHT - buttonH - 7;

        boolean hovered = isInside(mouseX, mouseY, buttonX, buttonY, buttonW, buttonH);
        // An item that can't be equipped still gets a button, drawn grey. Clicks on it are only
        // absorbed by the info panel.
        boolean enabled = selectedItem.equippable();
        boolean equipped = PlayerDataCache.isSystemItemEquipped(selectedItem.id());

        if (equipped) {
            // The cached slot is zero-based and is shown counting from 1.
            int slot = PlayerDataCache.getEquippedSystemItemSlot(selectedItem.id());

            drawSmallText(
                    context,
                    "Hotbar: " + (slot + 1),
                    infoX + 8,
                    buttonY + 5,
                    0xFFBDEFFF,
                    0.54f
            );
        }

        // The label reads PlayerDataCache every frame, so it changes only when the cache reports
        // the new state. Clicking only sends a request.
        drawEquipButton(
                context,
                buttonX,
                buttonY,
                buttonW,
                buttonH,
                equipped ? "UNEQUIP" : "EQUIP",
                enabled,
                hovered
        );

        context.method_51448().method_22909();
    }

    private void drawEquipButton(
            class_332 context,
            int x,
            int y,
            int width,
            int height,
            String text,
            boolean enabled,
            boolean hovered
    ) {
        // The disabled state takes precedence over hover, so a grey button never highlights.
        int bg = enabled ? (hovered ? 0xCC1F7C95 : 0xCC15586A) : 0xAA202020;

        context.method_25294(x, y, x + width, y + height, bg);
        context.method_49601(
                x,
                y,
                width,
                height,
                enabled ? 0xFF6EEBFF : 0xFF555555
        );

        // Labels longer than five characters, such as UNEQUIP, use a smaller scale so they fit.
        drawCenteredSmallText(
                context,
                text,
                x + width / 2,
                y + 5,
                enabled ? 0xFFFFFFFF : 0xFF888888,
                text.length() > 5 ? 0.50f : 0.58f
        );
    }

    private void drawScrollIndicator(class_332 context, int boxX, int boxY, int boxW, int boxH, int entryCount) {
        int maxScroll = getMaxScroll(entryCount);

        if (maxScroll <= 0) {
            return;
        }

        int trackX = getScrollbarTrackX(boxX, boxW);
        int trackY = getScrollbarTrackY(boxY);
        int trackHeight = getScrollbarTrackHeight(boxH);
        int thumbHeight = getScrollbarThumbHeight(boxH, entryCount);
        int thumbY = getScrollbarThumbY(boxY, boxH, entryCount);

        // Track and thumb are both 4 pixels wide, from trackX-1 to trackX+3.
        context.method_25294(trackX - 1, trackY, trackX + 3, trackY + trackHeight, 0x66333333);

        context.method_25294(
                trackX - 1,
                thumbY,
                trackX + 3,
                thumbY + thumbHeight,
                draggingScrollbar ? 0xFFFFFFFF : 0xFF6EEBFF
        );
    }

    private int getScrollbarTrackX(int boxX, int boxW) {
        return boxX + boxW - 8;
    }

    private int getScrollbarTrackY(int boxY) {
        return boxY + 32;
    }

    private int getScrollbarTrackHeight(int boxH) {
        return boxH - 42;
    }

    /**
     * Thumb length is the visible share of the content times the 100 pixel track, with a minimum
     * of 14. Four rows (111 px) give round(100 * 102 / 111) = 92, and five rows (140 px) give 73.
     */
    private int getScrollbarThumbHeight(int boxH, int entryCount) {
        int contentHeight = Math.max(boxH - 40, getGridContentHeight(entryCount));
        return Math.max(
                14,
                Math.round((float) getScrollbarTrackHeight(boxH) * (boxH - 40) / contentHeight)
        );
    }

    private int getScrollbarThumbY(int boxY, int boxH, int entryCount) {
        int maxScroll = getMaxScroll(entryCount);
        int trackY = getScrollbarTrackY(boxY);
        int thumbHeight = getScrollbarThumbHeight(boxH, entryCount);

        if (maxScroll <= 0) {
            return trackY;
        }

        // Maps scrollOffset linearly onto the free length of the track. With maxScroll 38 and a
        // thumb of 73, an offset of 19 puts the thumb round(27 * 19 / 38) = 14 pixels down.
        return trackY + Math.round((float) (getScrollbarTrackHeight(boxH) - thumbHeight) * scrollOffset / maxScroll);
    }

    /**
     * Keeps registry order for the tab's category and skips items whose count is missing or not
     * positive. The list index therefore equals the slot index, both here and in
     * handleItemSlotClick.
     */
    private List<SystemInventoryEntry> getVisibleEntries() {
        List<SystemInventoryEntry> entries = new ArrayList<>();
        Map<String, Integer> inventory = PlayerDataCache.getSystemInventory();

        for (SystemItemDefinition definition : SystemItemRegistry.getItemsByCategory(selectedTab.category)) {
            int amount = inventory.getOrDefault(definition.id(), 0);

            if (amount > 0) {
                entries.add(new SystemInventoryEntry(definition, amount));
            }
        }

        return entries;
    }

    /**
     * Rounds up to a full row of 8, so 13 becomes 16. Zero or negative input returns the four-row
     * minimum of 32.
     */
    private int roundUpToGrid(int value) {
        if (value <= 0) {
            return getVisibleSlotCount();
        }

        int remainder = value % GRID_COLUMNS;

        if (remainder == 0) {
            return value;
        }

        return value + (GRID_COLUMNS - remainder);
    }

    private int getVisibleSlotCount() {
        return GRID_COLUMNS * 4;
    }

    /**
     * Left-click handlers run in a fixed order, and the first one to claim the click wins:
     * shortcut icons, info panel, scrollbar, shop button, tabs, then item slots. The info panel
     * comes before the slots because it overlaps the grid.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Buttons other than the left go straight to the superclass.
        if (button != 0) {
            return super.method_25402(mouseX, mouseY, button);
        }

        if (ScreenShortcutIcons.handleClick(
                mouseX,
                mouseY,
                panelX,
                panelY,
                ScreenShortcutIcons.Target.INVENTORY
        )) {
            return true;
        }

        if (handleInfoPanelClick(mouseX, mouseY)) {
            return true;
        }

        if (handleScrollbarClick(mouseX, mouseY)) {
            return true;
        }

        int shopX = panelX + PANEL_WIDTH - SHOP_BUTTON_WIDTH - 22;
        int shopY = panelY + 14;

        if (isInside(mouseX, mouseY, shopX, shopY, SHOP_BUTTON_WIDTH, SHOP_BUTTON_HEIGHT)) {
            // Replaces this screen with a new ShopScreen. Nothing from this screen is passed
            // along.
            class_310.method_1551().method_1507(new ShopScreen());
            return true;
        }

        int totalWidth = InventoryTab.values().length * TAB_WIDTH
                + (InventoryTab.values().length - 1) * TAB_GAP;

        int startX = panelX + PANEL_WIDTH / 2 - totalWidth / 2;
        int y = panelY + 50;

        for (int index = 0; index < InventoryTab.values().length; index++) {
            int x = startX + index * (TAB_WIDTH + TAB_GAP);

            if (isInside(mouseX, mouseY, x, y, TAB_WIDTH, TAB_HEIGHT)) {
                // The old selection and offset belong to the previous category, so both are reset.
                selectedTab = InventoryTab.values()[index];
                selectedItem = null;
                scrollOffset = 0;
                return true;
            }
        }

        if (handleItemSlotClick(mouseX, mouseY)) {
            return true;
        }

        selectedItem = null;
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * The hit area is 10 pixels wide from trackX-4, wider than the 4 pixel bar that is drawn, and
     * spans the full 100 pixel track.
     */
    private boolean handleScrollbarClick(double mouseX, double mouseY) {
        int boxX = panelX + VIEW_X_OFFSET;
        int boxY = panelY + VIEW_Y_OFFSET;
        int entryCount = getVisibleEntries().size();
        int maxScroll = getMaxScroll(entryCount);

        if (maxScroll <= 0) {
            return false;
        }

        int trackX = getScrollbarTrackX(boxX, VIEW_WIDTH);
        int trackY = getScrollbarTrackY(boxY);
        int trackHeight = getScrollbarTrackHeight(VIEW_HEIGHT);
        int thumbHeight = getScrollbarThumbHeight(VIEW_HEIGHT, entryCount);
        int thumbY = getScrollbarThumbY(boxY, VIEW_HEIGHT, entryCount);

        if (!isInside(mouseX, mouseY, trackX - 4, trackY, 10, trackHeight)) {
            return false;
        }

        // A press on the thumb keeps the grab point. A press elsewhere on the track centers the
        // thumb on the cursor and scrolls at once.
        if (isInside(mouseX, mouseY, trackX - 4, thumbY, 10, thumbHeight)) {
            draggingScrollbar = true;
            scrollbarDragOffset = (int) Math.round(mouseY - thumbY);
        } else {
            draggingScrollbar = true;
            scrollbarDragOffset = thumbHeight / 2;
            updateScrollFromMouse(mouseY, boxY, entryCount);
        }

        return true;
    }

    /**
     * Inverse of getScrollbarThumbY. The thumb's top is the cursor minus the grab offset, clamped
     * to the track, then scaled to 0..maxScroll. With maxScroll 38 and a movable height of 27, a
     * thumb 27 pixels down gives an offset of 38.
     */
    private void updateScrollFromMouse(double mouseY, int boxY, int entryCount) {
        int maxScroll = getMaxScroll(entryCount);
        int trackY = getScrollbarTrackY(boxY);
        int thumbHeight = getScrollbarThumbHeight(VIEW_HEIGHT, entryCount);
        int movableHeight = getScrollbarTrackHeight(VIEW_HEIGHT) - thumbHeight;

        // Guards the division below. A thumb at least as tall as the track leaves no room to move.
        if (maxScroll <= 0 || movableHeight <= 0) {
            scrollOffset = 0;
            return;
        }

        int thumbY = (int) Math.round(mouseY) - scrollbarDragOffset;
        int clampedThumbY = Math.max(trackY, Math.min(trackY + movableHeight, thumbY));

        scrollOffset = Math.round((float) (clampedThumbY - trackY) * maxScroll / movableHeight);
        clampScroll();
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Only the drag flag set on press is checked, so dragging goes on after the cursor leaves
        // the track.
        if (button == 0 && draggingScrollbar) {
            int boxY = panelY + VIEW_Y_OFFSET;
            updateScrollFromMouse(mouseY, boxY, getVisibleEntries().size());
            return true;
        }

        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Release ends the drag wherever the cursor is, and the offset stays where the last drag
        // put it.
        if (button == 0 && draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }

        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * Any click inside the panel is claimed, even off the button, so it can't reach a slot beneath
     * it or clear the selection.
     */
    private boolean handleInfoPanelClick(double mouseX, double mouseY) {
        if (selectedItem == null) {
            return false;
        }

        int infoX = panelX + PANEL_WIDTH - INFO_PANEL_WIDTH - 22;
        int infoY = panelY + 82;

        if (!isInside(mouseX, mouseY, infoX, infoY, INFO_PANEL_WIDTH, INFO_PANEL_HEIGHT)) {
            return false;
        }

        int buttonW = PlayerDataCache.isSystemItemEquipped(selectedItem.id()) ? 64 : 54;
        int buttonH = 16;
        int buttonX = infoX + INFO_PANEL_WIDTH - buttonW - 8;
        int buttonY = infoY + INFO_PANEL_HEIGHT - buttonH - 7;

        if (selectedItem.equippable() && isInside(mouseX, mouseY, buttonX, buttonY, buttonW, buttonH)) {
            if (PlayerDataCache.isSystemItemEquipped(selectedItem.id())) {
                // Picks unequip or equip from the cached state at click time. No local state
                // changes here.
                ClientPlayNetworking.send(new UnequipSystemItemPayload(
                        selectedItem.id()
                ));
            } else {
                ClientPlayNetworking.send(new EquipSystemItemPayload(
                        selectedItem.id()
                ));
            }

            return true;
        }

        return true;
    }

    /**
     * Only entries are tested, not empty slots. The slot must also lie between boxY+29 and
     * boxY+134, matching the clip, so rows scrolled out of view can't be picked.
     */
    private boolean handleItemSlotClick(double mouseX, double mouseY) {
        int boxX = panelX + VIEW_X_OFFSET;
        int boxY = panelY + VIEW_Y_OFFSET;

        if (!isInside(mouseX, mouseY, boxX, boxY, VIEW_WIDTH, VIEW_HEIGHT)) {
            return false;
        }

        List<SystemInventoryEntry> entries = getVisibleEntries();
        int gridX = boxX + 28;
        int gridY = boxY + 32 - scrollOffset;

        for (int index = 0; index < entries.size(); index++) {
            int row = index / GRID_COLUMNS;
            int column = index % GRID_COLUMNS;

            int slotX = gridX + column * (SLOT_SIZE + SLOT_GAP);
            int slotY = gridY + row * (SLOT_SIZE + SLOT_GAP);

            if (isInside(mouseX, mouseY, slotX, slotY, SLOT_SIZE, SLOT_SIZE)
                    && mouseY >= boxY + 29
                    && mouseY < boxY + VIEW_HEIGHT - 8) {
                selectedItem = entries.get(index).definition();
                return true;
            }
        }

        // Clicks inside the box that miss an item are still claimed, which keeps the current
        // selection instead of clearing it.
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int boxX = panelX + VIEW_X_OFFSET;
        int boxY = panelY + VIEW_Y_OFFSET;

        if (isInside(mouseX, mouseY, boxX, boxY, VIEW_WIDTH, VIEW_HEIGHT)) {
            // Each wheel step moves 18 pixels, and scrolling up (a positive amount) lowers the
            // offset. For example, 1.0 subtracts 18 before clamping.
            scrollOffset -= (int) Math.round(verticalAmount * 18);
            clampScroll();
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * getMaxScroll never returns less than 0, so after both checks the offset lies within
     * 0..maxScroll.
     */
    private void clampScroll() {
        int maxScroll = getMaxScroll(getVisibleEntries().size());

        if (scrollOffset < 0) {
            scrollOffset = 0;
        }

        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
    }

    /**
     * The visible grid height is 102. The minimum four rows measure 111 pixels, so maxScroll is at
     * least 9. Forty entries (five rows, 140 pixels) give 38.
     */
    private int getMaxScroll(int entryCount) {
        return Math.max(0, getGridContentHeight(entryCount) - (VIEW_HEIGHT - 40));
    }

    /**
     * totalSlots is at least 32 and a multiple of 8. For example, 40 slots make 5 rows, and 5 * 24
     * + 4 * 5 = 140.
     */
    private int getGridContentHeight(int entryCount) {
        int totalSlots = Math.max(getVisibleSlotCount(), roundUpToGrid(entryCount));
        int rows = Math.max(1, (int) Math.ceil((double) totalSlots / GRID_COLUMNS));

        return rows * SLOT_SIZE + (rows - 1) * SLOT_GAP;
    }

    /**
     * Both edges are inclusive, so an area spans width + 1 pixels, and a point on a shared edge
     * matches both areas.
     */
    private boolean isInside(double mouseX, double mouseY, int x, int y, int areaWidth, int areaHeight) {
        return mouseX >= x
                && mouseX <= x + areaWidth
                && mouseY >= y
                && mouseY <= y + areaHeight;
    }

    /**
     * Greedy word wrap: a word joins the line while the scaled width stays within maxWidth, and a
     * word wider than maxWidth on its own still gets a line. Lines sit 9 screen pixels apart. Once
     * maxLines lines are drawn, the rest is dropped, including the word that began the next line.
     */
    private void drawWrappedSmallText(
            class_332 context,
            String text,
            int x,
            int y,
            int maxWidth,
            int color,
            float scale,
            int maxLines
    ) {
        class_310 client = class_310.method_1551();
        String[] words = text.split(" ");

        StringBuilder line = new StringBuilder();
        int lineIndex = 0;

        for (String word : words) {
            String testLine = line.isEmpty() ? word : line + " " + word;
            // Width is measured at full size and multiplied by scale, so maxWidth is in screen
            // pixels.
            int width = Math.round(client.field_1772.method_1727(testLine) * scale);

            if (width > maxWidth && !line.isEmpty()) {
                drawSmallText(
                        context,
                        line.toString(),
                        x,
                        y + lineIndex * 9,
                        color,
                        scale
                );

                lineIndex++;
                line = new StringBuilder(word);

                if (lineIndex >= maxLines) {
                    return;
                }
            } else {
                line = new StringBuilder(testLine);
            }
        }

        if (!line.isEmpty() && lineIndex < maxLines) {
            drawSmallText(
                    context,
                    line.toString(),
                    x,
                    y + lineIndex * 9,
                    color,
                    scale
            );
        }
    }

    /**
     * Scales the matrix, then divides the position by the scale so the text lands at (x, y) in
     * screen pixels. For example, x 100 at 0.62 becomes 161 in scaled space, and 161 * 0.62 ≈ 100.
     */
    private void drawSmallText(class_332 context, String text, int x, int y, int color, float scale) {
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

    /**
     * Text width is measured in scaled space, so half of it is taken off the scaled center, which
     * centers the text on centerX in screen pixels.
     */
    private void drawCenteredSmallText(class_332 context, String text, int centerX, int y, int color, float scale) {
        class_310 client = class_310.method_1551();

        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0f);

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
     * Uses the same arithmetic as drawCenteredSmallText. The title calls it at scale 1.10.
     */
    private void drawCenteredScaledText(
            class_332 context,
            String text,
            int centerX,
            int y,
            int color,
            float scale
    ) {
        class_310 client = class_310.method_1551();

        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0f);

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
     * Returning false keeps the game running while this screen is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Declaration order sets the left-to-right order of the tabs and the index lookup in both
     * drawTabs and the click handler. shortName labels the tab, displayName heads the grid box,
     * and category selects registry items.
     */
    @Environment(EnvType.CLIENT)
    private enum InventoryTab {
        WEAPONS(
                "Weapons",
                "Weapons",
                SystemItemCategory.WEAPONS
        ),
        EQUIPMENT(
                "Equipaments",
                "Equipaments",
                SystemItemCategory.EQUIPMENT
        ),
        CONSUMABLES(
                "Potions/Misc",
                "Potions/Misc",
                SystemItemCategory.CONSUMABLES
        ),
        MATERIALS(
                "Materials",
                "Materials",
                SystemItemCategory.MATERIALS
        );

        private final String shortName;
        private final String displayName;
        private final SystemItemCategory category;

        InventoryTab(
                String shortName,
                String displayName,
                SystemItemCategory category
        ) {
            this.shortName = shortName;
            this.displayName = displayName;
            this.category = category;
        }
    }

    /**
     * Pairs a definition with its positive count from PlayerDataCache. getVisibleEntries builds
     * these fresh on each call.
     */
    @Environment(EnvType.CLIENT)
    private record SystemInventoryEntry(
            SystemItemDefinition definition,
            int amount
    ) {
    }
}
