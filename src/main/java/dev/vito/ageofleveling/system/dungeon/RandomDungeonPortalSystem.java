/*
 * Runs one timed dungeon gate in the overworld, driven by repeated calls to tick. While no gate
 * exists, nextSpawnTicks counts down; trySpawnPortal then picks a random eligible overworld
 * player, searches for open ground around them and stores an ActivePortal. While a gate exists,
 * each call ages it, draws particles and sends the first player found inside its box to
 * ManaCrystalDungeonSystem, which consumes the gate. TELEPORT_COOLDOWNS is decremented on every
 * call whether or not a gate exists.
 */
package dev.vito.ageofleveling.system.dungeon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class RandomDungeonPortalSystem {

    /**
     * Counted in calls to tick: 600 before the first gate, 14400 between gates, and each gate
     * lasts 12000.
     */
    private static final int FIRST_SPAWN_DELAY_TICKS = 20 * 30;
    private static final int NEXT_SPAWN_DELAY_TICKS = 20 * 60 * 12;
    private static final int PORTAL_LIFETIME_TICKS = 20 * 60 * 10;
    private static final int PORTAL_HEIGHT = 6;

    /**
     * Player UUID to the calls left before that player can be teleported again; entries start at
     * 80 and are removed on reaching 0.
     */
    private static final Map<UUID, Integer> TELEPORT_COOLDOWNS = new HashMap<>();

    /**
     * At most one gate exists at a time; null means the spawn countdown is running.
     */
    private static ActivePortal activePortal;
    private static int nextSpawnTicks = FIRST_SPAWN_DELAY_TICKS;

    private enum PortalType {
        INSECTS("Insects Dungeon");

        private final String displayName;

        PortalType(String displayName) {
            this.displayName = displayName;
        }

        public String displayName() {
            return displayName;
        }
    }

    private RandomDungeonPortalSystem() {
    }

    public static void tick(MinecraftServer server) {
        // Runs before the early return so cooldowns keep expiring while a gate is up.
        tickCooldowns();

        if (activePortal != null) {
            tickActivePortal(server);
            return;
        }

        nextSpawnTicks--;

        if (nextSpawnTicks <= 0) {
            // Set the regular delay first so a shorter retry delay chosen by trySpawnPortal is kept
            nextSpawnTicks = NEXT_SPAWN_DELAY_TICKS;
            trySpawnPortal(server);
        }
    }

    private static void tickActivePortal(MinecraftServer server) {
        class_3218 world = server.method_3847(activePortal.worldKey());

        // If the stored world key no longer resolves, the gate is dropped without an announcement
        // and the countdown resumes from its current value.
        if (world == null) {
            activePortal = null;
            return;
        }

        activePortal.tick();

        // The decrement comes first, so a 12000 lifetime expires on the 12000th call, and the last
        // particles are drawn on the call before.
        if (activePortal.remainingTicks <= 0) {
            announceToOverworld(server, "§7The §b" + activePortal.displayName() + "§7 gate has disappeared.");
            activePortal = null;
            return;
        }

        spawnPortalParticles(world, activePortal);

        for (class_3222 player : world.method_18456()) {
            if (TELEPORT_COOLDOWNS.containsKey(player.method_5667())) {
                continue;
            }

            if (isInsidePortal(player, activePortal)) {
                TELEPORT_COOLDOWNS.put(player.method_5667(), 20 * 4);
                ManaCrystalDungeonSystem.forceTeleportToDungeon(player);
                // Only the first matching player in method_18456 order enters; the return keeps
                // the loop from passing the now-null activePortal to isInsidePortal.
                activePortal = null;
                return;
            }
        }
    }

    private static void trySpawnPortal(MinecraftServer server) {
        class_3218 overworld = server.method_30002();

        List<class_3222> players = overworld.method_18766(player -> player.method_5805()
                && !player.method_7325()
                && player.method_51469().method_27983().equals(class_1937.field_25179));

        if (players.isEmpty()) {
            // With no eligible player, the next attempt comes after 1200 calls instead of the
            // regular delay.
            nextSpawnTicks = 20 * 60;
            return;
        }

        class_3222 anchor = players.get(overworld.method_8409().method_43048(players.size()));
        class_2338 pos = findPortalPosition(overworld, anchor);

        if (pos == null) {
            nextSpawnTicks = 20 * 60;
            return;
        }

        // The type is always INSECTS, and the axis is a coin flip between field_11048 and
        // field_11051 that decides how particles and the entry box are laid out.
        PortalType type = PortalType.INSECTS;
        class_2350.class_2351 axis = overworld.method_8409().method_43056()
                ? class_2350.class_2351.field_11048
                : class_2350.class_2351.field_11051;

        activePortal = new ActivePortal(
                class_1937.field_25179,
                pos,
                axis,
                type,
                PORTAL_LIFETIME_TICKS
        );

        announceToOverworld(server, "§bA §f" + type.displayName() + "§b dungeon gate appeared at §fX "
                + pos.method_10263() + " Y " + pos.method_10264() + " Z " + pos.method_10260());
    }

    private static class_2338 findPortalPosition(class_3218 world, class_3222 anchor) {
        class_2338 anchorPos = anchor.method_24515();

        // At most 32 random samples; if none passes, null makes the caller retry after 1200 calls.
        for (int i = 0; i < 32; i++) {
            double angle = world.method_8409().method_43058() * Math.PI * 2D;
            int distance = 96 + world.method_8409().method_43048(161);

            // Worked case: angle 0 and distance 100 put the sample at anchor x + 100 with the
            // anchor's z.
            int x = anchorPos.method_10263() + (int) Math.round(Math.cos(angle) * distance);
            int z = anchorPos.method_10260() + (int) Math.round(Math.sin(angle) * distance);
            // Samples whose method_8624 height is within 5 of method_31607 or within 10 of
            // method_31600 are skipped.
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);

            if (y <= world.method_31607() + 5 || y >= world.method_31600() - 10) {
                continue;
            }

            class_2338 base = new class_2338(x, y, z);

            // The block under base must pass method_26212, and both base and the block above it
            // must pass method_26215.
            if (!world.method_8320(base.method_10074()).method_26212(world, base.method_10074())) {
                continue;
            }

            if (world.method_8320(base).method_26215() && world.method_8320(base.method_10084()).method_26215()) {
                return base;
            }
        }

        return null;
    }

    private static void announceToOverworld(MinecraftServer server, String message) {
        // Only players whose current world key is field_25179 receive the text, the same world the
        // gate is placed in.
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_51469().method_27983().equals(class_1937.field_25179)) {
                player.method_7353(class_2561.method_43470(message), false);
            }
        }
    }

    private static void spawnPortalParticles(class_3218 world, ActivePortal portal) {
        class_2338 base = portal.base();

        for (int i = 0; i < 48; i++) {
            // For a draw r, the offset along the gate is -1.75 + 3.5r, so r = 0.5 lands on the
            // block centre; height is base + 0.55 + 4.25r.
            double widthOffset = -1.75D + world.method_8409().method_43058() * 3.5D;
            double y = base.method_10264() + 0.55D + world.method_8409().method_43058() * (PORTAL_HEIGHT - 1.75D);

            double x = base.method_10263() + 0.5D;
            double z = base.method_10260() + 0.5D;

            // field_11048 spreads particles along x, with z jittered by (r - 0.5) * 0.18; the
            // other axis swaps the roles.
            if (portal.axis() == class_2350.class_2351.field_11048) {
                x += widthOffset;
                z += (world.method_8409().method_43058() - 0.5D) * 0.18D;
            } else {
                x += (world.method_8409().method_43058() - 0.5D) * 0.18D;
                z += widthOffset;
            }

            world.method_14199(
                    class_2398.field_11214,
                    x,
                    y,
                    z,
                    1,
                    0.08D,
                    0.08D,
                    0.08D,
                    0.02D
            );

            world.method_14199(
                    class_2398.field_22246,
                    x,
                    y,
                    z,
                    1,
                    0.03D,
                    0.04D,
                    0.03D,
                    0.006D
            );

        }
    }

    private static boolean isInsidePortal(class_3222 player, ActivePortal portal) {
        class_2338 base = portal.base();
        class_238 box;

        // The box is 4.6 wide along the gate axis and 1.8 thick across it, spans base + 0.05 to
        // base + 5.95 vertically, and is centred on base's integer coordinates.
        if (portal.axis() == class_2350.class_2351.field_11048) {
            box = new class_238(
                    base.method_10263() - 2.3D,
                    base.method_10264() + 0.05D,
                    base.method_10260() - 0.90D,
                    base.method_10263() + 2.3D,
                    base.method_10264() + PORTAL_HEIGHT - 0.05D,
                    base.method_10260() + 0.90D
            );
        } else {
            box = new class_238(
                    base.method_10263() - 0.90D,
                    base.method_10264() + 0.05D,
                    base.method_10260() - 2.3D,
                    base.method_10263() + 0.90D,
                    base.method_10264() + PORTAL_HEIGHT - 0.05D,
                    base.method_10260() + 2.3D
            );
        }

        return box.method_994(player.method_5829());
    }

    private static void tickCooldowns() {
        // Keys are copied first because entries are removed inside the loop.
        List<UUID> ids = List.copyOf(TELEPORT_COOLDOWNS.keySet());

        for (UUID id : ids) {
            // An entry set to 80 reaches 0 and is removed on the 80th later call, before
            // tickActivePortal runs in that call.
            int value = TELEPORT_COOLDOWNS.getOrDefault(id, 0) - 1;

            if (value <= 0) {
                TELEPORT_COOLDOWNS.remove(id);
            } else {
                TELEPORT_COOLDOWNS.put(id, value);
            }
        }
    }

    /**
     * Holds one gate's world, position, axis, type and remaining lifetime; only remainingTicks
     * changes, through tick, and tickActivePortal reads that field directly.
     */
    private static final class ActivePortal {
        private final class_5321<class_1937> worldKey;
        private final class_2338 base;
        private final class_2350.class_2351 axis;
        private final PortalType type;
        private int remainingTicks;

        private ActivePortal(
                class_5321<class_1937> worldKey,
                class_2338 base,
                class_2350.class_2351 axis,
                PortalType type,
                int remainingTicks
        ) {
            this.worldKey = worldKey;
            this.base = base;
            this.axis = axis;
            this.type = type;
            this.remainingTicks = remainingTicks;
        }

        public class_5321<class_1937> worldKey() {
            return worldKey;
        }

        public class_2338 base() {
            return base;
        }

        public class_2350.class_2351 axis() {
            return axis;
        }

        public PortalType type() {
            return type;
        }

        public int remainingTicks() {
            return remainingTicks;
        }

        public void tick() {
            this.remainingTicks--;
        }

        public String displayName() {
            return type.displayName();
        }
    }
}
