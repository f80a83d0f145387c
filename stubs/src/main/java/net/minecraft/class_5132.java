/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.attribute.DefaultAttributeContainer
 * (intermediary class_5132): the attributes an entity type starts with, and its Builder.
 */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    private final Map<class_6880<class_1320>, Double> baseValues;

    private class_5132(Map<class_6880<class_1320>, Double> baseValues) {
        this.baseValues = baseValues;
    }

    public Map<class_6880<class_1320>, Double> baseValues() {
        return baseValues;
    }

    /** DefaultAttributeContainer.Builder */
    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> baseValues = new LinkedHashMap<>();

        /** add(RegistryEntry, double) */
        public class_5133 method_26868(class_6880<class_1320> attribute, double baseValue) {
            // Adding after build() is allowed in this stub, unlike the game's builder, which
            // throws once it is built. Here build() copies the map, so later adds never reach a
            // built container.
            baseValues.put(attribute, baseValue);
            return this;
        }

        public class_5133 add(class_6880<class_1320> attribute) {
            return method_26868(attribute, attribute.comp_349().getDefaultValue());
        }

        public class_5132 build() {
            return new class_5132(new LinkedHashMap<>(baseValues));
        }
    }
}
