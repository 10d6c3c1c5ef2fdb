// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.client.model;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    private static final String[] PARTS = {"head", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
    /** Pivot, then box min and max, of each part in sixteenths; the feet are at y 24. */
    private static final float[][] MESH = {{0, 0, 0, -4, -8, -4, 4, 0, 4}, {0, 0, 0, -4, 0, -2, 4, 12, 2},
            {-5, 2, 0, -3, -2, -2, 1, 10, 2}, {5, 2, 0, -1, -2, -2, 3, 10, 2},
            {-1.9F, 12, 0, -2, 0, -2, 2, 12, 2}, {1.9F, 12, 0, -2, 0, -2, 2, 12, 2}};
    public float f_102608_;
    public boolean f_102609_;
    public boolean f_102610_;
    private final ModelPart[] parts = new ModelPart[PARTS.length];

    public HumanoidModel(ModelPart root) { for (int i = 0; i < PARTS.length; i++) parts[i] = root.m_171324_(PARTS[i]); }

    public static ModelPart createMesh() {
        Map<String, ModelPart> children = new LinkedHashMap<>();
        for (int i = 0; i < PARTS.length; i++) {
            ModelPart part = new ModelPart(Arrays.copyOfRange(MESH[i], 3, 9), Map.of());
            part.x = MESH[i][0];
            part.y = MESH[i][1];
            children.put(PARTS[i], part);
        }
        return new ModelPart(null, children);
    }

    public void m_6839_(T entity, float limbSwing, float limbSwingAmount, float partialTick) {}

    /**
     * Only head turn and limb swing are set here; Minecraft also poses the model for crouching,
     * riding and attacking.
     */
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        parts[0].yRot = (float) Math.toRadians(netHeadYaw);
        parts[0].xRot = (float) Math.toRadians(headPitch);
        float swing = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
        parts[2].xRot = -swing;
        parts[3].xRot = swing;
        parts[4].xRot = swing * 1.4F;
        parts[5].xRot = -swing * 1.4F;
    }

    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        // The young and riding flags are ignored here; Minecraft draws a young model's head and
        // body at smaller sizes.
        for (ModelPart part : parts) part.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }
}
