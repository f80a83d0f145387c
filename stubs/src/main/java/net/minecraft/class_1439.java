/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.passive.IronGolemEntity (intermediary
 * class_1439): named by the mod's target goals only.
 */
package net.minecraft;

public class class_1439 extends class_1308 {
    public class_1439(class_1299<? extends class_1439> type, class_1937 world) {
        super(type, world);
    }
}
