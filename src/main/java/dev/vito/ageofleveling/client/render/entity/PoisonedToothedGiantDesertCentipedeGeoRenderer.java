/*
 * Client-only GeckoLib renderer for PoisonedToothedGiantDesertCentipedeEntity, built like the
 * Buryura one: the matching GeoModel supplies the resources, field_4673 is set to 7.0 and scale is
 * overridden.
 */
package dev.vito.ageofleveling.client.render.entity;

import dev.vito.ageofleveling.client.render.entity.model.PoisonedToothedGiantDesertCentipedeGeoModel;
import dev.vito.ageofleveling.entity.gecko.PoisonedToothedGiantDesertCentipedeEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public class PoisonedToothedGiantDesertCentipedeGeoRenderer
		extends GeoEntityRenderer<PoisonedToothedGiantDesertCentipedeEntity> {
	public PoisonedToothedGiantDesertCentipedeGeoRenderer(class_5617.class_5618 renderManager) {
		super(renderManager, new PoisonedToothedGiantDesertCentipedeGeoModel());
		field_4673 = 7.0F;
	}

	/**
	 * Reads neither the entity nor partialTick and always calls method_22905 with 1.0 on x, y and
	 * z, so every centipede gets the same factors whatever its state.
	 */
	protected void scale(PoisonedToothedGiantDesertCentipedeEntity animatable, class_4587 matrices,
			float partialTick) {
		matrices.method_22905(1.0F, 1.0F, 1.0F);
	}
}
