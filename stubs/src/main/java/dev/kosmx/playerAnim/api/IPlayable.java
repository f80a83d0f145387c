/*
 * Stand-in for playerAnimator's dev.kosmx.playerAnim.api.IPlayable: a loaded animation that can
 * be started.
 */
package dev.kosmx.playerAnim.api;

import dev.kosmx.playerAnim.api.layered.IActualAnimation;

public interface IPlayable {
    /** A new running instance, from its first tick. */
    IActualAnimation<?> playAnimation();
}
