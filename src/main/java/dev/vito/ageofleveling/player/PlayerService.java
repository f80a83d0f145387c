/*
 * Wraps PlayerData changes with their side effects: each action fetches data through getData,
 * hands it to LevelSystem, AttributeSystem or ManaSystem, then reapplies attributes where stats
 * may have changed, marks storage dirty and sends a sync. getData itself runs
 * ManaSystem.initialize and marks the data dirty on every call, reads included.
 */
package dev.vito.ageofleveling.player;

import dev.vito.ageofleveling.data.PlayerDataSync;
import dev.vito.ageofleveling.system.attribute.AttributeApplier;
import dev.vito.ageofleveling.system.attribute.AttributeSystem;
import dev.vito.ageofleveling.system.attribute.AttributeType;
import dev.vito.ageofleveling.system.level.LevelSystem;
import dev.vito.ageofleveling.system.mana.ManaSystem;

import net.minecraft.class_3222;

public final class PlayerService {

    private PlayerService() {}

    public static PlayerData getData(class_3222 player) {
        PlayerData data = PlayerDataManager.get(player);

        // Runs on every lookup, so ManaSystem.initialize sees the data before any caller does.
        ManaSystem.initialize(data);

        PlayerDataManager.markDirty(player);

        return data;
    }

    public static void addExperience(class_3222 player, long amount) {
        PlayerData data = getData(player);

        LevelSystem.addExperience(player, data, amount);

        updateAttributes(player);

        markDirty(player);
        sync(player);
    }

    public static boolean increaseAttribute(
            class_3222 player,
            AttributeType attribute
    ) {
        PlayerData data = getData(player);

        boolean success = AttributeSystem.increase(data, attribute);

        // A failed increase returns before any mana update, attribute reapply, save flag or sync.
        if (!success) {
            return false;
        }

        // ManaSystem is told of the raised stat before attributes are reapplied and the result
        // synced.
        ManaSystem.onAttributesUpdated(data);

        updateAttributes(player);

        markDirty(player);
        sync(player);

        return true;
    }

    public static boolean consumeMana(
            class_3222 player,
            int amount
    ) {
        PlayerData data = getData(player);

        boolean success = ManaSystem.consumeMana(data, amount);

        if (!success) {
            // Unlike increaseAttribute, a failed spend still syncs, though it skips the separate
            // markDirty.
            sync(player);
            return false;
        }

        markDirty(player);
        sync(player);

        return true;
    }

    public static void restoreMana(class_3222 player) {
        PlayerData data = getData(player);

        ManaSystem.restoreFull(data);

        markDirty(player);
        sync(player);
    }

    public static void updateAttributes(class_3222 player) {
        // Calls getData again, so ManaSystem.initialize and markDirty run once more after the
        // caller's own lookup.
        AttributeApplier.update(player, getData(player));
    }

    public static void sync(class_3222 player) {
        PlayerDataSync.sync(player);
    }

    public static void markDirty(class_3222 player) {
        PlayerDataManager.markDirty(player);
    }
}
