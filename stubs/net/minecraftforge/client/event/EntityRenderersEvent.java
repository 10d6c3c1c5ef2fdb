// Stand-in for the host (Forge 47): not the real class.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            // Hands the provider straight to the client's dispatcher, where Forge stores it in the
            // vanilla EntityRenderers table instead.
            Minecraft.m_91087_().m_91290_().register(type, provider);
        }
    }
}
