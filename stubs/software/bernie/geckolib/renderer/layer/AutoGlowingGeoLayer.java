// Stand-in for the host (GeckoLib 4): not the real class.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Renders the model again under "eyes" with the texture's "_glowmask" variant. */
public class AutoGlowingGeoLayer<T extends Entity & GeoEntity> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoEntityRenderer<T> renderer) { super(renderer); }

    @Override
    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType,
                       MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight,
                       int packedOverlay) {
        // GeckoLib re-renders the model into this buffer; this stub only requests the buffer and
        // draws nothing.
        ResourceLocation texture = renderer.m_5478_(animatable);
        bufferSource.m_6299_(RenderType.m_110488_(new ResourceLocation(texture.m_135827_(),
                texture.m_135815_().replaceFirst("\\.png$", "") + "_glowmask.png")));
    }
}
