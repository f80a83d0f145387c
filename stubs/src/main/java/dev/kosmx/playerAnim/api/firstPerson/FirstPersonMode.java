/*
 * Stand-in for playerAnimator's dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode: whether an
 * animation shows in first person.
 */
package dev.kosmx.playerAnim.api.firstPerson;

public enum FirstPersonMode {
    DISABLED
}
