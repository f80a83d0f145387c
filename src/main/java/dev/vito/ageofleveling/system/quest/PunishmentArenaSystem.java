/*
 * Runs a timed penalty in a dedicated dimension. start records where the player stands, rebuilds a
 * fixed arena, moves the player there and spawns the first centipede. tick then advances each
 * online player's counter, holds them inside the arena and discards other mob types every tick,
 * and adds centipedes every 20 ticks. At 6000 ticks it marks the state completed, and after a
 * further 60-tick delay it sends the player back. Per-player state lives in the static ACTIVE map,
 * which saveState writes to a text file. loadState reloads that file once per server instance and
 * clears the map first, so start, tick and close call it before using the map. handleJoin puts a
 * returning player back into the arena, and close ends a punishment early.
 */
package dev.vito.ageofleveling.system.quest;

import dev.vito.ageofleveling.AgeOfLeveling;
import dev.vito.ageofleveling.entity.gecko.ModGeckoEntities;
import dev.vito.ageofleveling.network.OpenPenaltyCompletedPayload;
import dev.vito.ageofleveling.network.PenaltyTimerPayload;
import dev.vito.ageofleveling.system.notification.NotificationManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class PunishmentArenaSystem {
    /**
     * Registry key of the arena dimension. When server.method_3847 gives null for it, start
     * refuses, tick drops the player's state, and handleJoin and close skip the arena work.
     */
    public static final class_5321<class_1937> PENALTY_WORLD_KEY = class_5321.method_29179(
            class_7924.field_41223,
            class_2960.method_60655("ageofleveling", "penalty_arena")
    );

    /**
     * 6000 ticks, which is five minutes at 20 ticks per second. getRemainingTicks counts down from
     * this, and tick completes the punishment once ticksElapsed reaches it.
     */
    private static final int SURVIVAL_TICKS = 20 * 60 * 5;
    /**
     * Ticks between completion and the return teleport: 60, or three seconds at 20 ticks per
     * second.
     */
    private static final int RETURN_DELAY_TICKS = 60;

    private static final int ARENA_CENTER_X = 0;
    private static final int ARENA_CENTER_Y = 82;
    private static final int ARENA_CENTER_Z = 0;
    /**
     * Radius of the barrier circle. buildArena covers a square two blocks wider, from -36 to 36 on
     * x and z.
     */
    private static final int ARENA_RADIUS = 34;
    /**
     * spawnCentipede derives spawn distances of 9 to 19 blocks from this value (22 - 13, plus up
     * to 10), and buildArena starts ridges 2 blocks inside it, at 20.
     */
    private static final int BATTLE_RADIUS = 22;
    private static final int FLOOR_Y = 81;
    /**
     * Level of the flat centre. Terrain heights are clamped to 78..98 around it, and foundations
     * start 8 below it, at 72.
     */
    private static final int BASE_TERRAIN_Y = 80;
    private static final int CEILING_Y = 116;
    private static final int BARRIER_MIN_Y = BASE_TERRAIN_Y - 1;
    /**
     * Top of the built volume. isOuterBarrier treats y 123 and 124 as ceiling in every column.
     */
    private static final int BARRIER_MAX_Y = 124;

    /**
     * Limit on live centipedes inside getArenaBox. spawnWave stops adding once countArenaMobs
     * reaches 10.
     */
    private static final int MOB_CAP = 10;
    /**
     * tick uses this interval for waves, timer sync and saves alike, so all three happen together
     * every second.
     */
    private static final int SPAWN_INTERVAL_TICKS = 20;

    /**
     * Punishments keyed by player UUID, including players who are offline. loadState replaces the
     * whole content from disk, and saveState writes all of it back.
     */
    private static final Map<UUID, PunishmentState> ACTIVE = new HashMap<>();
    /**
     * Together with loadedServer, this makes loadState read the file once per server instance; a
     * different server object triggers a fresh load.
     */
    private static boolean stateLoaded = false;
    private static MinecraftServer loadedServer = null;

    private PunishmentArenaSystem() {
    }

    /**
     * The position must be captured before teleportToArena moves the player, so that returnPlayer
     * can put them back. A second call for a player already in ACTIVE replaces the entry with a
     * fresh timer.
     */
    public static void start(class_3222 player) {
        var server = player.method_5682();

        if (server == null) {
            return;
        }

        // Loading has to come first: the first load clears ACTIVE, so loading after the put would
        // drop the new entry.
        loadState(server);

        var penaltyWorld = server.method_3847(PENALTY_WORLD_KEY);

        if (penaltyWorld == null) {
            NotificationManager.sendChat(
                    player,
                    "§cPenalty arena world is missing. The punishment could not start."
            );
            return;
        }

        // The arena is rebuilt and emptied of every mob before the player arrives, so leftovers
        // from an earlier run do not count towards the cap.
        buildArena(penaltyWorld);
        clearArenaMobs(penaltyWorld);

        // Read before the teleport; read after it, the stored position would be the arena itself.
        ReturnLocation returnLocation = new ReturnLocation(
                player.method_51469().method_27983(),
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                player.method_36454(),
                player.method_36455()
        );

        PunishmentState state = new PunishmentState(returnLocation);
        ACTIVE.put(player.method_5667(), state);
        // Persisting here means a restart right after start still finds the entry.
        saveState(server);

        teleportToArena(player, penaltyWorld);
        // An elapsed value of 0 gives a first wave of one centipede, and sendTimer then reports
        // the full 6000 ticks.
        spawnWave(penaltyWorld, 0);
        sendTimer(player, state.getRemainingTicks());

        NotificationManager.sendChat(
                player,
                "§cMandatory Training failed. §7Survive the penalty arena for 5 minutes."
        );
    }

    /**
     * Only players who are online advance, so the 6000-tick timer measures time spent online in
     * the arena.
     */
    public static void tick(MinecraftServer server) {
        loadState(server);

        if (ACTIVE.isEmpty()) {
            return;
        }

        // The keys are copied because entries are removed from ACTIVE inside the loop; iterating
        // keySet directly would throw ConcurrentModificationException.
        List<UUID> activePlayers = List.copyOf(ACTIVE.keySet());

        for (UUID playerUuid : activePlayers) {
            PunishmentState state = ACTIVE.get(playerUuid);

            if (state == null) {
                continue;
            }

            var player = server.method_3760().method_14602(playerUuid);

            // Offline players keep their paused timer until they rejoin
            if (player == null) {
                continue;
            }

            var penaltyWorld = server.method_3847(PENALTY_WORLD_KEY);

            // Without the arena world the entry is dropped without returning the player or saving,
            // so the file loses it only at the next saveState.
            if (penaltyWorld == null) {
                ACTIVE.remove(playerUuid);
                continue;
            }

            // Running phase: the player is pulled back if outside, foreign mobs are discarded on
            // every call, and the counter advances by one.
            if (!state.completed) {
                keepPlayerInsideArena(player);
                removeNonCentipedeMobs(penaltyWorld);

                state.ticksElapsed++;

                // At ticksElapsed 20, 40 and so on, the client timer and the file are refreshed,
                // so a restart loses at most 19 ticks of progress.
                if (state.ticksElapsed % SPAWN_INTERVAL_TICKS == 0) {
                    sendTimer(player, state.getRemainingTicks());
                    saveState(server);
                }

                if (state.ticksElapsed % SPAWN_INTERVAL_TICKS == 0) {
                    spawnWave(penaltyWorld, state.ticksElapsed);
                }

                // At 6000, complete switches the state to the return phase; because of the
                // continue below, that branch first runs on the next call.
                if (state.ticksElapsed >= SURVIVAL_TICKS) {
                    complete(player, penaltyWorld, state);
                }

                continue;
            }

            // Return phase: the player stays held in the arena while returnDelayTicks counts down
            // from 60, with saves at 40, 20 and 0.
            keepPlayerInsideArena(player);

            state.returnDelayTicks--;

            if (state.returnDelayTicks % SPAWN_INTERVAL_TICKS == 0) {
                saveState(server);
            }

            // A loaded delay of 0 decrements to -1 and still triggers here, so such a state
            // returns on its first tick.
            if (state.returnDelayTicks <= 0) {
                returnPlayer(server, player, state);
                ACTIVE.remove(playerUuid);
                saveState(server);
            }
        }
    }

    /**
     * Reads ACTIVE as it stands without calling loadState, so before the first load it reports
     * false for everyone.
     */
    public static boolean isInPunishment(class_3222 player) {
        return ACTIVE.containsKey(player.method_5667());
    }

    /**
     * Tests ACTIVE before loadState runs, so it acts only for players already in the map. It
     * rebuilds the arena and moves them there but leaves the timer as it was for tick to resume.
     */
    public static void handleJoin(class_3222 player) {
        if (!ACTIVE.containsKey(player.method_5667())) {
            return;
        }

        var server = player.method_5682();

        if (server == null) {
            return;
        }

        loadState(server);

        var penaltyWorld = server.method_3847(PENALTY_WORLD_KEY);

        if (penaltyWorld != null) {
            buildArena(penaltyWorld);
            teleportToArena(player, penaltyWorld);
        }
    }

    /**
     * Ends a punishment in either phase: it clears every mob in the arena box, returns the player,
     * drops the entry and saves. It returns false when there is no server or no entry.
     */
    public static boolean close(class_3222 player) {
        var server = player.method_5682();

        if (server == null) {
            return false;
        }

        loadState(server);

        PunishmentState state = ACTIVE.get(player.method_5667());

        if (state == null) {
            return false;
        }

        var penaltyWorld = server.method_3847(PENALTY_WORLD_KEY);

        if (penaltyWorld != null) {
            clearArenaMobs(penaltyWorld);
        }

        returnPlayer(server, player, state);
        ACTIVE.remove(player.method_5667());
        sendTimer(player, -1);
        saveState(server);

        return true;
    }

    /**
     * Moves a state from the running phase to the return phase; tick then keeps holding the player
     * for RETURN_DELAY_TICKS before returnPlayer runs.
     */
    private static void complete(
            class_3222 player,
            class_3218 penaltyWorld,
            PunishmentState state
    ) {
        state.completed = true;
        state.returnDelayTicks = RETURN_DELAY_TICKS;

        clearArenaMobs(penaltyWorld);
        sendTimer(player, 0);

        ServerPlayNetworking.send(player, new OpenPenaltyCompletedPayload());
        NotificationManager.sendChat(
                player,
                "§aPenalty completed. §7Returning you to your previous location."
        );
        saveState(player.method_5682());
    }

    private static void returnPlayer(
            MinecraftServer server,
            class_3222 player,
            PunishmentState state
    ) {
        // If the stored world key no longer resolves, server.method_30002() is used instead, with
        // the stored coordinates and rotation kept.
        class_3218 returnWorld = server.method_3847(state.returnLocation.worldKey);

        if (returnWorld == null) {
            returnWorld = server.method_30002();
        }

        player.method_14251(
                returnWorld,
                state.returnLocation.x,
                state.returnLocation.y,
                state.returnLocation.z,
                state.returnLocation.yaw,
                state.returnLocation.pitch
        );

        sendTimer(player, -1);
    }

    /**
     * Called on every tick in both phases. A player in another world, or beyond the box described
     * below, is moved to the arena centre.
     */
    private static void keepPlayerInsideArena(class_3222 player) {
        var server = player.method_5682();

        if (server == null) {
            return;
        }

        loadState(server);

        var penaltyWorld = server.method_3847(PENALTY_WORLD_KEY);

        if (penaltyWorld == null) {
            return;
        }

        boolean wrongWorld = player.method_51469() != penaltyWorld;
        // The bound is square, not circular: |x| or |z| above 32 counts as outside. Allowed y runs
        // from 79 to 123.
        boolean outsideX = Math.abs(player.method_23317() - ARENA_CENTER_X) > ARENA_RADIUS - 2;
        boolean outsideZ = Math.abs(player.method_23321() - ARENA_CENTER_Z) > ARENA_RADIUS - 2;
        boolean outsideY = player.method_23318() < BARRIER_MIN_Y || player.method_23318() > BARRIER_MAX_Y - 1;

        if (wrongWorld || outsideX || outsideZ || outsideY) {
            teleportToArena(player, penaltyWorld);
        }
    }

    /**
     * Values below -1 are raised to -1. returnPlayer and close send -1, and completion sends 0.
     */
    private static void sendTimer(class_3222 player, int remainingTicks) {
        ServerPlayNetworking.send(player, new PenaltyTimerPayload(Math.max(-1, remainingTicks)));
    }

    /**
     * The player lands on the centre of column (0, 0) at y 82, directly above the block
     * addCenterMarker places at (0, 81, 0).
     */
    private static void teleportToArena(class_3222 player, class_3218 penaltyWorld) {
        player.method_14251(
                penaltyWorld,
                0.5D,
                ARENA_CENTER_Y,
                0.5D,
                0.0F,
                0.0F
        );
    }

    /**
     * Discards non-centipede mobs first, then adds up to the wave size. It counts again before
     * each spawn, so live centipedes in the box stop at 10.
     */
    private static void spawnWave(class_3218 world, int elapsedTicks) {
        removeNonCentipedeMobs(world);

        if (countArenaMobs(world) >= MOB_CAP) {
            return;
        }

        // One more centipede per wave every two minutes, up to three
        int minute = Math.max(0, elapsedTicks / (20 * 60));
        int amount = Math.min(3, 1 + (minute / 2));

        for (int i = 0; i < amount; i++) {
            if (countArenaMobs(world) >= MOB_CAP) {
                return;
            }

            spawnCentipede(world);
        }
    }

    private static void spawnCentipede(class_3218 world) {
        class_1308 mob = ModGeckoEntities.POISONED_TOOTHED_GIANT_DESERT_CENTIPEDE.method_5883(world);

        // A null here skips the spawn silently, though spawnWave still counts the attempt as one
        // of its iterations.
        if (mob == null) {
            return;
        }

        double angle = world.method_8409().method_43058() * Math.PI * 2.0D;
        // The distance is 9 plus up to 10, so spawns fall in a ring from 9 to just under 19
        // blocks, outside the core of radius 9 where getTerrainHeight returns 80.
        double distance = BATTLE_RADIUS - 13.0D + (world.method_8409().method_43058() * 10.0D);
        double x = ARENA_CENTER_X + 0.5D + (Math.cos(angle) * distance);
        double z = ARENA_CENTER_Z + 0.5D + (Math.sin(angle) * distance);
        // y is one above getTerrainHeight for the column, the same formula buildArena used. Placed
        // blocks are not looked up, so ridge or outcrop blocks standing there are not considered.
        int y = getTerrainHeight(class_3532.method_15357(x), class_3532.method_15357(z)) + 1;

        mob.method_5808(
                x,
                y,
                z,
                world.method_8409().method_43057() * 360.0F,
                0.0F
        );
        mob.method_5943(
                world,
                world.method_8404(mob.method_24515()),
                class_3730.field_16467,
                null
        );
        mob.method_5971();

        world.method_8649(mob);
    }

    /**
     * Counts only live centipedes within getArenaBox, so other mob types never count towards
     * MOB_CAP.
     */
    private static int countArenaMobs(class_3218 world) {
        return world.method_8390(
                class_1308.class,
                getArenaBox(),
                entity -> entity.method_5805()
                        && entity.method_5864() == ModGeckoEntities.POISONED_TOOTHED_GIANT_DESERT_CENTIPEDE
        ).size();
    }

    /**
     * Runs on every running-phase tick and before each wave, so other mob types never stay for
     * long.
     */
    private static void removeNonCentipedeMobs(class_3218 world) {
        for (class_1308 mob : world.method_8390(
                class_1308.class,
                getArenaBox(),
                entity -> entity.method_5805()
                        && entity.method_5864() != ModGeckoEntities.POISONED_TOOTHED_GIANT_DESERT_CENTIPEDE
        )) {
            mob.method_31472();
        }
    }

    /**
     * Unlike removeNonCentipedeMobs, this takes every mob in the box, centipedes included; start,
     * complete and close use it.
     */
    private static void clearArenaMobs(class_3218 world) {
        for (class_1308 mob : world.method_8390(
                class_1308.class,
                getArenaBox(),
                entity -> true
        )) {
            mob.method_31472();
        }
    }

    /**
     * Rewrites every block in the 73 by 73 square of columns from y 72 to 124, about 282,000 block
     * sets per call, on every start and every rejoin. Later passes overwrite earlier ones, so the
     * ridge, floor, outcrop and marker passes must follow the column pass.
     */
    private static void buildArena(class_3218 world) {
        class_2338.class_2339 mutable = new class_2338.class_2339();
        int minX = ARENA_CENTER_X - (ARENA_RADIUS + 2);
        int maxX = ARENA_CENTER_X + (ARENA_RADIUS + 2);
        int minZ = ARENA_CENTER_Z - (ARENA_RADIUS + 2);
        int maxZ = ARENA_CENTER_Z + (ARENA_RADIUS + 2);

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                int dx = x - ARENA_CENTER_X;
                int dz = z - ARENA_CENTER_Z;
                double distance = Math.sqrt((dx * dx) + (dz * dz));
                int terrainTop = getTerrainHeight(x, z);
                // Columns start at 72, so a column with a terrain top of 80 gets 72 to 76 from the
                // deepest case, 77 to 79 from the middle case, and 80 as its surface.
                int foundationBottom = BASE_TERRAIN_Y - 8;

                for (int y = foundationBottom; y <= terrainTop; y++) {
                    mutable.method_10103(x, y, z);
                    world.method_8652(
                            mutable,
                            getTerrainBlock(x, y, z, terrainTop),
                            3
                    );
                }

                // Every block above the terrain, up to 124, is set, so whatever an earlier build
                // left there is replaced.
                for (int y = terrainTop + 1; y <= BARRIER_MAX_Y; y++) {
                    mutable.method_10103(x, y, z);

                    if (isOuterBarrier(x, z, y, distance)) {
                        world.method_8652(mutable, class_2246.field_10499.method_9564(), 3);
                    } else {
                        world.method_8652(mutable, class_2246.field_10124.method_9564(), 3);
                    }
                }

                // Ridges go on columns 20 to 31 blocks out, inside the barrier circle at 34.
                if (distance >= BATTLE_RADIUS - 2 && distance <= ARENA_RADIUS - 3) {
                    addDesertRidge(world, mutable, x, z, terrainTop, distance);
                }
            }
        }

        carveBattleFloor(world, mutable);
        addRockOutcrops(world, mutable);
        addCenterMarker(world, mutable);
    }

    /**
     * Example: column (30, 17) lies 34.48 out and is barrier at every height, while column (24,
     * 24), at 33.94, is barrier only at y 123 and 124.
     */
    private static boolean isOuterBarrier(int x, int z, int y, double distance) {
        boolean outsideCircle = distance >= ARENA_RADIUS;
        boolean squareEdge = Math.abs(x - ARENA_CENTER_X) >= ARENA_RADIUS + 1
                || Math.abs(z - ARENA_CENTER_Z) >= ARENA_RADIUS + 1;
        boolean ceiling = y >= BARRIER_MAX_Y - 1;

        return outsideCircle || squareEdge || ceiling;
    }

    // Flat center, rolling dunes further out and a rising ridge towards the edge
    private static int getTerrainHeight(int x, int z) {
        // A pure function of x and z with no randomness, so every rebuild, spawn height and
        // outcrop base agrees.
        int dx = x - ARENA_CENTER_X;
        int dz = z - ARENA_CENTER_Z;
        double distance = Math.sqrt((dx * dx) + (dz * dz));
        // ridge is 0 up to distance 15 and 1 at distance 34, and squaring it keeps the rise slow
        // near the middle and steep at the edge, reaching 15 blocks.
        double ridge = Math.max(0.0D, (distance - 15.0D) / 19.0D);
        double ridgeHeight = ridge * ridge * 15.0D;
        double waveOne = Math.sin(x * 0.23D) * 1.8D;
        double waveTwo = Math.cos(z * 0.19D) * 1.5D;
        double waveThree = Math.sin((x + z) * 0.11D) * 1.2D;
        double dune = waveOne + waveTwo + waveThree;
        // Dunes fade in linearly: at distance 6 they are halved, and from 12 outward they are
        // full; below 9 the result is replaced by 80 anyway.
        double centerFlatten = Math.max(0.0D, 1.0D - (distance / 12.0D));
        int height = BASE_TERRAIN_Y + (int) Math.round((dune * (1.0D - centerFlatten)) + ridgeHeight);

        if (distance < 9.0D) {
            height = BASE_TERRAIN_Y;
        }

        // Example: (34, 0) gives ridge 15 plus dunes of about 2.6, which rounds to 18 and so 98,
        // the top of the 78 to 98 clamp. (0, 20) sums to about 0.8, giving 81.
        return class_3532.method_15340(height, BASE_TERRAIN_Y - 2, BASE_TERRAIN_Y + 18);
    }

    private static class_2680 getTerrainBlock(int x, int y, int z, int terrainTop) {
        // depth 0 is the surface, depths 1 to 3 form the layer below it, and anything deeper is
        // the base.
        int depth = terrainTop - y;

        if (depth == 0) {
            // floorMod keeps the pattern in 0..8 for negative coordinates too. Two of the nine
            // residues pick the first state; for example, (0, 0) gives 0 and (1, 0) gives 4.
            int pattern = Math.floorMod((x * 31) + (z * 17), 9);
            return pattern == 0 || pattern == 1
                    ? class_2246.field_10534.method_9564()
                    : class_2246.field_10102.method_9564();
        }

        if (depth <= 3) {
            return class_2246.field_9979.method_9564();
        }

        return class_2246.field_10467.method_9564();
    }

    private static void addDesertRidge(
            class_3218 world,
            class_2338.class_2339 mutable,
            int x,
            int z,
            int terrainTop,
            double distance
    ) {
        // Height grows with distance: 20 gives 0, 25 gives 2 (from 2.25), and 31 gives 5 (from
        // 4.95).
        int extraHeight = (int) Math.round(Math.max(0.0D, distance - 20.0D) * 0.45D);

        for (int y = terrainTop + 1; y <= terrainTop + extraHeight; y++) {
            mutable.method_10103(x, y, z);

            // Layers follow absolute y, with multiples of 5 checked first, so y 90 takes the first
            // branch rather than the second.
            if (y % 5 == 0) {
                world.method_8652(mutable, class_2246.field_10344.method_9564(), 3);
            } else if (y % 3 == 0) {
                world.method_8652(mutable, class_2246.field_9979.method_9564(), 3);
            } else {
                world.method_8652(mutable, class_2246.field_10102.method_9564(), 3);
            }
        }
    }

    /**
     * Uses literal coordinates around (0, 0) rather than the centre constants. It flattens a disc
     * of radius 9.5 to y 80 and clears y 81 to 88. This also reaches columns such as (9, 2), at
     * distance 9.22, which getTerrainHeight does not force flat.
     */
    private static void carveBattleFloor(class_3218 world, class_2338.class_2339 mutable) {
        for (int x = -9; x <= 9; x++) {
            for (int z = -9; z <= 9; z++) {
                double distance = Math.sqrt((x * x) + (z * z));

                if (distance > 9.5D) {
                    continue;
                }

                for (int y = BASE_TERRAIN_Y - 2; y <= BASE_TERRAIN_Y; y++) {
                    mutable.method_10103(x, y, z);
                    world.method_8652(
                            mutable,
                            y == BASE_TERRAIN_Y ? class_2246.field_10467.method_9564() : class_2246.field_9979.method_9564(),
                            3
                    );
                }

                for (int y = FLOOR_Y; y <= FLOOR_Y + 7; y++) {
                    mutable.method_10103(x, y, z);
                    world.method_8652(mutable, class_2246.field_10124.method_9564(), 3);
                }
            }
        }
    }

    /**
     * Four fixed cones whose centres sit 21 to 27 blocks out, so with radii up to 5 each one stays
     * between the carved disc and the barrier circle.
     */
    private static void addRockOutcrops(class_3218 world, class_2338.class_2339 mutable) {
        addOutcrop(world, mutable, -18, -12, 5, class_2246.field_10344.method_9564());
        addOutcrop(world, mutable, 17, 13, 4, class_2246.field_9979.method_9564());
        addOutcrop(world, mutable, -14, 18, 3, class_2246.field_10361.method_9564());
        addOutcrop(world, mutable, 21, -16, 5, class_2246.field_10467.method_9564());
    }

    private static void addOutcrop(
            class_3218 world,
            class_2338.class_2339 mutable,
            int centerX,
            int centerZ,
            int radius,
            class_2680 state
    ) {
        // Every column of the cone stacks from the centre column's terrain height rather than its
        // own, so the cone keeps one base level even where the ground around it is higher or
        // lower.
        int baseY = getTerrainHeight(centerX, centerZ);

        for (int x = centerX - radius; x <= centerX + radius; x++) {
            for (int z = centerZ - radius; z <= centerZ + radius; z++) {
                double distance = Math.sqrt(((x - centerX) * (x - centerX)) + ((z - centerZ) * (z - centerZ)));
                // Example for radius 5: 5 blocks at the centre, 4 at distance 1, 1 at distance 4.5
                // (Math.round rounds 0.5 up) and none at the corners.
                int height = Math.max(0, (int) Math.round(radius - distance));

                for (int y = baseY + 1; y <= baseY + height; y++) {
                    mutable.method_10103(x, y, z);
                    world.method_8652(mutable, state, 3);
                }
            }
        }
    }

    /**
     * Runs after carveBattleFloor, which clears y 81 and above, so the block at (0, 81, 0) is not
     * wiped.
     */
    private static void addCenterMarker(class_3218 world, class_2338.class_2339 mutable) {
        mutable.method_10103(0, FLOOR_Y, 0);
        world.method_8652(mutable, class_2246.field_23860.method_9564(), 3);

        mutable.method_10103(0, BASE_TERRAIN_Y, 0);
        world.method_8652(mutable, class_2246.field_10483.method_9564(), 3);
    }

    private static void loadState(MinecraftServer server) {
        // The flags are set before reading, so a missing or unreadable file is not retried on
        // every tick. An IOException from readAllLines leaves ACTIVE empty.
        if ((stateLoaded && loadedServer == server) || server == null) {
            return;
        }

        ACTIVE.clear();
        loadedServer = server;
        stateLoaded = true;
        Path stateFile = getStateFile(server);

        if (!Files.exists(stateFile)) {
            return;
        }

        try {
            for (String line : Files.readAllLines(stateFile)) {
                // Blank lines and lines starting with # are skipped, and deserializeState returns
                // null for invalid lines, which are dropped.
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }

                PunishmentStateData stateData = deserializeState(line);

                if (stateData != null) {
                    ACTIVE.put(stateData.playerUuid(), stateData.state());
                }
            }
        } catch (IOException exception) {
            AgeOfLeveling.LOGGER.warn("Failed to load paused penalty arena timers.", exception);
        }
    }

    /**
     * Rewrites the whole file from ACTIVE on each call. With no entries it writes an empty file
     * rather than deleting it, and line order follows HashMap iteration.
     */
    private static void saveState(MinecraftServer server) {
        if (server == null) {
            return;
        }

        Path stateFile = getStateFile(server);

        try {
            // Creates the ageofleveling directory on the first save.
            Files.createDirectories(stateFile.getParent());

            StringBuilder builder = new StringBuilder();

            for (Map.Entry<UUID, PunishmentState> entry : ACTIVE.entrySet()) {
                builder.append(serializeState(entry.getKey(), entry.getValue()))
                        .append(System.lineSeparator());
            }

            Files.writeString(stateFile, builder.toString());
        } catch (IOException exception) {
            AgeOfLeveling.LOGGER.warn("Failed to save paused penalty arena timers.", exception);
        }
    }

    // Line format: uuid|world|x|y|z|yaw|pitch|ticksElapsed|returnDelayTicks|completed
    private static String serializeState(UUID playerUuid, PunishmentState state) {
        // Doubles, floats and the boolean use Java's default string forms, which the parse calls
        // in deserializeState read back.
        ReturnLocation location = state.returnLocation;

        return playerUuid + "|"
                + location.worldKey.method_29177() + "|"
                + location.x + "|"
                + location.y + "|"
                + location.z + "|"
                + location.yaw + "|"
                + location.pitch + "|"
                + state.ticksElapsed + "|"
                + state.returnDelayTicks + "|"
                + state.completed;
    }

    /**
     * Lines with fewer than 10 fields are dropped without logging, and extra fields are ignored.
     * For example, a tail of 1200|60|false restores 1200 elapsed ticks, a 60-tick delay and the
     * running phase.
     */
    private static PunishmentStateData deserializeState(String line) {
        String[] parts = line.split("\\|");

        if (parts.length < 10) {
            return null;
        }

        // Any RuntimeException from parsing, such as a bad UUID, number or identifier, is logged
        // and the line skipped.
        try {
            UUID playerUuid = UUID.fromString(parts[0]);
            class_5321<class_1937> worldKey = class_5321.method_29179(
                    class_7924.field_41223,
                    class_2960.method_60654(parts[1])
            );
            ReturnLocation returnLocation = new ReturnLocation(
                    worldKey,
                    Double.parseDouble(parts[2]),
                    Double.parseDouble(parts[3]),
                    Double.parseDouble(parts[4]),
                    Float.parseFloat(parts[5]),
                    Float.parseFloat(parts[6])
            );
            PunishmentState state = new PunishmentState(returnLocation);
            // Negative counters are clamped to 0, and parseBoolean yields false for anything other
            // than true in any letter case.
            state.ticksElapsed = Math.max(0, Integer.parseInt(parts[7]));
            state.returnDelayTicks = Math.max(0, Integer.parseInt(parts[8]));
            state.completed = Boolean.parseBoolean(parts[9]);

            return new PunishmentStateData(playerUuid, state);
        } catch (RuntimeException exception) {
            AgeOfLeveling.LOGGER.warn("Skipping invalid penalty arena timer state: {}", line);
            return null;
        }
    }

    private static Path getStateFile(MinecraftServer server) {
        return server.method_3831()
                .resolve("ageofleveling")
                .resolve("penalty_arena_timers.txt");
    }

    /**
     * Pairs a parsed UUID with its state so that deserializeState can return both.
     */
    private record PunishmentStateData(UUID playerUuid, PunishmentState state) {
    }

    /**
     * Spans x and z from -36 to 37 and y from 72 to 125, one past the built range on the upper
     * side of each axis.
     */
    private static class_238 getArenaBox() {
        return new class_238(
                ARENA_CENTER_X - ARENA_RADIUS - 2,
                BASE_TERRAIN_Y - 8,
                ARENA_CENTER_Z - ARENA_RADIUS - 2,
                ARENA_CENTER_X + ARENA_RADIUS + 3,
                BARRIER_MAX_Y + 1,
                ARENA_CENTER_Z + ARENA_RADIUS + 3
        );
    }

    /**
     * Mutable per-player progress: ticksElapsed drives the running phase, and returnDelayTicks
     * drives the return phase once completed is true.
     */
    private static final class PunishmentState {
        private final ReturnLocation returnLocation;
        private int ticksElapsed = 0;
        private int returnDelayTicks = RETURN_DELAY_TICKS;
        private boolean completed = false;

        private PunishmentState(ReturnLocation returnLocation) {
            this.returnLocation = returnLocation;
        }

        /**
         * Example: 5980 elapsed leaves 20, and at or past 6000 it stays 0.
         */
        private int getRemainingTicks() {
            return Math.max(0, SURVIVAL_TICKS - ticksElapsed);
        }
    }

    /**
     * Position and rotation captured in start and written field by field by serializeState.
     */
    private record ReturnLocation(
            class_5321<class_1937> worldKey,
            double x,
            double y,
            double z,
            float yaw,
            float pitch
    ) {
    }
}
