// Stand-in for Minecraft's MultiBufferSource: hands out one vertex buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /** Keeps each render type's vertices in its own builder, as drawn. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();

        @Override
        public BufferBuilder getBuffer(RenderType renderType) {
            return builders.computeIfAbsent(renderType, type -> new BufferBuilder());
        }
    }
}
