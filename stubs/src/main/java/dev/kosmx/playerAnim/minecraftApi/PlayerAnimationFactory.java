/*
 * Stand-in for playerAnimator's dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory: makes
 * one animation layer for a player. ANIMATION_DATA_FACTORY keeps the registered factories.
 */
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_742;

@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    IAnimation invoke(class_742 player);

    final class FactoryHolder {
        private final List<Entry> factories = new ArrayList<>();

        private FactoryHolder() {
        }

        /** Layers are stacked by priority, the highest on top. */
        public void registerFactory(class_2960 id, int priority, PlayerAnimationFactory factory) {
            factories.add(new Entry(id, priority, factory));
            factories.sort(Comparator.comparingInt(Entry::priority));
        }

        /** One new layer from each factory, lowest priority first. */
        Map<class_2960, IAnimation> createLayers(class_742 player) {
            Map<class_2960, IAnimation> layers = new LinkedHashMap<>();
            for (Entry entry : factories) {
                layers.put(entry.id(), entry.factory().invoke(player));
            }
            return layers;
        }

        private record Entry(class_2960 id, int priority, PlayerAnimationFactory factory) {
        }
    }
}
