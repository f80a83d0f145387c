/*
 * Stand-in for GeckoLib's software.bernie.geckolib.animatable.instance.AnimatableInstanceCache:
 * holds the animation manager of one animatable, created with its controllers on first use.
 */
package software.bernie.geckolib.animatable.instance;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoEntity animatable;
    private AnimatableManager manager;

    public AnimatableInstanceCache(GeoEntity animatable) {
        this.animatable = animatable;
    }

    /** Created lazily: the cache is made while the animatable is still being constructed. */
    public AnimatableManager getManager() {
        if (manager == null) {
            manager = new AnimatableManager(animatable);
        }
        return manager;
    }
}
