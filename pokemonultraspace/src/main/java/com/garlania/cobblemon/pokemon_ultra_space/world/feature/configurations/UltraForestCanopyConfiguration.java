/*
 * Holds the settings for a forest canopy feature and decodes them from data through CODEC.
 * Decoding fails when a number falls outside its allowed range, so a feature reading these fields
 * can count on the bounds CODEC lists.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/**
 * Configuration for forest canopies.
 */
public record UltraForestCanopyConfiguration(
        HolderSet<Biome> biomes,
        BlockStateProvider foliageProvider,
        int heightAboveSurface,
        int minThickness,
        int maxThickness,
        int edgeSampleRadius,
        int terrainSampleRadius,
        int minimumBiomeSamples
) implements FeatureConfiguration {
    /**
     * Each field is read under its snake_case key and checked against an inclusive range:
     * height_above_surface 16 to 96, min_thickness and max_thickness 1 to 8, edge_sample_radius 4
     * to 24, terrain_sample_radius 1 to 8, and minimum_biome_samples 1 to 9. Fields are passed to
     * the record constructor in the listed order, so a new field must go in both the group and the
     * component list at the same position.
     */
    public static final Codec<UltraForestCanopyConfiguration> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            RegistryCodecs.homogeneousList(Registries.BIOME, true).fieldOf("biomes").forGetter(UltraForestCanopyConfiguration::biomes),
            BlockStateProvider.CODEC.fieldOf("foliage_provider").forGetter(UltraForestCanopyConfiguration::foliageProvider),
            Codec.intRange(16, 96).fieldOf("height_above_surface").forGetter(UltraForestCanopyConfiguration::heightAboveSurface),
            Codec.intRange(1, 8).fieldOf("min_thickness").forGetter(UltraForestCanopyConfiguration::minThickness),
            Codec.intRange(1, 8).fieldOf("max_thickness").forGetter(UltraForestCanopyConfiguration::maxThickness),
            Codec.intRange(4, 24).fieldOf("edge_sample_radius").forGetter(UltraForestCanopyConfiguration::edgeSampleRadius),
            Codec.intRange(1, 8).fieldOf("terrain_sample_radius").forGetter(UltraForestCanopyConfiguration::terrainSampleRadius),
            Codec.intRange(1, 9).fieldOf("minimum_biome_samples").forGetter(UltraForestCanopyConfiguration::minimumBiomeSamples)
    ).apply(instance, UltraForestCanopyConfiguration::new));
}
