/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.attribute.DefaultAttributeRegistry
 * (intermediary class_5135): the attributes each living entity type starts with.
 */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5135 {
    private static final Map<class_1299<?>, class_5132> DEFAULTS = new HashMap<>();

    private class_5135() {
    }

    public static void register(class_1299<?> type, class_5132 container) {
        DEFAULTS.put(type, container);
    }

    public static class_5132 get(class_1299<?> type) {
        return DEFAULTS.get(type);
    }

    /** LivingEntity.createLivingAttributes() */
    public static class_5132.class_5133 living() {
        // Adds only five attributes, while the game's createLivingAttributes also adds others,
        // such as max absorption, scale and gravity.
        return new class_5132.class_5133()
                .add(class_5134.field_23716)
                .add(class_5134.field_23718)
                .add(class_5134.field_23719)
                .add(class_5134.field_23724)
                .add(class_5134.field_23725);
    }

    /** MobEntity.createMobAttributes() */
    public static class_5132.class_5133 mob() {
        return living().method_26868(class_5134.field_23717, 16.0);
    }
}
