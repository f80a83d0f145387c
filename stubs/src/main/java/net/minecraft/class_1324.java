/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.attribute.EntityAttributeInstance
 * (intermediary class_1324): an attribute's base value and modifiers on one entity.
 */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final class_6880<class_1320> attribute;
    private double baseValue;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(class_6880<class_1320> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    /** setBaseValue(double) */
    public void method_6192(double baseValue) {
        this.baseValue = baseValue;
    }

    /** addPersistentModifier(EntityAttributeModifier): an id may be used once. */
    public void method_26837(class_1322 modifier) {
        if (modifiers.containsKey(modifier.id())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiers.put(modifier.id(), modifier);
    }

    /** removeModifier(Identifier) */
    public boolean method_6200(class_2960 id) {
        return modifiers.remove(id) != null;
    }

    public void addTemporaryModifier(class_1322 modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    /** The base, plus additions, times the base multipliers, times the total multipliers. */
    public double getValue() {
        double value = baseValue;
        for (class_1322 modifier : modifiers.values()) {
            if (modifier.operation() == class_1322.class_1323.field_6328) {
                value += modifier.value();
            }
        }
        double result = value;
        for (class_1322 modifier : modifiers.values()) {
            if (modifier.operation() == class_1322.class_1323.field_6330) {
                result += value * modifier.value();
            }
        }
        for (class_1322 modifier : modifiers.values()) {
            if (modifier.operation() == class_1322.class_1323.field_6331) {
                result *= 1.0 + modifier.value();
            }
        }
        return attribute.comp_349().clamp(result);
    }
}
