/*
 * Shows a panel of six starting-class buttons in a two-column grid plus a random-pick button, and
 * sends the player's pick as a SetJobPayload carrying the job id or as a RandomJobPayload.
 * method_25426 computes the panel and random-button positions, and both the drawing in
 * method_25394 and the hit tests in method_25402 read them. Both also check
 * PlayerDataCache.getJobType(): while it is NONE the screen draws and takes clicks, and once it
 * reports any other job the next method_25394 call closes the screen if it is still the current
 * one.
 */
package dev.vito.ageofleveling.client.gui.screen;

import dev.vito.ageofleveling.client.data.PlayerDataCache;
import dev.vito.ageofleveling.network.RandomJobPayload;
import dev.vito.ageofleveling.network.SetJobPayload;
import dev.vito.ageofleveling.system.job.JobType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class JobSelectionScreen extends class_437 {
    private static final int PANEL_WIDTH = 380;
    private static final int PANEL_HEIGHT = 230;
    private static final int CLASS_BUTTON_WIDTH = 145;
    private static final int CLASS_BUTTON_HEIGHT = 24;
    private static final int CLASS_BUTTON_GAP_X = 18;
    private static final int CLASS_BUTTON_GAP_Y = 10;
    private static final int RANDOM_BUTTON_WIDTH = 170;
    private static final int RANDOM_BUTTON_HEIGHT = 24;

    /**
     * Set only by method_25426 from field_22789 and field_22790, so they stay zero until it runs.
     */
    private int panelX;
    private int panelY;
    private int randomButtonX;
    private int randomButtonY;

    public JobSelectionScreen() {
        super(class_2561.method_43470("Escolha sua classe"));
    }

    @Override
    protected void method_25426() {
        // Integer division drops an odd pixel, e.g. field_22789 = 481 gives panelX = (481 - 380) /
        // 2 = 50.
        this.panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        this.panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
        // Centres the 170-wide button: panelX + 190 - 85 = panelX + 105. Its top at panelY + 188
        // leaves 18 pixels below its 24-pixel height before the panel edge.
        this.randomButtonX = this.panelX + PANEL_WIDTH / 2 - RANDOM_BUTTON_WIDTH / 2;
        this.randomButtonY = this.panelY + PANEL_HEIGHT - 42;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);

        // Once a job is chosen the screen closes itself
        if (PlayerDataCache.getJobType() != JobType.NONE) {
            class_310 client = class_310.method_1551();
            if (client.field_1755 == this) {
                client.method_1507(null);
            }
            return;
        }

        // Order matters, because each later call draws over the panel filled here.
        drawMainPanel(context);
        drawHeader(context);
        drawClassButtons(context, mouseX, mouseY);
        drawRandomButton(context, mouseX, mouseY);
    }

    private void drawMainPanel(class_332 context) {
        context.method_25294(
            this.panelX,
            this.panelY,
            this.panelX + PANEL_WIDTH,
            this.panelY + PANEL_HEIGHT,
            0xEE05070D
        );

        context.method_49601(
            this.panelX,
            this.panelY,
            PANEL_WIDTH,
            PANEL_HEIGHT,
            0xFF6EEBFF
        );

        context.method_49601(
            this.panelX + 6,
            this.panelY + 6,
            PANEL_WIDTH - 12,
            PANEL_HEIGHT - 12,
            0x665C7180
        );
    }

    private void drawHeader(class_332 context) {
        drawCenteredText(
            context,
            "CLASSE DESBLOQUEADA",
            this.panelX + PANEL_WIDTH / 2,
            this.panelY + 14,
            0xFFBDEFFF
        );

        drawSmallCenteredText(
            context,
            "Voce chegou ao nivel 10. Escolha ou sorteie uma classe inicial.",
            this.panelX + PANEL_WIDTH / 2,
            this.panelY + 34,
            0xFFCCCCCC,
            0.70F
        );

        drawSmallCenteredText(
            context,
            "Depois de confirmada, a classe ficara fixa.",
            this.panelX + PANEL_WIDTH / 2,
            this.panelY + 48,
            0xFFAAAAAA,
            0.68F
        );
    }

    /**
     * Six entries fill a 2 x 3 grid. For example, i = 3 (ASSASSIN) gives column 1 and row 1, so x
     * = startX + 163 and y = startY + 34. The last row ends at panelY + 164, above the random
     * button at panelY + 188.
     */
    private void drawClassButtons(class_332 context, int mouseX, int mouseY) {
        int startX = this.panelX + 36;
        int startY = this.panelY + 72;

        for (int i = 0; i < InitialClass.values().length; i++) {
            InitialClass initialClass = InitialClass.values()[i];

            int column = i % 2;
            int row = i / 2;

            int x = startX + column * (CLASS_BUTTON_WIDTH + CLASS_BUTTON_GAP_X);
            int y = startY + row * (CLASS_BUTTON_HEIGHT + CLASS_BUTTON_GAP_Y);

            boolean hovered = isInside(mouseX, mouseY, x, y, CLASS_BUTTON_WIDTH, CLASS_BUTTON_HEIGHT);

            drawButton(context, x, y, CLASS_BUTTON_WIDTH, CLASS_BUTTON_HEIGHT, initialClass.displayName, true, hovered);
        }
    }

    private void drawRandomButton(class_332 context, int mouseX, int mouseY) {
        boolean hovered = isInside(mouseX, mouseY, this.randomButtonX, this.randomButtonY, RANDOM_BUTTON_WIDTH, RANDOM_BUTTON_HEIGHT);

        drawButton(
            context,
            this.randomButtonX,
            this.randomButtonY,
            RANDOM_BUTTON_WIDTH,
            RANDOM_BUTTON_HEIGHT,
            "Sortear classe",
            true,
            hovered
        );
    }

    private void drawButton(
        class_332 context,
        int x,
        int y,
        int buttonWidth,
        int buttonHeight,
        String text,
        boolean enabled,
        boolean hovered
    ) {
        int backgroundColor;

        // Disabled wins over hovered, so a disabled button never shows the hover colour.
        if (!enabled) {
            backgroundColor = 0xAA202020;
        } else if (hovered) {
            backgroundColor = 0xCC1F7C95;
        } else {
            backgroundColor = 0xCC15586A;
        }

        context.method_25294(x, y, x + buttonWidth, y + buttonHeight, backgroundColor);

        context.method_49601(
            x,
            y,
            buttonWidth,
            buttonHeight,
            enabled ? 0xFF6EEBFF : 0xFF555555
        );

        // The text is drawn at scale 0.76 and 8 pixels below the top edge, which places it inside
        // the 24-pixel-tall button.
        drawSmallCenteredText(
            context,
            text,
            x + buttonWidth / 2,
            y + 8,
            enabled ? 0xFFFFFFFF : 0xFF888888,
            0.76F
        );
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 selects a class, and other buttons fall through to the superclass.
        if (button != 0) {
            return super.method_25402(mouseX, mouseY, button);
        }

        // Once a job is cached, clicks no longer send payloads, even in the frame before the
        // render check closes the screen.
        if (PlayerDataCache.getJobType() != JobType.NONE) {
            return super.method_25402(mouseX, mouseY, button);
        }

        // The random button is tested first. Its area never overlaps the grid, so this order never
        // changes which action fires.
        if (isInside(mouseX, mouseY, this.randomButtonX, this.randomButtonY, RANDOM_BUTTON_WIDTH, RANDOM_BUTTON_HEIGHT)) {
            ClientPlayNetworking.send(new RandomJobPayload());
            return true;
        }

        // This layout math repeats drawClassButtons exactly. Change both together, or clicks will
        // stop matching what is drawn.
        int startX = this.panelX + 36;
        int startY = this.panelY + 72;

        for (int i = 0; i < InitialClass.values().length; i++) {
            InitialClass initialClass = InitialClass.values()[i];

            int column = i % 2;
            int row = i / 2;

            int x = startX + column * (CLASS_BUTTON_WIDTH + CLASS_BUTTON_GAP_X);
            int y = startY + row * (CLASS_BUTTON_HEIGHT + CLASS_BUTTON_GAP_Y);

            if (isInside(mouseX, mouseY, x, y, CLASS_BUTTON_WIDTH, CLASS_BUTTON_HEIGHT)) {
                // The screen stays open after sending. It closes only when PlayerDataCache reports
                // a job other than NONE.
                ClientPlayNetworking.send(new SetJobPayload(initialClass.jobType.getId()));
                return true;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    /**
     * All four edges are inclusive, so a mouse position exactly on x + areaWidth or y + areaHeight
     * still counts as a hit.
     */
    private boolean isInside(double mouseX, double mouseY, int x, int y, int areaWidth, int areaHeight) {
        return mouseX >= x
            && mouseX <= x + areaWidth
            && mouseY >= y
            && mouseY <= y + areaHeight;
    }

    private void drawCenteredText(class_332 context, String text, int centerX, int y, int color) {
        class_310 client = class_310.method_1551();
        // Half the method_1727 width is subtracted using integer division, so odd-width text sits
        // half a pixel left of centre.
        context.method_25303(client.field_1772, text, centerX - client.field_1772.method_1727(text) / 2, y, color);
    }

    private void drawSmallCenteredText(
        class_332 context,
        String text,
        int centerX,
        int y,
        int color,
        float scale
    ) {
        class_310 client = class_310.method_1551();

        // The calls on method_51448() wrap the scaled draw, and method_22909 at the end restores
        // the transform so later drawing is not shrunk.
        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1.0F);

        // Positions are given in unscaled coordinates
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

    @Environment(EnvType.CLIENT)
    private enum InitialClass {
        MAGE(JobType.MAGE, "Mage"),
        RANGER(JobType.RANGER, "Ranger"),
        TANKER(JobType.TANKER, "Tanker"),
        ASSASSIN(JobType.ASSASSIN, "Assassin"),
        FIGHTER(JobType.FIGHTER, "Fighter"),
        HEALER(JobType.HEALER, "Healer");

        private final JobType jobType;
        private final String displayName;

        InitialClass(JobType jobType, String displayName) {
            this.jobType = jobType;
            this.displayName = displayName;
        }
    }
}
