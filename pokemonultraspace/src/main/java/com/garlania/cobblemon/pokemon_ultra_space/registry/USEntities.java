/*
 * Registers the wormhole entity type in a deferred entity-type register for the
 * pokemon_ultra_space namespace; the supplier builds the type only when the register fires.
 */
package com.garlania.cobblemon.pokemon_ultra_space.registry;

import com.garlania.cobblemon.pokemon_ultra_space.world.portal.USWormholeEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class USEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(
            Registries.ENTITY_TYPE,
            "pokemon_ultra_space"
    );

    public static final DeferredHolder<EntityType<?>, EntityType<USWormholeEntity>> ULTRA_WORMHOLE = ENTITY_TYPES.register(
            "ultra_wormhole",
            () -> EntityType.Builder.of(USWormholeEntity::new, MobCategory.MISC)
                    .sized(10.5F, 10.5F)
                    .clientTrackingRange(64)
                    .updateInterval(1)
                    .build("pokemon_ultra_space:ultra_wormhole")
    );

    private USEntities() {
    }
}
