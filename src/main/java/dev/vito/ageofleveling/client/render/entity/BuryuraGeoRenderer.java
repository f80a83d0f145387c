/*
 * Client-only GeckoLib renderer that binds BuryuraEntity to BuryuraGeoModel, which supplies its
 * geometry, texture and animation files. The constructor passes that model to GeoEntityRenderer
 * and then sets the inherited field_4673 to 8.5.
 */
package dev.vito.ageofleveling.client.render.entity;

import dev.vito.ageofleveling.client.render.entity.model.BuryuraGeoModel;
import dev.vito.ageofleveling.entity.gecko.BuryuraEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public class BuryuraGeoRenderer extends GeoEntityRenderer<BuryuraEntity> {
	public BuryuraGeoRenderer(class_5617.class_5618 renderManager) {
		super(renderManager, new BuryuraGeoModel());
		field_4673 = 8.5F;
	}

	/**
	 * animatable and partialTick are not read; method_22905 always gets 1.0 for x, y and z.
	 */
	protected void scale(BuryuraEntity animatable, class_4587 matrices, float partialTick) {
		matrices.method_22905(1.0F, 1.0F, 1.0F);
	}
}
