// Stand-in for Minecraft's LevelStem: a dimension file, its dimension type and its generator ("minecraft:noise" with a checkerboard biome source here).
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collections;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

public record LevelStem(Holder<DimensionType> type, ChunkGenerator generator) {
    /** The checkerboard's biomes; the stand-in generator lays them out in 64-block cells, the game's scale 2. */
    private static final MapCodec<HolderSet<Biome>> BIOME_SOURCE = only("minecraft:checkerboard")
            .dispatch(biomes -> "minecraft:checkerboard", type -> RegistryCodecs.homogeneousList(Registries.BIOME, true).fieldOf("biomes"))
            .fieldOf("biome_source");
    private static final MapCodec<Holder<NoiseGeneratorSettings>> SETTINGS =
            RegistryFileCodec.create(Registries.NOISE_SETTINGS, NoiseGeneratorSettings.DIRECT_CODEC).fieldOf("settings");
    /** The "minecraft:noise" generator, as flat layers of the settings' default block from their min_y up to below sea level. */
    private static final MapCodec<ChunkGenerator> NOISE = new MapCodec<>() {
        @Override
        public <T> DataResult<ChunkGenerator> decode(DynamicOps<T> ops, MapLike<T> input) {
            return BIOME_SOURCE.decode(ops, input).flatMap(biomes -> SETTINGS.decode(ops, input).map(holder -> {
                NoiseGeneratorSettings settings = holder.value();
                return new ChunkGenerator(Collections.nCopies(settings.seaLevel() - settings.minY(), settings.defaultBlock()),
                        biomes.stream().toList());
            }));
        }
    };
    public static final Codec<LevelStem> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            RegistryFileCodec.create(Registries.DIMENSION_TYPE, DimensionType.DIRECT_CODEC).fieldOf("type").forGetter(LevelStem::type),
            only("minecraft:noise").dispatch(generator -> "minecraft:noise", type -> NOISE).fieldOf("generator").forGetter(LevelStem::generator)
    ).apply(instance, LevelStem::new));

    /** A "type" codec that knows the one type the stand-in supports. */
    private static Codec<String> only(String supported) {
        return Codec.STRING.validate(type -> ResourceLocation.parse(supported).equals(ResourceLocation.tryParse(type)) ? DataResult.success(type)
                : DataResult.error(() -> "Unsupported type " + type + ", the stand-in knows " + supported));
    }
}
