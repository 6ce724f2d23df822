/*
 * Holds the two block state providers for a jungle pool feature and decodes them from data.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record UltraJunglePoolConfiguration(
        BlockStateProvider fluid,
        BlockStateProvider barrier
) implements FeatureConfiguration {
    /**
     * Both keys, fluid and barrier, are required and map straight onto the record components.
     */
    public static final Codec<UltraJunglePoolConfiguration> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("fluid").forGetter(UltraJunglePoolConfiguration::fluid),
            BlockStateProvider.CODEC.fieldOf("barrier").forGetter(UltraJunglePoolConfiguration::barrier)
    ).apply(instance, UltraJunglePoolConfiguration::new));
}
