/*
 * Client-only GeckoLib model that points BuryuraEntity at three fixed resources in the
 * ageofleveling namespace: the geo geometry, the entity texture and the animation JSON.
 */
package dev.vito.ageofleveling.client.render.entity.model;

import dev.vito.ageofleveling.entity.gecko.BuryuraEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class BuryuraGeoModel extends GeoModel<BuryuraEntity> {
	/**
	 * No getter reads its animatable argument, so every Buryura shares the same files; a renamed
	 * asset needs its path changed here.
	 */
	@Override
	public class_2960 getModelResource(BuryuraEntity animatable) {
		return class_2960.method_60655("ageofleveling", "geo/buryura.geo.json");
	}

	@Override
	public class_2960 getTextureResource(BuryuraEntity animatable) {
		return class_2960.method_60655("ageofleveling", "textures/entity/buryura.png");
	}

	@Override
	public class_2960 getAnimationResource(BuryuraEntity animatable) {
		return class_2960.method_60655("ageofleveling", "animations/buryura.animation.json");
	}
}
