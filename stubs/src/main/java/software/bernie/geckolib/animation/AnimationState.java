/*
 * Stand-in for GeckoLib's software.bernie.geckolib.animation.AnimationState: what a controller's
 * handler sees for one frame (movement, partial tick), and where it picks the animation.
 */
package software.bernie.geckolib.animation;

public class AnimationState<T> {
    private final float limbSwingAmount;
    private final float partialTick;
    private final boolean isMoving;
    /** The controller whose handler is running, set by that controller. */
    AnimationController<T> controller;

    public AnimationState(float limbSwingAmount, float partialTick, boolean isMoving) {
        this.limbSwingAmount = limbSwingAmount;
        this.partialTick = partialTick;
        this.isMoving = isMoving;
    }

    public float getLimbSwingAmount() {
        return limbSwingAmount;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void setAnimation(RawAnimation animation) {
        controller.request(animation);
    }

    public PlayState setAndContinue(RawAnimation animation) {
        setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
