/*
 * Holds resource keys for the Ultra Space dimension and its five biomes, all in the
 * pokemon_ultra_space namespace. The keys are only names: they match data-driven dimension and
 * biome entries by id.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public final class USDimensions {
    public static final ResourceKey<Level> ULTRA_SPACE = ResourceKey.create(Registries.DIMENSION, id("ultra_space"));
    public static final ResourceKey<Biome> ULTRA_DEEP_SEA = biome("ultra_deep_sea");
    public static final ResourceKey<Biome> ULTRA_FOREST = biome("ultra_forest");
    public static final ResourceKey<Biome> ULTRA_CANYON = biome("ultra_canyon");
    public static final ResourceKey<Biome> ULTRA_JUNGLE = biome("ultra_jungle");
    public static final ResourceKey<Biome> ULTRA_DESERT = biome("ultra_desert");

    private USDimensions() {
    }

    /**
     * Builds a key in the biome registry. id fixes the namespace, so every key here shares it.
     */
    private static ResourceKey<Biome> biome(String path) {
        return ResourceKey.create(Registries.BIOME, id(path));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("pokemon_ultra_space", path);
    }
}
