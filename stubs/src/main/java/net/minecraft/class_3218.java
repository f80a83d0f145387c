/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.server.world.ServerWorld (intermediary class_3218):
 * a world of the server, with its saved data and the blocks that code set (blocks.dat beside the
 * data folder), read when the server starts and written when it saves.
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

    public class_3218(MinecraftServer server, class_5321<class_1937> key, Integer groundTopY, Path dataDirectory, long seed) {
        super(key, false, groundTopY, seed);
        this.server = server;
        this.persistentStateManager = new class_26(dataDirectory);
        this.blocksFile = dataDirectory.resolveSibling("blocks.dat");
        try {
            if (Files.exists(blocksFile)) {
                readBlocks(class_2507.readCompressed(blocksFile));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the world's blocks, when some changed, and its saved data. */
    public void save() {
        if (blocksChanged) {
            try {
                class_2507.writeCompressed(writeBlocks(), blocksFile);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            blocksChanged = false;
        }
        persistentStateManager.save();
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
