/*
 * Stand-in for GeckoLib's software.bernie.geckolib.util.GeckoLibUtil: makes instance caches.
 */
package software.bernie.geckolib.util;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;

public final class GeckoLibUtil {
    private GeckoLibUtil() {
    }

    /**
     * Always one plain cache type; GeckoLib chooses a singleton or instanced cache.
     */
    public static AnimatableInstanceCache createInstanceCache(GeoEntity animatable) {
        return new AnimatableInstanceCache(animatable);
    }
}
