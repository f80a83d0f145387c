/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.server.world.ServerWorld (intermediary class_3218):
 * a world of the server, with its saved data, the blocks that code set (blocks.dat beside the data
 * folder) and the living mobs kept from despawning (entities.dat), read when the server starts and
 * written when it saves.
 */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

public class class_3218 extends class_1937 implements class_5425 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;
    private final Path blocksFile;
    private final Path entitiesFile;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, Integer groundTopY, Path dataDirectory, long seed) {
        super(key, false, groundTopY, seed);
        this.server = server;
        this.persistentStateManager = new class_26(dataDirectory);
        this.blocksFile = dataDirectory.resolveSibling("blocks.dat");
        this.entitiesFile = dataDirectory.resolveSibling("entities.dat");
        try {
            if (Files.exists(blocksFile)) {
                readBlocks(class_2507.readCompressed(blocksFile));
            }
            if (Files.exists(entitiesFile)) {
                readMobs(class_2507.readCompressed(entitiesFile).method_10554("Mobs", class_2520.TYPE_COMPOUND));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the world's blocks, when some changed, its persistent mobs and its saved data. */
    public void save() {
        try {
            if (blocksChanged) {
                class_2507.writeCompressed(writeBlocks(), blocksFile);
                blocksChanged = false;
            }
            class_2487 mobs = new class_2487();
            mobs.method_10566("Mobs", writeMobs());
            class_2507.writeCompressed(mobs, entitiesFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        persistentStateManager.save();
    }

    /** The living mobs that were made persistent, each with its type, id, place, health, name and AI flag. */
    private class_2499 writeMobs() {
        class_2499 list = new class_2499();
        for (class_1297 entity : getEntities()) {
            if (entity instanceof class_1308 mob && mob.isPersistent() && mob.method_5805()) {
                class_2487 nbt = new class_2487();
                nbt.method_10582("id", mob.method_5864().toString());
                nbt.method_10582("UUID", mob.method_5667().toString());
                nbt.putDouble("X", mob.method_23317());
                nbt.putDouble("Y", mob.method_23318());
                nbt.putDouble("Z", mob.method_23321());
                nbt.putDouble("Yaw", mob.method_36454());
                nbt.putDouble("Health", mob.method_6032());
                if (mob.method_5797() != null) {
                    nbt.method_10582("CustomName", mob.method_5797().getString());
                }
                nbt.method_10556("NoAI", mob.method_5987());
                list.add(nbt);
            }
        }
        return list;
    }

    /** Spawns again the mobs that writeMobs wrote. */
    private void readMobs(class_2499 list) {
        for (class_2520 element : list) {
            class_2487 nbt = (class_2487) element;
            class_1299<?> type = class_7923.field_41177.get(class_2960.method_60654(nbt.method_10558("id")));
            if (type != null && type.method_5883(this) instanceof class_1308 mob) {
                mob.setUuid(UUID.fromString(nbt.method_10558("UUID")));
                mob.method_5808(nbt.getDouble("X"), nbt.getDouble("Y"), nbt.getDouble("Z"), (float) nbt.getDouble("Yaw"), 0.0F);
                mob.method_6033((float) nbt.getDouble("Health"));
                if (nbt.method_10545("CustomName")) {
                    mob.method_5665(class_2561.method_43470(nbt.method_10558("CustomName")));
                }
                mob.method_5977(nbt.method_10577("NoAI"));
                mob.method_5971();
                method_8649(mob);
            }
        }
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    /** getPersistentStateManager() */
    public class_26 method_17983() {
        return persistentStateManager;
    }

    /** getEntity(UUID) */
    public class_1297 method_14190(UUID uuid) {
        return getEntityByUuid(uuid);
    }

    @Override
    public List<class_3222> method_18456() {
        return method_18766(player -> true);
    }

    /** getPlayers(Predicate) */
    public List<class_3222> method_18766(Predicate<? super class_3222> predicate) {
        List<class_3222> players = new ArrayList<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_37908() == this && predicate.test(player)) {
                players.add(player);
            }
        }
        return players;
    }

    /** spawnParticles(ParticleEffect, x, y, z, count, deltaX, deltaY, deltaZ, speed): not drawn; returns the players it reached. */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
                                                  double deltaX, double deltaY, double deltaZ, double speed) {
        return method_18456().size();
    }

    /** Where a player stands at (0, 0): on top of the ground, or at 64 in an empty world. */
    public double getSpawnY() {
        int top = method_8624(class_2902.class_2903.field_13203, 0, 0);
        return top <= BOTTOM_Y ? 64.0 : top;
    }
}
