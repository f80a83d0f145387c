/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.component.DataComponentTypes (intermediary
 * class_9334): the item stack components the mod reads and writes.
 */
package net.minecraft;

public final class class_9334 {
    /** CUSTOM_DATA */
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
    /** CUSTOM_NAME */
    public static final class_9331<class_2561> field_49631 = new class_9331<>("minecraft:custom_name");

    private class_9334() {
    }
}
