// Stand-in for Minecraft's NoiseGeneratorSettings: what the stand-in generator reads of a dimension's terrain settings
// (noise.min_y, default_block, sea_level; the rest of the file is not read).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record NoiseGeneratorSettings(int minY, BlockState defaultBlock, int seaLevel) {
    public static final Codec<NoiseGeneratorSettings> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(-2032, 2031).fieldOf("min_y").codec().fieldOf("noise").forGetter(NoiseGeneratorSettings::minY),
            BlockStateProvider.BLOCK_STATE_CODEC.fieldOf("default_block").forGetter(NoiseGeneratorSettings::defaultBlock),
            Codec.INT.fieldOf("sea_level").forGetter(NoiseGeneratorSettings::seaLevel)
    ).apply(instance, NoiseGeneratorSettings::new));
}
