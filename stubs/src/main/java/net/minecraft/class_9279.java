/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.component.type.NbtComponent (intermediary
 * class_9279): custom NBT data kept on an item stack. The compound is copied in and out, so the
 * component never changes once made.
 */
package net.minecraft;

import java.util.function.Consumer;

public final class class_9279 {
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    /** set(ComponentType, ItemStack, Consumer): edits a copy of the stack's data and puts it back. */
    public static void method_57452(class_9331<class_9279> type, class_1799 stack, Consumer<class_2487> editor) {
        class_9279 current = stack.method_57824(type);
        class_2487 copy = current == null ? new class_2487() : current.method_57461();
        editor.accept(copy);
        stack.method_57379(type, new class_9279(copy));
    }

    /** contains(String) */
    public boolean method_57450(String key) {
        return nbt.method_10545(key);
    }

    /** copyNbt() */
    public class_2487 method_57461() {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            nbt.write(new java.io.DataOutputStream(bytes));
            return (class_2487) class_2520.read(class_2520.TYPE_COMPOUND,
                    new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return nbt.toString();
    }
}
