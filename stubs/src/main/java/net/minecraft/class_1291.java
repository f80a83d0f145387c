/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.effect.StatusEffect (intermediary class_1291):
 * a kind of effect, with the attribute modifier it holds on an entity while it lasts.
 */
package net.minecraft;

public class class_1291 {
    private final String name;
    private class_6880<class_1320> attribute;
    private double amountPerLevel;
    private class_1322.class_1323 operation;

    public class_1291(String name) {
        this.name = name;
    }

    /** Gives the effect an attribute modifier of amountPerLevel for each level (Speed, Strength...). */
    public class_1291 withModifier(class_6880<class_1320> attribute, double amountPerLevel, class_1322.class_1323 operation) {
        this.attribute = attribute;
        this.amountPerLevel = amountPerLevel;
        this.operation = operation;
        return this;
    }

    /** Puts this effect's modifier on the entity for that amplifier, or takes it off for -1. */
    public void applyModifier(class_1309 entity, int amplifier) {
        class_1324 instance = attribute == null ? null : entity.method_5996(attribute);
        if (instance == null) {
            return;
        }
        class_2960 id = class_2960.method_60654(name);
        instance.method_6200(id);
        if (amplifier >= 0) {
            // A persistent modifier, as the game's, so it is saved with the entity while the effect lasts.
            instance.method_26837(new class_1322(id, amountPerLevel * (amplifier + 1), operation));
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
