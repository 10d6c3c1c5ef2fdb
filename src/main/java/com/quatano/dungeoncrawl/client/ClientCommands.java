/*
 * Adds one client-only command that reloads the mod's client assets on demand; the subscriber
 * annotation has this class registered only in the client distribution, where register runs for
 * each posted dispatcher.
 */
package com.quatano.dungeoncrawl.client;

import com.quatano.dungeoncrawl.DungeonCrawlMod;
import com.quatano.dungeoncrawl.client.render.ClientAssetReloader;

import net.minecraft.commands.Commands;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The client command {@code /dungeon reload}, on the Forge bus. */
@Mod.EventBusSubscriber(modid = DungeonCrawlMod.MOD_ID, value = Dist.CLIENT)
public final class ClientCommands {
    private ClientCommands() {
    }

    @SubscribeEvent
    public static void register(final RegisterClientCommandsEvent event) {
        // The literal dungeon gets a reload child; running it calls ClientAssetReloader.reload and
        // returns 1 as the success count, while bare /dungeon has no executor.
        event.getDispatcher().register(Commands.m_82127_("dungeon").then(Commands.m_82127_("reload").executes(context -> {
            ClientAssetReloader.reload();
            return 1;
        })));
    }
}
