// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    /** Each renderer is made from its provider on first use. */
    @SuppressWarnings("unchecked")
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTicks,
                                            PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_252880_((float) x, (float) y, (float) z);
        // Renderers are made lazily here; Minecraft builds them all on resource reload and also
        // draws shadows and flames where due.
        EntityRendererProvider<?> provider = providers.get(entity.m_6095_());
        if (provider == null) throw new IllegalStateException("No renderer registered for " + entity.m_6095_());
        ((EntityRenderer<? super E>) renderers.computeIfAbsent(entity.m_6095_(), type -> provider.m_174009_(new EntityRendererProvider.Context())))
                .m_7392_(entity, yaw, partialTicks, poseStack, buffers, packedLight);
        poseStack.m_85849_();
    }
}
