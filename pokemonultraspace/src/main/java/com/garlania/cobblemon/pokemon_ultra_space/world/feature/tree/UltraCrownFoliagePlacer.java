/*
 * Places tree leaves as a roughly spherical crown whose outer ring is randomly thinned.
 * createFoliage works out a radius for each layer from a circle profile and hands each layer to
 * placeLeavesRowInsideChunk. That method clips the square of offsets to the center's chunk and
 * filters each cell through the base shouldSkipLocationSigned. That call then reaches this class's
 * shouldSkipLocation, which keeps cells inside a circle and randomly drops cells near its rim.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.feature.tree;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USTreePlacers;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacerType;

/**
 * Rounded but irregular crown.
 *
 * Edge leaves are randomly left out, and every layer is clipped to the chunk
 * that contains the crown's center.
 */
public final class UltraCrownFoliagePlacer extends FoliagePlacer {
    /**
     * Adds height 3 to 11 and edge_hole_chance 0.0 to 0.75 after the base radius and offset
     * providers.
     */
    public static final MapCodec<UltraCrownFoliagePlacer> CODEC = RecordCodecBuilder.mapCodec(instance ->
            foliagePlacerParts(instance).and(
                    instance.group(
                            Codec.intRange(3, 11).fieldOf("height").forGetter(placer -> placer.height),
                            Codec.floatRange(0.0f, 0.75f).fieldOf("edge_hole_chance").forGetter(placer -> placer.edgeHoleChance)
                    )
            ).apply(instance, UltraCrownFoliagePlacer::new));

    private final int height;
    private final float edgeHoleChance;

    public UltraCrownFoliagePlacer(IntProvider radius, IntProvider offset, int height, float edgeHoleChance) {
        super(radius, offset);
        this.height = height;
        this.edgeHoleChance = edgeHoleChance;
    }

    @Override
    protected FoliagePlacerType<?> type() {
        return USTreePlacers.ULTRA_CROWN_FOLIAGE_PLACER.get();
    }

    @Override
    protected void createFoliage(LevelSimulatedReader level, FoliageSetter foliageSetter, RandomSource random, TreeConfiguration config, int treeHeight, FoliageAttachment attachment, int foliageHeight, int foliageRadius, int offsetY) {
        // The radius is floored at 2 before the layer profile shrinks it.
        int radius = Math.max(2, foliageRadius + attachment.radiusOffset());
        int topDown = height / 2;
        int bottomUp = height - topDown - 1;
        BlockPos center = attachment.pos().above(offsetY);

        for (int y = -topDown; y <= bottomUp; y++) {
            // normalized is the layer's distance from the center, scaled so it stays below 1 on
            // both sides. With height 5, topDown and bottomUp are both 2, and y = -2 gives 2 / 3.
            float normalized = y < 0 ? (-y) / (float) (topDown + 1) : y / (float) (bottomUp + 1);
            // The layer radius follows a circle: radius times sqrt(1 - n^2), floored and at least
            // 1. Example with radius 4 and n = 2/3: sqrt(5/9) is about 0.745, 4 * 0.745 is about
            // 2.98, which floors to 2. The center layer gets the full 4.
            int layerRadius = Math.max(1, Mth.floor(radius * Mth.sqrt(Math.max(0.0f, 1.0f - normalized * normalized))));
            placeLeavesRowInsideChunk(level, foliageSetter, random, config, center, layerRadius, y);
        }
    }

    private void placeLeavesRowInsideChunk(LevelSimulatedReader level, FoliageSetter foliageSetter, RandomSource random, TreeConfiguration config, BlockPos center, int range, int y) {
        // Chunk origins come from shifting out the low 4 bits, which also works for negative
        // coordinates. The offset range then stops at the chunk's first and last block on each
        // axis.
        int chunkMinX = (center.getX() >> 4) * 16;
        int chunkMinZ = (center.getZ() >> 4) * 16;
        int minX = Math.max(-range, chunkMinX - center.getX());
        int maxX = Math.min(range, chunkMinX + 15 - center.getX());
        int minZ = Math.max(-range, chunkMinZ - center.getZ());
        int maxZ = Math.min(range, chunkMinZ + 15 - center.getZ());

        for (int dx = minX; dx <= maxX; dx++) {
            for (int dz = minZ; dz <= maxZ; dz++) {
                // With giantTrunk false, the base shouldSkipLocationSigned passes the absolute dx
                // and dz on to shouldSkipLocation below.
                if (shouldSkipLocationSigned(random, dx, y, dz, range, false)) continue;
                BlockPos pos = center.offset(dx, y, dz);
                tryPlaceLeaf(level, foliageSetter, random, config, pos);
            }
        }
    }

    @Override
    public int foliageHeight(RandomSource random, int treeHeight, TreeConfiguration config) {
        // The configured height is returned as is, ignoring the random source and tree height.
        return height;
    }

    @Override
    protected boolean shouldSkipLocation(RandomSource random, int dx, int dy, int dz, int range, boolean giantTrunk) {
        // Cells farther than range from the center are always skipped. Cells whose squared
        // distance is at least (range - 1)^2 form the rim, and each one is dropped when a random
        // float falls below edgeHoleChance. Example with range 3: (3, 1) gives 10 > 9 and is
        // skipped, while (2, 2) gives 8, which lies in the rim since 8 >= 4. With range 1 the
        // threshold is 0, so every kept cell can be dropped. No random value is drawn for cells
        // inside the rim.
        int distSq = dx * dx + dz * dz;
        if (distSq > range * range) return true;
        int edgeThreshold = Math.max(0, range - 1);
        return distSq >= edgeThreshold * edgeThreshold && random.nextFloat() < edgeHoleChance;
    }
}
