/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.world.explosion.Explosion (intermediary class_1927):
 * an explosion that went off.
 */
package net.minecraft;

public record class_1927() {
}
