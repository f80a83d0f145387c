/*
 * Stand-in for playerAnimator's dev.kosmx.playerAnim.api.layered.IAnimation: one animation layer
 * of a player, ticked while active.
 */
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    boolean isActive();

    void tick();
}
