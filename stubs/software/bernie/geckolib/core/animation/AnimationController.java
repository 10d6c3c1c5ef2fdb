// Stand-in for the host (GeckoLib 4): not the real class.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T> {
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation currentAnimation;
    private RawAnimation triggeredAnimation;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public String getName() { return name; }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) return false;
        // Never cleared here; GeckoLib returns to the state handler once the triggered animation
        // ends.
        triggeredAnimation = currentAnimation = animation;
        return true;
    }

    /**
     * GeckoLib applies the speed; this stub ignores it.
     */
    public AnimationController<T> setAnimationSpeed(double speed) { return this; }

    public void setAnimation(RawAnimation animation) { this.currentAnimation = animation; }

    public RawAnimation getCurrentRawAnimation() {
        // Until an animation is triggered the state handler picks one, as it would each frame.
        if (triggeredAnimation == null) stateHandler.handle(new AnimationState<>(this));
        return currentAnimation;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A> {
        PlayState handle(AnimationState<A> state);
    }
}
