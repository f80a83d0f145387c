/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.effect.StatusEffect (intermediary class_1291).
 */
package net.minecraft;

public class class_1291 {
    private final String name;
    private final boolean beneficial;

    public class_1291(String name, boolean beneficial) {
        this.name = name;
        this.beneficial = beneficial;
    }

    public boolean isBeneficial() {
        return beneficial;
    }

    @Override
    public String toString() {
        return name;
    }
}
