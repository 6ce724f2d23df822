/*
 * Loads the mod on the client, gets the renderer bound to the Ultra Wormhole type and draws one
 * frame of a wormhole that has no level into recording buffers. The vertex count per render type
 * and the colour of the first quad vertex pin down the mesh layout and the colour-over-time
 * formula.
 */
package com.garlania.cobblemon.pokemon_ultra_space.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlania.cobblemon.pokemon_ultra_space.registry.USEntities;
import com.garlania.cobblemon.pokemon_ultra_space.world.portal.USWormholeEntity;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The loader binds the wormhole renderer on the client; it fills the lightning buffer with quads and the dragon-rays buffer with triangles. */
class USWormholeRendererTest {
    @Test
    void registeredRendererDrawsFunnelWebAndHaloAsQuadsAndTheCoreAsTriangles(@TempDir Path gameDir) {
        ModLoader.load(Dist.CLIENT, gameDir);
        USWormholeRenderer renderer = assertInstanceOf(USWormholeRenderer.class,
                EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context()).get(USEntities.ULTRA_WORMHOLE.get()));
        // Created with no level; only its tick count feeds the render.
        USWormholeEntity wormhole = USEntities.ULTRA_WORMHOLE.get().create(null);
        wormhole.tickCount = 37;
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        PoseStack poseStack = new PoseStack();
        // A partial tick of 0.5 with tickCount 37 gives an animation time of 37.5.
        renderer.render(wormhole, 0.0F, 0.5F, poseStack, buffers, 0xF000F0);
        List<BufferBuilder.Vertex> quads = buffers.getBuffer(RenderType.lightning()).vertices();
        // Funnel 18 layers and 19 rings of 48 segments, 12 spokes of 18 layers, 4 halos of 48; 8 vertices a double-sided quad.
        assertEquals((18 * 48 + 19 * 48 + 12 * 18 + 4 * 48) * 8, quads.size());
        // The core is 48 triangles of three vertices each.
        assertEquals(48 * 3, buffers.getBuffer(RenderType.dragonRays()).vertices().size());
        Vector3f mouth = USWormholeEntity.colorAt((37 + 0.5F) * 0.0045F);
        // The first vertex packs alpha 0.12 into the top byte, 0.12 x 255 = 30.6 truncated to 30,
        // over the colour for 37.5 x 0.0045.
        assertEquals((int) (0.12F * 255) << 24 | (int) (mouth.x * 255) << 16 | (int) (mouth.y * 255) << 8 | (int) (mouth.z * 255), quads.get(0).color());
        // clear() returning true shows that every push made during render was popped.
        assertTrue(poseStack.clear());
    }
}
