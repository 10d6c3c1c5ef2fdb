/*
 * Builds the client config spec with five boolean options under a "general" section and mirrors
 * their values into public static fields for fast reads. The static block builds SPEC once, when
 * the class loads. The load and reload handlers, registered on the mod event bus, copy the stored
 * values into the cached fields, but only for events carrying this CLIENT spec. The two setters
 * update both the config value and its cached field, and save() persists the spec.
 */
package talvetec.bleachreborn;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "bleachreborn", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientConfig {

    private static final ForgeConfigSpec.Builder BUILDER_CLIENT = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec SPEC;

    private static ForgeConfigSpec.BooleanValue CREATIVE_BAR;
    private static ForgeConfigSpec.BooleanValue RENDER_3D;
    private static ForgeConfigSpec.BooleanValue RENDER_HOLLOW;
    private static ForgeConfigSpec.BooleanValue SMOOTH_HOLLOW_MODELS;
    private static ForgeConfigSpec.BooleanValue DISPLAY_SKILL_POINT;

    /**
     * Cached copies that other code reads; they keep these initial values until the first loading
     * event, and these may differ from the spec defaults (render3d starts false while its spec
     * default is true).
     */
    public static boolean renderCreative = false;
    public static boolean renderHollow = true;
    public static boolean render3d = false;
    public static boolean smoothHollowModels = false;
    public static boolean displaySkillPoint = true;

    public static Map<Long, Boolean> renderHollowMap = new HashMap<>();

    static {
        init(BUILDER_CLIENT);
        SPEC = BUILDER_CLIENT.build();
    }

    /**
     * Each define registers a key, default and comment on the builder; push and pop must stay
     * paired so that all five keys land under "general".
     */
    public static void init(ForgeConfigSpec.Builder builder) {
        builder.push("general");
        CREATIVE_BAR = builder.comment("Render soul bar in creative")
                .define("renderCreative", false);

        RENDER_3D = builder.comment("Render 3d")
                .define("render3D", true);

        RENDER_HOLLOW = builder.comment("Render hollow")
                .define("renderHollow", true);

        SMOOTH_HOLLOW_MODELS = builder.comment("Use optional high-detail Hollow models. This increases GPU and memory usage.")
                .define("smoothHollowModels", false);

        DISPLAY_SKILL_POINT = builder.comment("Notify skill point received")
                .define("displaySkillPoint", true);
        builder.pop();
    }

    @SubscribeEvent
    static void onLoad(final ModConfigEvent.Loading configEvent) {
        // The event can carry a different config, so values are copied only when it is a CLIENT
        // config whose spec is exactly this SPEC.
        if (configEvent.getConfig().getType() == ModConfig.Type.CLIENT && configEvent.getConfig().getSpec() == ClientConfig.SPEC) {
            renderCreative = CREATIVE_BAR.get();
            render3d = RENDER_3D.get();
            renderHollow = RENDER_HOLLOW.get();
            smoothHollowModels = SMOOTH_HOLLOW_MODELS.get();
            displaySkillPoint = DISPLAY_SKILL_POINT.get();
        }
    }

    @SubscribeEvent
    static void onReLoad(final ModConfigEvent.Reloading configEvent) {
        // Same copy as on load, so file edits picked up by a reload reach the cached fields.
        if (configEvent.getConfig().getType() == ModConfig.Type.CLIENT && configEvent.getConfig().getSpec() == ClientConfig.SPEC) {
            renderCreative = CREATIVE_BAR.get();
            render3d = RENDER_3D.get();
            renderHollow = RENDER_HOLLOW.get();
            smoothHollowModels = SMOOTH_HOLLOW_MODELS.get();
            displaySkillPoint = DISPLAY_SKILL_POINT.get();
        }
    }

    /**
     * Updates the stored value and the cache together; nothing is written to disk until save() is
     * called.
     */
    public static void setRenderHollow(boolean enabled) {
        RENDER_HOLLOW.set(enabled);
        renderHollow = enabled;
    }

    public static void setSmoothHollowModels(boolean enabled) {
        SMOOTH_HOLLOW_MODELS.set(enabled);
        smoothHollowModels = enabled;
    }

    public static void save() {
        SPEC.save();
    }
}
