package dev.vito.ageofleveling.client.render.entity.model;

import dev.vito.ageofleveling.entity.gecko.PoisonedToothedGiantDesertCentipedeEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class PoisonedToothedGiantDesertCentipedeGeoModel
		extends GeoModel<PoisonedToothedGiantDesertCentipedeEntity> {
	/**
	 * Paths resolve under assets/ageofleveling/. The long base name is spelled out separately in
	 * each path, so all three must stay identical to the asset files.
	 */
	@Override
	public class_2960 getModelResource(PoisonedToothedGiantDesertCentipedeEntity animatable) {
		return class_2960.method_60655("ageofleveling",
				"geo/poisoned_toothed_giant_desert_centipede.geo.json");
	}

	@Override
	public class_2960 getTextureResource(PoisonedToothedGiantDesertCentipedeEntity animatable) {
		return class_2960.method_60655("ageofleveling",
				"textures/entity/poisoned_toothed_giant_desert_centipede.png");
	}

	@Override
	public class_2960 getAnimationResource(PoisonedToothedGiantDesertCentipedeEntity animatable) {
		return class_2960.method_60655("ageofleveling",
				"animations/poisoned_toothed_giant_desert_centipede.animation.json");
	}
}
