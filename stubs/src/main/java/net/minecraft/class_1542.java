/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.ItemEntity (intermediary class_1542): a
 * dropped stack. Once its pickup delay is over, a player touching it picks it up.
 */
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;
    private int pickupDelay;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.ITEM, world);
        method_5814(x, y, z);
        this.stack = stack;
    }

    /** getStack() */
    public class_1799 method_6983() {
        return stack;
    }

    public void setPickupDelay(int ticks) {
        this.pickupDelay = ticks;
    }

    /**
     * Unlike the game's item entity, this one never merges with nearby dropped stacks.
     */
    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) {
            pickupDelay--;
            return;
        }
        if (method_31481() || method_37908().method_8608()) {
            return;
        }
        // The item scans players itself here; in the game, the player's collision check calls the
        // item's pickup.
        for (class_1657 player : method_37908().method_18456()) {
            if (player.method_5805() && player.method_5829().method_1014(1.0).method_994(method_5829())) {
                player.method_31548().method_7394(stack);
                if (stack.method_7960()) {
                    method_31472();
                    return;
                }
            }
        }
        if (field_6012 >= 6000) {
            method_31472();
        }
    }
}
