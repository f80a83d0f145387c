/*
 * Plays the push_up and sit_up training animations on a player through the Player Animator
 * library. initialize must run first: it starts the position anchor's tick hooks and registers a
 * factory, with priority 2000, that gives every player an empty ModifierLayer under LAYER_ID. play
 * then finds the player in client.field_1687 by UUID, maps the action id to an animation that
 * Player Animator loaded from assets, and swaps it into that layer. Before the swap it locks the
 * position of the player for a duration chosen by action. Every failed lookup returns without
 * playing anything.
 */
package dev.vito.ageofleveling.client.animation;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IActualAnimation;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import dev.vito.ageofleveling.AgeOfLeveling;
import dev.vito.ageofleveling.client.AgeOfLevelingClient;

import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_742;

@Environment(EnvType.CLIENT)
public final class TrainingPlayerAnimations {
    private static final class_2960 LAYER_ID = class_2960.method_60655(AgeOfLeveling.MOD_ID, "training_animation_layer");
    /**
     * Only these two action ids can be played; play returns without effect for any other id.
     */
    private static final Map<String, class_2960> ANIMATION_IDS = Map.of(
            "push_up", class_2960.method_60655(AgeOfLeveling.MOD_ID, "push_up"),
            "sit_up", class_2960.method_60655(AgeOfLeveling.MOD_ID, "sit_up")
    );

    private TrainingPlayerAnimations() {
    }

    public static void initialize() {
        TrainingClientPositionAnchor.initialize();
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                LAYER_ID,
                2000,
                player -> new ModifierLayer<>()
        );
        AgeOfLevelingClient.LOGGER.info("Player Animator training layer registered.");
    }

    public static void play(UUID playerUuid, String actionId) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;

        // The method_18456 list of field_1687 is scanned for the first player with a matching
        // method_5667; if none matches, play stops here.
        class_742 player = client.field_1687.method_18456().stream()
                .filter(candidate -> candidate.method_5667().equals(playerUuid))
                .findFirst()
                .orElse(null);
        if (player == null) return;

        class_2960 animationId = ANIMATION_IDS.get(actionId);
        if (animationId == null) return;

        IPlayable playable = PlayerAnimationRegistry.getAnimation(animationId);
        if (playable == null) {
            AgeOfLevelingClient.LOGGER.warn("Training animation {} was not loaded from assets/ageofleveling/player_animations.", animationId);
            return;
        }

        IAnimation storedLayer = PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER_ID);
        // The pattern match both checks that a ModifierLayer is stored under LAYER_ID and binds
        // it; a missing entry or one of another type logs a warning and returns.
        if (!(storedLayer instanceof ModifierLayer<?> rawLayer)) {
            AgeOfLevelingClient.LOGGER.warn("Player Animator layer {} was not found for player {}.", LAYER_ID, playerUuid);
            return;
        }

        @SuppressWarnings("unchecked")
        ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>) rawLayer;
        layer.setAnimation(null);
        // Durations are fixed per action: 50 ticks for push_up and 66 for any other mapped id,
        // which here can only be sit_up.
        int durationTicks = actionId.equals("push_up") ? 50 : 66;
        // lock has an effect only when player is the local player; for any other player the
        // animation still plays but no position is held.
        TrainingClientPositionAnchor.lock(player, durationTicks);
        IActualAnimation<? extends IActualAnimation<?>> animation = playable.playAnimation();
        animation.setFirstPersonMode(FirstPersonMode.DISABLED);
        layer.setAnimation(animation);
    }
}
