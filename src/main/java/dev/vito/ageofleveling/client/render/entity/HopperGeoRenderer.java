/*
 * Client-only GeckoLib renderer that draws HopperEntity with HopperGeoModel, which poses the bones
 * in code each frame; field_4673 is set to 0.55.
 */
package dev.vito.ageofleveling.client.render.entity;

import dev.vito.ageofleveling.client.render.entity.model.HopperGeoModel;
import dev.vito.ageofleveling.entity.gecko.HopperEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public class HopperGeoRenderer extends GeoEntityRenderer<HopperEntity> {
	public HopperGeoRenderer(class_5617.class_5618 context) {
		super(context, new HopperGeoModel());
		field_4673 = 0.55F;
		// GeckoLib's scaleWidth and scaleHeight at 0.8 draw the model at 80% of its geo-file width
		// and height.
		scaleWidth = 0.8F;
		scaleHeight = 0.8F;
	}
}
