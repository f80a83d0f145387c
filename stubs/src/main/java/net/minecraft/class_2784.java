/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.world.border.WorldBorder (intermediary class_2784),
 * at its default size.
 */
package net.minecraft;

public class class_2784 {
    public static final int RADIUS = 29_999_984;

    /** contains(BlockPos) */
    public boolean method_11952(class_2338 pos) {
        return Math.abs(pos.method_10263()) < RADIUS && Math.abs(pos.method_10260()) < RADIUS;
    }
}
