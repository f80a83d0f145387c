/*
 * A class_1753 subclass that lets its parent set up each projectile, then scales an arrow's value
 * by a multiplier fixed at construction.
 */
package dev.vito.ageofleveling.item;

import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1676;
import net.minecraft.class_1753;
import net.minecraft.class_1792;

public final class BalancedBowItem extends class_1753 {
    private final double projectileDamageMultiplier;

    public BalancedBowItem(class_1792.class_1793 settings, double projectileDamageMultiplier) {
        super(settings);
        // Zero or negative multipliers throw, so 0.0 is rejected here rather than silently zeroing
        // every arrow.
        if (projectileDamageMultiplier <= 0.0) {
            throw new IllegalArgumentException("Projectile damage multiplier must be positive.");
        }
        this.projectileDamageMultiplier = projectileDamageMultiplier;
    }

    @Override
    protected void method_7763(
            class_1309 shooter,
            class_1676 projectile,
            int index,
            float speed,
            float divergence,
            float yaw,
            @org.jetbrains.annotations.Nullable class_1309 target
    ) {
        // The parent call runs first, so the scaling applies to whatever value that setup leaves
        // on the arrow.
        super.method_7763(shooter, projectile, index, speed, divergence, yaw, target);
        if (projectile instanceof class_1665 arrow) {
            // Only class_1665 projectiles are scaled, and others pass unchanged; for example, a
            // value of 2.0 with a multiplier of 1.5 becomes 3.0.
            arrow.method_7438(arrow.method_7448() * this.projectileDamageMultiplier);
        }
    }
}
