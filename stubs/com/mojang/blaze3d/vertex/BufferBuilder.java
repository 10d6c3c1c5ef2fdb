// Stand-in for the host (Minecraft 1.20.1): not the real class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Keeps the ended vertices instead of uploading them. */
public class BufferBuilder implements VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();
    private Vector3f position = new Vector3f(), normal = new Vector3f();
    private float red = 1, green = 1, blue = 1, alpha = 1, u, v;
    private int overlay, light;

    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        position = pose.transformPosition(new Vector3f(x, y, z));
        return this;
    }

    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        return this;
    }

    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public VertexConsumer m_86008_(int overlay) {
        this.overlay = overlay;
        return this;
    }

    public VertexConsumer m_85969_(int light) {
        this.light = light;
        return this;
    }

    public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        this.normal = normal.transform(new Vector3f(x, y, z)).normalize();
        return this;
    }

    public void m_5752_() {
        vertices.add(new Vertex(position.x, position.y, position.z, red, green, blue, alpha, u, v, overlay, light,
                normal.x, normal.y, normal.z));
    }

    public List<Vertex> vertices() { return vertices; }

    public record Vertex(float x, float y, float z, float red, float green, float blue, float alpha,
                         float u, float v, int overlay, int light, float nx, float ny, float nz) {}
}
