// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public final class Pack {
    private final String id;
    private final ResourcesSupplier resources;
    private final Position position;

    private Pack(String id, ResourcesSupplier resources, Position position) {
        this.id = id;
        this.resources = resources;
        this.position = position;
    }

    /**
     * Ignores everything but id, resources and position, and reads no pack metadata, unlike the
     * real factory.
     */
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources,
                                 PackType type, Position position, PackSource source) {
        return new Pack(id, resources, position);
    }

    public Position position() { return position; }

    public PackResources open() { return resources.open(id); }

    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources open(String id);
    }

    public enum Position {
        TOP,
        BOTTOM
    }
}
