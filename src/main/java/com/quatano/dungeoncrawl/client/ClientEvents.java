/*
 * Client-only mod-bus hooks that bind the renderer to the mob type and add a generated resource
 * pack. When client resources are scanned, the handler first installs the bundled models and then
 * prepares a folder on disk. It then offers that folder as a pack placed at the top position.
 */
package com.quatano.dungeoncrawl.client;

import com.quatano.dungeoncrawl.DungeonCrawlMod;
import com.quatano.dungeoncrawl.client.render.BundledMobModels;
import com.quatano.dungeoncrawl.client.render.DungeonMobRenderer;
import com.quatano.dungeoncrawl.client.render.ExternalModelAssets;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = DungeonCrawlMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {
    private ClientEvents() {}

    @SubscribeEvent
    public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(DungeonCrawlMod.DUNGEON_MOB.get(), DungeonMobRenderer::new);
    }

    @SubscribeEvent
    public static void addImportedAnimationPack(final AddPackFindersEvent event) {
        // This event fires for every pack type. Only client resources need the animation pack, so
        // any other type returns early.
        if (event.getPackType() != PackType.CLIENT_RESOURCES) {
            return;
        }

        BundledMobModels.install();
        // The root is computed once per event and captured by the source lambda, so every later
        // scan of this source reads the same folder.
        final Path packRoot = ExternalModelAssets.prepareGeneratedAnimationPack();
        event.addRepositorySource(output -> {
            // The pack's resources come from packRoot through PathPackResources, under a fixed id
            // and display name.
            final Pack pack = Pack.m_245429_(
                "dungeoncrawl_imported_animations",
                Component.m_237113_("Bleach Reborn Imported Mob Animations"),
                true,
                id -> new PathPackResources(id, packRoot, false),
                PackType.CLIENT_RESOURCES,
                Pack.Position.TOP,
                PackSource.f_10528_
            );
            // The factory may return null. The code forwards only a non-null pack, so in that case
            // nothing is offered instead of an error being thrown.
            if (pack != null) {
                output.accept(pack);
            }
        });
    }
}
