/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.world.World (intermediary class_1937): the blocks
 * that code set (over a flat ground up to groundTopY, or none), the entities in it and the time.
 * Explosions hurt the living entities near them; particles and sounds are neither drawn nor played.
 */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1922 {
    /** OVERWORLD */
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
    /** END */
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_end"));

    public static final int BOTTOM_Y = -64;
    public static final int TOP_Y = 320;

    /** random */
    public final class_5819 field_9229;

    private final class_5321<class_1937> key;
    private final boolean client;
    private final Integer groundTopY;
    private final Map<Long, class_2680> blocks = new HashMap<>();
    /** Whether a block was set since the blocks were last written, as the game saves only changed chunks. */
    protected boolean blocksChanged;
    private final Map<UUID, class_1297> entities = new LinkedHashMap<>();
    private final class_8109 damageSources = new class_8109();
    private final class_2784 worldBorder = new class_2784();
    private long time;
    private long timeOfDay;

    protected class_1937(class_5321<class_1937> key, boolean client, Integer groundTopY, long seed) {
        this.key = key;
        this.client = client;
        this.groundTopY = groundTopY;
        this.field_9229 = new class_5819(seed);
    }

    /** getRegistryKey() */
    public class_5321<class_1937> method_27983() {
        return key;
    }

    /** isClient() */
    public boolean method_8608() {
        return client;
    }

    /** getServer() */
    public abstract MinecraftServer method_8503();

    /** getRandom() */
    public class_5819 method_8409() {
        return field_9229;
    }

    public class_8109 getDamageSources() {
        return damageSources;
    }

    /** getLocalDifficulty(BlockPos) */
    public class_1266 method_8404(class_2338 pos) {
        return new class_1266();
    }

    /** getWorldBorder() */
    public class_2784 method_8621() {
        return worldBorder;
    }

    // ---- time

    /** getTime() */
    public long method_8510() {
        return time;
    }

    /** getTimeOfDay() */
    public long method_8532() {
        return timeOfDay;
    }

    public void setTimeOfDay(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public void setTime(long time) {
        this.time = time;
    }

    // ---- blocks

    private static long packed(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    private class_2680 ground(int y) {
        return groundTopY != null && y <= groundTopY && y >= BOTTOM_Y ? class_2246.STONE.method_9564() : class_2246.field_10124.method_9564();
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(packed(pos.method_10263(), pos.method_10264(), pos.method_10260()));
        return state != null ? state : ground(pos.method_10264());
    }

    /** setBlockState(BlockPos, BlockState, int flags) */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (pos.method_10264() < BOTTOM_Y || pos.method_10264() >= TOP_Y) {
            return false;
        }
        class_2680 previous = blocks.put(packed(pos.method_10263(), pos.method_10264(), pos.method_10260()), state);
        blocksChanged |= previous != state;
        return previous != state;
    }

    /** The blocks that code set, by block id, as the game saves a world's blocks with it. */
    class_2487 writeBlocks() {
        class_2487 nbt = new class_2487();
        blocks.forEach((pos, state) -> {
            String id = state.toString();
            if (!nbt.method_10545(id)) {
                nbt.method_10566(id, new class_2499());
            }
            ((class_2499) nbt.getElement(id)).add(new class_2487.Primitive(class_2520.TYPE_LONG, pos));
        });
        return nbt;
    }

    void readBlocks(class_2487 nbt) {
        for (String id : nbt.method_10541()) {
            class_2680 state = class_7923.field_41175.get(class_2960.method_60654(id)).method_9564();
            for (class_2520 pos : nbt.method_10554(id, class_2520.TYPE_LONG)) {
                blocks.put((Long) ((class_2487.Primitive) pos).value(), state);
            }
        }
    }

    /** getTopY() */
    public int method_31600() {
        return TOP_Y;
    }

    /** getBottomY() */
    public int method_31607() {
        return BOTTOM_Y;
    }

    /** getTopY(Heightmap.Type, int x, int z): one above the highest non-air block of that column. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        for (int y = TOP_Y - 1; y >= BOTTOM_Y; y--) {
            if (!method_8320(new class_2338(x, y, z)).method_26215()) {
                return y + 1;
            }
        }
        return BOTTOM_Y;
    }

    /** isSpaceEmpty(Entity, Box): no block with a collision shape meets the box. */
    public boolean method_8587(class_1297 entity, class_238 box) {
        return method_52569(entity, box);
    }

    /** isBlockSpaceEmpty(Entity, Box) */
    public boolean method_52569(class_1297 entity, class_238 box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    if (!method_8320(pos).method_26220(this, pos).method_1110()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** raycast(RaycastContext): the first block with a collision shape along the segment. */
    @Override
    public class_3965 method_17742(class_3959 context) {
        class_243 start = context.getStart();
        class_243 delta = context.getEnd().method_1020(start);
        double length = delta.method_1033();
        int steps = Math.max(1, (int) Math.ceil(length / 0.05));
        for (int i = 0; i <= steps; i++) {
            class_243 point = start.method_1019(delta.method_1021((double) i / steps));
            class_2338 pos = class_2338.method_49637(point.field_1352, point.field_1351, point.field_1350);
            if (!method_8320(pos).method_26220(this, pos).method_1110()) {
                return new class_3965(point, pos, false);
            }
        }
        class_243 end = context.getEnd();
        return new class_3965(end, class_2338.method_49637(end.field_1352, end.field_1351, end.field_1350), true);
    }

    // ---- entities

    /** spawnEntity(Entity) */
    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        entities.put(entity.method_5667(), entity);
        return true;
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity.method_5667());
    }

    public class_1297 getEntityByUuid(UUID uuid) {
        return entities.get(uuid);
    }

    public List<class_1297> getEntities() {
        return new ArrayList<>(entities.values());
    }

    /** getEntitiesByClass(Class, Box, Predicate) */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (!entity.method_31481() && type.isInstance(entity) && entity.method_5829().method_994(box)
                    && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** getPlayers() */
    public abstract List<? extends class_1657> method_18456();

    // ---- effects

    /** playSound(PlayerEntity except, double, double, double, SoundEvent, SoundCategory, float, float) */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {
    }

    /** playSound(PlayerEntity except, BlockPos, SoundEvent, SoundCategory, float, float) */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    /**
     * createExplosion(Entity, double, double, double, float power, ExplosionSourceType): living
     * entities within twice the power take damage and a push that fall off with distance, as in
     * the game. Blocks are left standing.
     */
    public class_1927 method_8437(class_1297 source, double x, double y, double z, float power, class_7867 type) {
        class_1927 explosion = new class_1927();
        if (client) {
            return explosion;
        }
        double reach = power * 2.0;
        class_243 center = new class_243(x, y, z);
        for (class_1309 entity : method_8390(class_1309.class, new class_238(center, center).method_1014(reach), e -> e.method_5805())) {
            double distance = Math.sqrt(entity.method_5707(center)) / reach;
            if (distance > 1.0) {
                continue;
            }
            double impact = 1.0 - distance;
            entity.method_5643(damageSources.explosion(source, source), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            class_243 push = entity.method_19538().method_1020(center).method_1029().method_1021(impact);
            entity.method_5762(push.field_1352, push.field_1351, push.field_1350);
        }
        return explosion;
    }

    // ---- ticking

    public void tick() {
        time++;
        timeOfDay++;
        for (class_1297 entity : new ArrayList<>(entities.values())) {
            if (!entity.method_31481() && entity.method_37908() == this) {
                entity.tick();
            }
        }
        entities.values().removeIf(class_1297::method_31481);
    }

    @Override
    public String toString() {
        return key.method_29177().toString();
    }

    /** World.ExplosionSourceType */
    public enum class_7867 {
        /** the kind of explosion the mod sets off */
        field_40891
    }
}
