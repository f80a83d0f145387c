/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.item.ShieldItem (intermediary class_1819): using it
 * raises it, and it stays raised while the use key is held.
 */
package net.minecraft;

public class class_1819 extends class_1792 {
    public class_1819(class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        user.setCurrentHand(hand);
        return class_1271.method_29237(user.method_5998(hand), world.method_8608());
    }

    @Override
    public int getMaxUseTime(class_1799 stack) {
        return 72000;
    }
}
