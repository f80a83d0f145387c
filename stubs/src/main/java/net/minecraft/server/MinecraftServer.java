/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.server.MinecraftServer: the worlds, the players and
 * the tick loop of the server the launcher runs in-process. Ticks advance only when the host asks.
 * Tasks given to execute run at once, since everything here runs on the server thread.
 */
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

import net.minecraft.class_2487;
import net.minecraft.class_2507;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MinecraftServer {
    private final Path runDirectory;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private class_2170 commandManager;
    private int ticks;
    private boolean stopped;

    /**
     * worldGrounds: each world's key and the top of its flat ground (null for an empty world), the
     * overworld first.
     */
    public MinecraftServer(Path runDirectory, Map<class_5321<class_1937>, Integer> worldGrounds, long seed) {
        this.runDirectory = runDirectory;
        for (Map.Entry<class_5321<class_1937>, Integer> entry : worldGrounds.entrySet()) {
            class_5321<class_1937> key = entry.getKey();
            Path data = key == class_1937.field_25179 ? runDirectory.resolve("data")
                    : runDirectory.resolve("dimensions").resolve(key.method_29177().getNamespace())
                    .resolve(key.method_29177().getPath()).resolve("data");
            worlds.put(key, new class_3218(this, key, entry.getValue(), data, seed + worlds.size()));
        }
        Path levelFile = runDirectory.resolve("level.dat");
        if (Files.exists(levelFile)) {
            try {
                class_2487 level = class_2507.readCompressed(levelFile);
                for (class_3218 world : worlds.values()) {
                    world.setTime(level.method_10537("Time"));
                    world.setTimeOfDay(level.method_10537("DayTime"));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Builds the command dispatcher (firing command registration), then fires SERVER_STARTED. */
    public void start() {
        commandManager = new class_2170(class_2170.class_5364.INTEGRATED);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void execute(Runnable task) {
        task.run();
    }

    public void tick() {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (class_3218 world : new ArrayList<>(worlds.values())) {
            world.tick();
        }
        ticks++;
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Writes the players, the time (level.dat) and every world's blocks and saved data. */
    public void save() {
        playerManager.saveAll();
        class_2487 level = new class_2487();
        level.method_10544("Time", method_30002().method_8510());
        level.method_10544("DayTime", method_30002().method_8532());
        try {
            class_2507.writeCompressed(level, runDirectory.resolve("level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (class_3218 world : worlds.values()) {
            world.save();
        }
    }

    /** SERVER_STOPPING fires, the players leave, then everything is saved. */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3222 player : new ArrayList<>(playerManager.method_14571())) {
            playerManager.disconnect(player);
        }
        save();
    }

    public class_2170 getCommandManager() {
        return commandManager;
    }

    /** getPlayerManager() */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getTicks() */
    public int method_3780() {
        return ticks;
    }

    /** getRunDirectory() */
    public Path method_3831() {
        return runDirectory;
    }

    /** getOverworld() */
    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    /** getWorld(RegistryKey) */
    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    /** getWorlds() */
    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }
}
