/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.world.PersistentState (intermediary class_18):
 * saved data that a world keeps and writes when it is dirty.
 */
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    /** writeNbt(NbtCompound, WrapperLookup) */
    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup);

    /** markDirty() */
    public void method_80() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** PersistentState.Type: how to make a new state and how to read a saved one. */
    public record class_8645<T extends class_18>(
            Supplier<T> constructor,
            BiFunction<class_2487, class_7225.class_7874, T> deserializer,
            class_4284 type) {
    }
}
