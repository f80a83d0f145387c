/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.Entity (intermediary class_1297): a thing
 * in a world with a position, a velocity, a rotation and a bounding box. Each tick it ages and
 * moves by its velocity, with gravity, drag and the kept blocks as ground.
 */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.Set;
import java.util.UUID;

public class class_1297 {
    /** age */
    public int field_6012;
    /** timeUntilRegen */
    public int field_6008;
    /** fallDistance */
    public float field_6017;
    /** velocityModified */
    public boolean field_6037;

    private final class_1299<?> type;
    private class_1937 world;
    private UUID uuid;
    private double x;
    private double y;
    private double z;
    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private float pitch;
    private boolean onGround;
    private boolean removed;
    private class_2561 customName;
    private boolean silent;
    private boolean noGravity;
    private boolean sneaking;
    private boolean sprinting;
    private int frozenTicks;
    private int fireTicks;
    private final class_5819 random;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.random = new class_5819(world == null ? 0L : world.field_9229.method_43055());
        // Drawn from the world's random, as the game does, so a seeded world repeats itself.
        this.uuid = new UUID((random.method_43055() & ~0xF000L) | 0x4000L, (random.method_43055() & 0x3FFFFFFFFFFFFFFFL) | 0x8000000000000000L);
    }

    // ---- identity and naming

    /** getType() */
    public class_1299<?> method_5864() {
        return type;
    }

    /** getUuid() */
    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /** getName(): the custom name, else the type's name. */
    public class_2561 method_5477() {
        if (customName != null) {
            return customName;
        }
        class_2960 id = class_7923.field_41177.getId(type);
        // The game returns the type's name as a translatable text, but this stub resolves the
        // translation key to a literal at once, and a type missing from the registry gives the
        // literal Entity.
        return class_2561.method_43470(id == null ? "Entity" : class_2477.get("entity." + id.getNamespace() + "." + id.getPath()));
    }

    /** getCustomName() */
    public class_2561 method_5797() {
        return customName;
    }

    /** setCustomName(Text) */
    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    /** setCustomNameVisible(boolean) */
    public void method_5880(boolean visible) {
    }

    // ---- world

    /** getWorld() */
    public class_1937 method_37908() {
        return world;
    }

    void setWorld(class_1937 world) {
        this.world = world;
    }

    /** getServer() */
    public MinecraftServer method_5682() {
        return world == null ? null : world.method_8503();
    }

    /** getDamageSources() */
    public class_8109 method_48923() {
        return world.getDamageSources();
    }

    /** getRandom() */
    public class_5819 method_59922() {
        return random;
    }

    // ---- position and rotation

    /** getX() */
    public double method_23317() {
        return x;
    }

    /** getY() */
    public double method_23318() {
        return y;
    }

    /** getZ() */
    public double method_23321() {
        return z;
    }

    /** getPos() */
    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /** getBlockPos() */
    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    /** setPosition(double, double, double) */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_33574(class_243 pos) {
        method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    /** refreshPositionAndAngles(double, double, double, float, float) */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** requestTeleport(double, double, double) */
    public void method_5859(double x, double y, double z) {
        method_5814(x, y, z);
    }

    /** teleport(ServerWorld, double, double, double, Set, float, float): moves between worlds too. */
    public boolean method_48105(class_3218 target, double x, double y, double z, Set<?> flags, float yaw, float pitch) {
        // The flags argument is ignored, so every coordinate is taken as absolute where the game
        // can treat some as relative. The same object also moves to the target world, whereas the
        // game replaces a non-player entity with a fresh copy there.
        if (target != world) {
            world.removeEntity(this);
            world = target;
            method_5808(x, y, z, yaw, pitch);
            target.method_8649(this);
        } else {
            method_5808(x, y, z, yaw, pitch);
        }
        return true;
    }

    /** getYaw() */
    public float method_36454() {
        return yaw;
    }

    /** setYaw(float) */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** getPitch() */
    public float method_36455() {
        return pitch;
    }

    /** setPitch(float) */
    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** getRotationVec(float): the unit vector the entity looks along. */
    public class_243 method_5828(float tickDelta) {
        // tickDelta is ignored and the current pitch and yaw are used as they stand, whereas the
        // game interpolates between the previous tick's rotation and the current one.
        double pitchRad = Math.toRadians(pitch);
        double yawRad = Math.toRadians(-yaw);
        double horizontal = Math.cos(pitchRad);
        return new class_243(Math.sin(yawRad) * horizontal, -Math.sin(pitchRad), Math.cos(yawRad) * horizontal);
    }

    /** getHorizontalFacing() */
    public class_2350 method_5735() {
        return class_2350.fromYaw(yaw);
    }

    // ---- size

    public class_4048 getDimensions() {
        return type.getDimensions();
    }

    /** getWidth() */
    public float method_17681() {
        return getDimensions().width();
    }

    /** getHeight() */
    public float method_17682() {
        return getDimensions().height();
    }

    public float getStandingEyeHeight() {
        return getDimensions().eyeHeight();
    }

    /** getEyeY() */
    public double method_23320() {
        return y + getStandingEyeHeight();
    }

    /** getEyePos() */
    public class_243 method_33571() {
        return new class_243(x, method_23320(), z);
    }

    /** getBoundingBox() */
    public class_238 method_5829() {
        double half = method_17681() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    /** squaredDistanceTo(Vec3d) */
    public double method_5707(class_243 pos) {
        return method_19538().method_1025(pos);
    }

    /** squaredDistanceTo(Entity) */
    public double method_5858(class_1297 other) {
        return method_5707(other.method_19538());
    }

    /** distanceTo(Entity) */
    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    // ---- velocity

    /** getVelocity() */
    public class_243 method_18798() {
        return velocity;
    }

    /** setVelocity(Vec3d) */
    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    /** setVelocity(double, double, double) */
    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    /** addVelocity(double, double, double) */
    public void method_5762(double x, double y, double z) {
        method_18799(velocity.method_1031(x, y, z));
    }

    /** hasNoGravity() */
    public boolean method_5740() {
        return noGravity;
    }

    /** setNoGravity(boolean) */
    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** isOnGround() */
    public boolean method_24828() {
        return onGround;
    }

    // ---- flags

    /** isSneaking() */
    public boolean method_5715() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** isSprinting() */
    public boolean method_5624() {
        return sprinting;
    }

    /** isSilent() */
    public boolean method_5701() {
        return silent;
    }

    /** setSilent(boolean) */
    public void method_5803(boolean silent) {
        this.silent = silent;
    }

    /** isSpectator() */
    public boolean method_7325() {
        return false;
    }

    /** getSoundCategory() */
    public class_3419 method_5634() {
        return class_3419.NEUTRAL;
    }

    /** getFrozenTicks() */
    public int method_32312() {
        return frozenTicks;
    }

    /** setFrozenTicks(int) */
    public void method_32317(int frozenTicks) {
        this.frozenTicks = frozenTicks;
    }

    /** setOnFireFor(float seconds) */
    public void method_5639(float seconds) {
        fireTicks = Math.max(fireTicks, (int) (seconds * 20.0F));
    }

    /** extinguish() */
    public void method_5646() {
        fireTicks = 0;
    }

    // ---- life

    /** damage(DamageSource, float): a plain entity takes no damage. */
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    /** isAlive() */
    public boolean method_5805() {
        return !removed;
    }

    /** isRemoved() */
    public boolean method_31481() {
        return removed;
    }

    /** discard(): taken out of its world at the end of the tick. */
    public void method_31472() {
        removed = true;
    }

    public void tick() {
        field_6012++;
        if (frozenTicks > 0) {
            frozenTicks = Math.max(0, frozenTicks - 2);
        }
        if (fireTicks > 0) {
            fireTicks--;
            if (fireTicks % 20 == 0) {
                method_5643(world.getDamageSources().onFire(), 1.0F);
            }
        }
        // The game's Entity.tick moves nothing itself and leaves movement to subclasses, but this
        // stub moves every entity by its velocity, with gravity and drag, on each tick.
        move();
    }

    /** Moves by the velocity; kept blocks stop a fall and a step into them. */
    protected void move() {
        double vx = velocity.field_1352;
        double vy = velocity.field_1351;
        double vz = velocity.field_1350;
        if (!noGravity) {
            vy -= 0.08;
        }
        double nextX = x + vx;
        double nextZ = z + vz;
        // The game sweeps the whole bounding box against each block's collision shape, but here
        // only the blocks holding two points at the new spot are tested. Any block whose shape is
        // not empty counts as a full cube, so a slab blocks a step just as a stone does.
        if (isSolid(nextX, y + 0.01, nextZ) || isSolid(nextX, y + Math.min(1.0, method_17682() - 0.01), nextZ)) {
            nextX = x;
            nextZ = z;
            vx = 0;
            vz = 0;
        }
        double nextY = y + vy;
        boolean landed = false;
        // A fast fall passes several blocks in one tick: the first solid one on the way stops it.
        for (int below = (int) Math.ceil(y) - 1; vy < 0 && !landed && below >= Math.floor(nextY); below--) {
            if (isSolid(nextX, below, nextZ)) {
                nextY = below + 1.0;
                landed = true;
            }
        }
        if (landed) {
            vy = 0;
        } else if (vy > 0 && isSolid(nextX, nextY + method_17682(), nextZ)) {
            nextY = y;
            vy = 0;
        }
        if (!landed && nextY < y) {
            field_6017 += (float) (y - nextY);
        }
        method_5814(nextX, nextY, nextZ);
        boolean wasOnGround = onGround;
        onGround = landed || (vy == 0 && isSolid(nextX, nextY - 0.01, nextZ));
        if (onGround && !wasOnGround) {
            onLanding(field_6017);
        }
        if (onGround) {
            field_6017 = 0;
        }
        double drag = onGround ? 0.546 : 0.91;
        velocity = new class_243(vx * drag, vy * 0.98, vz * drag);
        if (velocity.method_1027() < 1.0E-6) {
            velocity = class_243.field_1353;
        }
    }

    protected void onLanding(float fallDistance) {
    }

    private boolean isSolid(double x, double y, double z) {
        class_2338 pos = class_2338.method_49637(x, y, z);
        return !world.method_8320(pos).method_26220(world, pos).method_1110();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "', " + method_37908()
                + String.format(", x=%.2f, y=%.2f, z=%.2f]", x, y, z);
    }
}
