/*
 * Sends a player's client a full snapshot of that player's data as one PlayerDataPayload. Plain
 * fields go as they are, and max mana is computed by ManaSystem at send time. Learned skills and
 * unlocked titles are joined with commas, and each map is flattened by a helper into key=value
 * pairs joined by semicolons. The one-argument sync loads the data through PlayerService, and the
 * two-argument form sends a PlayerData the caller already holds.
 */
package dev.vito.ageofleveling.data;

import dev.vito.ageofleveling.network.PlayerDataPayload;
import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.mana.ManaSystem;

import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class PlayerDataSync {

    private PlayerDataSync() {
    }

    public static void sync(class_3222 player) {
        sync(player, PlayerService.getData(player));
    }

    public static void sync(class_3222 player, PlayerData data) {
        // The argument order must match the PlayerDataPayload constructor exactly. Many
        // neighbouring arguments share a type, so swapping two of them still compiles but sends
        // wrong values.
        ServerPlayNetworking.send(player, new PlayerDataPayload(
                data.getLevel(),
                data.getExperience(),
                data.getStatPoints(),
                data.getSkillPoints(),
                data.getStrength(),
                data.getAgility(),
                data.getVitality(),
                data.getIntelligence(),
                data.getPerception(),
                data.getMana(),
                ManaSystem.getMaxMana(data),
                String.join(",", data.getLearnedSkills()),
                serializeEquippedSkills(data),
                data.getJobId(),
                String.join(",", data.getUnlockedTitles()),
                data.getEquippedTitleId(),
                data.getGold(),
                serializeSystemInventory(data),
                serializeEquippedSystemItems(data),
                serializeCompletedDungeonsByRank(data)
        ));
    }

    /**
     * Entries are sorted by key, so equal maps give the same string whatever their iteration
     * order. For example, slots {2=b, 0=a} give "0=a;2=b", and an empty map gives an empty string.
     */
    private static String serializeEquippedSkills(PlayerData data) {
        return data.getEquippedSkills().entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .map(entry -> entry.getKey() + "=" + entry.getValue())
                .collect(Collectors.joining(";"));
    }

    /**
     * Sorts by item id with the same key=value;key=value layout as the equipped skills string.
     */
    private static String serializeSystemInventory(PlayerData data) {
        return data.getSystemInventory().entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .map(entry -> entry.getKey() + "=" + entry.getValue())
                .collect(Collectors.joining(";"));
    }

    /**
     * Dungeon counts are sorted by rank key before joining, so the output order does not depend on
     * the map.
     */
    private static String serializeCompletedDungeonsByRank(PlayerData data) {
        return data.getCompletedDungeonsByRankMap().entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .map(entry -> entry.getKey() + "=" + entry.getValue())
                .collect(Collectors.joining(";"));
    }

    /**
     * Equipped system items use the same sorted slot=id format as equipped skills.
     */
    private static String serializeEquippedSystemItems(PlayerData data) {
        return data.getEquippedSystemItems().entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .map(entry -> entry.getKey() + "=" + entry.getValue())
                .collect(Collectors.joining(";"));
    }
}
