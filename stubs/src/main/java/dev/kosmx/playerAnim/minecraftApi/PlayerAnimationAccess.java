/*
 * Stand-in for playerAnimator's dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess: each
 * player's animation layers, made by the registered factories on first access. The client ticks
 * them once per game tick through tick(player).
 */
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_742;

public final class PlayerAnimationAccess {
    private static final Map<class_742, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    private PlayerAnimationAccess() {
    }

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(class_742 player) {
        return DATA.computeIfAbsent(player, p -> new PlayerAssociatedAnimationData(
                PlayerAnimationFactory.ANIMATION_DATA_FACTORY.createLayers(p)));
    }

    /** Advances every active layer of the player by one tick. */
    public static void tick(class_742 player) {
        for (IAnimation layer : getPlayerAssociatedData(player).layers.values()) {
            if (layer.isActive()) {
                layer.tick();
            }
        }
    }

    public static final class PlayerAssociatedAnimationData {
        private final Map<class_2960, IAnimation> layers;

        private PlayerAssociatedAnimationData(Map<class_2960, IAnimation> layers) {
            this.layers = layers;
        }

        /** The layer registered under id, or null. */
        public IAnimation get(class_2960 id) {
            return layers.get(id);
        }

        /** Ids of the animations now playing in this player's layers, top layer last. */
        public List<class_2960> getPlayingAnimations() {
            List<class_2960> playing = new ArrayList<>();
            for (IAnimation layer : layers.values()) {
                IAnimation animation = layer instanceof ModifierLayer<?> modifier
                        ? modifier.getAnimation() : layer;
                if (animation instanceof KeyframeAnimationPlayer player && player.isActive()) {
                    playing.add(player.getId());
                }
            }
            return playing;
        }
    }
}
