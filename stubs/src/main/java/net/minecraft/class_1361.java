/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.ai.goal.LookAtEntityGoal (intermediary
 * class_1361): sometimes turns to face the nearest entity of a class within range for two seconds.
 */
package net.minecraft;

import java.util.EnumSet;

public class class_1361 extends class_1352 {
    private final class_1308 mob;
    private final Class<? extends class_1309> targetType;
    private final float range;
    private class_1309 target;
    private int lookTime;

    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) {
        super(EnumSet.of(Control.LOOK));
        this.mob = mob;
        this.targetType = targetType;
        this.range = range;
    }

    @Override
    public boolean canStart() {
        if (mob.method_59922().method_43057() >= 0.02F) {
            return false;
        }
        target = mob.findNearest(targetType, range, false);
        return target != null;
    }

    @Override
    public boolean shouldContinue() {
        return target != null && target.method_5805() && lookTime > 0 && mob.method_5858(target) <= range * range;
    }

    @Override
    public void start() {
        // Always 40 ticks in this stub, where Minecraft's LookAtEntityGoal picks 40 plus a random
        // amount below 40.
        lookTime = 40;
    }

    @Override
    public void tick() {
        lookTime--;
        mob.lookAt(target);
    }
}
