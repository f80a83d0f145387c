/*
 * Stand-in for playerAnimator's dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer: a
 * running animation. It counts ticks and is active until its length is reached; no pose is
 * applied, as players are not drawn here.
 */
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;

import net.minecraft.class_2960;

public class KeyframeAnimationPlayer implements IActualAnimation<KeyframeAnimationPlayer> {
    private final class_2960 id;
    private final int length;
    private int tick;

    public KeyframeAnimationPlayer(class_2960 id, int length) {
        this.id = id;
        this.length = length;
    }

    /** The id the animation was loaded under. */
    public class_2960 getId() {
        return id;
    }

    @Override
    public boolean isActive() {
        return tick < length;
    }

    @Override
    public void tick() {
        if (isActive()) {
            tick++;
        }
    }

    @Override
    public KeyframeAnimationPlayer setFirstPersonMode(FirstPersonMode mode) {
        return this;
    }
}
