// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    final class Context {
        public ModelPart m_174023_(ModelLayerLocation layer) {
            // Only the zombie (humanoid) layer is known here.
            if (!layer.equals(ModelLayers.f_171223_)) throw new IllegalArgumentException("No model for layer " + layer);
            return HumanoidModel.createMesh();
        }
    }
}
