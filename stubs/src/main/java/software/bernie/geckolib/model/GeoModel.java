/*
 * Stand-in for GeckoLib's software.bernie.geckolib.model.GeoModel: names the geo, texture and
 * animation files of an animatable, loads the bones from the geo file (Bedrock geometry JSON,
 * rotations in degrees) and the animation names from the animation file, both classpath
 * resources under assets/<namespace>/, and runs the controllers and then setCustomAnimations.
 */
package software.bernie.geckolib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.animation.AnimationState;

public abstract class GeoModel<T extends GeoEntity> {
    private static final float DEG = (float) (Math.PI / 180.0);

    private final AnimationProcessor processor = new AnimationProcessor();
    private class_2960 loadedModel;
    private class_2960 loadedAnimations;
    private Set<String> animationNames = Set.of();

    public abstract class_2960 getModelResource(T animatable);

    public abstract class_2960 getTextureResource(T animatable);

    public abstract class_2960 getAnimationResource(T animatable);

    /** Called each frame after the controllers ran, to move bones by code. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    public AnimationProcessor getAnimationProcessor() {
        return processor;
    }

    /** One frame: loads the files if not yet loaded, ticks the controllers, then setCustomAnimations. */
    @SuppressWarnings("unchecked")
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        class_2960 model = getModelResource(animatable);
        if (!model.equals(loadedModel)) {
            processor.setBones(readBones(model));
            loadedModel = model;
        }
        class_2960 animations = getAnimationResource(animatable);
        if (!animations.equals(loadedAnimations)) {
            animationNames = Set.copyOf(readJson(animations).getAsJsonObject("animations").keySet());
            loadedAnimations = animations;
        }
        for (AnimationController<?> controller : animatable.getAnimatableInstanceCache().getManager()
                .getAnimationControllers().values()) {
            // The controllers of an animatable are registered by it, for its own type.
            ((AnimationController<T>) controller).process(state, animationNames);
        }
        setCustomAnimations(animatable, instanceId, state);
    }

    private Map<String, GeoBone> readBones(class_2960 model) {
        JsonObject geometry = readJson(model).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        Map<String, GeoBone> bones = new LinkedHashMap<>();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject bone = element.getAsJsonObject();
            JsonArray rotation = bone.getAsJsonArray("rotation");
            float[] rot = new float[3];
            for (int i = 0; rotation != null && i < 3; i++) {
                rot[i] = rotation.get(i).getAsFloat() * DEG;
            }
            BoneSnapshot rest = new BoneSnapshot(rot[0], rot[1], rot[2], 0.0F, 0.0F, 0.0F);
            bones.put(bone.get("name").getAsString(), new GeoBone(rest));
        }
        return bones;
    }

    private JsonObject readJson(class_2960 id) {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Unable to find " + path);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
