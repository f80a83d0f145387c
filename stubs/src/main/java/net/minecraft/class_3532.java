/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.util.math.MathHelper (intermediary class_3532).
 */
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    /** clamp(int, int, int) */
    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /** clamp(float, float, float) */
    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(double, double, double) */
    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** atan2(double y, double x) */
    public static double method_15349(double y, double x) {
        return Math.atan2(y, x);
    }

    /** floor(double) */
    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }

    /** sin(float) */
    public static float method_15374(float value) {
        return (float) Math.sin(value);
    }

    /** cos(float) */
    public static float method_15362(float value) {
        return (float) Math.cos(value);
    }

    /** lerp(double delta, double start, double end) */
    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
