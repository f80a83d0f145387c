/*
 * Stand-in for GeckoLib's software.bernie.geckolib.animatable.GeoEntity: an entity animated by
 * GeckoLib. It registers its animation controllers and keeps them in its instance cache.
 */
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoEntity {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** Ticks a bone takes to return to its rest pose once no animation moves it. */
    default double getBoneResetTime() {
        return 1.0D;
    }
}
