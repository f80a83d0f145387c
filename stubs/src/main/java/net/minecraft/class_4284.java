/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.datafixer.DataFixTypes (intermediary class_4284).
 * Nothing is upgraded here; the value is only carried.
 */
package net.minecraft;

public enum class_4284 {
    /** the data-fix type for saved data */
    field_45077
}
