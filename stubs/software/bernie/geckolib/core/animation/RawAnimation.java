// Stand-in for the host (GeckoLib 4): not the real class.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String animationName) {
        stages.add(new Stage(animationName));
        return this;
    }

    /**
     * Records no loop flag, unlike GeckoLib, which loops this stage.
     */
    public RawAnimation thenLoop(String animationName) { return thenPlay(animationName); }

    public List<Stage> getAnimationStages() { return stages; }

    public record Stage(String animationName) {}
}
