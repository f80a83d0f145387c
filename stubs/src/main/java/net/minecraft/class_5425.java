/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.world.ServerWorldAccess (intermediary class_5425).
 */
package net.minecraft;

public interface class_5425 {
}
