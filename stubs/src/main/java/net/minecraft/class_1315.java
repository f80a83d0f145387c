/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.EntityData (intermediary class_1315): data a
 * mob group shares when it spawns.
 */
package net.minecraft;

public interface class_1315 {
}
