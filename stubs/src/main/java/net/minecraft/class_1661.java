/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.player.PlayerInventory (intermediary
 * class_1661): 36 main slots (0-8 the hotbar), 4 armor slots and the off hand (slot 40).
 */
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public static final int MAIN_SIZE = 36;
    public static final int OFF_HAND_SLOT = 40;

    /** selectedSlot */
    public int field_7545;

    private final class_1799[] slots = new class_1799[41];

    public class_1661() {
        Arrays.fill(slots, class_1799.field_8037);
    }

    /** size() */
    public int method_5439() {
        return slots.length;
    }

    /** getStack(int) */
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : class_1799.field_8037;
    }

    /** setStack(int, ItemStack) */
    public void method_5447(int slot, class_1799 stack) {
        if (slot >= 0 && slot < slots.length) {
            slots[slot] = stack == null ? class_1799.field_8037 : stack;
        }
    }

    /** insertStack(ItemStack): fills matching stacks, then empty main slots; the stack keeps what did not fit. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        int max = stack.getItem().getMaxCount();
        for (int slot = 0; slot < MAIN_SIZE && !stack.method_7960(); slot++) {
            class_1799 current = slots[slot];
            // The game merges stacks whose components are all equal and tries the selected and
            // off-hand slots first; here any other components are ignored, only this one component
            // blocks merging, and main slots are scanned from 0.
            if (!current.method_7960() && current.getItem() == stack.getItem() && current.getCount() < max
                    && current.method_57824(class_9334.field_49628) == null && stack.method_57824(class_9334.field_49628) == null) {
                int moved = Math.min(max - current.getCount(), stack.getCount());
                current.setCount(current.getCount() + moved);
                stack.decrement(moved);
            }
        }
        for (int slot = 0; slot < MAIN_SIZE && !stack.method_7960(); slot++) {
            if (slots[slot].method_7960()) {
                slots[slot] = stack.copy();
                stack.setCount(0);
            }
        }
        return stack.method_7960();
    }

    public class_1799 getMainHandStack() {
        return method_5438(field_7545);
    }
}
