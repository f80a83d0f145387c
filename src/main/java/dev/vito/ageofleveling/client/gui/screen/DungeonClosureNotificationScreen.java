/*
 * Shows a modal notice that the dungeon will close, drawn as a centred panel with an icon box, a
 * heading and two centred lines of text, and dismisses itself after a while. method_25393 counts
 * its calls and, from the hundredth on, passes null to method_1507. method_25394 paints the panel
 * each frame with two local helpers that place scaled text at a requested point.
 */
package dev.vito.ageofleveling.client.gui.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class DungeonClosureNotificationScreen extends class_437 {
    /**
     * Counts up once per method_25393 call and is never reset, so the close check passes on the
     * hundredth call and on every later one.
     */
    private int ticksOpen = 0;

    public DungeonClosureNotificationScreen() {
        super(class_2561.method_43470("Dungeon Closure Notification"));
    }

    @Override
    public void method_25393() {
        ticksOpen++;

        // Closes itself after 100 ticks if still the active screen
        if (ticksOpen >= 100 && field_22787 != null && field_22787.field_1755 == this) {
            field_22787.method_1507(null);
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        this.method_25420(graphics, mouseX, mouseY, delta);

        int panelWidth = 318;
        int panelHeight = 124;
        // Centred in the window: a 400-pixel-wide window gives panelX (400 - 318) / 2 = 41.
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = (this.field_22790 - panelHeight) / 2;

        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0.0F, 0.0F, 750.0F);

        graphics.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xEE050A12);
        graphics.method_49601(panelX, panelY, panelWidth, panelHeight, 0xFF6EEBFF);
        graphics.method_49601(panelX + 6, panelY + 6, panelWidth - 12, panelHeight - 12, 0x665C7180);

        graphics.method_25294(panelX + 18, panelY + 16, panelX + 50, panelY + 46, 0x660B1020);
        graphics.method_49601(panelX + 18, panelY + 16, 32, 30, 0xFF6EEBFF);
        // x 34 is the middle of the 32-pixel box that starts at panelX + 18, so the mark sits at
        // its centre.
        drawCentered(graphics, "!", panelX + 34, panelY + 24, 0xFFFFFFFF, 1.0F);

        drawScaled(graphics, "NOTIFICATION", panelX + 64, panelY + 23, 0xFFBDEFFF, 1.05F);

        // Half the screen width is also the panel's centre, because the panel is centred the same
        // way.
        drawCentered(graphics, "Now that the boss has been defeated,", this.field_22789 / 2, panelY + 62, 0xFFFFFFFF, 0.72F);
        drawCentered(graphics, "the dungeon will close in 5 minutes.", this.field_22789 / 2, panelY + 79, 0xFFFFFFFF, 0.72F);

        // This outline spans y 52 to 100 within the panel and frames both message lines, at 62 and
        // 79.
        graphics.method_49601(panelX + 42, panelY + 52, panelWidth - 84, 48, 0x557EAFC0);

        graphics.method_51448().method_22909();
    }

    private void drawCentered(class_332 graphics, String text, int centerX, int y, int color, float scale) {
        class_310 minecraft = class_310.method_1551();

        graphics.method_51448().method_22903();
        graphics.method_51448().method_22905(scale, scale, 1.0F);

        // Coordinates are divided by the scale so the text lands at the requested point once
        // scaled: centre 100 at 0.72 becomes about 139 scaled units. Half the text width is then
        // subtracted there to centre the line.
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

    private void drawScaled(class_332 graphics, String text, int x, int y, int color, float scale) {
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

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
