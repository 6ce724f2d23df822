// Stand-in for Blaze3D's BufferBuilder: collects the vertices (position and ARGB colour) drawn with one render type.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new Vertex(x, y, z, 0));
        return this;
    }

    /** Colours the vertex added last. */
    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        Vertex last = vertices.removeLast();
        vertices.add(new Vertex(last.x(), last.y(), last.z(), alpha << 24 | red << 16 | green << 8 | blue));
        return this;
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    public record Vertex(float x, float y, float z, int color) {
    }
}
