/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.mob.HostileEntity (intermediary class_1588).
 * The vanilla hostile mobs the mod names are plain instances of this class here.
 */
package net.minecraft;

public class class_1588 extends class_1308 {
    public class_1588(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    /** createHostileAttributes() */
    public static class_5132.class_5133 method_26918() {
        return class_5135.mob().method_26868(class_5134.field_23721, 2.0);
    }
}
