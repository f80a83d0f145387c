/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.Element (intermediary class_364): what
 * takes mouse input. Nothing is handled by default.
 */
package net.minecraft;

public interface class_364 {
    /** mouseClicked(double, double, int button) */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseReleased(double, double, int button) */
    default boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseDragged(double, double, int button, double deltaX, double deltaY) */
    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    /** mouseScrolled(double, double, double horizontalAmount, double verticalAmount) */
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }
}
