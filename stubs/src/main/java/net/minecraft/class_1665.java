/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.projectile.PersistentProjectileEntity
 * (intermediary class_1665): an arrow. It flies with its velocity; the first living entity other
 * than its owner that it touches takes ceil(speed x damage), and the arrow is gone.
 */
package net.minecraft;

public class class_1665 extends class_1676 {
    private double damage = 2.0;

    public class_1665(class_1299<? extends class_1665> type, class_1937 world) {
        super(type, world);
    }

    public class_1665(class_1937 world, class_1309 owner) {
        this(class_1299.ARROW, world);
        method_7432(owner);
    }

    /** setDamage(double) */
    public void method_7438(double damage) {
        this.damage = damage;
    }

    /** getDamage() */
    public double method_7448() {
        return damage;
    }

    @Override
    public void tick() {
        class_243 velocity = method_18798();
        if (!method_37908().method_8608() && !method_31481()) {
            class_238 path = method_5829().method_18804(velocity).method_1014(0.3);
            for (class_1309 target : method_37908().method_8390(class_1309.class, path,
                    entity -> entity != method_24921() && entity.method_5805())) {
                int amount = (int) Math.ceil(velocity.method_1033() * damage);
                target.method_5643(method_48923().arrow(this, method_24921()), amount);
                method_31472();
                return;
            }
        }
        super.tick();
        if (method_24828() || field_6012 > 1200) {
            method_31472();
        }
    }
}
