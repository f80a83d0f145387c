/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.util.TypedActionResult (intermediary class_1271):
 * an action result; the value it is given is not kept.
 */
package net.minecraft;

public record class_1271<T>(class_1269 result) {
    /** success(Object, boolean swingHand) */
    public static <T> class_1271<T> method_29237(T value, boolean swingHand) {
        return new class_1271<>(class_1269.field_5812);
    }

    /** pass(Object) */
    public static <T> class_1271<T> method_22430(T value) {
        return new class_1271<>(class_1269.field_5811);
    }
}
