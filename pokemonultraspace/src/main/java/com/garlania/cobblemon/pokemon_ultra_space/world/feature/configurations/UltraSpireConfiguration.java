/*
 * Holds the settings for a spire feature and decodes them from data: core, accent and tip blocks
 * come from block state providers, and height and base radius come from IntProviders so each spire
 * can roll its own size.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record UltraSpireConfiguration(
        BlockStateProvider coreProvider,
        BlockStateProvider accentProvider,
        BlockStateProvider tipProvider,
        IntProvider height,
        IntProvider baseRadius,
        float accentChance
) implements FeatureConfiguration {
    /**
     * The codec rejects a height provider that can yield values outside 4 to 36, a base_radius
     * provider outside 1 to 5, and an accent_chance outside 0.0 to 1.0.
     */
    public static final Codec<UltraSpireConfiguration> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("core_provider").forGetter(UltraSpireConfiguration::coreProvider),
            BlockStateProvider.CODEC.fieldOf("accent_provider").forGetter(UltraSpireConfiguration::accentProvider),
            BlockStateProvider.CODEC.fieldOf("tip_provider").forGetter(UltraSpireConfiguration::tipProvider),
            IntProvider.codec(4, 36).fieldOf("height").forGetter(UltraSpireConfiguration::height),
            IntProvider.codec(1, 5).fieldOf("base_radius").forGetter(UltraSpireConfiguration::baseRadius),
            Codec.floatRange(0.0f, 1.0f).fieldOf("accent_chance").forGetter(UltraSpireConfiguration::accentChance)
    ).apply(instance, UltraSpireConfiguration::new));
}
