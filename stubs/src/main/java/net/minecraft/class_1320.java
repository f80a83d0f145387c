/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.attribute.EntityAttribute (intermediary
 * class_1320): a named attribute with its default value and bounds.
 */
package net.minecraft;

public class class_1320 {
    private final String name;
    private final double defaultValue;
    private final double min;
    private final double max;

    public class_1320(String name, double defaultValue, double min, double max) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    public double clamp(double value) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public String toString() {
        return name;
    }
}
