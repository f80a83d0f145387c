/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.SpawnReason (intermediary class_3730).
 */
package net.minecraft;

public enum class_3730 {
    /** the reason the mod spawns its mobs with */
    field_16467
}
