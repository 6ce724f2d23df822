/*
 * Client-only mod-bus subscriber that binds the ultra wormhole entity type to its renderer when
 * entity renderers are registered. The private constructor stops instances of this static holder
 * from being created.
 */
package com.garlania.cobblemon.pokemon_ultra_space.client;

import com.garlania.cobblemon.pokemon_ultra_space.registry.USEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "pokemon_ultra_space", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class USClientEvents {
    private USClientEvents() {
    }

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference lets the game build the renderer from its provider context.
        event.registerEntityRenderer(USEntities.ULTRA_WORMHOLE.get(), USWormholeRenderer::new);
    }
}
