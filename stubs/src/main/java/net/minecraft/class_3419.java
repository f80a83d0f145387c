/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.sound.SoundCategory (intermediary class_3419).
 */
package net.minecraft;

public enum class_3419 {
    /** the category the mod plays its sounds in */
    field_15248,
    NEUTRAL
}
