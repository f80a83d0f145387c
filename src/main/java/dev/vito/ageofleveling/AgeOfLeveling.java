/*
 * Fabric common entry point: onInitialize logs a startup banner, hands setup to
 * ModBootstrap.initialize, then logs a completion line. MOD_ID names the shared logger and is
 * reused by other classes as the mod namespace.
 */
package dev.vito.ageofleveling;

import dev.vito.ageofleveling.init.ModBootstrap;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgeOfLeveling implements ModInitializer {
    public static final String MOD_ID = "ageofleveling";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("========================================");
        LOGGER.info("        Age of Leveling initialized!");
        LOGGER.info("========================================");
        ModBootstrap.initialize();
        LOGGER.info("Age of Leveling carregado com sucesso.");
    }
}
