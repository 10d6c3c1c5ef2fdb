// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

/** Client resources: the first pack that has the file wins. */
public class ResourceManager {
    private final List<PackResources> packs;

    public ResourceManager(List<PackResources> packs) { this.packs = packs; }

    public Optional<Resource> m_213713_(ResourceLocation location) {
        for (PackResources pack : packs) {
            IoSupplier<InputStream> stream = pack.getResource(PackType.CLIENT_RESOURCES, location);
            if (stream != null) return Optional.of(new Resource(stream));
        }
        return Optional.empty();
    }
}
