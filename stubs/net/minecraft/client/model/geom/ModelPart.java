// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    private final float[] box;
    private final Map<String, ModelPart> children;

    /** The box is {minX, minY, minZ, maxX, maxY, maxZ} in sixteenths of a block, or null. */
    public ModelPart(float[] box, Map<String, ModelPart> children) {
        this.box = box;
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                          float red, float green, float blue, float alpha) {
        // Every part draws here; Minecraft skips a part whose visible field is false.
        poseStack.m_85836_();
        poseStack.m_252880_(x / 16, y / 16, z / 16);
        poseStack.m_252781_(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        PoseStack.Pose pose = poseStack.m_85850_();
        for (int face = 0; box != null && face < 6; face++) {
            int axis = face % 3, side = face / 3;
            float[] normal = new float[3];
            normal[axis] = side * 2 - 1;
            for (int corner = 0; corner < 4; corner++) {
                // Corners run counter-clockwise as seen from outside the face.
                int i = side == 1 ? corner : 3 - corner, far1 = i == 1 || i == 2 ? 3 : 0, far2 = i >= 2 ? 3 : 0;
                float[] p = new float[3];
                p[axis] = box[axis + side * 3];
                p[(axis + 1) % 3] = box[(axis + 1) % 3 + far1];
                p[(axis + 2) % 3] = box[(axis + 2) % 3 + far2];
                // Corners get texture coordinates 0 or 1, so each face spans the whole texture;
                // Minecraft maps each face to its own region of it.
                consumer.m_252986_(pose.m_252922_(), p[0] / 16, p[1] / 16, p[2] / 16)
                        .m_85950_(red, green, blue, alpha).m_7421_(far1 / 3, far2 / 3).m_86008_(overlay)
                        .m_85969_(light).m_252939_(pose.m_252943_(), normal[0], normal[1], normal[2]).m_5752_();
            }
        }
        for (ModelPart child : children.values()) child.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }
}
