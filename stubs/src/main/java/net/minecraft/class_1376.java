/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.ai.goal.LookAroundGoal (intermediary
 * class_1376): sometimes turns to a random direction.
 */
package net.minecraft;

import java.util.EnumSet;

public class class_1376 extends class_1352 {
    private final class_1308 mob;
    private int lookTime;
    private float yaw;

    public class_1376(class_1308 mob) {
        super(EnumSet.of(Control.LOOK));
        this.mob = mob;
    }

    @Override
    public boolean canStart() {
        return mob.method_59922().method_43057() < 0.02F;
    }

    @Override
    public boolean shouldContinue() {
        return lookTime > 0;
    }

    @Override
    public void start() {
        lookTime = 20 + mob.method_59922().method_43048(20);
        yaw = mob.method_59922().method_43057() * 360.0F;
    }

    @Override
    public void tick() {
        lookTime--;
        // Sets the yaw outright, where the game turns the head through the mob's look control.
        mob.method_36456(yaw);
    }
}
