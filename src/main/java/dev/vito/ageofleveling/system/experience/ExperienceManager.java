/*
 * Adds a positive amount to the player through PlayerService.addExperience and then logs the
 * method_5477 text with the amount; zero or negative amounts return before either step.
 */
package dev.vito.ageofleveling.system.experience;

import dev.vito.ageofleveling.AgeOfLeveling;
import dev.vito.ageofleveling.player.PlayerService;

import net.minecraft.class_3222;

public final class ExperienceManager {

    private ExperienceManager() {
    }

    public static void giveExperience(class_3222 player, int amount) {
        if (amount <= 0) {
            return;
        }

        PlayerService.addExperience(player, amount);

        AgeOfLeveling.LOGGER.info(
                "{} ganhou {} XP.",
                player.method_5477().getString(),
                amount
        );
    }
}
