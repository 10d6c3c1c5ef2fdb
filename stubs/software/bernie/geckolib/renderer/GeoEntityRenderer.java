// Stand-in for the host (GeckoLib 4): not the real class.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoEntity> extends EntityRenderer<T> {
    private final GeoModel<T> model;
    private final List<GeoRenderLayer<T>> layers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        layers.add(layer);
        return this;
    }

    @Override
    public ResourceLocation m_5478_(T entity) { return model.getTextureResource(entity); }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {
        BakedGeoModel baked = new BakedGeoModel(model.getModelResource(entity), model.getTextureResource(entity),
                model.getAnimationResource(entity));
        for (ResourceLocation location : List.of(baked.modelResource(), baked.textureResource(), baked.animationResource())) {
            // A missing texture throws here, though the game itself would draw its missing-texture
            // image.
            if (Minecraft.m_91087_().m_91098_().m_213713_(location).isEmpty()) {
                throw new IllegalStateException("Unable to find GeckoLib resource " + location);
            }
        }
        RenderType renderType = RenderType.m_110458_(baked.textureResource());
        VertexConsumer buffer = buffers.m_6299_(renderType);
        int overlay = OverlayTexture.f_118083_;
        poseStack.m_85836_();
        // Nothing of the model itself is drawn: only preRender and each layer are called, whereas
        // GeckoLib also renders the baked model's bones with their animations.
        preRender(poseStack, entity, baked, buffers, buffer, false, partialTick, packedLight, overlay, 1, 1, 1, 1);
        for (GeoRenderLayer<T> layer : layers) {
            layer.render(poseStack, entity, baked, renderType, buffers, buffer, partialTick, packedLight, overlay);
        }
        poseStack.m_85849_();
    }

    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource buffers,
                          VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, float red, float green, float blue, float alpha) {}
}
