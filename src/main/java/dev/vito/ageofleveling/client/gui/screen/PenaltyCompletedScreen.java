/*
 * Shows a fixed, centred "penalty completed" message panel and closes itself after 100 calls to
 * method_25393. method_25393 only counts and closes, while method_25394 only draws. method_25394
 * recomputes the panel position from field_22789 and field_22790 on each call, so no layout state
 * is kept between frames.
 */
package dev.vito.ageofleveling.client.gui.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class PenaltyCompletedScreen extends class_437 {
    /**
     * Counts calls to method_25393 since this instance was created, and is never reset.
     */
    private int ticksOpen = 0;

    public PenaltyCompletedScreen() {
        super(class_2561.method_43470("Penalty Completed"));
    }

    @Override
    public void method_25393() {
        this.ticksOpen++;

        // Closes itself after 100 ticks
        if (this.ticksOpen >= 100 && this.field_22787 != null && this.field_22787.field_1755 == this) {
            this.field_22787.method_1507(null);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);

        int panelWidth = 260;
        int panelHeight = 86;
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = (this.field_22790 - panelHeight) / 2;

        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xEE05070D);
        context.method_49601(panelX, panelY, panelWidth, panelHeight, 0xFF6EEBFF);
        context.method_49601(panelX + 6, panelY + 6, panelWidth - 12, panelHeight - 12, 0x665C7180);

        // The text is centred on field_22789 / 2 rather than the panel centre. These agree within
        // a pixel, e.g. field_22789 = 427 gives panelX = 83, a panel centre of 213, and 427 / 2 =
        // 213.
        drawCentered(context, "PENALTY COMPLETED", this.field_22789 / 2, panelY + 22, 0xFFBDEFFF);
        drawCentered(context, "You survived the arena.", this.field_22789 / 2, panelY + 45, 0xFFFFFFFF);
        drawCentered(context, "Returning to your previous location...", this.field_22789 / 2, panelY + 60, 0xFFAAAAAA);
    }

    private void drawCentered(class_332 context, String text, int centerX, int y, int color) {
        class_310 client = class_310.method_1551();

        context.method_25303(
            client.field_1772,
            text,
            centerX - client.field_1772.method_1727(text) / 2,
            y,
            color
        );
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
