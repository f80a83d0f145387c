/*
 * Stand-in for GeckoLib's software.bernie.geckolib.animation.AnimationController: runs its
 * handler each frame and keeps the animation the handler chose, if the model's animation file
 * has it. No keyframes are applied here, so the transition length is only kept. The
 * animatable only fixes the handler's type.
 */
package software.bernie.geckolib.animation;

import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnimationController<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger("GeckoLib");

    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation current;
    private RawAnimation requested;

    public AnimationController(T animatable, String name, int transitionTicks,
            AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    /** Name of the animation playing, or null when none is. */
    public String getCurrentAnimationName() {
        return current == null || current.getStages().isEmpty() ? null : current.getStages().getFirst();
    }

    void request(RawAnimation animation) {
        requested = animation;
    }

    /** One frame: the handler picks an animation; one missing from knownAnimations is not played. */
    public void process(AnimationState<T> state, Set<String> knownAnimations) {
        state.controller = this;
        requested = current;
        if (handler.handle(state) == PlayState.STOP) {
            current = null;
            return;
        }
        if (Objects.equals(requested, current)) {
            return;
        }
        current = requested;
        if (requested == null) {
            return;
        }
        for (String animationName : requested.getStages()) {
            if (!knownAnimations.contains(animationName)) {
                LOGGER.warn("Could not find animation {} for controller {}", animationName, name);
                current = null;
            }
        }
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A> {
        PlayState handle(AnimationState<A> state);
    }
}
