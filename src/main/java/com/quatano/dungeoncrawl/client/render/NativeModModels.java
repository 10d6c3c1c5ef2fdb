package com.quatano.dungeoncrawl.client.render;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Bridges entities from other mods into Dungeon Crawl. A model such as
 * {@code native_entity:other_mod/witch} names the {@code other_mod:witch} entity type, which is
 * then drawn by that entity's own registered renderer.
 */
public final class NativeModModels {
    public static final String NAMESPACE = "native_entity";
    public static final String AUTOMATIC_TEXTURE = "native:auto";

    private NativeModModels() {
    }

    /** Maps an entity type to the model ID accepted by the mob renderer. */
    public static ResourceLocation modelId(ResourceLocation entityType) {
        // Keep the full type ID in the path, so every mod can retain its own namespace.
        return new ResourceLocation(NAMESPACE, entityType.m_135827_() + "/" + entityType.m_135815_());
    }

    public static boolean isNativeEntity(ResourceLocation model) {
        return model != null && NAMESPACE.equals(model.m_135827_());
    }

    public static ResourceLocation entityTypeId(ResourceLocation model) {
        if (!isNativeEntity(model)) return null;
        int slash = model.m_135815_().indexOf('/');
        // A path with its slash first or last yields null, for example "/witch" or "other_mod/".
        if (slash < 1 || slash == model.m_135815_().length() - 1) return null;
        // Only the first slash splits, so native_entity:a/b/c gives the type a:b/c.
        return ResourceLocation.m_135820_(model.m_135815_().substring(0, slash) + ":" + model.m_135815_().substring(slash + 1));
    }

    public static Entity create(ResourceLocation model, Level level) {
        ResourceLocation id = entityTypeId(model);
        // Unregistered types return null before any lookup that could throw.
        if (id == null || !BuiltInRegistries.f_256780_.m_7804_(id)) return null;
        try {
            EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(id);
            return type.m_20615_(level);
        } catch (RuntimeException exception) {
            System.err.println("[Dungeon Crawl] Could not create native mod model " + id + ": " + exception.getMessage());
            return null;
        }
    }
}
