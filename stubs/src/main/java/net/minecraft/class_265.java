/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.util.shape.VoxelShape (intermediary class_265):
 * either a full cube or nothing.
 */
package net.minecraft;

public final class class_265 {
    public static final class_265 EMPTY = new class_265(true);
    public static final class_265 FULL_CUBE = new class_265(false);

    private final boolean empty;

    private class_265(boolean empty) {
        this.empty = empty;
    }

    /** isEmpty() */
    public boolean method_1110() {
        return empty;
    }
}
