/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.ai.goal.WanderAroundFarGoal (intermediary
 * class_1394): now and then walks to a random spot within ten blocks.
 */
package net.minecraft;

import java.util.EnumSet;

public class class_1394 extends class_1352 {
    private final class_1308 mob;
    private final double speed;

    public class_1394(class_1308 mob, double speed) {
        super(EnumSet.of(Control.MOVE));
        this.mob = mob;
        this.speed = speed;
    }

    @Override
    public boolean canStart() {
        return mob.method_5942().isIdle() && mob.method_59922().method_43048(120) == 0;
    }

    @Override
    public boolean shouldContinue() {
        return !mob.method_5942().isIdle();
    }

    @Override
    public void start() {
        class_5819 random = mob.method_59922();
        // Keeps the mob's own height and ignores terrain, unlike the game's fuzzy targeting of
        // reachable spots.
        mob.method_5942().startMovingTo(mob.method_23317() + random.method_43048(21) - 10, mob.method_23318(),
                mob.method_23321() + random.method_43048(21) - 10, speed);
    }

    @Override
    public void stop() {
        mob.method_5942().method_6340();
    }
}
