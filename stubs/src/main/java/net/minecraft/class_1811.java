/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.item.RangedWeaponItem (intermediary class_1811):
 * sets a projectile flying from its shooter.
 */
package net.minecraft;

public abstract class class_1811 extends class_1792 {
    protected class_1811(class_1793 settings) {
        super(settings);
    }

    /**
     * shoot(LivingEntity shooter, ProjectileEntity projectile, int index, float speed, float
     * divergence, float yaw, LivingEntity target): aims along the shooter's look, turned by yaw.
     */
    protected void method_7763(class_1309 shooter, class_1676 projectile, int index, float speed, float divergence,
                               float yaw, class_1309 target) {
        projectile.setPitchYawVelocity(shooter.method_36455(), shooter.method_36454() + yaw, speed);
    }
}
