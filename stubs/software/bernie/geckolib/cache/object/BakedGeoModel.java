// Stand-in for the host (GeckoLib 4): not the real class.
package software.bernie.geckolib.cache.object;

import net.minecraft.resources.ResourceLocation;

/** Names the model's resources; no geometry is kept. */
public record BakedGeoModel(ResourceLocation modelResource, ResourceLocation textureResource,
                            ResourceLocation animationResource) {}
