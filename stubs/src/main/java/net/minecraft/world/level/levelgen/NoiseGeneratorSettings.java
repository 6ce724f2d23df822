// Stand-in for Minecraft's NoiseGeneratorSettings: what the stand-in generator reads of a dimension's terrain settings (the rest of the file is not read).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record NoiseGeneratorSettings(NoiseSettings noiseSettings, BlockState defaultBlock, int seaLevel) {
    public static final Codec<NoiseGeneratorSettings> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            NoiseSettings.CODEC.fieldOf("noise").forGetter(NoiseGeneratorSettings::noiseSettings),
            BlockStateProvider.BLOCK_STATE_CODEC.fieldOf("default_block").forGetter(NoiseGeneratorSettings::defaultBlock),
            Codec.INT.fieldOf("sea_level").forGetter(NoiseGeneratorSettings::seaLevel)
    ).apply(instance, NoiseGeneratorSettings::new));
}
