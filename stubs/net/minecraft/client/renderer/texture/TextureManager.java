// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public void m_118495_(ResourceLocation id, AbstractTexture texture) { textures.put(id, texture); }

    public void m_118513_(ResourceLocation id) { textures.remove(id); }

    /**
     * Unknown ids give null here, while Minecraft loads and registers a texture for them.
     */
    public AbstractTexture m_118506_(ResourceLocation id) { return textures.get(id); }
}
