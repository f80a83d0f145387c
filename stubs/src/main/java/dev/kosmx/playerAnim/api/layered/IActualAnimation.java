/*
 * Stand-in for playerAnimator's dev.kosmx.playerAnim.api.layered.IActualAnimation: a playing
 * animation with settings such as its first-person mode.
 */
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;

public interface IActualAnimation<T extends IActualAnimation<T>> extends IAnimation {
    T setFirstPersonMode(FirstPersonMode mode);
}
