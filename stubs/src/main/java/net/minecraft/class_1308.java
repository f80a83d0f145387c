/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.mob.MobEntity (intermediary class_1308): a
 * living entity driven by its goals and target goals, with a navigation and a target.
 */
package net.minecraft;

import java.util.Comparator;

public class class_1308 extends class_1309 {
    /** goalSelector */
    protected final class_1355 field_6201 = new class_1355();
    /** targetSelector */
    protected final class_1355 field_6185 = new class_1355();
    /** experiencePoints */
    protected int field_6194;

    private final class_1408 navigation = new class_1408(this);
    private class_1309 target;
    private boolean aiDisabled;
    private boolean persistent;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        if (world != null && !world.method_8608()) {
            method_5959();
        }
    }

    /** initGoals() */
    protected void method_5959() {
    }

    /** initialize(ServerWorldAccess, LocalDifficulty, SpawnReason, EntityData) */
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 reason, class_1315 entityData) {
        return entityData;
    }

    /** getNavigation() */
    public class_1408 method_5942() {
        return navigation;
    }

    /** getTarget() */
    public class_1309 method_5968() {
        return target;
    }

    /** setTarget(LivingEntity) */
    public void method_5980(class_1309 target) {
        this.target = target;
    }

    /** setAiDisabled(boolean) */
    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    /** isAiDisabled() */
    public boolean method_5987() {
        return aiDisabled;
    }

    /** setPersistent() */
    public void method_5971() {
        persistent = true;
    }

    public boolean isPersistent() {
        return persistent;
    }

    /** getXpToDrop() */
    protected int method_6110() {
        return field_6194;
    }

    /** tryAttack(Entity): hits the target with this mob's attack damage. */
    @Override
    public boolean method_6121(class_1297 target) {
        float damage = (float) getAttributeValue(class_5134.field_23721);
        return target.method_5643(method_48923().mobAttack(this), damage);
    }

    /** Turns to face an entity. */
    public void lookAt(class_1297 entity) {
        double dx = entity.method_23317() - method_23317();
        double dz = entity.method_23321() - method_23321();
        method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
    }

    /** The nearest living entity of a class within range; players in creative are left out. */
    public <T extends class_1309> T findNearest(Class<T> type, double range, boolean mustSee) {
        return method_37908().method_8390(type, method_5829().method_1014(range),
                        candidate -> candidate != this && candidate.method_5805()
                                && !(candidate instanceof class_1657 player && (player.method_7337() || player.method_7325()))
                                && method_5858(candidate) <= range * range
                                && (!mustSee || method_6057(candidate)))
                .stream()
                .min(Comparator.comparingDouble(this::method_5858))
                .orElse(null);
    }

    @Override
    public void tick() {
        if (!aiDisabled && method_5805() && !method_37908().method_8608()) {
            field_6185.tick();
            field_6201.tick();
            navigation.tick();
        }
        super.tick();
    }
}
