/*
 * Every 40 server ticks, reapplies a status effect to each online player for each of the learned
 * skills resistance_body, iron_fist and velocist. Each effect lasts 80 ticks at amplifier 0.
 */
package dev.vito.ageofleveling.event;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3222;

public final class PassiveSkillEvents {
    /**
     * Counts ticks since the last pass and is reset to zero at 40.
     */
    private static int tickCounter = 0;

    private PassiveSkillEvents() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter < 40) {
                return;
            }

            tickCounter = 0;
            for (class_3222 player : server.method_3760().method_14571()) {
                applyPassives(player);
            }
        });
    }

    private static void applyPassives(class_3222 player) {
        PlayerData data = PlayerService.getData(player);

        if (data.hasLearnedSkill("resistance_body")) {
            // The 80-tick duration is twice the 40-tick interval, so each reapplication lands
            // before the previous effect ends and the effect stays continuous.
            player.method_6092(new class_1293(class_1294.field_5914, 80, 0, false, false, true));
        }

        if (data.hasLearnedSkill("iron_fist")) {
            player.method_6092(new class_1293(class_1294.field_5910, 80, 0, false, false, true));
        }

        if (data.hasLearnedSkill("velocist")) {
            player.method_6092(new class_1293(class_1294.field_5904, 80, 0, false, false, true));
        }
    }
}
