package com.quatano.dungeoncrawl.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.quatano.dungeoncrawl.entity.DungeonMob;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public final class PitlordRenderer extends GeoEntityRenderer<DungeonMob> {
    public PitlordRenderer(EntityRendererProvider.Context context) {
        super(context, new PitlordGeoModel());
        this.f_114477_ = 1.2F;
        this.addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    @Override
    public void preRender(PoseStack poseStack, DungeonMob mob, BakedGeoModel model, MultiBufferSource buffers,
                          VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, float red, float green, float blue, float alpha) {
        // The mob's scale is applied before super, so every later GeckoLib transform and the
        // glowing layer are scaled with it. A re-render pass is already on the scaled stack.
        if (!isReRender) {
            float scale = mob.getModelScale();
            poseStack.m_85841_(scale, scale, scale);
        }
        super.preRender(poseStack, mob, model, buffers, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
