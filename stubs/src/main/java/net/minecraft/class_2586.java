/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.block.entity.BlockEntity (intermediary class_2586).
 * No block here has one.
 */
package net.minecraft;

public abstract class class_2586 {
}
