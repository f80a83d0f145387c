/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.item.ItemConvertible (intermediary class_1935):
 * something that stands for an item (an item, or a block through its block item).
 */
package net.minecraft;

public interface class_1935 {
    /** asItem() */
    class_1792 method_8389();
}
