/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.attribute.EntityAttributeModifier
 * (intermediary class_1322): an id, an amount and how it applies.
 */
package net.minecraft;

public record class_1322(class_2960 id, double value, class_1323 operation) {
    /** EntityAttributeModifier.Operation */
    public enum class_1323 {
        /** ADD_VALUE */
        field_6328,
        /** ADD_MULTIPLIED_BASE */
        field_6330,
        /** ADD_MULTIPLIED_TOTAL */
        field_6331
    }
}
