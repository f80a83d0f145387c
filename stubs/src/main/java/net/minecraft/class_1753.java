/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.item.BowItem (intermediary class_1753). The game
 * draws the bow while the use key is held; here one use looses a fully drawn arrow at once.
 */
package net.minecraft;

public class class_1753 extends class_1811 {
    public static final float FULL_POWER_SPEED = 3.0F;

    public class_1753(class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        if (!world.method_8608()) {
            class_1665 arrow = new class_1665(world, user);
            arrow.method_33574(user.method_33571().method_1023(0.0, 0.1, 0.0));
            method_7763(user, arrow, 0, FULL_POWER_SPEED, 1.0F, 0.0F, null);
            world.method_8649(arrow);
        }
        return class_1271.method_29237(user.method_5998(hand), world.method_8608());
    }
}
