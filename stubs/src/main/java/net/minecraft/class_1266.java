/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.world.LocalDifficulty (intermediary class_1266).
 */
package net.minecraft;

public record class_1266() {
}
