/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.EntityPose (intermediary class_4050).
 */
package net.minecraft;

public enum class_4050 {
    STANDING
}
