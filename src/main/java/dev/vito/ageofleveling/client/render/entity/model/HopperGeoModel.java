/*
 * Client-only GeckoLib model for HopperEntity that names its resource files and poses its bones in
 * code on each setCustomAnimations call. A call first restores twenty named bones to their initial
 * snapshots, then writes either a walk or an idle pose. Offsets are set from the snapshot, never
 * added to the current value, so only the one-time log flag carries state across frames.
 */
package dev.vito.ageofleveling.client.render.entity.model;

import dev.vito.ageofleveling.AgeOfLeveling;
import dev.vito.ageofleveling.entity.gecko.HopperEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_3532;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class HopperGeoModel extends GeoModel<HopperEntity> {
	/**
	 * Degrees-to-radians factor, so the literal multipliers below read as degrees; 20.0F * DEG is
	 * about 0.349.
	 */
	private static final float DEG = (float) (Math.PI / 180.0);

	/**
	 * Per model instance, and each HopperGeoRenderer builds its own model, so the info line is
	 * logged once per renderer.
	 */
	private boolean animationConfirmed;

	@Override
	public class_2960 getModelResource(HopperEntity animatable) {
		return class_2960.method_60655("ageofleveling", "geo/hopper.geo.json");
	}

	@Override
	public class_2960 getTextureResource(HopperEntity animatable) {
		return class_2960.method_60655("ageofleveling", "textures/entity/hopper.png");
	}

	@Override
	public class_2960 getAnimationResource(HopperEntity animatable) {
		return class_2960.method_60655("ageofleveling", "animations/hopper.animation.json");
	}

	@Override
	public void setCustomAnimations(HopperEntity hopper, long instanceId, AnimationState<HopperEntity> state) {
		if (!animationConfirmed) {
			AgeOfLeveling.LOGGER.info("Hopper procedural animation active.");
			animationConfirmed = true;
		}

		// Every wave below depends on time, so the pose comes only from time, the limb swing
		// amount and the moving flag.
		float time = hopper.field_6012 + state.getPartialTick();
		// Either signal alone selects the walk pose: GeckoLib's isMoving, or method_37268 of
		// method_18798 above 1.0E-4.
		boolean moving = state.isMoving() || hopper.method_18798().method_37268() > 1.0E-4;
		// Reset must come first so a listed bone the chosen pose skips sits at rest instead of
		// keeping last frame's offset.
		resetAnimatedBones();
		if (moving) {
			applyWalk(time, state);
		} else {
			applyIdle(time);
		}
	}

	/**
	 * Two waves, breath at time * 0.13 and slow at time * 0.085; abdomen multipliers grow rearward
	 * (0.7, 1.0, 1.35, 1.7 degrees on x), so the rear moves most.
	 */
	private void applyIdle(float time) {
		float breath = class_3532.method_15374(time * 0.13F);
		float slow = class_3532.method_15374(time * 0.085F);
		offsetPosition("body_core", 0.0F, 0.08F + breath * 0.06F, 0.0F);
		offsetRotation("body_core", breath * 0.35F * DEG, 0.0F, slow * 0.45F * DEG);
		offsetRotation("head_main", breath * 1.2F * DEG, slow * 1.8F * DEG, 0.0F);
		offsetRotation("front_thorax", breath * 0.55F * DEG, 0.0F, 0.0F);
		offsetRotation("mid_thorax", -breath * 0.45F * DEG, 0.0F, 0.0F);
		offsetRotation("abdomen_front", breath * 0.7F * DEG, slow * 0.35F * DEG, 0.0F);
		offsetRotation("abdomen_mid_big", breath * 1.0F * DEG, slow * 0.55F * DEG, 0.0F);
		offsetRotation("abdomen_rear_big", breath * 1.35F * DEG, slow * 0.8F * DEG, 0.0F);
		offsetRotation("abdomen_rear_cap", breath * 1.7F * DEG, slow * 1.1F * DEG, 0.0F);
		animateAntennae(time, 0.75F);
		animateMandibles(time, 0.55F);
		// Each pair's sides take opposite signs, and the middle pair is flipped against front and
		// rear and scaled by 0.65 (rear by 0.45).
		float twitch = class_3532.method_15374(time * 0.21F) * 1.1F * DEG;
		offsetRotation("left_front_leg_thigh", twitch, 0.0F, 0.0F);
		offsetRotation("right_front_leg_thigh", -twitch, 0.0F, 0.0F);
		offsetRotation("left_middle_leg_thigh", -twitch * 0.65F, 0.0F, 0.0F);
		offsetRotation("right_middle_leg_thigh", twitch * 0.65F, 0.0F, 0.0F);
		offsetRotation("left_rear_leg_thigh", twitch * 0.45F, 0.0F, 0.0F);
		offsetRotation("right_rear_leg_thigh", -twitch * 0.45F, 0.0F, 0.0F);
	}

	/**
	 * One cycle, time * 0.52, drives body, head, segments and legs; abdomen multipliers rise from
	 * 1.4 to 2.7 degrees rearward.
	 */
	private void applyWalk(float time, AnimationState<HopperEntity> state) {
		// limbAmount scales every leg's swing, lift and spread.
		float limbAmount = class_3532.method_15363(state.getLimbSwingAmount() * 1.8F, 0.55F, 1.0F);
		float cycle = time * 0.52F;
		float sin = class_3532.method_15374(cycle);
		float cos = class_3532.method_15362(cycle);
		// Math.abs keeps bob non-negative, so body_core's y offset of bob * 0.18 never goes below
		// rest.
		float bob = Math.abs(class_3532.method_15374(cycle * 2.0F));

		offsetPosition("body_core", 0.0F, bob * 0.18F, 0.0F);
		offsetRotation("body_core", cos * 1.2F * DEG, 0.0F, sin * 1.1F * DEG);
		offsetRotation("head_main", -cos * 1.8F * DEG, sin * 1.6F * DEG, 0.0F);
		offsetRotation("front_thorax", cos * 1.2F * DEG, sin * 0.55F * DEG, 0.0F);
		offsetRotation("mid_thorax", -cos * 1.0F * DEG, -sin * 0.45F * DEG, 0.0F);
		offsetRotation("abdomen_front", -cos * 1.4F * DEG, -sin * 0.7F * DEG, 0.0F);
		offsetRotation("abdomen_mid_big", -cos * 1.8F * DEG, -sin * 1.0F * DEG, 0.0F);
		offsetRotation("abdomen_rear_big", -cos * 2.2F * DEG, -sin * 1.4F * DEG, 0.0F);
		offsetRotation("abdomen_rear_cap", -cos * 2.7F * DEG, -sin * 1.8F * DEG, 0.0F);
		animateAntennae(time, 1.35F);
		animateMandibles(time, 1.0F);

		// Two groups of three legs run PI apart: left front, right middle and left rear use cycle,
		// the rest cycle + PI. Strength drops from 1.0 front to 0.88 middle and 0.82 rear.
		animateLeg("left_front_leg_thigh", cycle, 1.0F, limbAmount, 1.0F);
		animateLeg("right_middle_leg_thigh", cycle, -1.0F, limbAmount, 0.88F);
		animateLeg("left_rear_leg_thigh", cycle, 1.0F, limbAmount, 0.82F);
		animateLeg("right_front_leg_thigh", cycle + (float) Math.PI, -1.0F, limbAmount, 1.0F);
		animateLeg("left_middle_leg_thigh", cycle + (float) Math.PI, 1.0F, limbAmount, 0.88F);
		animateLeg("right_rear_leg_thigh", cycle + (float) Math.PI, -1.0F, limbAmount, 0.82F);
	}

	/**
	 * side flips only spread (y) and lift (z); forward is not multiplied by it. A front leg at
	 * amount and strength 1.0 gets forward = method_15374(phase) * 0.349.
	 */
	private void animateLeg(String boneName, float phase, float side, float amount, float strength) {
		float forward = class_3532.method_15374(phase) * 20.0F * amount * strength * DEG;
		// Math.max zeroes the negative part of the wave, so lift never pushes the leg the other
		// way.
		float liftWave = Math.max(0.0F, class_3532.method_15362(phase));
		float lift = liftWave * 10.0F * amount * side * strength * DEG;
		float spread = class_3532.method_15362(phase) * 3.5F * amount * side * strength * DEG;
		offsetRotation(boneName, forward, spread, lift);
	}

	private void animateAntennae(float time, float strength) {
		float left = class_3532.method_15374(time * 0.23F) * strength;
		// The right antenna uses the same wave shifted by 1.7 so the two move out of step, and its
		// z terms are negated to mirror the left.
		float right = class_3532.method_15374(time * 0.23F + 1.7F) * strength;
		offsetRotation("left_antenna_base", left * 2.6F * DEG, 0.0F, left * 4.2F * DEG);
		offsetRotation("left_antenna_tip", -left * 4.0F * DEG, 0.0F, left * 6.0F * DEG);
		offsetRotation("right_antenna_base", right * 2.6F * DEG, 0.0F, -right * 4.2F * DEG);
		offsetRotation("right_antenna_tip", -right * 4.0F * DEG, 0.0F, -right * 6.0F * DEG);
	}

	private void animateMandibles(float time, float strength) {
		// bite is 0.5 plus half the wave, times strength; the mandibles take it with opposite z
		// signs, 4 degrees per unit.
		float bite = (0.5F + 0.5F * class_3532.method_15374(time * 0.27F)) * strength;
		offsetRotation("left_mandible", 0.0F, 0.0F, -bite * 4.0F * DEG);
		offsetRotation("right_mandible", 0.0F, 0.0F, bite * 4.0F * DEG);
	}

	private void resetAnimatedBones() {
		String[] bones = {
				"body_core", "head_main", "front_thorax", "mid_thorax", "abdomen_front", "abdomen_mid_big",
				"abdomen_rear_big", "abdomen_rear_cap", "left_antenna_base", "left_antenna_tip",
				"right_antenna_base", "right_antenna_tip", "left_mandible", "right_mandible",
				"left_front_leg_thigh", "left_middle_leg_thigh", "left_rear_leg_thigh",
				"right_front_leg_thigh", "right_middle_leg_thigh", "right_rear_leg_thigh"
		};
		for (String name : bones) {
			var bone = getAnimationProcessor().getBone(name);
			// A null bone is skipped here and in both offset helpers, so a misspelled name leaves
			// that bone unanimated without error.
			if (bone != null) {
				var initial = bone.getInitialSnapshot();
				bone.setRotX(initial.getRotX());
				bone.setRotY(initial.getRotY());
				bone.setRotZ(initial.getRotZ());
				bone.setPosX(initial.getOffsetX());
				bone.setPosY(initial.getOffsetY());
				bone.setPosZ(initial.getOffsetZ());
			}
		}
	}

	/**
	 * Writes snapshot plus offset, so a second call on the same bone in one frame replaces the
	 * first instead of adding to it.
	 */
	private void offsetRotation(String boneName, float x, float y, float z) {
		var bone = getAnimationProcessor().getBone(boneName);
		if (bone == null) {
			return;
		}
		var initial = bone.getInitialSnapshot();
		bone.setRotX(initial.getRotX() + x);
		bone.setRotY(initial.getRotY() + y);
		bone.setRotZ(initial.getRotZ() + z);
	}

	private void offsetPosition(String boneName, float x, float y, float z) {
		var bone = getAnimationProcessor().getBone(boneName);
		if (bone == null) {
			return;
		}
		var initial = bone.getInitialSnapshot();
		bone.setPosX(initial.getOffsetX() + x);
		bone.setPosY(initial.getOffsetY() + y);
		bone.setPosZ(initial.getOffsetZ() + z);
	}
}
