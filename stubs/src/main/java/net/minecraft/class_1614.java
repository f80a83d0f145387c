/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.mob.SilverfishEntity (intermediary
 * class_1614): a small hostile mob that attacks players it finds.
 */
package net.minecraft;

public class class_1614 extends class_1588 {
    public class_1614(class_1299<? extends class_1614> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(1, new class_1366(this, 1.0, false));
        field_6201.method_6277(2, new class_1394(this, 0.8));
        field_6185.method_6277(1, new class_1399(this));
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }
}
