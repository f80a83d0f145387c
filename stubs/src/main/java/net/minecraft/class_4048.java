/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.EntityDimensions (intermediary class_4048).
 */
package net.minecraft;

public record class_4048(float width, float height, float eyeHeight) {
    /** fixed(float width, float height) */
    public static class_4048 method_18385(float width, float height) {
        return new class_4048(width, height, height * 0.85F);
    }
}
