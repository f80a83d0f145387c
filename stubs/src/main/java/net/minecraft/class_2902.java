/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.world.Heightmap (intermediary class_2902).
 */
package net.minecraft;

public final class class_2902 {
    private class_2902() {
    }

    /** Heightmap.Type */
    public enum class_2903 {
        /** the height the mod asks for: above the highest non-air block */
        field_13203
    }
}
