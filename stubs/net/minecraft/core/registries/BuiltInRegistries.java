// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    /**
     * Unknown ids give null here, while Minecraft's entity and item registries fall back to pig
     * and air.
     */
    public static final MappedRegistry<EntityType<?>> f_256780_ = new MappedRegistry<>();
    public static final MappedRegistry<Item> f_257033_ = new MappedRegistry<>();
    public static final MappedRegistry<MobEffect> f_256974_ = new MappedRegistry<>();
}
