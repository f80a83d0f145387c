/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.world.explosion.Explosion (intermediary class_1927):
 * where it went off and how strong it was.
 */
package net.minecraft;

public record class_1927(class_1297 source, double x, double y, double z, float power) {
}
