/*
 * Registers four custom world-generation features in a deferred feature register for the
 * pokemon_ultra_space namespace. Each supplier builds its feature with its configuration codec, so
 * configured features in data can decode their settings for it.
 */
package com.garlania.cobblemon.pokemon_ultra_space.registry;

import com.garlania.cobblemon.pokemon_ultra_space.world.feature.UltraForestCanopyFeature;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.UltraForestZenFeature;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.UltraJunglePoolFeature;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.UltraSpireFeature;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations.UltraForestCanopyConfiguration;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations.UltraForestZenConfiguration;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations.UltraJunglePoolConfiguration;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations.UltraSpireConfiguration;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class USWorldgenFeatures {
    /**
     * This class has no method that attaches FEATURES to the mod event bus. The holders below bind
     * only after some other code attaches it.
     */
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(
            Registries.FEATURE,
            "pokemon_ultra_space"
    );

    /**
     * One Feature instance serves every configured feature that names this id. Per-placement
     * settings come only from the configuration that the codec decodes and place receives.
     */
    public static final DeferredHolder<Feature<?>, UltraSpireFeature> ULTRA_SPIRE = FEATURES.register(
            "ultra_spire",
            () -> new UltraSpireFeature(UltraSpireConfiguration.CODEC)
    );
    public static final DeferredHolder<Feature<?>, UltraForestCanopyFeature> ULTRA_FOREST_CANOPY = FEATURES.register(
            "ultra_forest_canopy",
            () -> new UltraForestCanopyFeature(UltraForestCanopyConfiguration.CODEC)
    );
    public static final DeferredHolder<Feature<?>, UltraForestZenFeature> ULTRA_FOREST_ZEN = FEATURES.register(
            "ultra_forest_zen",
            () -> new UltraForestZenFeature(UltraForestZenConfiguration.CODEC)
    );
    public static final DeferredHolder<Feature<?>, UltraJunglePoolFeature> ULTRA_JUNGLE_POOL = FEATURES.register(
            "ultra_jungle_pool",
            () -> new UltraJunglePoolFeature(UltraJunglePoolConfiguration.CODEC)
    );

    private USWorldgenFeatures() {
    }
}
