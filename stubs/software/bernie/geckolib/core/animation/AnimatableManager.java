// Stand-in for the host (GeckoLib 4): not the real class.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoEntity;

public class AnimatableManager<T extends GeoEntity> {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoEntity animatable) {
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    public Map<String, AnimationController<?>> getAnimationControllers() { return controllers; }

    /** A null controller name tries every controller. */
    public void tryTriggerAnimation(String controllerName, String animName) {
        // Every matching controller is tried here, while GeckoLib stops at the first controller
        // whose trigger succeeds.
        for (AnimationController<?> controller : controllers.values()) {
            if (controllerName == null || controllerName.equals(controller.getName())) controller.tryTriggerAnimation(animName);
        }
    }

    public record ControllerRegistrar(Map<String, AnimationController<?>> controllers) {
        public ControllerRegistrar add(AnimationController<?>... added) {
            for (AnimationController<?> controller : added) controllers.put(controller.getName(), controller);
            return this;
        }
    }
}
