/*
 * Lets wormhole entities from the Cobblemon Ultra Wormholes mod, matched by entity-type key, send
 * nearby entities through this mod's teleporter. Work is done only on the server and only on every
 * fourth tick of the wormhole's own age.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.portal;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Optional Cobblemon Ultra Wormholes integration.
 */
public final class USWormholeCompat {

    public static final String MOD_ID = "cobblemon_ultra_wormholes";

    private static final ResourceLocation COBBLEMON_WORMHOLE = ResourceLocation.fromNamespaceAndPath(
            MOD_ID,
            "wormhole"
    );

    private USWormholeCompat() {
    }

    public static void onEntityTick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        // Dividing tickCount by 4 spreads the teleport checks out; client levels never teleport.
        if (!(entity.level() instanceof ServerLevel) || entity.tickCount % 4 != 0) {
            return;
        }
        if (!COBBLEMON_WORMHOLE.equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()))) {
            return;
        }
        // The box grows 4.25 blocks sideways and 0.8 vertically, and no plane filter is passed, so
        // everything in that box is a candidate.
        USWormholeTeleporter.teleportTouchingEntities(entity, entity.getBoundingBox().inflate(4.25D, 0.8D, 4.25D));
    }
}
