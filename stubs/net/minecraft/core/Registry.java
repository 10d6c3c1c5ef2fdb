// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    boolean m_7804_(ResourceLocation id);

    T m_7745_(ResourceLocation id);

    ResourceLocation m_7981_(T value);
}
