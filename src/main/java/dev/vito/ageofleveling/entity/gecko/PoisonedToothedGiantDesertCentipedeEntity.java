/*
 * Defines a GeckoLib-animated entity on class_1588 that, unlike the other two entities, fills its
 * own goal lists in method_5959 and overrides method_55694 with a fixed size pair. Its attribute
 * builder is reachable under three method names, all of which return the same values. The
 * animation controller picks walk or idle clips the same way BuryuraEntity does.
 */
package dev.vito.ageofleveling.entity.gecko;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1439;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PoisonedToothedGiantDesertCentipedeEntity extends class_1588 implements GeoEntity {

    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin()
            .thenLoop("animation.poisoned_toothed_giant_desert_centipede.idle");

    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin()
            .thenLoop("animation.poisoned_toothed_giant_desert_centipede.walk");

    private final AnimatableInstanceCache cache =
            GeckoLibUtil.createInstanceCache(this);

    public PoisonedToothedGiantDesertCentipedeEntity(
            class_1299<? extends class_1588> entityType,
            class_1937 world
    ) {
        super(entityType, world);

        // Unlike BuryuraEntity and HopperEntity, this class has no method_6110 override repeating
        // this value. The name literal and method_5880(true) follow the same pattern as the other
        // two.
        this.field_6194 = 320;
        this.method_5665(class_2561.method_43470("§6Poisoned-Toothed Giant Desert Centipede"));
        this.method_5880(true);
    }

    /**
     * Uses the same seven attribute ids as BuryuraEntity with different values; for example, 260.0
     * instead of 360.0 for class_5134.field_23716.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 260.0D)
                .method_26868(class_5134.field_23721, 22.0D)
                .method_26868(class_5134.field_23724, 16.0D)
                .method_26868(class_5134.field_23725, 7.0D)
                .method_26868(class_5134.field_23719, 0.24D)
                .method_26868(class_5134.field_23717, 56.0D)
                .method_26868(class_5134.field_23718, 0.75D);
    }

    /**
     * ModGeckoEntities calls this alias. It and the method below both delegate to
     * createAttributes, so value changes belong there.
     */
    public static class_5132.class_5133 createCentipedeAttributes() {
        return createAttributes();
    }

    public static class_5132.class_5133 createPoisonedToothedGiantDesertCentipedeAttributes() {
        return createAttributes();
    }

    @Override
    protected void method_5959() {
        // field_6201 gets four goals and field_6185 gets three, each under an int key counting up
        // from 1. class_1400 appears twice, once for class_1657 and once for class_1439.
        this.field_6201.method_6277(1, new class_1366(this, 1.0D, false));
        this.field_6201.method_6277(2, new class_1394(this, 0.75D));
        this.field_6201.method_6277(3, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(4, new class_1376(this));

        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
        this.field_6185.method_6277(3, new class_1400<>(this, class_1439.class, true));
    }

    @Override
    public boolean method_6121(class_1297 target) {
        return super.method_6121(target);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Lets the diamond infer the type and uses a 4-tick transition. The if/else picks walk
        // whenever isMoving() is true, as BuryuraEntity's ternary does.
        controllers.add(new AnimationController<>(this, "main_controller", 4, state -> {
            if (state.isMoving()) {
                state.setAnimation(WALK_ANIMATION);
            } else {
                state.setAnimation(IDLE_ANIMATION);
            }

            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public class_4048 method_55694(class_4050 pose) {
        return class_4048.method_18385(3.6F, 12.0F);
    }
}
