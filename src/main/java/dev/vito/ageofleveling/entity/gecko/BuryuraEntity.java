/*
 * Defines a GeckoLib-animated entity on class_1628 that sets its name in the constructor and
 * supplies the default attribute builder that ModGeckoEntities registers. A single animation
 * controller switches between looping idle and walk clips each tick.
 */
package dev.vito.ageofleveling.entity.gecko;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1628;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BuryuraEntity extends class_1628 implements GeoEntity {

    /**
     * These strings are looked up by name in GeckoLib's animation data, so renaming an animation
     * there requires the same change here.
     */
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin()
            .thenLoop("animation.buryura.idle");

    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin()
            .thenLoop("animation.buryura.walk");

    /**
     * GeckoLib keeps this instance's animation state here and reads it back through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BuryuraEntity(class_1299<? extends class_1628> entityType, class_1937 world) {
        super(entityType, world);
        // The 850 stored here is also what method_6110 returns; the two are separate literals, so
        // changing one leaves the other as is.
        this.field_6194 = 850;
        this.method_5665(class_2561.method_43470("§4Buryura"));
        this.method_5880(true);
    }

    /**
     * Starts from class_1588.method_26918() rather than a builder from class_1628, and overrides
     * seven attribute ids on it.
     */
    public static class_5132.class_5133 createBuryuraAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 360.0D)
                .method_26868(class_5134.field_23721, 24.0D)
                .method_26868(class_5134.field_23724, 12.0D)
                .method_26868(class_5134.field_23725, 5.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23717, 48.0D)
                .method_26868(class_5134.field_23718, 0.75D);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 3 is GeckoLib's transition length in ticks when the clip changes. Returning CONTINUE
        // keeps the controller running, and walk is chosen whenever isMoving() is true.
        controllers.add(new AnimationController<BuryuraEntity>(this, "main_controller", 3, state -> {
            state.setAnimation(state.isMoving() ? WALK_ANIMATION : IDLE_ANIMATION);
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    protected int method_6110() {
        return 850;
    }
}
