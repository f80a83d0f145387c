/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.ai.pathing.EntityNavigation (intermediary
 * class_1408): walks its mob in a straight line toward an entity or a point, at the mob's movement
 * speed times the given factor. There is no path finding here.
 */
package net.minecraft;

public class class_1408 {
    private final class_1308 mob;
    private class_1297 targetEntity;
    private class_243 targetPos;
    private double speed;

    public class_1408(class_1308 mob) {
        this.mob = mob;
    }

    /** startMovingTo(Entity, double speed) */
    public boolean method_6335(class_1297 entity, double speed) {
        this.targetEntity = entity;
        this.targetPos = null;
        this.speed = speed;
        return true;
    }

    public boolean startMovingTo(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.targetPos = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    /** stop() */
    public void method_6340() {
        targetEntity = null;
        targetPos = null;
    }

    public boolean isIdle() {
        return targetEntity == null && targetPos == null;
    }

    public void tick() {
        class_243 goal = targetEntity != null ? targetEntity.method_19538() : targetPos;
        if (goal == null) {
            return;
        }
        class_243 offset = goal.method_1020(mob.method_19538());
        double reach = targetEntity != null ? (mob.method_17681() + targetEntity.method_17681()) / 2.0 : 0.5;
        if (offset.method_37267() <= reach) {
            if (targetPos != null) {
                method_6340();
            }
            return;
        }
        double step = mob.getAttributeValue(class_5134.field_23719) * speed;
        class_243 direction = new class_243(offset.field_1352, 0.0, offset.field_1350).method_1029();
        mob.method_18800(direction.field_1352 * step, mob.method_18798().field_1351, direction.field_1350 * step);
        mob.method_36456((float) Math.toDegrees(Math.atan2(-direction.field_1352, direction.field_1350)));
    }
}
