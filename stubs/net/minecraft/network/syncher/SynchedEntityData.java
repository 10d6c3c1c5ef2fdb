// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.network.syncher;

import java.util.*;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** Ids continue after the last id defined by the nearest superclass that defined any. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> type, EntityDataSerializer<T> serializer) {
        // Ids are unbounded here; Minecraft throws once an id would pass 254.
        int id = 0;
        for (Class<?> owner = type; owner != null; owner = owner.getSuperclass()) {
            if (LAST_IDS.containsKey(owner)) {
                id = LAST_IDS.get(owner) + 1;
                break;
            }
        }
        LAST_IDS.put(type, id);
        return new EntityDataAccessor<>(id);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { return (T) values.get(key.id()); }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!Objects.equals(values.get(key.id()), value)) {
            values.put(key.id(), value);
            entity.m_7350_(key);
        }
    }
}
