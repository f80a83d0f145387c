/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.component.type.AttributeModifiersComponent
 * (intermediary class_9285): the attribute modifiers an item gives while held, with its builder.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public record class_9285(List<Entry> modifiers) {
    public static final class_9285 DEFAULT = new class_9285(List.of());

    public record Entry(class_6880<class_1320> attribute, class_1322 modifier) {
    }

    /** builder() */
    public static class_9286 method_57480() {
        return new class_9286();
    }

    /** AttributeModifiersComponent.Builder */
    public static final class class_9286 {
        private final List<Entry> entries = new ArrayList<>();

        /** add(RegistryEntry, EntityAttributeModifier, AttributeModifierSlot) */
        public class_9286 method_57487(class_6880<class_1320> attribute, class_1322 modifier, class_9274 slot) {
            entries.add(new Entry(attribute, modifier));
            return this;
        }

        /** build() */
        public class_9285 method_57486() {
            return new class_9285(List.copyOf(entries));
        }
    }
}
