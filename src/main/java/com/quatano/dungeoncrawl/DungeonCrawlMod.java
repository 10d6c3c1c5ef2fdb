/*
 * Registers the mod's mob entity type and two spawn egg items through deferred registers, then
 * connects them to the mod event bus. The constructor attaches both registers to the bus, and the
 * RegistryObject fields resolve only after that registration has run. One listener supplies the
 * mob's attribute set. The other adds both eggs to a single creative tab.
 */
package com.quatano.dungeoncrawl;

import com.quatano.dungeoncrawl.entity.DungeonMob;
import com.quatano.dungeoncrawl.item.PresetDungeonMobSpawnEggItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("dungeoncrawl")
public final class DungeonCrawlMod {
    public static final String MOD_ID = "dungeoncrawl";

    /**
     * Deferred registers hold suppliers until they are attached to the bus. The constructor
     * attaches both of them.
     */
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);

    /**
     * The id string is built from MOD_ID and the same path as the register name, so the two stay
     * in step.
     */
    public static final RegistryObject<EntityType<DungeonMob>> DUNGEON_MOB = ENTITIES.register("dungeon_mob", () -> EntityType.Builder.m_20704_(DungeonMob::new, MobCategory.MONSTER)
        .m_20699_(0.8F, 1.9F)
        .m_20702_(10)
        .m_20712_(new ResourceLocation(MOD_ID, "dungeon_mob").toString()));
    /**
     * Each egg carries a preset and two colour values written as hex RGB, for example 0x24262B and
     * 0xD97A22.
     */
    public static final RegistryObject<Item> FALLEN_DEFENDER_SPAWN_EGG = ITEMS.register("fallen_defender_spawn_egg", () ->
        new PresetDungeonMobSpawnEggItem(PresetDungeonMobSpawnEggItem.Preset.FALLEN_DEFENDER, 0x24262B, 0xD97A22, new Item.Properties()));
    public static final RegistryObject<Item> FALLEN_DEFENDRESS_SPAWN_EGG = ITEMS.register("fallen_defendress_spawn_egg", () ->
        new PresetDungeonMobSpawnEggItem(PresetDungeonMobSpawnEggItem.Preset.FALLEN_DEFENDRESS, 0x332A32, 0xE6A23C, new Item.Properties()));

    public DungeonCrawlMod() {
        ENTITIES.register(FMLJavaModLoadingContext.get().getModEventBus());
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());

        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::attributes);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::creativeTab);
    }

    /**
     * The builder from createAttributes is finished here and keyed by the registered type, so
     * DUNGEON_MOB must already be resolved when this event fires.
     */
    private void attributes(EntityAttributeCreationEvent event) {
        event.put(DUNGEON_MOB.get(), DungeonMob.createAttributes().m_22265_());
    }

    private void creativeTab(BuildCreativeModeTabContentsEvent event) {
        // The tab key is compared by reference. Only this one tab receives the eggs, and every
        // other tab's event passes through unchanged.
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(FALLEN_DEFENDER_SPAWN_EGG);
            event.accept(FALLEN_DEFENDRESS_SPAWN_EGG);
        }
    }
}
