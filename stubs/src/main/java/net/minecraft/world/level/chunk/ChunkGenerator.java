// Stand-in for Minecraft's ChunkGenerator: a plain flat generator (one block state per y) with a checkerboard biome layout.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkGenerator {
    public static final int BIOME_CELL = 64;

    private final List<BlockState> layers;
    private final List<Holder<Biome>> biomes;

    /** layers: one state per y from the level's bottom up. */
    public ChunkGenerator(List<BlockState> layers, List<Holder<Biome>> biomes) {
        this.layers = List.copyOf(layers);
        this.biomes = List.copyOf(biomes);
    }

    public void fillFromNoise(LevelChunk chunk) {
        chunk.fillLayers(layers);
    }

    /** Like the game's checkerboard biome source. */
    public Holder<Biome> getBiome(int x, int z) {
        return biomes.get(Math.floorMod(Math.floorDiv(x, BIOME_CELL) + Math.floorDiv(z, BIOME_CELL), biomes.size()));
    }

    public List<Holder<Biome>> possibleBiomes() {
        return biomes;
    }
}
