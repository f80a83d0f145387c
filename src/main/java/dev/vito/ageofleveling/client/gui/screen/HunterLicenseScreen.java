/*
 * Renders a read-only license card for the local player: a centred panel with a title bar, a card
 * and a footer. The card holds the player's face, a license number derived from the name, the
 * rank, name and class, and a 3x3 grid of dungeon counts. method_25426 computes the panel origin
 * that every draw helper reads, so drawing before it runs would place everything at 0,0. Rank,
 * class and dungeon totals are read from PlayerDataCache and RankSystem on every frame.
 */
package dev.vito.ageofleveling.client.gui.screen;

import dev.vito.ageofleveling.client.data.PlayerDataCache;
import dev.vito.ageofleveling.system.rank.RankSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class HunterLicenseScreen extends class_437 {
    private static final int PANEL_WIDTH = 380;
    private static final int PANEL_HEIGHT = 260;

    private int panelX;
    private int panelY;

    public HunterLicenseScreen() {
        super(class_2561.method_43470("Hunter's License"));
    }

    @Override
    protected void method_25426() {
        // Centred in the window: a 500-pixel-wide window gives panelX (500 - 380) / 2 = 60.
        panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        this.method_25420(graphics, mouseX, mouseY, delta);

        // Drawn back to front, so each later helper paints over the panel background laid down
        // first.
        drawMainPanel(graphics);
        drawTitle(graphics);
        drawLicenseBody(graphics);
        drawFooter(graphics);
    }

    private void drawMainPanel(class_332 graphics) {
        graphics.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xDD05070D);
        graphics.method_49601(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFF6EEBFF);
    }

    private void drawTitle(class_332 graphics) {
        int titleWidth = 210;
        int titleHeight = 26;
        int titleX = panelX + PANEL_WIDTH / 2 - titleWidth / 2;
        int titleY = panelY + 10;

        graphics.method_25294(titleX, titleY, titleX + titleWidth, titleY + titleHeight, 0xAA0B1020);
        graphics.method_49601(titleX, titleY, titleWidth, titleHeight, 0x887EAFC0);

        drawCenteredScaledText(graphics, "HUNTER'S LICENSE", titleX + titleWidth / 2, titleY + 7, 0xFFBDEFFF, 1.05F);
    }

    private void drawLicenseBody(class_332 graphics) {
        class_310 minecraft = class_310.method_1551();

        // Without a player there is no name or skin, so the whole card is skipped while the title
        // and footer still draw.
        if (minecraft.field_1724 == null) {
            return;
        }

        int cardX = panelX + 28;
        int cardY = panelY + 50;
        // The 28-pixel margins on both sides give a width of 380 - 56 = 324; the card ends at
        // panelY + 228, clear of the footer at panelY + 235.
        int cardW = PANEL_WIDTH - 56;
        int cardH = 178;

        graphics.method_25294(cardX, cardY, cardX + cardW, cardY + cardH, 0x880B1020);
        graphics.method_49601(cardX, cardY, cardW, cardH, 0x887EAFC0);

        drawPlayerHead(graphics, cardX + 18, cardY + 22, 64);

        String playerName = minecraft.field_1724.method_7334().getName();
        String licenseNumber = generateLicenseNumber(playerName);
        String rank = RankSystem.getRankByLevel(PlayerDataCache.getLevel());

        int infoX = cardX + 110;
        int infoY = cardY + 18;

        drawSmallText(graphics, "License No.", infoX, infoY, 0xFFAAAAAA, 0.7F);
        drawScaledText(graphics, licenseNumber, infoX, infoY + 12, 0xFFFFFFFF, 0.86F);

        int rankCenterX = cardX + cardW - 52;
        drawCenteredSmallText(graphics, "Rank:", rankCenterX, infoY, 0xFFAAAAAA, 0.7F);
        drawCenteredScaledText(graphics, rank, rankCenterX, infoY + 18, 0xFFBDEFFF, 1.8F);

        drawSmallText(graphics, "Name:", infoX, infoY + 42, 0xFFAAAAAA, 0.7F);
        drawScaledText(graphics, playerName, infoX, infoY + 55, 0xFFFFFFFF, 0.96F);

        drawSmallText(graphics, "Class:", infoX, infoY + 78, 0xFFAAAAAA, 0.7F);
        // The class value sits on the same line as its label, 42 pixels to the right, unlike the
        // name and license number, which go below their labels.
        drawScaledText(graphics, PlayerDataCache.getJobDisplayName(), infoX + 42, infoY + 78, 0xFFFFFFFF, 0.78F);

        drawPortalGrid(graphics, cardX + 36, cardY + 122);

        // Placed at cardY + 93, between the info column and the portal grid at cardY + 122.
        drawSmallText(graphics, RankSystem.getRankDescription(rank), cardX + 20, cardY + 93, 0xFFBDEFFF, 0.66F);
    }

    private void drawPlayerHead(class_332 graphics, int x, int y, int size) {
        class_310 minecraft = class_310.method_1551();

        graphics.method_25294(x - 2, y - 2, x + size + 2, y + size + 2, 0xAA000000);
        graphics.method_49601(x - 2, y - 2, size + 4, size + 4, 0xFF6EEBFF);

        if (minecraft.field_1724 == null) {
            return;
        }

        class_2960 skin = minecraft.field_1724.method_52814().comp_1626();

        // Face layer, then hat overlay layer
        graphics.method_25293(skin, x, y, size, size, 8.0F, 8.0F, 8, 8, 64, 64);
        // Both passes read an 8x8 region at v 8 of the 64x64 skin, first at u 8 and then at u 40,
        // each stretched to size.
        graphics.method_25293(skin, x, y, size, size, 40.0F, 8.0F, 8, 8, 64, 64);
    }

    private void drawPortalGrid(class_332 graphics, int x, int y) {
        int cellW = 82;
        int cellH = 14;
        int gapX = 8;
        int gapY = 6;

        // Listed row by row for index row * 3 + column, so reading down the columns gives SS, S,
        // A, then B, C, D, then Total, Raids and Red portals.
        String[] values = {
                "Rank SS: " + PlayerDataCache.getCompletedDungeonsByRank("SS"),
                "Rank B: " + PlayerDataCache.getCompletedDungeonsByRank("B"),
                "Total: " + PlayerDataCache.getTotalCompletedDungeons(),
                "Rank S: " + PlayerDataCache.getCompletedDungeonsByRank("S"),
                "Rank C: " + PlayerDataCache.getCompletedDungeonsByRank("C"),
                "Raids: 0",
                "Rank A: " + PlayerDataCache.getCompletedDungeonsByRank("A"),
                "Rank D: " + PlayerDataCache.getCompletedDungeonsByRank("D"),
                "Red portals: 0"
        };

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                int index = row * 3 + column;

                // Cells step 90 pixels across and 20 down, making the grid 262 wide and 54 tall:
                // from cardX + 36 it ends at 298 of the card's 324, and at cardY + 176 of its 178.
                int cellX = x + column * (cellW + gapX);
                int cellY = y + row * (cellH + gapY);

                graphics.method_25294(cellX, cellY, cellX + cellW, cellY + cellH, 0x660B1020);
                graphics.method_49601(cellX, cellY, cellW, cellH, 0x55555555);

                drawCenteredSmallText(
                        graphics,
                        values[index],
                        cellX + cellW / 2,
                        cellY + 5,
                        0xFFCCCCCC,
                        0.52F
                );
            }
        }
    }

    private void drawFooter(class_332 graphics) {
        int footerX = panelX + 28;
        int footerY = panelY + PANEL_HEIGHT - 25;
        int footerW = PANEL_WIDTH - 56;

        graphics.method_25294(footerX, footerY, footerX + footerW, footerY + 15, 0x660B1020);
        graphics.method_49601(footerX, footerY, footerW, 15, 0x55555555);

        drawCenteredSmallText(
                graphics,
                "Certified by the Hunter's Association.",
                panelX + PANEL_WIDTH / 2,
                footerY + 5,
                0xFFAAAAAA,
                0.58F
        );
    }

    // Derives a stable 12-digit number from the player name
    private String generateLicenseNumber(String playerName) {
        // The int hash is widened to long before Math.abs, so even Integer.MIN_VALUE gives a
        // positive 2147483648, which stays below the modulus. A hash of -123 yields 401000000123.
        long hash = Math.abs((long) playerName.hashCode());
        return String.valueOf(401000000000L + (hash % 90000000000L));
    }

    /**
     * The position is divided by the scale before drawing, so the scaled text starts at the
     * requested point: x 200 at 0.7 becomes 286 scaled units. drawScaledText works the same way.
     */
    private void drawSmallText(class_332 graphics, String text, int x, int y, int color, float scale) {
        class_310 minecraft = class_310.method_1551();

        graphics.method_51448().method_22903();
        graphics.method_51448().method_22905(scale, scale, 1.0F);

        graphics.method_25303(
                minecraft.field_1772,
                text,
                Math.round(x / scale),
                Math.round(y / scale),
                color
        );

        graphics.method_51448().method_22909();
    }

    /**
     * Centring happens in scaled space: half the method_1727 value is subtracted from the scaled
     * centre. With centre 190, scale 0.5 and width 100, the text spans scaled x 330 to 430, which
     * is 165 to 215 on screen.
     */
    private void drawCenteredSmallText(class_332 graphics, String text, int centerX, int y, int color, float scale) {
        class_310 minecraft = class_310.method_1551();

        graphics.method_51448().method_22903();
        graphics.method_51448().method_22905(scale, scale, 1.0F);

        int scaledCenterX = Math.round(centerX / scale);
        int scaledY = Math.round(y / scale);

        graphics.method_25303(
                minecraft.field_1772,
                text,
                scaledCenterX - minecraft.field_1772.method_1727(text) / 2,
                scaledY,
                color
        );

        graphics.method_51448().method_22909();
    }

    private void drawScaledText(class_332 graphics, String text, int x, int y, int color, float scale) {
        class_310 minecraft = class_310.method_1551();

        graphics.method_51448().method_22903();
        graphics.method_51448().method_22905(scale, scale, 1.0F);

        graphics.method_25303(
                minecraft.field_1772,
                text,
                Math.round(x / scale),
                Math.round(y / scale),
                color
        );

        graphics.method_51448().method_22909();
    }

    /**
     * Works the same as drawCenteredSmallText; the title and rank use it at scales above 1, where
     * dividing shrinks the coordinates: centre 190 at 1.8 becomes 106.
     */
    private void drawCenteredScaledText(class_332 graphics, String text, int centerX, int y, int color, float scale) {
        class_310 minecraft = class_310.method_1551();

        graphics.method_51448().method_22903();
        graphics.method_51448().method_22905(scale, scale, 1.0F);

        int scaledCenterX = Math.round(centerX / scale);
        int scaledY = Math.round(y / scale);

        graphics.method_25303(
                minecraft.field_1772,
                text,
                scaledCenterX - minecraft.field_1772.method_1727(text) / 2,
                scaledY,
                color
        );

        graphics.method_51448().method_22909();
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
