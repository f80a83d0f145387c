/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.util.Hand (intermediary class_1268).
 */
package net.minecraft;

public enum class_1268 {
    /** MAIN_HAND */
    field_5808,
    /** OFF_HAND */
    field_5810
}
