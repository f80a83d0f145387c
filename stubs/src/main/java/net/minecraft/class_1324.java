/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.attribute.EntityAttributeInstance
 * (intermediary class_1324): an attribute's base value and modifiers on one entity. The persistent
 * modifiers are the ones saved with the entity.
 */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class class_1324 {
    private final class_6880<class_1320> attribute;
    private double baseValue;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private final Set<class_2960> persistent = new LinkedHashSet<>();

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
        persistent.add(modifier.id());
    }

    /** removeModifier(Identifier) */
    public boolean method_6200(class_2960 id) {
        persistent.remove(id);
        return modifiers.remove(id) != null;
    }

    /** The persistent modifiers, as the game writes them with the entity. */
    public class_2499 writePersistent() {
        class_2499 list = new class_2499();
        for (class_2960 id : persistent) {
            class_1322 modifier = modifiers.get(id);
            class_2487 nbt = new class_2487();
            nbt.method_10582("id", id.toString());
            nbt.putDouble("amount", modifier.value());
            nbt.method_10582("operation", modifier.operation().name());
            list.add(nbt);
        }
        return list;
    }

    /** Adds back the persistent modifiers that writePersistent wrote. */
    public void readPersistent(class_2499 list) {
        for (class_2520 element : list) {
            class_2487 nbt = (class_2487) element;
            method_26837(new class_1322(class_2960.method_60654(nbt.method_10558("id")), nbt.getDouble("amount"),
                    class_1322.class_1323.valueOf(nbt.method_10558("operation"))));
        }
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
