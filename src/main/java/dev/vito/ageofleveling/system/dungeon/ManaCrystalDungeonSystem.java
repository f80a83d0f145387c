/*
 * Runs one shared instanced cave dungeon in its own world: createPortalFromKey links an outside
 * portal to a fixed entrance, buildDungeon carves the cave from a seeded random generator, and a
 * boss plus respawning hopper mobs are placed inside. Killing the boss starts a countdown; when it
 * ends, players in the dungeon are returned to the outside portal and every run field is reset.
 * All state lives in static fields, so only one run is tracked at a time, and most entry points
 * call loadState first so those fields match the properties file for the current server. Each
 * server tick drives teleport cooldowns, the countdown, portal particles, hopper upkeep and a
 * portal check for every online player. The block layout itself is not stored, so after a restart
 * the cave is carved again from the persisted seed the next time buildDungeon runs.
 */
package dev.vito.ageofleveling.system.dungeon;

import dev.vito.ageofleveling.AgeOfLeveling;
import dev.vito.ageofleveling.entity.gecko.BuryuraEntity;
import dev.vito.ageofleveling.entity.gecko.HopperEntity;
import dev.vito.ageofleveling.entity.gecko.ModGeckoEntities;
import dev.vito.ageofleveling.network.DungeonCloseTimerPayload;
import dev.vito.ageofleveling.network.OpenDungeonClosureNotificationPayload;
import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.registry.ModBlocks;
import dev.vito.ageofleveling.system.notification.NotificationManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1308;
import net.minecraft.class_1320;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class ManaCrystalDungeonSystem {
	/**
	 * Resolved with server.method_3847; when that lookup returns null, the entry points report the
	 * dungeon dimension as missing and stop.
	 */
	public static final class_5321<class_1937> DUNGEON_WORLD_KEY = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("ageofleveling", "mana_crystal_cave"));

	/**
	 * Block coordinates of the inside portal's base in the dungeon world; players arriving from
	 * outside are placed 4 blocks along -z from it, at (0.5, 68, 14).
	 */
	private static final int ENTRANCE_X = 0;
	private static final int ENTRANCE_Y = 67;
	private static final int ENTRANCE_Z = 18;
	/**
	 * Default boss arena centre, used until buildDungeon picks a boss room and whenever a run is
	 * reset.
	 */
	private static final int BOSS_X = 0;
	private static final int BOSS_Y = 72;
	private static final int BOSS_Z = -98;

	private static final int PORTAL_WIDTH = 5;
	private static final int PORTAL_HEIGHT = 6;
	/**
	 * At 20 ticks per second this is 300 seconds, the five minutes named in the chat message sent
	 * when the boss dies.
	 */
	private static final int DUNGEON_CLOSE_TICKS = 6000;
	/**
	 * Upper limit on living named hoppers inside the dungeon box; tickHopperSpawns adds at most
	 * the remaining gap, and no more than 4 per round.
	 */
	private static final int HOPPER_CAP = 32;
	/**
	 * Spawn rounds run once every 80 ticks (4 seconds) while the boss is alive.
	 */
	private static final int HOPPER_SPAWN_INTERVAL_TICKS = 80;

	/**
	 * Remaining ticks per player UUID during which tickPlayerPortal ignores that player; each
	 * teleport sets 60, and the map is only held in memory.
	 */
	private static final Map<UUID, Integer> TELEPORT_COOLDOWNS = new HashMap<>();
	/**
	 * Together with loadedServer, makes loadState read the file once per server instance.
	 */
	private static boolean stateLoaded = false;
	private static MinecraftServer loadedServer = null;
	/**
	 * Kept only in memory: after a restart it starts false, so the next call to buildDungeon
	 * carves the cave again from the saved seed.
	 */
	private static boolean dungeonBuilt = false;
	private static boolean dungeonClosed = false;
	/**
	 * True from the boss kill until closeDungeon runs; while set, no new portal can be created and
	 * stepping into the inside portal closes the run at once.
	 */
	private static boolean dungeonClosing = false;
	/**
	 * Ticks left before closing, or -1 when no countdown is active.
	 */
	private static int dungeonCloseTicks = -1;
	/**
	 * Null when no portal exists; createPortalFromKey refuses while either portal is non-null.
	 */
	private static PortalData outsidePortal;
	private static PortalData insidePortal;
	/**
	 * UUID of the spawned boss; onEntityKilled compares against it, and while it is non-null
	 * spawnBossIfNeeded does nothing and hopper spawning may run.
	 */
	private static UUID bossUuid;
	/**
	 * Zero means no seed has been drawn yet; the value is persisted so a restarted run reproduces
	 * the same rooms and boss room.
	 */
	private static long currentRunSeed = 0L;
	/**
	 * Centre of the chosen boss arena; buildDungeon sets these before any hopper spawn point is
	 * registered so registerHopperSpawnPoint can exclude the arena.
	 */
	private static int currentBossX = BOSS_X;
	private static int currentBossY = BOSS_Y;
	private static int currentBossZ = BOSS_Z;
	/**
	 * Each entry is {x, y, z}; filled while buildDungeon carves, cleared on every reset and never
	 * saved.
	 */
	private static final List<int[]> HOPPER_SPAWN_POINTS = new ArrayList<>();
	/**
	 * Counts ticks up to HOPPER_SPAWN_INTERVAL_TICKS, then returns to 0.
	 */
	private static int hopperSpawnTicker = 0;

	/**
	 * Only static members are used, so the class is never instantiated.
	 */
	private ManaCrystalDungeonSystem() {
	}

	/**
	 * Returns false without changes when a run is already active or closing, when no server is
	 * available, or when the dungeon world cannot be found; otherwise it starts a fresh run and
	 * returns true. loadState tolerates a null server, so calling it before the null check is
	 * harmless.
	 */
	public static boolean createPortalFromKey(class_3222 player, class_3218 sourceWorld, class_2338 clickedPos, class_2350 clickedSide) {
		loadState(player.method_5682());
		// Any leftover portal or a pending closure counts as an active run, which keeps this to a
		// single run at a time.
		if (outsidePortal != null || insidePortal != null || dungeonClosing) {
			NotificationManager.sendChat(player, "§eA dungeon portal is already active.");
			return false;
		}

		MinecraftServer server = player.method_5682();
		if (server == null) {
			return false;
		}

		class_3218 dungeonWorld = server.method_3847(DUNGEON_WORLD_KEY);
		if (dungeonWorld == null) {
			NotificationManager.sendChat(player, "§cDungeon dimension is missing.");
			return false;
		}

		// The base follows the clicked face, and the axis is set across the player's facing, so
		// the opening faces the player.
		class_2338 portalBase = getPortalBase(clickedPos, clickedSide);
		class_2350.class_2351 axis = getPortalAxis(player);
		// Reset and removal of old mobs must come before carving, since buildDungeon skips its
		// work whenever dungeonBuilt is still true.
		prepareNewDungeonRun(server, dungeonWorld);
		buildDungeon(dungeonWorld);
		spawnBossIfNeeded(dungeonWorld);

		// Both portal records are created only after the cave exists, and the save that follows
		// stores them with the new seed and boss position.
		outsidePortal = new PortalData(sourceWorld.method_27983(), portalBase, axis);
		insidePortal = new PortalData(DUNGEON_WORLD_KEY, new class_2338(ENTRANCE_X, ENTRANCE_Y, ENTRANCE_Z), class_2350.class_2351.field_11048);

		buildPortalFrame(sourceWorld, outsidePortal);
		buildPortalFrame(dungeonWorld, insidePortal);
		saveState(server);

		NotificationManager.sendChat(player, "§bA gate to the Insects Dungeon has opened.");
		return true;
	}

	/**
	 * Sends the player into the dungeon even with no portal open. An active or closing run is
	 * joined as it is; only when nothing is active does it reset and start a new run first.
	 */
	public static boolean forceTeleportToDungeon(class_3222 player) {
		MinecraftServer server = player.method_5682();
		if (server == null) {
			return false;
		}

		loadState(server);

		class_3218 dungeonWorld = server.method_3847(DUNGEON_WORLD_KEY);
		if (dungeonWorld == null) {
			NotificationManager.sendChat(player, "§cDungeon dimension is missing.");
			return false;
		}

		// Leaving an active run untouched lets this rejoin it; buildDungeon and spawnBossIfNeeded
		// below are no-ops when the cave is built and the boss is known.
		if (outsidePortal == null && insidePortal == null && !dungeonClosing) {
			prepareNewDungeonRun(server, dungeonWorld);
		}

		buildDungeon(dungeonWorld);
		spawnBossIfNeeded(dungeonWorld);

		// A run started here has no outside portal, so only the inside record is created;
		// returning players then go to the fallback point used by teleportPlayerBack.
		if (insidePortal == null) {
			insidePortal = new PortalData(DUNGEON_WORLD_KEY, new class_2338(ENTRANCE_X, ENTRANCE_Y, ENTRANCE_Z), class_2350.class_2351.field_11048);
			buildPortalFrame(dungeonWorld, insidePortal);
			saveState(server);
		}

		// Arrival is at z 14, outside the inside portal's trigger box (z 17.1 to 18.9 around the
		// entrance), so the player does not walk straight back out.
		player.method_14251(dungeonWorld, 0.5D, ENTRANCE_Y + 1.0D, ENTRANCE_Z - 4.0D, 180.0F, 0.0F);
		// Same 60-tick cooldown as a portal teleport, so tickPlayerPortal ignores this player for
		// about 3 seconds.
		TELEPORT_COOLDOWNS.put(player.method_5667(), 60);
		NotificationManager.sendChat(player, "§bTeleported to Insects Dungeon.");
		return true;
	}

	/**
	 * Runs the full close even when no run is active: timer cleared for everyone, mobs removed,
	 * and a chat message sent to every online player.
	 */
	public static void forceCloseDungeon(MinecraftServer server) {
		closeDungeon(server);
	}

	/**
	 * Scans the 17 by 17 by 17 cube around the player's block (4913 positions) and replaces each
	 * field_22423 or field_10174 block with the same field_10124 state the carving code writes;
	 * returns how many were replaced.
	 */
	public static int clearNearbyPortalBlocks(class_3222 player) {
		class_3218 world = player.method_51469();
		class_2338 center = player.method_24515();
		int removed = 0;

		for (int x = center.method_10263() - 8; x <= center.method_10263() + 8; x++) {
			for (int y = center.method_10264() - 8; y <= center.method_10264() + 8; y++) {
				for (int z = center.method_10260() - 8; z <= center.method_10260() + 8; z++) {
					class_2338 pos = new class_2338(x, y, z);
					class_2680 state = world.method_8320(pos);
					if (state.method_27852(class_2246.field_22423) || state.method_27852(class_2246.field_10174)) {
						world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
						removed++;
					}
				}
			}
		}

		return removed;
	}

	/**
	 * Step order matters: cooldowns are decremented before portal checks, so a cooldown that
	 * reaches 0 this tick lets the player use a portal in the same tick.
	 */
	public static void tick(MinecraftServer server) {
		loadState(server);
		if (dungeonClosed) {
			return;
		}

		// The countdown runs before the portal checks, so a closeDungeon triggered by the timer
		// resets the portals before any player is tested against them.
		tickCooldowns();
		tickDungeonClosure(server);

		if (outsidePortal != null) {
			class_3218 outsideWorld = server.method_3847(outsidePortal.worldKey());
			if (outsideWorld != null) {
				spawnPortalParticles(outsideWorld, outsidePortal);
			}
		}

		if (insidePortal != null) {
			class_3218 dungeonWorld = server.method_3847(insidePortal.worldKey());
			if (dungeonWorld != null) {
				spawnPortalParticles(dungeonWorld, insidePortal);
				// Hoppers are only spawned and culled once the cave exists in this session and no
				// closure has begun.
				if (dungeonBuilt && !dungeonClosing) {
					tickHopperSpawns(dungeonWorld);
					keepBossArenaClearOfHoppers(dungeonWorld);
				}
			}
		}

		// Every online player is checked each tick; the cooldown map keeps a player who just
		// teleported from bouncing back.
		for (class_3222 player : server.method_3760().method_14571()) {
			tickPlayerPortal(server, player);
		}
	}

	/**
	 * Reads bossUuid from memory without calling loadState, so it relies on an earlier call such
	 * as tick having loaded the state.
	 */
	public static void onEntityKilled(MinecraftServer server, UUID killedEntityUuid) {
		if (bossUuid != null && bossUuid.equals(killedEntityUuid)) {
			startDungeonClosure(server);
		}
	}

	public static boolean isDungeonClosed(MinecraftServer server) {
		loadState(server);
		return dungeonClosed;
	}

	/**
	 * Runs once per boss death: the closing flag makes later calls return at once.
	 */
	private static void startDungeonClosure(MinecraftServer server) {
		loadState(server);
		if (dungeonClosed || dungeonClosing) {
			return;
		}

		// Credit goes to players who are in the dungeon world at the moment of the kill, before
		// any message or timer is sent.
		countInsectsDungeonCompletion(server);
		dungeonClosing = true;
		dungeonCloseTicks = DUNGEON_CLOSE_TICKS;
		// Clearing the UUID also stops tickHopperSpawns, which requires a known boss.
		bossUuid = null;
		// Saving before the broadcasts means a restart during the countdown resumes closing with
		// the stored tick count.
		saveState(server);
		broadcastDungeonClosureNotification(server);
		broadcastDungeonCloseTimer(server, dungeonCloseTicks);
		for (class_3222 player : server.method_3760().method_14571()) {
			if (player.method_51469().method_27983().equals(DUNGEON_WORLD_KEY)) {
				NotificationManager.sendChat(player, "§bNow that Buryura has been defeated, the Insects Dungeon will close in 5 minutes.");
			}
		}
	}

	/**
	 * Each player in the dungeon world gets one Rank C completion added, and their data is marked
	 * dirty and synced right away.
	 */
	private static void countInsectsDungeonCompletion(MinecraftServer server) {
		for (class_3222 player : server.method_3760().method_14571()) {
			if (!player.method_51469().method_27983().equals(DUNGEON_WORLD_KEY)) {
				continue;
			}
			PlayerData data = PlayerService.getData(player);
			data.incrementCompletedDungeonsByRank("C", 1);
			PlayerService.markDirty(player);
			PlayerService.sync(player);
			NotificationManager.sendChat(player, "§bHunter's License updated: §fRank C dungeon completed.");
		}
	}

	/**
	 * The countdown only advances while at least one player is inside the dungeon world; with
	 * nobody there it pauses at its current value.
	 */
	private static void tickDungeonClosure(MinecraftServer server) {
		if (!dungeonClosing || dungeonCloseTicks < 0) {
			return;
		}

		if (!hasPlayerInDungeon(server)) {
			return;
		}

		dungeonCloseTicks--;
		// Example from 6000: ticks 5999 to 5981 send nothing, 5980 sends and saves, then every 20
		// ticks until 0, where the last update goes out and closeDungeon runs.
		if (dungeonCloseTicks % 20 == 0 || dungeonCloseTicks <= 0) {
			broadcastDungeonCloseTimer(server, dungeonCloseTicks);
			saveState(server);
		}
		if (dungeonCloseTicks <= 0) {
			closeDungeon(server);
		}
	}

	/**
	 * True as soon as any online player's world key matches the dungeon key.
	 */
	private static boolean hasPlayerInDungeon(MinecraftServer server) {
		for (class_3222 player : server.method_3760().method_14571()) {
			if (player.method_51469().method_27983().equals(DUNGEON_WORLD_KEY)) {
				return true;
			}
		}
		return false;
	}

	private static void broadcastDungeonClosureNotification(MinecraftServer server) {
		for (class_3222 player : server.method_3760().method_14571()) {
			if (player.method_51469().method_27983().equals(DUNGEON_WORLD_KEY)) {
				ServerPlayNetworking.send(player, new OpenDungeonClosureNotificationPayload());
			}
		}
	}

	/**
	 * A non-negative value goes only to players in the dungeon, while any negative value goes to
	 * every online player as -1, which clears the display for someone who left mid-countdown; for
	 * example -5 is sent as -1.
	 */
	private static void broadcastDungeonCloseTimer(MinecraftServer server, int remainingTicks) {
		for (class_3222 player : server.method_3760().method_14571()) {
			if (remainingTicks < 0 || player.method_51469().method_27983().equals(DUNGEON_WORLD_KEY)) {
				ServerPlayNetworking.send(player, new DungeonCloseTimerPayload(Math.max(-1, remainingTicks)));
			}
		}
	}

	/**
	 * Clears every run field and leftover mob before a new cave is carved, then saves so the file
	 * no longer points at the old run.
	 */
	private static void prepareNewDungeonRun(MinecraftServer server, class_3218 dungeonWorld) {
		// Must run while outsidePortal and insidePortal still hold the old records, because it
		// reads them to know which blocks to clear.
		removeActivePortalFrames(server);
		dungeonClosed = false;
		dungeonClosing = false;
		dungeonCloseTicks = -1;
		dungeonBuilt = false;
		bossUuid = null;
		hopperSpawnTicker = 0;
		currentRunSeed = 0L;
		currentBossX = BOSS_X;
		currentBossY = BOSS_Y;
		currentBossZ = BOSS_Z;
		HOPPER_SPAWN_POINTS.clear();
		outsidePortal = null;
		insidePortal = null;
		// Removes every class_1308 inside the dungeon box, including a boss or hoppers from an
		// earlier run.
		clearDungeonMobs(dungeonWorld);
		broadcastDungeonCloseTimer(server, -1);
		saveState(server);
	}

	/**
	 * A player on cooldown is skipped entirely. In the outside portal's world only that portal is
	 * tested and the method returns; the inside portal is tested only when the player is in its
	 * world.
	 */
	private static void tickPlayerPortal(MinecraftServer server, class_3222 player) {
		if (TELEPORT_COOLDOWNS.getOrDefault(player.method_5667(), 0) > 0) {
			return;
		}

		if (outsidePortal != null && player.method_51469().method_27983().equals(outsidePortal.worldKey())) {
			if (isInsidePortal(player, outsidePortal)) {
				class_3218 dungeonWorld = server.method_3847(DUNGEON_WORLD_KEY);
				if (dungeonWorld != null) {
					teleportPlayerToDungeon(player, dungeonWorld);
				}
			}
			return;
		}

		if (insidePortal == null || !player.method_51469().method_27983().equals(insidePortal.worldKey())) {
			return;
		}

		if (isInsidePortal(player, insidePortal)) {
			// During a closure, entering the inside portal ends the run at once for everyone, not
			// just for this player.
			if (dungeonClosing) {
				closeDungeon(server);
				return;
			}
			teleportPlayerBack(server, player);
		}
	}

	/**
	 * Building and spawning first covers a run restored after a restart, where dungeonBuilt is
	 * false and the cave must be carved again before arrival.
	 */
	private static void teleportPlayerToDungeon(class_3222 player, class_3218 dungeonWorld) {
		buildDungeon(dungeonWorld);
		spawnBossIfNeeded(dungeonWorld);
		player.method_14251(dungeonWorld, 0.5D, ENTRANCE_Y + 1.0D, ENTRANCE_Z - 4.0D, 180.0F, 0.0F);
		TELEPORT_COOLDOWNS.put(player.method_5667(), 60);
	}

	/**
	 * Without an outside portal the player goes to (0.5, 90, 0.5) in the world from
	 * server.method_30002, keeping their rotation.
	 */
	private static void teleportPlayerBack(MinecraftServer server, class_3222 player) {
		if (outsidePortal == null) {
			player.method_14251(server.method_30002(), 0.5D, 90.0D, 0.5D, player.method_36454(), player.method_36455());
			TELEPORT_COOLDOWNS.put(player.method_5667(), 60);
			return;
		}

		class_3218 outsideWorld = server.method_3847(outsidePortal.worldKey());
		if (outsideWorld == null) {
			outsideWorld = server.method_30002();
		}

		class_2338 base = outsidePortal.base();
		// Lands 3 blocks along +z from the outside base; for either axis that is beyond the
		// trigger box, which reaches at most 2.3 blocks along z.
		player.method_14251(outsideWorld, base.method_10263() + 0.5D, base.method_10264() + 1.0D, base.method_10260() + 3.0D, player.method_36454(), player.method_36455());
		TELEPORT_COOLDOWNS.put(player.method_5667(), 60);
	}

	/**
	 * Each call lowers every cooldown by one and removes entries that reach 0, so the map holds
	 * only players who are still blocked.
	 */
	private static void tickCooldowns() {
		// Iterating a copy of the keys allows removing entries from the map inside the loop.
		List<UUID> uuids = List.copyOf(TELEPORT_COOLDOWNS.keySet());
		for (UUID uuid : uuids) {
			int cooldown = TELEPORT_COOLDOWNS.getOrDefault(uuid, 0) - 1;
			if (cooldown <= 0) {
				TELEPORT_COOLDOWNS.remove(uuid);
			} else {
				TELEPORT_COOLDOWNS.put(uuid, cooldown);
			}
		}
	}

	/**
	 * Builds a trigger box around the base, 4.6 blocks wide along the portal axis, 1.8 blocks deep
	 * across it and 5.9 blocks tall, and tests whether it overlaps the player's box with
	 * method_994.
	 */
	private static boolean isInsidePortal(class_3222 player, PortalData portal) {
		class_2338 base = portal.base();
		class_238 box;
		// Example base (0, 67, 18) on field_11048: x -2.3 to 2.3, y 67.05 to 72.95, z 17.1 to
		// 18.9; the other axis swaps the x and z spans.
		if (portal.axis() == class_2350.class_2351.field_11048) {
			box = new class_238(base.method_10263() - 2.3D, base.method_10264() + 0.05D, base.method_10260() - 0.9D, base.method_10263() + 2.3D, base.method_10264() + PORTAL_HEIGHT - 0.05D, base.method_10260() + 0.9D);
		} else {
			box = new class_238(base.method_10263() - 0.9D, base.method_10264() + 0.05D, base.method_10260() - 2.3D, base.method_10263() + 0.9D, base.method_10264() + PORTAL_HEIGHT - 0.05D, base.method_10260() + 2.3D);
		}
		return box.method_994(player.method_5829());
	}

	/**
	 * Ends the run: clears the timer for everyone, removes portal blocks and dungeon mobs, sends
	 * dungeon players back to the outside portal, then resets and saves every run field.
	 */
	private static void closeDungeon(MinecraftServer server) {
		loadState(server);
		// Sent with -1, so every online player receives the cleared timer.
		broadcastDungeonCloseTimer(server, -1);
		// The outside portal record is kept in a local variable because the fields are nulled
		// below, after the players are moved.
		PortalData returnPortal = outsidePortal;
		removeActivePortalFrames(server);

		if (insidePortal != null) {
			class_3218 insideWorld = server.method_3847(insidePortal.worldKey());
			if (insideWorld != null) {
				clearDungeonMobs(insideWorld);
			}
		}

		// Only players in the dungeon world are moved, but the closing message below goes to every
		// online player.
		for (class_3222 player : server.method_3760().method_14571()) {
			if (player.method_51469().method_27983().equals(DUNGEON_WORLD_KEY)) {
				teleportPlayerBackToPortal(server, player, returnPortal);
			}
			player.method_7353(class_2561.method_43470("§bThe Insects Dungeon run has been cleared and closed."), false);
		}

		// These resets match prepareNewDungeonRun except that mobs were already cleared above,
		// leaving the next portal or forced teleport to start a new run.
		outsidePortal = null;
		insidePortal = null;
		bossUuid = null;
		dungeonBuilt = false;
		dungeonClosed = false;
		dungeonClosing = false;
		dungeonCloseTicks = -1;
		hopperSpawnTicker = 0;
		currentRunSeed = 0L;
		currentBossX = BOSS_X;
		currentBossY = BOSS_Y;
		currentBossZ = BOSS_Z;
		HOPPER_SPAWN_POINTS.clear();
		saveState(server);
	}

	/**
	 * Removes blocks only for portals whose world is still loaded; the records themselves are left
	 * for the caller to clear.
	 */
	private static void removeActivePortalFrames(MinecraftServer server) {
		if (outsidePortal != null) {
			class_3218 outsideWorld = server.method_3847(outsidePortal.worldKey());
			if (outsideWorld != null) {
				removePortalFrame(outsideWorld, outsidePortal);
			}
		}

		if (insidePortal != null) {
			class_3218 insideWorld = server.method_3847(insidePortal.worldKey());
			if (insideWorld != null) {
				removePortalFrame(insideWorld, insidePortal);
			}
		}
	}

	/**
	 * Same destinations as teleportPlayerBack, but taking the portal as an argument so
	 * closeDungeon can use a copy kept before the fields are cleared.
	 */
	private static void teleportPlayerBackToPortal(MinecraftServer server, class_3222 player, PortalData returnPortal) {
		if (returnPortal == null) {
			player.method_14251(server.method_30002(), 0.5D, 90.0D, 0.5D, player.method_36454(), player.method_36455());
			TELEPORT_COOLDOWNS.put(player.method_5667(), 60);
			return;
		}

		class_3218 outsideWorld = server.method_3847(returnPortal.worldKey());
		if (outsideWorld == null) {
			outsideWorld = server.method_30002();
		}

		class_2338 base = returnPortal.base();
		player.method_14251(outsideWorld, base.method_10263() + 0.5D, base.method_10264() + 1.0D, base.method_10260() + 3.0D, player.method_36454(), player.method_36455());
		TELEPORT_COOLDOWNS.put(player.method_5667(), 60);
	}

	/**
	 * For the two faces tested first the base is clickedPos.method_10084(); for any other face x
	 * and z come from the neighbour on that face and y from one above the clicked block.
	 */
	private static class_2338 getPortalBase(class_2338 clickedPos, class_2350 clickedSide) {
		if (clickedSide == class_2350.field_11036 || clickedSide == class_2350.field_11033) {
			return clickedPos.method_10084();
		}
		class_2338 target = clickedPos.method_10093(clickedSide);
		return new class_2338(target.method_10263(), clickedPos.method_10264() + 1, target.method_10260());
	}

	/**
	 * Returns field_11051 when the player's facing axis is field_11048, and field_11048 for any
	 * other facing axis.
	 */
	private static class_2350.class_2351 getPortalAxis(class_3222 player) {
		return player.method_5735().method_10166() == class_2350.class_2351.field_11048 ? class_2350.class_2351.field_11051 : class_2350.class_2351.field_11048;
	}

	private static void buildPortalFrame(class_3218 world, PortalData portal) {
	}

	/**
	 * Clears a 5 wide by 6 tall plane: offsets -2 to 2 along the axis and 0 to 5 up. For base (0,
	 * 67, 18) on field_11048 that is x -2 to 2, y 67 to 72, z 18.
	 */
	private static void removePortalFrame(class_3218 world, PortalData portal) {
		class_2338 base = portal.base();
		for (int w = -2; w <= 2; w++) {
			for (int y = 0; y < PORTAL_HEIGHT; y++) {
				world.method_8652(portalBlockPos(base, portal.axis(), w, y), class_2246.field_10124.method_9564(), 3);
			}
		}
	}

	/**
	 * On field_11048 the width offset moves along x, otherwise along z; the height offset is
	 * always added to y.
	 */
	private static class_2338 portalBlockPos(class_2338 base, class_2350.class_2351 axis, int widthOffset, int heightOffset) {
		if (axis == class_2350.class_2351.field_11048) {
			return base.method_10069(widthOffset, heightOffset, 0);
		}
		return base.method_10069(0, heightOffset, widthOffset);
	}

	/**
	 * Each tick places 42 paired particles inside the opening and 12 single ones along its two
	 * side edges, centred on the middle of the base block.
	 */
	private static void spawnPortalParticles(class_3218 world, PortalData portal) {
		class_2338 base = portal.base();
		for (int i = 0; i < 42; i++) {
			// The width offset spans -1.55 to 1.55 and the height 0.85 to 4.3 above the base; the
			// depth jitter is within ±0.09 blocks, keeping the sheet flat.
			double widthOffset = -1.55D + world.method_8409().method_43058() * 3.10D;
			double y = base.method_10264() + 0.85D + world.method_8409().method_43058() * 3.45D;
			double x = base.method_10263() + 0.5D;
			double z = base.method_10260() + 0.5D;

			if (portal.axis() == class_2350.class_2351.field_11048) {
				x += widthOffset;
				z += (world.method_8409().method_43058() - 0.5D) * 0.18D;
			} else {
				x += (world.method_8409().method_43058() - 0.5D) * 0.18D;
				z += widthOffset;
			}

			world.method_14199(class_2398.field_22246, x, y, z, 1, 0.04D, 0.05D, 0.04D, 0.008D);
			world.method_14199(class_2398.field_23190, x, y, z, 1, 0.07D, 0.07D, 0.07D, 0.0D);
		}

		// Edge particles sit 1.75 blocks to either side along the portal axis and 0.75 to 4.55
		// blocks above the base.
		for (int i = 0; i < 12; i++) {
			double edge = world.method_8409().method_43056() ? -1.75D : 1.75D;
			double y = base.method_10264() + 0.75D + world.method_8409().method_43058() * 3.80D;
			double x = base.method_10263() + 0.5D;
			double z = base.method_10260() + 0.5D;
			if (portal.axis() == class_2350.class_2351.field_11048) {
				x += edge;
			} else {
				z += edge;
			}
			world.method_14199(class_2398.field_11207, x, y, z, 1, 0.015D, 0.04D, 0.015D, 0.0D);
		}
	}

	/**
	 * Carves the whole cave once per built state. Every random choice comes from a Random seeded
	 * with currentRunSeed, so the same seed gives the same rooms, tunnels and boss room; changing
	 * the order or number of random calls changes the layout produced by seeds already saved.
	 */
	private static void buildDungeon(class_3218 world) {
		// The flag is set before carving, so nested calls during generation do not start a second
		// build.
		if (dungeonBuilt) {
			return;
		}

		dungeonBuilt = true;
		hopperSpawnTicker = 0;
		HOPPER_SPAWN_POINTS.clear();
		// A seed restored by loadState is reused, so a restart rebuilds the same layout.
		if (currentRunSeed == 0L) {
			currentRunSeed = createRunSeed();
		}
		Random random = new Random(currentRunSeed);
		class_2338.class_2339 mutable = new class_2338.class_2339();

		// The full volume is 177 by 67 by 215 blocks, about 2.55 million writes of the patterned
		// wall block, before any room is cut out.
		int minX = -88;
		int maxX = 88;
		int minY = 46;
		int maxY = 112;
		int minZ = -160;
		int maxZ = 54;

		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					mutable.method_10103(x, y, z);
					world.method_8652(mutable, getInsectCaveWallBlock(x, y, z), 3);
				}
			}
		}

		// The start room is always used and always first, so every route begins at the entrance.
		RoomNode startRoom = new RoomNode(0, 72, 18, 18, 8, 15);
		List<RoomNode> roomPool = new ArrayList<>();
		roomPool.add(new RoomNode(-28, 72, -8, 13, 7, 13));
		roomPool.add(new RoomNode(28, 70, -11, 14, 7, 12));
		roomPool.add(new RoomNode(-36, 76, -42, 14, 8, 13));
		roomPool.add(new RoomNode(35, 68, -45, 13, 7, 14));
		roomPool.add(new RoomNode(-24, 70, -76, 13, 7, 12));
		roomPool.add(new RoomNode(25, 76, -78, 14, 8, 12));
		roomPool.add(new RoomNode(-48, 72, -106, 12, 7, 11));
		roomPool.add(new RoomNode(48, 72, -108, 12, 7, 11));
		roomPool.add(new RoomNode(0, 68, -48, 15, 7, 13));
		roomPool.add(new RoomNode(0, 76, -76, 15, 8, 13));
		// Shuffling and taking the first 5 or 6 entries picks a random subset of the ten rooms in
		// a random order.
		Collections.shuffle(roomPool, random);

		List<RoomNode> route = new ArrayList<>();
		route.add(startRoom);
		// nextInt(2) yields 0 or 1, so the route has 6 or 7 rooms including the start room.
		int roomsToUse = 5 + random.nextInt(2);
		for (int i = 0; i < roomsToUse && i < roomPool.size(); i++) {
			route.add(roomPool.get(i));
		}

		// The boss room entry is chosen after the route, which keeps it a fixed step in the random
		// sequence.
		List<RoomNode> bossPool = List.of(
				new RoomNode(0, 72, -112, 26, 8, 25),
				new RoomNode(-42, 72, -124, 25, 8, 24),
				new RoomNode(42, 72, -124, 25, 8, 24),
				new RoomNode(0, 76, -136, 27, 9, 25)
		);
		RoomNode bossRoom = bossPool.get(random.nextInt(bossPool.size()));
		// Set before any room is decorated, because registerHopperSpawnPoint reads these to keep
		// spawn points out of the arena.
		currentBossX = bossRoom.x();
		currentBossY = bossRoom.y();
		currentBossZ = bossRoom.z();

		// The start room gets no pillars, a fixed two crystal clusters and one web patch, and
		// registers no hopper spawn point.
		carveRoom(world, startRoom);
		decorateRoom(world, startRoom, random, true);

		RoomNode previous = startRoom;
		// Each room is joined to the one before it by a tunnel of radius 4 or 5, then decorated
		// and given one side tunnel for enemies.
		for (RoomNode room : route.subList(1, route.size())) {
			carveRoom(world, room);
			carveTunnel(world, previous.x(), previous.y(), previous.z(), room.x(), room.y(), room.z(), 4 + random.nextInt(2));
			decorateRoom(world, room, random, false);
			addRandomEnemyRoutes(world, room, random);
			previous = room;
		}

		// The arena is carved after the rooms, so its shell overwrites anything of theirs that
		// reaches into it.
		carveBossArena(world);
		// The tunnel ends 20 blocks along +z from the arena centre, inside the 23-block hollow
		// radius, so carving it after the arena opens a way through the shell.
		carveWebbedBossTunnel(world, previous.x(), previous.y(), previous.z(), currentBossX, currentBossY, currentBossZ + 20);

		// Five extra side tunnels start from route rooms picked at random, the start room
		// included, and the same room may be picked more than once.
		for (int i = 0; i < 5; i++) {
			RoomNode sourceRoom = route.get(random.nextInt(route.size()));
			addRandomEnemyRoutes(world, sourceRoom, random);
		}

		addManaCrystals(world);
		addDungeonLighting(world);
		// Runs after crystals and webs are placed, so those blocks are skipped instead of being
		// treated as floating floor.
		stabilizeWalkableFloors(world);
		buildPortalFrame(world, new PortalData(DUNGEON_WORLD_KEY, new class_2338(ENTRANCE_X, ENTRANCE_Y, ENTRANCE_Z), class_2350.class_2351.field_11048));
		// Spawn points are complete only at this step, since every room and tunnel mouth has
		// registered its own.
		spawnInitialHoppers(world);
	}

	/**
	 * Mixes two clocks and random UUID bits into one long that buildDungeon stores and passes to
	 * Random.
	 */
	private static long createRunSeed() {
		return System.nanoTime() ^ System.currentTimeMillis() ^ UUID.randomUUID().getMostSignificantBits();
	}

	/**
	 * Picks a wall block from floorMod(31x + 13y + 17z, 13): 0 to 2 field_28888, 3 to 4
	 * field_27165, 5 to 6 field_23869, 7 field_22091, 8 to 12 field_23873. (1, 0, 0) gives 31 mod
	 * 13 = 5, and (-1, 0, 0) gives 8, since floorMod stays non-negative for negative coordinates.
	 */
	private static class_2680 getInsectCaveWallBlock(int x, int y, int z) {
		int pattern = Math.floorMod(x * 31 + y * 13 + z * 17, 13);
		if (pattern <= 2) {
			return class_2246.field_28888.method_9564();
		}
		if (pattern <= 4) {
			return class_2246.field_27165.method_9564();
		}
		if (pattern <= 6) {
			return class_2246.field_23869.method_9564();
		}
		if (pattern == 7) {
			return class_2246.field_22091.method_9564();
		}
		return class_2246.field_23873.method_9564();
	}

	/**
	 * Carves an ellipsoid with the room's centre and half-extents.
	 */
	private static void carveRoom(class_3218 world, RoomNode room) {
		carveRoom(world, room.x(), room.y(), room.z(), room.radiusX(), room.radiusY(), room.radiusZ());
	}

	private static void carveRoom(class_3218 world, int centerX, int centerY, int centerZ, int radiusX, int radiusY, int radiusZ) {
		class_2338.class_2339 mutable = new class_2338.class_2339();
		for (int x = centerX - radiusX; x <= centerX + radiusX; x++) {
			for (int y = centerY - radiusY; y <= centerY + radiusY; y++) {
				for (int z = centerZ - radiusZ; z <= centerZ + radiusZ; z++) {
					double dx = (double) (x - centerX) / radiusX;
					double dy = (double) (y - centerY) / radiusY;
					double dz = (double) (z - centerZ) / radiusZ;
					// A position is cleared when its normalised distance is at most 1; for radii
					// 18, 8, 15 a point 9 blocks out on x alone gives 0.25.
					if (dx * dx + dy * dy + dz * dz <= 1.0D) {
						mutable.method_10103(x, y, z);
						world.method_8652(mutable, class_2246.field_10124.method_9564(), 3);
					}
				}
			}
		}

		// The floor is laid on the lowest layer, centreY minus radiusY, over an ellipse slightly
		// smaller than the room (0.92 instead of 1), so the floor edge stays inside the wall.
		for (int x = centerX - radiusX + 1; x <= centerX + radiusX - 1; x++) {
			for (int z = centerZ - radiusZ + 1; z <= centerZ + radiusZ - 1; z++) {
				double dx = (double) (x - centerX) / radiusX;
				double dz = (double) (z - centerZ) / radiusZ;
				if (dx * dx + dz * dz <= 0.92D) {
					int floorY = centerY - radiusY;
					mutable.method_10103(x, floorY, z);
					world.method_8652(mutable, getCaveFloorBlock(x, z), 3);
				}
			}
		}
	}

	/**
	 * Picks a floor block from floorMod(19x + 23z, 9): 0 to 1 field_29223, 2 field_23869, 3
	 * field_27165, 4 to 8 field_28896.
	 */
	private static class_2680 getCaveFloorBlock(int x, int z) {
		int pattern = Math.floorMod((x * 19) + (z * 23), 9);
		if (pattern <= 1) {
			return class_2246.field_29223.method_9564();
		}
		if (pattern == 2) {
			return class_2246.field_23869.method_9564();
		}
		if (pattern == 3) {
			return class_2246.field_27165.method_9564();
		}
		return class_2246.field_28896.method_9564();
	}

	/**
	 * Adds pillars, crystal clusters, web patches and one hopper spawn point at the room centre,
	 * using the shared Random in a fixed order.
	 */
	private static void decorateRoom(class_3218 world, RoomNode room, Random random, boolean startRoom) {
		// One above the layer carveRoom floors; for room (-28, 72, -8) with radiusY 7 this is 66,
		// standing on the floor at 65.
		int floorY = room.y() - room.radiusY() + 1;
		if (!startRoom) {
			// One or two pillars of radius 1 or 2 run from the floor layer to 2 blocks above the
			// ellipsoid's top; for radiusX 13 the x offset is within ±8.
			int pillarCount = 1 + random.nextInt(2);
			for (int i = 0; i < pillarCount; i++) {
				int px = room.x() + randomOffset(random, Math.max(4, room.radiusX() - 5));
				int pz = room.z() + randomOffset(random, Math.max(4, room.radiusZ() - 5));
				addPillar(world, px, pz, floorY - 1, room.y() + room.radiusY() + 2, 1 + random.nextInt(2));
			}
		}

		// Cluster offsets stay within max(4, radius - 4), for radius 13 that is ±9.
		int crystalCount = startRoom ? 2 : 1 + random.nextInt(2);
		for (int i = 0; i < crystalCount; i++) {
			int cx = room.x() + randomOffset(random, Math.max(4, room.radiusX() - 4));
			int cz = room.z() + randomOffset(random, Math.max(4, room.radiusZ() - 4));
			addCrystalCluster(world, cx, floorY, cz);
		}

		// Web patches are centred between the room's middle height and radiusY - 1 above it; for
		// radiusY 7 that is y to y + 6.
		int webCount = startRoom ? 1 : 2 + random.nextInt(2);
		for (int i = 0; i < webCount; i++) {
			int wx = room.x() + randomOffset(random, room.radiusX());
			int wz = room.z() + randomOffset(random, room.radiusZ());
			int wy = room.y() + random.nextInt(Math.max(1, room.radiusY()));
			addWebPatch(world, wx, wy, wz);
		}

		if (!startRoom) {
			registerHopperSpawnPoint(room.x(), floorY + 1, room.z());
		}
	}

	/**
	 * Returns a uniform value from -radius to radius, for example nextInt(9) - 4 for radius 4;
	 * radius 0 or less returns 0 without using the Random.
	 */
	private static int randomOffset(Random random, int radius) {
		if (radius <= 0) {
			return 0;
		}
		return random.nextInt(radius * 2 + 1) - radius;
	}

	/**
	 * Chooses one of four directions, cuts a short side tunnel starting near that side of the
	 * room, and registers a hopper spawn point inside the room on the same side.
	 */
	private static void addRandomEnemyRoutes(class_3218 world, RoomNode room, Random random) {
		class_2350[] directions = {class_2350.field_11043, class_2350.field_11035, class_2350.field_11034, class_2350.field_11039};
		class_2350 direction = directions[random.nextInt(directions.length)];
		// The start lies max(5, radius - 2) blocks from the centre along the direction's x and z
		// steps, and its y is the centre minus 1, ±2.
		int startX = room.x() + direction.method_10148() * Math.max(5, room.radiusX() - 2);
		int startY = room.y() - 1 + randomOffset(random, 2);
		int startZ = room.z() + direction.method_10165() * Math.max(5, room.radiusZ() - 2);
		addTunnelMouth(world, startX, startY, startZ, direction, 5 + random.nextInt(5), 3);
		// The spawn point sits max(3, radius - 4) blocks toward the tunnel and 2 above the room's
		// lowest layer.
		registerHopperSpawnPoint(room.x() + direction.method_10148() * Math.max(3, room.radiusX() - 4), room.y() - room.radiusY() + 2, room.z() + direction.method_10165() * Math.max(3, room.radiusZ() - 4));
	}

	/**
	 * Builds a cylinder of radius 26 around the boss centre, 22 layers tall from bossY - 8 to
	 * bossY + 13. Only the centre comes from the chosen boss room; the size is fixed here.
	 */
	private static void carveBossArena(class_3218 world) {
		int radius = 26;
		int radiusSq = radius * radius;
		// Columns closer than 23 blocks are hollow, leaving a wall 3 blocks thick; 23 squared is
		// 529 and 26 squared is 676.
		int innerSq = (radius - 3) * (radius - 3);
		class_2338.class_2339 mutable = new class_2338.class_2339();

		for (int x = currentBossX - radius; x <= currentBossX + radius; x++) {
			for (int z = currentBossZ - radius; z <= currentBossZ + radius; z++) {
				int dx = x - currentBossX;
				int dz = z - currentBossZ;
				int distSq = dx * dx + dz * dz;
				if (distSq <= radiusSq) {
					for (int y = currentBossY - 8; y <= currentBossY + 13; y++) {
						mutable.method_10103(x, y, z);
						// The bottom and top layers stay solid even inside the hollow, so the
						// arena has a floor and a ceiling; for centre y 72 the open space is y 65
						// to 84.
						if (distSq < innerSq && y != currentBossY - 8 && y != currentBossY + 13) {
							world.method_8652(mutable, class_2246.field_10124.method_9564(), 3);
						} else {
							// The floor layer is field_28892 everywhere, while the wall and
							// ceiling use the patterned wall block.
							class_2680 state = y == currentBossY - 8 ? class_2246.field_28892.method_9564() : getInsectCaveWallBlock(x, y, z);
							world.method_8652(mutable, state, 3);
						}
					}
				}
			}
		}

		// 24 clusters, one every 15 degrees at radius 21, on the arena floor level.
		for (int angle = 0; angle < 360; angle += 15) {
			double radians = Math.toRadians(angle);
			int x = currentBossX + class_3532.method_15357(Math.cos(radians) * 21.0D);
			int z = currentBossZ + class_3532.method_15357(Math.sin(radians) * 21.0D);
			addCrystalCluster(world, x, currentBossY - 8, z);
		}

		// 12 more clusters every 30 degrees at radius 17, offset by 7 degrees so they fall between
		// the outer ring's angles.
		for (int angle = 7; angle < 360; angle += 30) {
			double radians = Math.toRadians(angle);
			int x = currentBossX + class_3532.method_15357(Math.cos(radians) * 17.0D);
			int z = currentBossZ + class_3532.method_15357(Math.sin(radians) * 17.0D);
			addCrystalCluster(world, x, currentBossY - 8, z);
		}

		// 10 web positions every 36 degrees at radius 18, each tried 4 below and 2 above the
		// centre height; only anchored ones appear.
		for (int angle = 9; angle < 360; angle += 36) {
			double radians = Math.toRadians(angle);
			int x = currentBossX + class_3532.method_15357(Math.cos(radians) * 18.0D);
			int z = currentBossZ + class_3532.method_15357(Math.sin(radians) * 18.0D);
			placeCobwebIfAnchored(world, x, currentBossY - 4, z);
			placeCobwebIfAnchored(world, x, currentBossY + 2, z);
		}
	}

	/**
	 * Samples the straight line from start to end and carves a section at each sample.
	 */
	private static void carveTunnel(class_3218 world, int startX, int startY, int startZ, int endX, int endY, int endZ, int radius) {
		// Twice the largest axis difference gives a sample about every half block along the
		// longest axis; from (0, 72, 18) to (-28, 72, -8) that is 56 steps. Equal endpoints give 0
		// steps and a single section at the start.
		int steps = Math.max(Math.abs(endX - startX), Math.max(Math.abs(endY - startY), Math.abs(endZ - startZ))) * 2;
		for (int i = 0; i <= steps; i++) {
			double t = steps == 0 ? 0.0D : (double) i / steps;
			int x = class_3532.method_15357(class_3532.method_16436(t, startX, endX));
			int y = class_3532.method_15357(class_3532.method_16436(t, startY, endY));
			int z = class_3532.method_15357(class_3532.method_16436(t, startZ, endZ));
			// The vertical radius is never below 3, so narrow tunnels stay tall enough to walk
			// through.
			carveTunnelSection(world, x, y, z, radius, Math.max(3, radius));
		}
	}

	/**
	 * Clears an ellipsoid of the given radii, then lays a floor disc at its bottom layer with a
	 * wall block under it and clears the block above it.
	 */
	private static void carveTunnelSection(class_3218 world, int centerX, int centerY, int centerZ, int radius, int verticalRadius) {
		class_2338.class_2339 mutable = new class_2338.class_2339();
		double radiusSq = radius * radius;
		double verticalRadiusSq = verticalRadius * verticalRadius;

		int floorY = centerY - verticalRadius;
		for (int x = centerX - radius - 1; x <= centerX + radius + 1; x++) {
			for (int y = centerY - verticalRadius; y <= centerY + verticalRadius; y++) {
				for (int z = centerZ - radius - 1; z <= centerZ + radius + 1; z++) {
					double dx = x - centerX;
					double dy = y - centerY;
					double dz = z - centerZ;
					// A position is cleared when the sum of its squared offsets divided by the
					// squared radii is at most 1.
					double distance = (dx * dx) / radiusSq + (dy * dy) / verticalRadiusSq + (dz * dz) / radiusSq;
					if (distance <= 1.0D) {
						mutable.method_10103(x, y, z);
						world.method_8652(mutable, class_2246.field_10124.method_9564(), 3);
					}
				}
			}
		}

		for (int x = centerX - radius; x <= centerX + radius; x++) {
			for (int z = centerZ - radius; z <= centerZ + radius; z++) {
				int dx = x - centerX;
				int dz = z - centerZ;
				// Adding 1 widens the disc slightly: for radius 4, (4, 1) with 17 is kept and (4,
				// 2) with 20 is not.
				if (dx * dx + dz * dz <= (radius * radius) + 1) {
					mutable.method_10103(x, floorY, z);
					world.method_8652(mutable, getCaveFloorBlock(x, z), 3);
					mutable.method_10103(x, floorY - 1, z);
					world.method_8652(mutable, getInsectCaveWallBlock(x, floorY - 1, z), 3);
					mutable.method_10103(x, floorY + 1, z);
					// The block above the new floor is cleared unless it is already air or a
					// field_10343 web, so webs laid earlier survive later tunnel sections.
					if (!world.method_8320(mutable).method_26215() && !world.method_8320(mutable).method_27852(class_2246.field_10343)) {
						world.method_8652(mutable, class_2246.field_10124.method_9564(), 3);
					}
				}
			}
		}
	}

	/**
	 * Carves a radius-5 tunnel like carveTunnel and then repeats the same sample points to hang
	 * webs along it.
	 */
	private static void carveWebbedBossTunnel(class_3218 world, int startX, int startY, int startZ, int endX, int endY, int endZ) {
		carveTunnel(world, startX, startY, startZ, endX, endY, endZ, 5);

		// Same step count and interpolation as carveTunnel, so the webs line up with the carved
		// sections.
		int steps = Math.max(Math.abs(endX - startX), Math.max(Math.abs(endY - startY), Math.abs(endZ - startZ))) * 2;
		for (int i = 0; i <= steps; i++) {
			double t = steps == 0 ? 0.0D : (double) i / steps;
			int x = class_3532.method_15357(class_3532.method_16436(t, startX, endX));
			int y = class_3532.method_15357(class_3532.method_16436(t, startY, endY));
			int z = class_3532.method_15357(class_3532.method_16436(t, startZ, endZ));

			// Webs go every 2nd step 4 blocks to each side on x, every 3rd step near the ceiling
			// and every 5th step 2 blocks to each side; each is placed only if the spot is air and
			// anchored.
			if (Math.floorMod(i, 2) == 0) {
				placeCobwebIfAnchored(world, x - 4, y, z);
				placeCobwebIfAnchored(world, x + 4, y + 1, z);
			}
			if (Math.floorMod(i, 3) == 0) {
				placeCobwebIfAnchored(world, x, y + 4, z);
				placeCobwebIfAnchored(world, x - 1, y + 3, z);
				placeCobwebIfAnchored(world, x + 1, y + 3, z);
			}
			if (Math.floorMod(i, 5) == 0) {
				placeCobwebIfAnchored(world, x - 2, y + 2, z);
				placeCobwebIfAnchored(world, x + 2, y + 2, z);
			}
		}
	}

	/**
	 * Registers a spawn point at the mouth, cuts a tunnel of the given length along the direction,
	 * then scatters webs in a sphere one block larger than the tunnel radius.
	 */
	private static void addTunnelMouth(class_3218 world, int x, int y, int z, class_2350 direction, int length, int radius) {
		// The point is registered before carving, using the mouth coordinates as given.
		registerHopperSpawnPoint(x, y, z);
		int endX = x + direction.method_10148() * length;
		int endY = y + direction.method_10164() * length;
		int endZ = z + direction.method_10165() * length;
		carveTunnel(world, x, y, z, endX, endY, endZ, radius);

		class_2338.class_2339 mutable = new class_2338.class_2339();
		for (int dx = -radius - 1; dx <= radius + 1; dx++) {
			for (int dy = -radius; dy <= radius; dy++) {
				for (int dz = -radius - 1; dz <= radius + 1; dz++) {
					int px = x + dx;
					int py = y + dy;
					int pz = z + dz;
					// Only air cells where (x + y + z) is a multiple of 5 are tried, which spreads
					// the webs out; for radius 3 the sphere reaches distance 4.
					if (dx * dx + dy * dy + dz * dz <= (radius + 1) * (radius + 1) && Math.floorMod(px + py + pz, 5) == 0) {
						mutable.method_10103(px, py, pz);
						if (world.method_8320(mutable).method_26215()) {
							placeCobwebIfAnchored(world, px, py, pz);
						}
					}
				}
			}
		}
	}

	/**
	 * Carves a vertical shaft 16 blocks down from y, registers a spawn point 12 blocks down and
	 * tries to hang webs over a disc at the top.
	 */
	private static void addCeilingHole(class_3218 world, int x, int y, int z, int radius) {
		carveTunnel(world, x, y, z, x, y - 16, z, radius);
		registerHopperSpawnPoint(x, y - 12, z);
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				if (dx * dx + dz * dz <= radius * radius) {
					placeCobwebIfAnchored(world, x + dx, y, z + dz);
				}
			}
		}
	}

	/**
	 * Carves a vertical shaft 14 blocks up from y, registers a spawn point 8 blocks up and lays a
	 * disc of field_22423 at the bottom layer.
	 */
	private static void addFloorPit(class_3218 world, int x, int y, int z, int radius) {
		carveTunnel(world, x, y, z, x, y + 14, z, radius);
		registerHopperSpawnPoint(x, y + 8, z);
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				if (dx * dx + dz * dz <= radius * radius) {
					world.method_8652(new class_2338(x + dx, y, z + dz), class_2246.field_22423.method_9564(), 3);
				}
			}
		}
	}

	/**
	 * Fills a vertical cylinder of the given radius from bottomY to topY with the patterned wall
	 * block.
	 */
	private static void addPillar(class_3218 world, int centerX, int centerZ, int bottomY, int topY, int radius) {
		class_2338.class_2339 mutable = new class_2338.class_2339();
		for (int x = centerX - radius; x <= centerX + radius; x++) {
			for (int z = centerZ - radius; z <= centerZ + radius; z++) {
				int dx = x - centerX;
				int dz = z - centerZ;
				if (dx * dx + dz * dz <= radius * radius) {
					for (int y = bottomY; y <= topY; y++) {
						mutable.method_10103(x, y, z);
						world.method_8652(mutable, getInsectCaveWallBlock(x, y, z), 3);
					}
				}
			}
		}
	}

	/**
	 * Tries eight fixed offsets around the centre, up to 3 blocks out and 3 up; each web appears
	 * only where placeCobwebIfAnchored accepts it.
	 */
	private static void addWebPatch(class_3218 world, int centerX, int centerY, int centerZ) {
		int[][] offsets = {
				{-2, 0, 0},
				{2, 1, 0},
				{0, 2, -2},
				{0, 2, 2},
				{-1, 3, 0},
				{1, 3, 1},
				{-3, 1, 1},
				{3, 1, -1}
		};
		for (int[] offset : offsets) {
			placeCobwebIfAnchored(world, centerX + offset[0], centerY + offset[1], centerZ + offset[2]);
		}
	}

	/**
	 * Places field_10343 only into air and only when a neighbour passes method_26212.
	 */
	private static void placeCobwebIfAnchored(class_3218 world, int x, int y, int z) {
		class_2338 pos = new class_2338(x, y, z);
		if (!world.method_8320(pos).method_26215()) {
			return;
		}
		// Checks the block above and four other neighbours; the block below (method_10074) is not
		// among them, so a spot whose only support is the floor gets no web.
		boolean anchored = world.method_8320(pos.method_10084()).method_26212(world, pos.method_10084())
				|| world.method_8320(pos.method_10095()).method_26212(world, pos.method_10095())
				|| world.method_8320(pos.method_10072()).method_26212(world, pos.method_10072())
				|| world.method_8320(pos.method_10078()).method_26212(world, pos.method_10078())
				|| world.method_8320(pos.method_10067()).method_26212(world, pos.method_10067());
		if (anchored) {
			world.method_8652(pos, class_2246.field_10343.method_9564(), 3);
		}
	}

	/**
	 * Two fixed clusters near the entrance, searched from y 65.
	 */
	private static void addManaCrystals(class_3218 world) {
		addCrystalCluster(world, -10, ENTRANCE_Y - 2, 8);
		addCrystalCluster(world, 11, ENTRANCE_Y - 2, -8);
	}

	/**
	 * Tries five spots around the given point; for each, it finds a floor and places field_28892
	 * there with a mana crystal on top.
	 */
	private static void addCrystalCluster(class_3218 world, int x, int y, int z) {
		int[][] offsets = {
				{0, 0},
				{-3, 1},
				{3, -1},
				{-2, -3},
				{2, 3}
		};
		for (int[] offset : offsets) {
			int px = x + offset[0];
			int pz = z + offset[1];
			// Spots with no floor in range are skipped, so a cluster may end up with fewer than
			// five crystals.
			int floorY = findCrystalFloorY(world, px, y, pz);
			if (floorY == Integer.MIN_VALUE) {
				continue;
			}

			class_2338 crystalPos = new class_2338(px, floorY + 1, pz);
			class_2338 basePos = crystalPos.method_10074();
			if (world.method_8320(crystalPos).method_26215()) {
				world.method_8652(basePos, class_2246.field_28892.method_9564(), 3);
				world.method_8652(crystalPos, ModBlocks.MANA_CRYSTAL.method_9564(), 3);
			}
		}
	}

	/**
	 * Scans downward for the first non-air block with air above it and returns that y, or
	 * Integer.MIN_VALUE when none is found.
	 */
	private static int findCrystalFloorY(class_3218 world, int x, int expectedY, int z) {
		// 13 candidates from 4 above to 8 below the expected height; for expected y 64 that is 68
		// down to 56.
		for (int y = expectedY + 4; y >= expectedY - 8; y--) {
			class_2338 floorPos = new class_2338(x, y, z);
			class_2338 crystalPos = floorPos.method_10084();
			if (!world.method_8320(floorPos).method_26215() && world.method_8320(crystalPos).method_26215()) {
				return y;
			}
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Finds solid blocks in y 50 to 84 with air directly above and below, and fills the air
	 * beneath each one so it no longer floats. About 1.33 million positions are read.
	 */
	private static void stabilizeWalkableFloors(class_3218 world) {
		class_2338.class_2339 mutable = new class_2338.class_2339();
		for (int x = -88; x <= 88; x++) {
			for (int z = -160; z <= 54; z++) {
				for (int y = 50; y <= 84; y++) {
					mutable.method_10103(x, y, z);
					class_2680 state = world.method_8320(mutable);
					// Air, webs and crystals are never treated as floating floor.
					if (state.method_26215() || state.method_27852(class_2246.field_10343) || state.method_27852(ModBlocks.MANA_CRYSTAL)) {
						continue;
					}

					class_2338 above = new class_2338(x, y + 1, z);
					class_2338 below = new class_2338(x, y - 1, z);
					// Only a one-block-thick slab counts; a block with anything above or below is
					// left alone.
					if (!world.method_8320(above).method_26215() || !world.method_8320(below).method_26215()) {
						continue;
					}

					// Fills at most 8 blocks downward, never below y 46, stopping at the first
					// non-air block. A slab at y 70 over air from 66 to 69 and solid at 65 gets 66
					// to 69 filled.
					for (int fillY = y - 1; fillY >= Math.max(46, y - 8); fillY--) {
						class_2338 fillPos = new class_2338(x, fillY, z);
						if (!world.method_8320(fillPos).method_26215()) {
							break;
						}
						world.method_8652(fillPos, getInsectCaveWallBlock(x, fillY, z), 3);
					}
				}
			}
		}
	}

	private static void addDungeonLighting(class_3218 world) {
	}

	/**
	 * Spawns between 6 and 18 hoppers, one per registered point up to 18; with 3 points, 6 hoppers
	 * are spawned and each point is used twice.
	 */
	private static void spawnInitialHoppers(class_3218 world) {
		int initialHoppers = Math.min(18, Math.max(6, HOPPER_SPAWN_POINTS.size()));
		for (int i = 0; i < initialHoppers; i++) {
			int[] point = getHopperSpawnPoint(world, i);
			spawnHopper(world, point[0], point[1], point[2]);
		}
	}

	/**
	 * Only while the boss is known: every 80 ticks it counts the living named hoppers and spawns
	 * up to 4 more without exceeding the cap.
	 */
	private static void tickHopperSpawns(class_3218 world) {
		if (bossUuid == null || dungeonClosing || dungeonClosed) {
			return;
		}

		hopperSpawnTicker++;
		if (hopperSpawnTicker < HOPPER_SPAWN_INTERVAL_TICKS) {
			return;
		}
		hopperSpawnTicker = 0;

		int currentHoppers = countHoppers(world);
		if (currentHoppers >= HOPPER_CAP) {
			return;
		}

		// For example 30 living hoppers give min(4, 2) = 2 new ones.
		int amount = Math.min(4, HOPPER_CAP - currentHoppers);
		for (int i = 0; i < amount; i++) {
			// A random base from 0 to 999 plus i picks consecutive points from the list, so one
			// round uses different points when enough are registered.
			int[] point = getHopperSpawnPoint(world, world.method_8409().method_43048(1000) + i);
			spawnHopper(world, point[0], point[1], point[2]);
		}
	}

	/**
	 * Counts only living HopperEntity instances in the dungeon box whose method_5797 text contains
	 * "Hopper", which matches the name spawnHopper gives.
	 */
	private static int countHoppers(class_3218 world) {
		return world.method_8390(HopperEntity.class, getDungeonBox(), entity -> entity.method_5805() && entity.method_5797() != null && entity.method_5797().getString().contains("Hopper")).size();
	}

	/**
	 * Runs every tick and removes each named hopper that ends up in the arena, for example one
	 * shifted there by findSafeHopperSpawnPosition or one that walked in.
	 */
	private static void keepBossArenaClearOfHoppers(class_3218 world) {
		for (HopperEntity hopper : world.method_8390(HopperEntity.class, getBossArenaBox(), entity -> entity.method_5805() && entity.method_5797() != null && entity.method_5797().getString().contains("Hopper"))) {
			hopper.method_31472();
		}
	}

	/**
	 * Covers the arena's hollow radius of 23 around the centre on x and z, from its floor to its
	 * ceiling.
	 */
	private static class_238 getBossArenaBox() {
		return new class_238(currentBossX - 23.0D, currentBossY - 8.0D, currentBossZ - 23.0D, currentBossX + 23.0D, currentBossY + 13.0D, currentBossZ + 23.0D);
	}

	/**
	 * floorMod keeps any index, including negative ones, within the list. The returned array is
	 * the stored entry, so callers only read it.
	 */
	private static int[] getHopperSpawnPoint(class_3218 world, int index) {
		if (!HOPPER_SPAWN_POINTS.isEmpty()) {
			return HOPPER_SPAWN_POINTS.get(Math.floorMod(index, HOPPER_SPAWN_POINTS.size()));
		}

		// Used only when no point was registered.
		int[][] fallback = {
				{-49, 72, -29},
				{51, 72, -31},
				{-20, 72, 25},
				{21, 72, 25}
		};
		return fallback[Math.floorMod(index, fallback.length)];
	}

	/**
	 * Points inside the square of ±22 blocks around the arena centre are dropped; with centre (0,
	 * 72, -112), x 10, z -100 is dropped while x 23, z -100 is kept.
	 */
	private static void registerHopperSpawnPoint(int x, int y, int z) {
		if (Math.abs(x - currentBossX) <= 22 && Math.abs(z - currentBossZ) <= 22) {
			return;
		}
		HOPPER_SPAWN_POINTS.add(new int[]{x, y, z});
	}

	/**
	 * The requested point is only a starting place; the hopper appears at the nearest position
	 * found by findSafeHopperSpawnPosition, or not at all when none is found.
	 */
	private static void spawnHopper(class_3218 world, int x, int y, int z) {
		int[] safePosition = findSafeHopperSpawnPosition(world, x, y, z);
		if (safePosition == null) {
			return;
		}

		x = safePosition[0];
		y = safePosition[1];
		z = safePosition[2];

		HopperEntity hopper = ModGeckoEntities.HOPPER.method_5883(world);
		if (hopper == null) {
			return;
		}
		// The position is set first because method_5943 below reads the local difficulty at the
		// hopper's current block.
		hopper.method_5808(x + 0.5D, y, z + 0.5D, world.method_8409().method_43057() * 360.0F, 0.0F);
		hopper.method_5943(world, world.method_8404(hopper.method_24515()), class_3730.field_16467, null);
		hopper.method_5665(class_2561.method_43470("§cHopper"));
		hopper.method_5880(true);
		hopper.method_5971();
		hopper.method_6033(hopper.method_6063());
		world.method_8649(hopper);
	}

	/**
	 * Searches square rings of radius 0 to 10 around the origin and, within each ring, heights
	 * from 5 below to 5 above, so nearer rings win over height.
	 */
	private static int[] findSafeHopperSpawnPosition(class_3218 world, int originX, int originY, int originZ) {
		// At most 21 by 21 columns times 11 heights, 4851 candidates, are checked before giving up
		// with null.
		for (int radius = 0; radius <= 10; radius++) {
			for (int dy = -5; dy <= 5; dy++) {
				for (int dx = -radius; dx <= radius; dx++) {
					for (int dz = -radius; dz <= radius; dz++) {
						if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
							continue;
						}

						int x = originX + dx;
						int y = originY + dy;
						int z = originZ + dz;
						if (isSafeHopperSpawnPosition(world, x, y, z)) {
							return new int[]{x, y, z};
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Feet and head blocks must be air, the block below must not be air, and the feet must pass
	 * world.method_8621().method_11952.
	 */
	private static boolean isSafeHopperSpawnPosition(class_3218 world, int x, int y, int z) {
		class_2338 feet = new class_2338(x, y, z);
		class_2338 head = feet.method_10084();
		class_2338 floor = feet.method_10074();
		if (!world.method_8320(feet).method_26215() || !world.method_8320(head).method_26215()) {
			return false;
		}
		if (world.method_8320(floor).method_26215()) {
			return false;
		}
		return world.method_8621().method_11952(feet);
	}

	/**
	 * Does nothing while a boss UUID is held or a closure is under way, so rebuilding the cave
	 * never adds a second boss.
	 */
	private static void spawnBossIfNeeded(class_3218 world) {
		if (dungeonClosed || dungeonClosing || bossUuid != null) {
			return;
		}

		// Find a safe spawn position for Buryura
		int[] safePosition = findSafeBossSpawnPosition(world);
		if (safePosition == null) {
			AgeOfLeveling.LOGGER.warn("Failed to find a safe spawn position for Buryura in the Insects Dungeon.");
			return;
		}

		BuryuraEntity boss = ModGeckoEntities.BURYURA.method_5883(world);
		if (boss == null) {
			return;
		}
		boss.method_5808(safePosition[0] + 0.5D, safePosition[1], safePosition[2] + 0.5D, 180.0F, 0.0F);
		boss.method_5943(world, world.method_8404(boss.method_24515()), class_3730.field_16467, null);
		boss.method_5665(class_2561.method_43470("§4Buryura"));
		boss.method_5880(true);
		boss.method_5971();
		boss.method_6033(boss.method_6063());
		world.method_8649(boss);
		// Stored so onEntityKilled can recognise this entity's death and start the closure.
		bossUuid = boss.method_5667();
	}

	private static int[] findSafeBossSpawnPosition(class_3218 world) {
		// Try to find a safe spawn position near the boss location
		int baseY = currentBossY - 7;
		// Candidates stay at one height, 7 above the arena centre's y, which is the first open
		// layer above the arena floor; columns are tried in square rings up to 6 blocks out.
		for (int radius = 0; radius <= 6; radius++) {
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
						continue;
					}

					int x = currentBossX + dx;
					int z = currentBossZ + dz;
					if (isSafeBossSpawnPosition(world, x, baseY, z)) {
						return new int[]{x, baseY, z};
					}
				}
			}
		}

		return null;
	}

	/**
	 * Requires a solid block under the spot and air in all 343 positions of a 7 by 7 by 7 cube
	 * above it.
	 */
	private static boolean isSafeBossSpawnPosition(class_3218 world, int x, int y, int z) {
		// Check that the block below is not air
		class_2338 floor = new class_2338(x, y - 1, z);
		if (world.method_8320(floor).method_26215()) {
			return false;
		}

		// Check for a clear 7x7 area, 7 blocks tall, above the floor
		for (int dx = -3; dx <= 3; dx++) {
			for (int dz = -3; dz <= 3; dz++) {
				for (int dy = 0; dy <= 6; dy++) {
					class_2338 pos = new class_2338(x + dx, y + dy, z + dz);
					if (!world.method_8320(pos).method_26215()) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Sets the value through method_6192 only when the mob has the attribute; otherwise it does
	 * nothing.
	 */
	private static void applyAttribute(class_1308 mob, class_6880<class_1320> attribute, double value) {
		if (mob.method_5996(attribute) != null) {
			mob.method_5996(attribute).method_6192(value);
		}
	}

	/**
	 * Removes every class_1308 in the box, boss and hoppers included, with no filter.
	 */
	private static void clearDungeonMobs(class_3218 world) {
		for (class_1308 mob : world.method_8390(class_1308.class, getDungeonBox(), entity -> true)) {
			mob.method_31472();
		}
	}

	/**
	 * Spans x -96 to 96, y 44 to 116 and z -168 to 60, a margin of 2 to 8 blocks around the carved
	 * volume.
	 */
	private static class_238 getDungeonBox() {
		return new class_238(-96.0D, BOSS_Y - 28.0D, -168.0D, 96.0D, BOSS_Y + 44.0D, 60.0D);
	}

	/**
	 * A cave room given by its centre and its half-extents on each axis, which carveRoom uses as
	 * ellipsoid radii.
	 */
	private record RoomNode(int x, int y, int z, int radiusX, int radiusY, int radiusZ) {
	}

	/**
	 * Runs once per server because of stateLoaded and loadedServer. Fields are reset before reading,
	 * so keys missing from the file keep their defaults and unknown keys are ignored. dungeonClosed,
	 * dungeonBuilt and the hopper points are not stored.
	 */
	private static void loadState(MinecraftServer server) {
		// A different server instance causes a fresh read; a null server leaves the fields as they
		// are.
		if ((stateLoaded && loadedServer == server) || server == null) {
			return;
		}

		// Marked as loaded before reading, so a file that fails to parse is not read again for
		// this server.
		stateLoaded = true;
		loadedServer = server;
		dungeonBuilt = false;
		bossUuid = null;
		dungeonClosed = false;
		dungeonClosing = false;
		dungeonCloseTicks = -1;
		outsidePortal = null;
		insidePortal = null;
		currentRunSeed = 0L;
		currentBossX = BOSS_X;
		currentBossY = BOSS_Y;
		currentBossZ = BOSS_Z;

		Path stateFile = getStateFile(server);
		if (!Files.exists(stateFile)) {
			return;
		}

		try {
			for (String line : Files.readAllLines(stateFile)) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("=", 2);
				if (parts.length != 2) {
					continue;
				}
				if ("mana_crystal_cave_closing".equals(parts[0])) {
					dungeonClosing = Boolean.parseBoolean(parts[1]);
				} else if ("mana_crystal_cave_close_ticks".equals(parts[0])) {
					dungeonCloseTicks = Integer.parseInt(parts[1]);
				} else if ("mana_crystal_cave_outside_portal".equals(parts[0])) {
					outsidePortal = deserializePortal(parts[1]);
				} else if ("mana_crystal_cave_inside_portal".equals(parts[0])) {
					insidePortal = deserializePortal(parts[1]);
				} else if ("mana_crystal_cave_run_seed".equals(parts[0])) {
					currentRunSeed = Long.parseLong(parts[1]);
				} else if ("mana_crystal_cave_boss_x".equals(parts[0])) {
					currentBossX = Integer.parseInt(parts[1]);
				} else if ("mana_crystal_cave_boss_y".equals(parts[0])) {
					currentBossY = Integer.parseInt(parts[1]);
				} else if ("mana_crystal_cave_boss_z".equals(parts[0])) {
					currentBossZ = Integer.parseInt(parts[1]);
				} else if ("mana_crystal_cave_boss_uuid".equals(parts[0]) && !"none".equals(parts[1])) {
					bossUuid = UUID.fromString(parts[1]);
				}
			}
			// A stored tick count only counts while closing; otherwise it returns to -1.
			if (!dungeonClosing) {
				dungeonCloseTicks = -1;
			}
		} catch (IOException | RuntimeException exception) {
			AgeOfLeveling.LOGGER.warn("Failed to load paused dungeon timer state.", exception);
			dungeonClosed = false;
			dungeonClosing = false;
			dungeonCloseTicks = -1;
			outsidePortal = null;
			insidePortal = null;
			currentRunSeed = 0L;
			currentBossX = BOSS_X;
			currentBossY = BOSS_Y;
			currentBossZ = BOSS_Z;
			bossUuid = null;
		}
	}

	/**
	 * Overwrites the whole file with every stored key each time; a write failure is only logged
	 * and the in-memory state carries on.
	 */
	private static void saveState(MinecraftServer server) {
		if (server == null) {
			return;
		}

		Path stateFile = getStateFile(server);
		try {
			Files.createDirectories(stateFile.getParent());
			// The key names must match the ones loadState checks; a null portal or boss UUID is
			// written as "none".
			String content = "mana_crystal_cave_closing=" + dungeonClosing + System.lineSeparator()
					+ "mana_crystal_cave_close_ticks=" + dungeonCloseTicks + System.lineSeparator()
					+ "mana_crystal_cave_outside_portal=" + serializePortal(outsidePortal) + System.lineSeparator()
					+ "mana_crystal_cave_inside_portal=" + serializePortal(insidePortal) + System.lineSeparator()
					+ "mana_crystal_cave_run_seed=" + currentRunSeed + System.lineSeparator()
					+ "mana_crystal_cave_boss_x=" + currentBossX + System.lineSeparator()
					+ "mana_crystal_cave_boss_y=" + currentBossY + System.lineSeparator()
					+ "mana_crystal_cave_boss_z=" + currentBossZ + System.lineSeparator()
					+ "mana_crystal_cave_boss_uuid=" + (bossUuid == null ? "none" : bossUuid) + System.lineSeparator();
			Files.writeString(stateFile, content);
		} catch (IOException exception) {
			AgeOfLeveling.LOGGER.warn("Failed to save paused dungeon timer state.", exception);
		}
	}

	/**
	 * Produces the world key's method_29177 value, then x, y, z and the axis enum name, joined by
	 * commas.
	 */
	private static String serializePortal(PortalData portal) {
		if (portal == null) {
			return "none";
		}
		class_2338 base = portal.base();
		return portal.worldKey().method_29177() + "," + base.method_10263() + "," + base.method_10264() + "," + base.method_10260() + "," + portal.axis().name();
	}

	/**
	 * Returns null for "none", a blank value or any count other than five parts; bad numbers or an
	 * unknown axis name throw, and loadState catches that.
	 */
	private static PortalData deserializePortal(String value) {
		if (value == null || value.isBlank() || "none".equals(value)) {
			return null;
		}
		String[] parts = value.split(",");
		if (parts.length != 5) {
			return null;
		}
		class_5321<class_1937> worldKey = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(parts[0]));
		class_2338 base = new class_2338(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
		class_2350.class_2351 axis = class_2350.class_2351.valueOf(parts[4]);
		return new PortalData(worldKey, base, axis);
	}

	/**
	 * The file lives at ageofleveling/dungeon_timers.properties under the path from
	 * server.method_3831.
	 */
	private static Path getStateFile(MinecraftServer server) {
		return server.method_3831().resolve("ageofleveling").resolve("dungeon_timers.properties");
	}

	/**
	 * World, base block and axis of one portal; the base is the bottom middle of the opening as
	 * used by the trigger box and the block-clearing code.
	 */
	private record PortalData(class_5321<class_1937> worldKey, class_2338 base, class_2350.class_2351 axis) {
	}
}
