/*
 * Covers forest terrain with a flat slab of foliage hung above the ground, one chunk at a time in
 * sixteen 4x4 columns. For each column centre, place scans down for ground and smooths that height
 * against four samples at terrainSampleRadius. It then counts how many of nine nearby biome
 * samples lie in the configured biomes and turns that count into a slab thickness. Ground heights
 * are cached in a per-call grid covering the chunk plus the sample radius, and biome checks are
 * cached per quart cell, so neighbouring columns share lookups. Only air, leaves and replaceable
 * blocks that hold no fluid are overwritten.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.feature;

import com.mojang.serialization.Codec;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations.UltraForestCanopyConfiguration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public final class UltraForestCanopyFeature extends Feature<UltraForestCanopyConfiguration> {
    /**
     * A 16-block chunk therefore splits into 4x4 = 16 columns, and each column is sampled at its
     * centre (offset 2).
     */
    private static final int CELL_SIZE = 4;
    /**
     * Marks a column with fluid above its ground or with no ground in scan range; such a column
     * gets no canopy.
     */
    private static final int NO_GROUND = Integer.MIN_VALUE;
    /**
     * Marks a ground-cache cell not yet scanned. It differs from NO_GROUND, so a failed scan is
     * cached too.
     */
    private static final int UNCACHED = Integer.MAX_VALUE;
    /**
     * findGround gives up this many blocks below the surface heightmap.
     */
    private static final int MAX_GROUND_SCAN_DEPTH = 96;
    private static final int[][] CARDINAL_OFFSETS = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
    /**
     * Crossing these with themselves gives a 3x3 grid, so countBiomeSamples returns 0 to 9.
     */
    private static final int[] SAMPLE_MULTIPLIERS = {-1, 0, 1};

    public UltraForestCanopyFeature(Codec<UltraForestCanopyConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<UltraForestCanopyConfiguration> context) {
        WorldGenLevel level = context.level();
        UltraForestCanopyConfiguration config = context.config();
        ChunkPos chunk = new ChunkPos(context.origin());
        // Sorting the two bounds tolerates a config whose minimum exceeds its maximum.
        int minThickness = Math.min(config.minThickness(), config.maxThickness());
        int maxThickness = Math.max(config.minThickness(), config.maxThickness());
        int terrainRadius = config.terrainSampleRadius();
        // The grid reaches radius blocks past each chunk edge. Column centres lie at local 2 to
        // 14, so every cardinal sample (2−r to 14+r) falls inside it.
        int cacheSize = 16 + terrainRadius * 2;
        int cacheMinX = chunk.getMinBlockX() - terrainRadius;
        int cacheMinZ = chunk.getMinBlockZ() - terrainRadius;
        int[][] groundCache = new int[cacheSize][cacheSize];
        for (int[] row : groundCache) {
            Arrays.fill(row, UNCACHED);
        }
        // Keys are packed quart coordinates, so samples in the same 4x4x4 biome cell share one
        // lookup.
        Map<Long, Boolean> biomeCache = new HashMap<>();
        int placed = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int localX = 0; localX < 16; localX += CELL_SIZE) {
            int x = chunk.getMinBlockX() + localX + 2;
            for (int localZ = 0; localZ < 16; localZ += CELL_SIZE) {
                int z = chunk.getMinBlockZ() + localZ + 2;
                int groundY = findSmoothedGround(level, cursor, x, z, terrainRadius, cacheMinX, cacheMinZ, groundCache);
                if (groundY == NO_GROUND) {
                    continue;
                }

                int biomeSamples = countBiomeSamples(level, cursor, config, biomeCache, x, groundY, z);
                if (biomeSamples < config.minimumBiomeSamples()) {
                    continue;
                }

                // Maps the count linearly so that 9 samples gives 1. Example: with
                // minimumBiomeSamples 6, six samples give 1/4 = 0.25 and nine give 4/4 = 1.
                float coverage = (float) (biomeSamples - config.minimumBiomeSamples() + 1) / (10 - config.minimumBiomeSamples());
                // Example: thickness 2 to 6 with coverage 0.25 gives 2 + round(4 × 0.25) = 3. Full
                // coverage gives 6.
                int thickness = minThickness + Math.round((maxThickness - minThickness) * Mth.clamp(coverage, 0.0F, 1.0F));
                // Lowers the centre so that the slab's upper half stays under the build limit.
                int centerY = Math.min(groundY + config.heightAboveSurface(), level.getMaxBuildHeight() - 1 - thickness / 2);
                // For an even thickness the extra layer goes above the centre. Example: thickness
                // 4 and centre 100 fill layers 99 to 102.
                int bottomY = centerY - (thickness - 1) / 2;
                // Requires at least four empty blocks between the ground and the slab. A column
                // pushed lower, by a small height setting or by the build limit, is skipped.
                if (bottomY <= groundY + 4) {
                    continue;
                }

                // The slab covers the whole 4x4 column from its minimum corner, so it always stays
                // inside this chunk.
                int cellMinX = chunk.getMinBlockX() + localX;
                int cellMinZ = chunk.getMinBlockZ() + localZ;
                for (int cellX = 0; cellX < CELL_SIZE; cellX++) {
                    for (int cellZ = 0; cellZ < CELL_SIZE; cellZ++) {
                        for (int layer = 0; layer < thickness; layer++) {
                            cursor.set(cellMinX + cellX, bottomY + layer, cellMinZ + cellZ);
                            BlockState existing = level.getBlockState(cursor);
                            if (canReplaceWithCanopy(existing)) {
                                // UPDATE_CLIENTS sends the change to clients without neighbour updates.
                                level.setBlock(cursor, config.foliageProvider().getState(context.random(), cursor), Block.UPDATE_CLIENTS);
                                placed++;
                            }
                        }
                    }
                }
            }
        }

        // Reports success only if at least one block was changed.
        return placed > 0;
    }

    /**
     * Scans down from the WORLD_SURFACE_WG heightmap, past air, leaves, logs and replaceable
     * blocks, and returns the y of the first other block. Fluid found first ends the scan with
     * NO_GROUND, so water surfaces get no canopy. The scan covers at most 96 blocks and never goes
     * below the build floor.
     */
    private static int findGround(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int z) {
        // The heightmap gives the first free y above the surface, hence the −1.
        int topY = Math.min(level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1, level.getMaxBuildHeight() - 1);
        int minY = Math.max(level.getMinBuildHeight(), topY - MAX_GROUND_SCAN_DEPTH);
        for (int y = topY; y >= minY; y--) {
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            if (!state.getFluidState().isEmpty()) {
                return NO_GROUND;
            }
            if (!state.isAir() && !state.is(BlockTags.LEAVES) && !state.is(BlockTags.LOGS) && !state.canBeReplaced()) {
                return y;
            }
        }
        return NO_GROUND;
    }

    /**
     * Takes the median of the centre height and of whichever cardinal samples found ground, then
     * clamps it to within 3 of the centre. Example: centre 70 with neighbours 60, 61, 62 and one
     * missing sorts to 60, 61, 62, 70. Index 4/2 = 2 gives 62, which clamps to 67.
     */
    private static int findSmoothedGround(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int x,
            int z,
            int radius,
            int cacheMinX,
            int cacheMinZ,
            int[][] groundCache
    ) {
        int center = cachedGround(level, cursor, x, z, cacheMinX, cacheMinZ, groundCache);
        // Without a centre height there is no smoothing, even if the neighbours have ground.
        if (center == NO_GROUND) {
            return NO_GROUND;
        }

        int[] heights = new int[5];
        heights[0] = center;
        int count = 1;
        for (int[] offset : CARDINAL_OFFSETS) {
            int height = cachedGround(level, cursor, x + offset[0] * radius, z + offset[1] * radius, cacheMinX, cacheMinZ, groundCache);
            if (height != NO_GROUND) {
                heights[count++] = height;
            }
        }

        Arrays.sort(heights, 0, count);
        return Mth.clamp(heights[count / 2], center - 3, center + 3);
    }

    private static int cachedGround(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int x,
            int z,
            int cacheMinX,
            int cacheMinZ,
            int[][] groundCache
    ) {
        int cacheX = x - cacheMinX;
        int cacheZ = z - cacheMinZ;
        // Positions outside the grid fall back to an uncached scan, so any radius still works.
        if (cacheX < 0 || cacheZ < 0 || cacheX >= groundCache.length || cacheZ >= groundCache[cacheX].length) {
            return findGround(level, cursor, x, z);
        }

        int cached = groundCache[cacheX][cacheZ];
        if (cached == UNCACHED) {
            cached = findGround(level, cursor, x, z);
            groundCache[cacheX][cacheZ] = cached;
        }
        return cached;
    }

    /**
     * Samples a 3x3 grid at edgeSampleRadius spacing around (x, z) at ground height, and counts
     * how many points lie in config.biomes().
     */
    private static int countBiomeSamples(WorldGenLevel level, BlockPos.MutableBlockPos cursor, UltraForestCanopyConfiguration config, Map<Long, Boolean> biomeCache, int x, int y, int z) {
        int radius = config.edgeSampleRadius();
        int samples = 0;
        for (int offsetX : SAMPLE_MULTIPLIERS) {
            for (int offsetZ : SAMPLE_MULTIPLIERS) {
                int sampleX = x + offsetX * radius;
                int sampleZ = z + offsetZ * radius;
                int quartX = QuartPos.fromBlock(sampleX);
                int quartY = QuartPos.fromBlock(y);
                int quartZ = QuartPos.fromBlock(sampleZ);
                long key = BlockPos.asLong(quartX, quartY, quartZ);
                Boolean inBiome = biomeCache.get(key);
                if (inBiome == null) {
                    cursor.set(sampleX, y, sampleZ);
                    inBiome = config.biomes().contains(level.getBiome(cursor));
                    biomeCache.put(key, inBiome);
                }
                if (inBiome) {
                    samples++;
                }
            }
        }
        return samples;
    }

    private static boolean canReplaceWithCanopy(BlockState state) {
        // Anything that holds fluid is kept, waterlogged leaves included. Logs survive unless
        // their state reports itself replaceable.
        return state.getFluidState().isEmpty() && (state.isAir() || state.is(BlockTags.LEAVES) || state.canBeReplaced());
    }
}
