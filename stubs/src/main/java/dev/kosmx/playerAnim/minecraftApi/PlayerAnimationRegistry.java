/*
 * Stand-in for playerAnimator's dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry: the
 * animation <namespace>:<path> is read from the classpath resource
 * assets/<namespace>/player_animations/<path>.json (emote JSON; its length is emote.endTick).
 */
package dev.kosmx.playerAnim.minecraftApi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.api.layered.IActualAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class PlayerAnimationRegistry {
    private static final Map<class_2960, IPlayable> ANIMATIONS = new HashMap<>();

    private PlayerAnimationRegistry() {
    }

    /** The animation, or null when no such file exists. */
    public static IPlayable getAnimation(class_2960 id) {
        // Loads on first request from the classpath, where playerAnimator fills its map when
        // resources reload; a missing file maps to null and is looked up again on each call.
        return ANIMATIONS.computeIfAbsent(id, PlayerAnimationRegistry::load);
    }

    private static IPlayable load(class_2960 id) {
        String path = "assets/" + id.getNamespace() + "/player_animations/" + id.getPath() + ".json";
        try (InputStream in = PlayerAnimationRegistry.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            JsonObject emote = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("emote");
            return new Emote(id, emote.get("endTick").getAsInt());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private record Emote(class_2960 id, int length) implements IPlayable {
        @Override
        public IActualAnimation<?> playAnimation() {
            return new KeyframeAnimationPlayer(id, length);
        }
    }
}
