/*
 * Holds the materials and size settings for a forest zen garden feature and decodes them from data
 * through CODEC. Six block state providers pick the blocks for ground, rake lines, leaves, leaf
 * accents, rocks and cut rock faces. Sizes come from IntProviders, so each placement can roll its
 * own width, length and rock height. Chances are floats between 0 and 1.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/**
 * Configuration for forest zen gardens.
 *
 * Materials are given as block state providers.
 */
public record UltraForestZenConfiguration(
        BlockStateProvider groundProvider,
        BlockStateProvider rakeProvider,
        BlockStateProvider leafProvider,
        BlockStateProvider leafAccentProvider,
        BlockStateProvider rockProvider,
        BlockStateProvider cutFaceProvider,
        IntProvider width,
        IntProvider length,
        IntProvider rockHeight,
        int rakeSpacing,
        float leafPatchChance,
        float cutRockChance,
        int maxSlope
) implements FeatureConfiguration {

    /**
     * IntProvider.codec(min, max) rejects any provider whose possible values reach outside that
     * range, so width and length stay within 5 to 15 and rock_height within 1 to 7 whatever
     * distribution the data uses. rake_spacing must be 2 to 6, max_slope 0 to 8, and both chances
     * 0.0 to 1.0 inclusive. All thirteen keys are required, since each uses fieldOf without a
     * default.
     */
    public static final Codec<UltraForestZenConfiguration> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("ground_provider").forGetter(UltraForestZenConfiguration::groundProvider),
            BlockStateProvider.CODEC.fieldOf("rake_provider").forGetter(UltraForestZenConfiguration::rakeProvider),
            BlockStateProvider.CODEC.fieldOf("leaf_provider").forGetter(UltraForestZenConfiguration::leafProvider),
            BlockStateProvider.CODEC.fieldOf("leaf_accent_provider").forGetter(UltraForestZenConfiguration::leafAccentProvider),
            BlockStateProvider.CODEC.fieldOf("rock_provider").forGetter(UltraForestZenConfiguration::rockProvider),
            BlockStateProvider.CODEC.fieldOf("cut_face_provider").forGetter(UltraForestZenConfiguration::cutFaceProvider),
            IntProvider.codec(5, 15).fieldOf("width").forGetter(UltraForestZenConfiguration::width),
            IntProvider.codec(5, 15).fieldOf("length").forGetter(UltraForestZenConfiguration::length),
            IntProvider.codec(1, 7).fieldOf("rock_height").forGetter(UltraForestZenConfiguration::rockHeight),
            Codec.intRange(2, 6).fieldOf("rake_spacing").forGetter(UltraForestZenConfiguration::rakeSpacing),
            Codec.floatRange(0.0f, 1.0f).fieldOf("leaf_patch_chance").forGetter(UltraForestZenConfiguration::leafPatchChance),
            Codec.floatRange(0.0f, 1.0f).fieldOf("cut_rock_chance").forGetter(UltraForestZenConfiguration::cutRockChance),
            Codec.intRange(0, 8).fieldOf("max_slope").forGetter(UltraForestZenConfiguration::maxSlope)
    ).apply(instance, UltraForestZenConfiguration::new));
}
