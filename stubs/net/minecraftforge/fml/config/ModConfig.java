// Stand-in for the host (Forge 47): not the real class.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        spec.setConfig(this);
    }

    public Type getType() { return type; }

    public ForgeConfigSpec getSpec() { return spec; }

    public String getFileName() { return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"; }

    /**
     * Forge keeps SERVER configs per world; here every type resolves under the config folder.
     */
    public Path getFullPath() { return FMLPaths.CONFIGDIR.get().resolve(getFileName()); }

    public void load() { spec.load(getFullPath()); }
}
