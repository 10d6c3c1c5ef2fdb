// Stand-in for the host (Forge 47): not the real class.
package net.minecraftforge.fml;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // The active mod is the @Mod class being constructed further up the stack.
        String modId = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(frames -> frames.map(f -> f.getDeclaringClass().getAnnotation(Mod.class)).filter(Objects::nonNull).findFirst())
                .map(Mod::value).orElse("forge");
        configs.add(new ModConfig(type, spec, modId));
    }

    public List<ModConfig> configs() { return configs; }
}
