/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.util.TypedActionResult (intermediary class_1271):
 * an action result with a value, the stack an item use leaves.
 */
package net.minecraft;

public record class_1271<T>(class_1269 result, T value) {
    /** success(Object, boolean swingHand) */
    public static <T> class_1271<T> method_29237(T value, boolean swingHand) {
        return new class_1271<>(class_1269.field_5812, value);
    }

    /** pass(Object) */
    public static <T> class_1271<T> method_22430(T value) {
        return new class_1271<>(class_1269.field_5811, value);
    }
}
