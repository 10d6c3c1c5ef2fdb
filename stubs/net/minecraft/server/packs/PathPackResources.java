// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
    private final Path root;

    /**
     * The id and builtin arguments are dropped here; the real class keeps both.
     */
    public PathPackResources(String id, Path root, boolean builtin) { this.root = root; }

    public IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) {
        Path file = root.resolve(type.getDirectory()).resolve(location.m_135827_()).resolve(location.m_135815_());
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }
}
