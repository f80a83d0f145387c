package dev.vito.ageofleveling.registry;

import dev.vito.ageofleveling.AgeOfLeveling;
import dev.vito.ageofleveling.entity.gecko.ModGeckoEntities;
import dev.vito.ageofleveling.system.experience.MobExperienceRegistry;

/**
 * Age of Leveling - Registries Manager
 */
public final class ModRegistries {

    private ModRegistries() {
        // Utility class
    }

    /**
     * Inicializa todas as registries.
     */
    public static void initialize() {
        // ModBlocks and ModItems return early on a repeat call, so the later call from
        // CommandRegistry registers nothing twice.
        AgeOfLeveling.LOGGER.info("Inicializando registries...");
        
        // Registra Blocos
        ModBlocks.initialize();
        
        // Registra Itens
        ModItems.initialize();
        
        // Registra Entidades GeckoLib
        ModGeckoEntities.initialize();

        // Popula a registry de XP de mobs
        MobExperienceRegistry.initialize();
        
        AgeOfLeveling.LOGGER.info("Registries carregadas com sucesso.");
    }
}
