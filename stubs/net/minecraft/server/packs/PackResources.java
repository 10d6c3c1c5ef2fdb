// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.server.packs;

import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

@FunctionalInterface
public interface PackResources {
    /** Null when the pack lacks the file. */
    IoSupplier<InputStream> getResource(PackType type, ResourceLocation location);
}
