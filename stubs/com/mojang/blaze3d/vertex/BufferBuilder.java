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
    private Vector3f position = new Vector3f();
    private float u, v;

    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        position = pose.transformPosition(new Vector3f(x, y, z));
        return this;
    }

    /**
     * Color, overlay, light and normal are dropped here; Minecraft's builder writes them into its
     * buffer.
     */
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) { return this; }

    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public VertexConsumer m_86008_(int overlay) { return this; }

    public VertexConsumer m_85969_(int light) { return this; }

    public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return this; }

    public void m_5752_() { vertices.add(new Vertex(position.x, position.y, position.z, u, v)); }

    public List<Vertex> vertices() { return vertices; }

    public record Vertex(float x, float y, float z, float u, float v) {}
}
