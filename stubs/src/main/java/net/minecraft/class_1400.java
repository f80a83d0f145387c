/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.ai.goal.ActiveTargetGoal (intermediary
 * class_1400): targets the nearest entity of a class within the mob's follow range, seen when
 * visibility is checked.
 */
package net.minecraft;

import java.util.EnumSet;

public class class_1400<T extends class_1309> extends class_1352 {
    private final class_1308 mob;
    private final Class<T> targetClass;
    private final boolean checkVisibility;
    private class_1309 target;

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        super(EnumSet.of(Control.TARGET));
        this.mob = mob;
        this.targetClass = targetClass;
        this.checkVisibility = checkVisibility;
    }

    @Override
    public boolean canStart() {
        if (mob.method_59922().method_43048(10) != 0) {
            return false;
        }
        target = mob.findNearest(targetClass, mob.getAttributeValue(class_5134.field_23717), checkVisibility);
        return target != null;
    }

    @Override
    public boolean shouldContinue() {
        class_1309 current = mob.method_5968();
        double range = mob.getAttributeValue(class_5134.field_23717);
        // Unlike the game's target goals, this keeps a target that stays in range even after it is
        // no longer seen.
        return current != null && current.method_5805() && mob.method_5858(current) <= range * range;
    }

    @Override
    public void start() {
        mob.method_5980(target);
    }

    @Override
    public void stop() {
        mob.method_5980(null);
    }
}
