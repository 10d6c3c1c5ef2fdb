// Stand-in for the host (Forge 47): not the real class.
package net.minecraftforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/**
 * Only three registries here; Forge's ForgeRegistries has many more.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new Vanilla<>(BuiltInRegistries.f_256780_);
    public static final IForgeRegistry<Item> ITEMS = new Vanilla<>(BuiltInRegistries.f_257033_);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new Vanilla<>(BuiltInRegistries.f_256974_);

    /** Writes through to the vanilla registry. */
    private record Vanilla<V>(MappedRegistry<V> registry) implements IForgeRegistry<V> {
        public void register(ResourceLocation key, V value) { registry.register(key, value); }
    }
}
