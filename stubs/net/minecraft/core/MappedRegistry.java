// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();

    /**
     * A repeated id silently overwrites here; Minecraft throws for a duplicate key.
     */
    public T register(ResourceLocation id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }

    public T m_7745_(ResourceLocation id) { return byId.get(id); }

    public ResourceLocation m_7981_(T value) { return byValue.get(value); }
}
