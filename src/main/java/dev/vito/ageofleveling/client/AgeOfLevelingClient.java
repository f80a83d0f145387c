/*
 * Client-only Fabric entry point that runs the client setup hooks once, in a fixed order: the
 * training animation layer, ClientPayloads, ClientKeyBindings, ModGeckoEntityRenderers,
 * ModItemModelPredicates, and finally five HUD register calls. It keeps no state of its own beyond
 * a logger, which it uses only to report progress before and after the hooks run.
 */
package dev.vito.ageofleveling.client;

import dev.vito.ageofleveling.AgeOfLeveling;
import dev.vito.ageofleveling.client.animation.TrainingPlayerAnimations;
import dev.vito.ageofleveling.client.hud.DungeonCloseTimerHud;
import dev.vito.ageofleveling.client.hud.LevelHud;
import dev.vito.ageofleveling.client.hud.PenaltyTimerHud;
import dev.vito.ageofleveling.client.hud.ScreenNotificationHud;
import dev.vito.ageofleveling.client.hud.SkillBarHud;
import dev.vito.ageofleveling.client.item.ModItemModelPredicates;
import dev.vito.ageofleveling.client.keybind.ClientKeyBindings;
import dev.vito.ageofleveling.client.network.ClientPayloads;
import dev.vito.ageofleveling.client.render.entity.ModGeckoEntityRenderers;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class AgeOfLevelingClient implements ClientModInitializer {
    /**
     * The name is the shared mod id plus a -client suffix, so client log lines can be told apart
     * from those of the AgeOfLeveling logger.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(AgeOfLeveling.MOD_ID + "-client");

    @Override
    public void onInitializeClient() {
        LOGGER.info("Age of Leveling client initialized!");
        // Registers the Player Animator training layer; the animations themselves are loaded
        // by Player Animator from assets/ageofleveling/player_animations.
        TrainingPlayerAnimations.initialize();
        ClientPayloads.initialize();
        ClientKeyBindings.initialize();
        ModGeckoEntityRenderers.initialize();
        ModItemModelPredicates.initialize();
        LevelHud.register();
        SkillBarHud.register();
        PenaltyTimerHud.register();
        DungeonCloseTimerHud.register();
        ScreenNotificationHud.register();
        LOGGER.info("Age of Leveling HUDs and entity renderers registered.");
    }
}
