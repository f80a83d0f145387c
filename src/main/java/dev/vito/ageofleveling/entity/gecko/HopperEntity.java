/*
 * Defines a smaller GeckoLib-animated entity on class_1614 that follows the same pattern as
 * BuryuraEntity. It differs by deciding walking from two tests and by setting a zero bone reset
 * time.
 */
package dev.vito.ageofleveling.entity.gecko;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1614;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HopperEntity extends class_1614 implements GeoEntity {

    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin()
            .thenLoop("animation.hopper.idle");

    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin()
            .thenLoop("animation.hopper.walk");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public HopperEntity(class_1299<? extends class_1614> entityType, class_1937 world) {
        super(entityType, world);
        // This is the same value method_6110 returns, held as a separate literal.
        this.field_6194 = 25;
        this.method_5665(class_2561.method_43470("§cHopper"));
        this.method_5880(true);
    }

    /**
     * Sets five of the seven attribute ids that BuryuraEntity sets, each to a lower value, and
     * leaves the rest as class_1588.method_26918() provides them.
     */
    public static class_5132.class_5133 createHopperAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 24.0D)
                .method_26868(class_5134.field_23721, 5.0D)
                .method_26868(class_5134.field_23724, 2.0D)
                .method_26868(class_5134.field_23719, 0.36D)
                .method_26868(class_5134.field_23717, 24.0D);
    }

    private PlayState movementController(AnimationState<HopperEntity> state) {
        // Either GeckoLib's isMoving() or method_18798().method_37268() above 1.0E-4 selects the
        // walk loop. setAndContinue sets the clip and returns CONTINUE in one call.
        boolean moving = state.isMoving() || this.method_18798().method_37268() > 1.0E-4;
        return state.setAndContinue(moving ? WALK_ANIMATION : IDLE_ANIMATION);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Uses a 2-tick transition, shorter than BuryuraEntity's 3.
        controllers.add(new AnimationController<HopperEntity>(this, "hopper_movement", 2, this::movementController));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getBoneResetTime() {
        return 0.0D;
    }

    @Override
    protected int method_6110() {
        return 25;
    }
}
