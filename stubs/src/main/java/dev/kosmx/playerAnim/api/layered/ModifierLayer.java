/*
 * Stand-in for playerAnimator's dev.kosmx.playerAnim.api.layered.ModifierLayer: a layer holding
 * one animation, which can be replaced or cleared.
 */
package dev.kosmx.playerAnim.api.layered;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;

    public void setAnimation(T animation) {
        this.animation = animation;
    }

    public T getAnimation() {
        return animation;
    }

    @Override
    public boolean isActive() {
        return animation != null && animation.isActive();
    }

    @Override
    public void tick() {
        if (animation != null) {
            animation.tick();
        }
    }
}
