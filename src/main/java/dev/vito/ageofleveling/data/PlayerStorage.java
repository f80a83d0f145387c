/*
 * Keeps every player's PlayerData in one saved state object, keyed by UUID, and stores it under a
 * single save id. get fetches or creates this object through the world's storage using TYPE, which
 * provides a no-argument constructor and fromNbt for loading. Saving writes each entry through
 * PlayerDataCodec as a compound stored under its UUID string. getOrCreate and markPlayerDirty both
 * call method_80 to flag the state for writing.
 */
package dev.vito.ageofleveling.data;

import dev.vito.ageofleveling.player.PlayerData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_7225;

public class PlayerStorage extends class_18 {

    private static final String SAVE_KEY = "ageofleveling_players";
    private static final String PLAYERS_KEY = "Players";

    /**
     * This map is mutable and owned by this instance. getOrCreate hands out the live PlayerData
     * objects, so edits to them change what the next save writes.
     */
    private final Map<UUID, PlayerData> players = new HashMap<>();

    /**
     * Pairs the no-argument constructor, used for a fresh state, with fromNbt, used to load an
     * existing one.
     */
    private static final class_18.class_8645<PlayerStorage> TYPE = new class_18.class_8645<>(
            PlayerStorage::new,
            PlayerStorage::fromNbt,
            class_4284.field_45077
    );

    /**
     * The lookup goes through the given world, so each world keeps its own map under SAVE_KEY.
     */
    public static PlayerStorage get(class_3218 world) {
        return world.method_17983().method_17924(TYPE, SAVE_KEY);
    }

    private static PlayerStorage fromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
        PlayerStorage storage = new PlayerStorage();
        if (!nbt.method_10545(PLAYERS_KEY)) {
            return storage;
        }

        class_2487 playersNbt = nbt.method_10562(PLAYERS_KEY);
        for (String key : playersNbt.method_10541()) {
            // UUID.fromString throws IllegalArgumentException for a key that isn't a UUID, and
            // that entry is skipped while the rest still load.
            try {
                UUID uuid = UUID.fromString(key);
                PlayerData data = PlayerDataCodec.read(playersNbt.method_10562(key));
                storage.players.put(uuid, data);
            } catch (IllegalArgumentException ignored) {
            }
        }

        return storage;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
        // Rebuilds the whole Players compound from the map on every save.
        class_2487 playersNbt = new class_2487();

        for (Map.Entry<UUID, PlayerData> entry : players.entrySet()) {
            playersNbt.method_10566(entry.getKey().toString(), PlayerDataCodec.write(entry.getValue()));
        }

        nbt.method_10566(PLAYERS_KEY, playersNbt);
        return nbt;
    }

    /**
     * Returns the stored instance, creating and storing a default PlayerData the first time a UUID
     * is seen. method_80 is called only when an entry is created, so later edits to the returned
     * data need markPlayerDirty.
     */
    public PlayerData getOrCreate(UUID uuid) {
        PlayerData data = players.get(uuid);
        if (data == null) {
            data = new PlayerData();
            players.put(uuid, data);
            method_80();
        }
        return data;
    }

    public void markPlayerDirty() {
        method_80();
    }
}
