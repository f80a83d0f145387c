/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.component.ComponentHolder (intermediary class_9322).
 */
package net.minecraft;

public interface class_9322 {
    /** get(ComponentType): null when the holder has none. */
    <T> T method_57824(class_9331<? extends T> type);
}
