/*
 * Stand-in for GeckoLib's software.bernie.geckolib.animation.AnimationProcessor: the bones of
 * the model currently loaded, by name.
 */
package software.bernie.geckolib.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.model.GeoBone;

public class AnimationProcessor {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    /** The named bone, or null when the model has none of that name. */
    public GeoBone getBone(String name) {
        return bones.get(name);
    }

    public Map<String, GeoBone> getBones() {
        return bones;
    }

    public void setBones(Map<String, GeoBone> newBones) {
        bones.clear();
        bones.putAll(newBones);
    }
}
