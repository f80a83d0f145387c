/*
 * Runs the mod's one-time setup through four static initializers; the private constructor blocks
 * instances.
 */
package dev.vito.ageofleveling.init;

import dev.vito.ageofleveling.event.ModEvents;
import dev.vito.ageofleveling.network.ModPayloads;
import dev.vito.ageofleveling.registry.CommandRegistry;
import dev.vito.ageofleveling.registry.ModRegistries;

public final class ModBootstrap {
    private ModBootstrap() {
    }

    /**
     * The call order is fixed: registries, then commands, then event hooks, then payload types.
     */
    public static void initialize() {
        ModRegistries.initialize();
        CommandRegistry.initialize();
        ModEvents.register();
        ModPayloads.initialize();
    }
}
