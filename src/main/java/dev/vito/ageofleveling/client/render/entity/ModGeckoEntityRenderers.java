/*
 * Client-only setup that maps each of the three gecko entity types in ModGeckoEntities to its
 * renderer through Fabric's EntityRendererRegistry. Each constructor reference is the factory the
 * registry later calls with a class_5617.class_5618 context.
 */
package dev.vito.ageofleveling.client.render.entity;

import dev.vito.ageofleveling.entity.gecko.ModGeckoEntities;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

@Environment(EnvType.CLIENT)
public final class ModGeckoEntityRenderers {
	private ModGeckoEntityRenderers() {
	}

	/**
	 * Nothing is registered until this runs.
	 */
	public static void initialize() {
		EntityRendererRegistry.register(ModGeckoEntities.HOPPER, HopperGeoRenderer::new);
		EntityRendererRegistry.register(ModGeckoEntities.BURYURA, BuryuraGeoRenderer::new);
		EntityRendererRegistry.register(
				ModGeckoEntities.POISONED_TOOTHED_GIANT_DESERT_CENTIPEDE,
				PoisonedToothedGiantDesertCentipedeGeoRenderer::new);
	}
}
