/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.client.util.SkinTextures (intermediary class_8685).
 */
package net.minecraft;

/** texture is comp_1626, the skin's texture id. */
public record class_8685(class_2960 comp_1626) {
}
