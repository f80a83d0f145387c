/*
 * Builds a class_9285 with two modifiers from a target damage and an attacks-per-second pair,
 * storing each as the difference from a fixed player base.
 */
package dev.vito.ageofleveling.item;

import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;

public final class WeaponAttributes {
    /**
     * These base values are subtracted in create, so an input equal to one of them gives a zero
     * modifier.
     */
    private static final double PLAYER_BASE_ATTACK_DAMAGE = 1.0;
    private static final double PLAYER_BASE_ATTACK_SPEED = 4.0;

    private WeaponAttributes() {
    }

    public static class_1792.class_1793 apply(
            class_1792.class_1793 settings,
            double attackDamage,
            double attacksPerSecond
    ) {
        // Builds the component and attaches it to settings through method_57348.
        return settings.method_57348(create(attackDamage, attacksPerSecond));
    }

    public static class_9285 create(double attackDamage, double attacksPerSecond) {
        // For example, attackDamage 7.0 gives 6.0 and attacksPerSecond 1.6 gives -2.4; inputs
        // below the bases give negative modifiers.
        double damageModifier = attackDamage - PLAYER_BASE_ATTACK_DAMAGE;
        double speedModifier = attacksPerSecond - PLAYER_BASE_ATTACK_SPEED;

        return class_9285.method_57480()
                .method_57487(
                        class_5134.field_23721,
                        new class_1322(class_1792.field_8006, damageModifier, class_1322.class_1323.field_6328),
                        class_9274.field_49217
                )
                .method_57487(
                        class_5134.field_23723,
                        new class_1322(class_1792.field_8001, speedModifier, class_1322.class_1323.field_6328),
                        class_9274.field_49217
                )
                .method_57486();
    }
}
