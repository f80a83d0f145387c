/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.projectile.ProjectileEntity (intermediary
 * class_1676): an entity shot by an owner.
 */
package net.minecraft;

public abstract class class_1676 extends class_1297 {
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    /** setOwner(Entity) */
    public void method_7432(class_1297 owner) {
        this.owner = owner;
    }

    /** getOwner() */
    public class_1297 method_24921() {
        return owner;
    }

    /** Sets the velocity from a pitch and yaw (degrees) and a speed. */
    public void setPitchYawVelocity(float pitch, float yaw, float speed) {
        double pitchRad = Math.toRadians(pitch);
        double yawRad = Math.toRadians(yaw);
        method_18800(-Math.sin(yawRad) * Math.cos(pitchRad) * speed, -Math.sin(pitchRad) * speed,
                Math.cos(yawRad) * Math.cos(pitchRad) * speed);
        method_36456(yaw);
        method_36457(pitch);
    }
}
