/*
 * Sends the player an OpenJobSelectionPayload, either unconditionally through open or through
 * openIfNeeded only when the player has reached level 10 without a job.
 */
package dev.vito.ageofleveling.data;

import dev.vito.ageofleveling.network.OpenJobSelectionPayload;
import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.job.JobType;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class JobSelectionSync {
    private JobSelectionSync() {
    }

    public static void open(class_3222 player) {
        ServerPlayNetworking.send(player, new OpenJobSelectionPayload());
    }

    public static void openIfNeeded(class_3222 player) {
        PlayerData data = PlayerService.getData(player);
        // There is no record that the prompt was already sent, so a player at level 10 or higher
        // still on JobType.NONE gets the payload on every call until a job is set.
        if (data.getLevel() >= 10 && data.getJobType() == JobType.NONE) {
            open(player);
        }
    }
}
