/*
 * Rebuilds imported mob assets at runtime by preparing the generated animation pack, emptying the
 * renderer's and external asset caches, then making the client-wide reload call.
 */
package com.quatano.dungeoncrawl.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Rebuilds all imported render caches without restarting Minecraft. */
public final class ClientAssetReloader {
    private ClientAssetReloader() {
    }

    public static void reload() {
        ExternalModelAssets.prepareGeneratedAnimationPack();
        DungeonMobRenderer.clearCaches();
        ExternalModelAssets.clear();
        Minecraft.m_91087_().m_91391_();
        // The chat confirmation goes only to a loaded local player and is skipped when none
        // exists.
        if (Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.m_213846_(Component.m_237113_("Imported mob models and textures reloaded."));
        }
    }
}
