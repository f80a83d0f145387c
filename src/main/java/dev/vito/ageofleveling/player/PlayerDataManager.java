/*
 * Looks up a player's PlayerData in the PlayerStorage of the world returned by method_30002 on the
 * player's field_13995, keyed by method_5667, and flags that storage for saving through markDirty.
 */
package dev.vito.ageofleveling.player;

import dev.vito.ageofleveling.data.PlayerStorage;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerDataManager {

    private PlayerDataManager() {
    }

    public static PlayerData get(class_3222 player) {
        return getStorage(player).getOrCreate(player.method_5667());
    }

    public static void markDirty(class_3222 player) {
        getStorage(player).markPlayerDirty();
    }

    public static void remove(class_3222 player) {
    }

    private static PlayerStorage getStorage(class_3222 player) {
        class_3218 overworld = player.field_13995.method_30002();
        return PlayerStorage.get(overworld);
    }
}
