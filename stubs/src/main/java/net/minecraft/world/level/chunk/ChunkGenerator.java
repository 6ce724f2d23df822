// Stand-in for Minecraft's ChunkGenerator: a plain flat generator (one block state per y) with a checkerboard biome layout.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkGenerator {
    /** Side of one biome cell in blocks. */
    public static final int BIOME_CELL = 64;

    private final List<BlockState> layers;
    private final List<Holder<Biome>> biomes;

    /** layers: the states from the level's bottom up; biomes: the cells' biomes, in layout order. */
    public ChunkGenerator(List<BlockState> layers, List<Holder<Biome>> biomes) {
        this.layers = List.copyOf(layers);
        this.biomes = List.copyOf(biomes);
    }

    /** Fills a new chunk with the layers, as the game's flat generator does. */
    public void fillFromNoise(LevelChunk chunk) {
        chunk.fillLayers(layers);
    }

    /** Cells of BIOME_CELL blocks take the biomes in turn along both axes, like the game's checkerboard biome source. */
    public Holder<Biome> getBiome(int x, int z) {
        return biomes.get(Math.floorMod(Math.floorDiv(x, BIOME_CELL) + Math.floorDiv(z, BIOME_CELL), biomes.size()));
    }

    public List<Holder<Biome>> possibleBiomes() {
        return biomes;
    }
}
