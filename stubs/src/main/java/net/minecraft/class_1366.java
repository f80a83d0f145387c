/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.ai.goal.MeleeAttackGoal (intermediary
 * class_1366): walks to the mob's target and hits it when in reach, once a second.
 */
package net.minecraft;

import java.util.EnumSet;

public class class_1366 extends class_1352 {
    private final class_1308 mob;
    private final double speed;
    private int cooldown;

    /**
     * pauseWhenMobIdle is dropped, so it changes nothing in this stub.
     */
    public class_1366(class_1308 mob, double speed, boolean pauseWhenMobIdle) {
        super(EnumSet.of(Control.MOVE, Control.LOOK));
        this.mob = mob;
        this.speed = speed;
    }

    @Override
    public boolean canStart() {
        class_1309 target = mob.method_5968();
        // The game's goal also requires a path to the target or the target in reach; this stub
        // does not.
        return target != null && target.method_5805() && target.method_37908() == mob.method_37908();
    }

    @Override
    public void start() {
        mob.method_5942().method_6335(mob.method_5968(), speed);
        cooldown = 0;
    }

    @Override
    public void stop() {
        mob.method_5942().method_6340();
    }

    @Override
    public void tick() {
        class_1309 target = mob.method_5968();
        if (target == null) {
            return;
        }
        mob.method_5942().method_6335(target, speed);
        cooldown = Math.max(0, cooldown - 1);
        double reach = mob.method_17681() * 2.0 * mob.method_17681() * 2.0 + target.method_17681();
        if (cooldown == 0 && mob.method_5858(target) <= reach) {
            cooldown = 20;
            mob.method_6121(target);
        }
    }
}
