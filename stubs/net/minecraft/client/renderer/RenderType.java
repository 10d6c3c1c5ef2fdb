// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Factories only pair a name with the texture, without Minecraft's render state.
 */
public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType m_110488_(ResourceLocation texture) { return new RenderType("eyes", texture); }

    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }
}
