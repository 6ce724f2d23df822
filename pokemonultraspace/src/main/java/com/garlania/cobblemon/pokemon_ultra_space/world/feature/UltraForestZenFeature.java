/*
 * Paints a rectangular raked-ground patch onto the terrain at the origin, then scatters short leaf
 * strips over it and sometimes raises a split rock near the middle. place picks which horizontal
 * axis is the long one and passes that choice to both helpers, so rake stripes, leaf strips and
 * the rock gap all line up with it. surfaceY gives each column's ground height, using the origin's
 * ground height as its reference. Leaves and rock are only tried after some ground was replaced.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.feature;

import com.mojang.serialization.Codec;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations.UltraForestZenConfiguration;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public final class UltraForestZenFeature extends Feature<UltraForestZenConfiguration> {

    public UltraForestZenFeature(Codec<UltraForestZenConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<UltraForestZenConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        UltraForestZenConfiguration config = context.config();

        int width = config.width().sample(random);
        int length = config.length().sample(random);
        boolean longAxisX = random.nextBoolean();
        int sizeX = longAxisX ? length : width;
        int sizeZ = longAxisX ? width : length;

        int centerY = surfaceY(level, context.origin().getX(), context.origin().getZ(), context.origin().getY() - 1);
        int placed = 0;

        // Offsets run from -size/2 to size/2, so size 7 covers 7 columns (-3..3), and size 6
        // covers 7 as well.
        for (int xOffset = -sizeX / 2; xOffset <= sizeX / 2; xOffset++) {
            for (int zOffset = -sizeZ / 2; zOffset <= sizeZ / 2; zOffset++) {
                int x = context.origin().getX() + xOffset;
                int z = context.origin().getZ() + zOffset;
                int y = surfaceY(level, x, z, centerY);
                // Columns more than maxSlope above or below the centre height keep their original
                // surface.
                if (Math.abs(y - centerY) > config.maxSlope()) {
                    continue;
                }

                BlockPos groundPos = new BlockPos(x, y, z);
                BlockState current = level.getBlockState(groundPos);
                if (!canResurface(current) || !level.getFluidState(groundPos).isEmpty()) {
                    continue;
                }

                // The offset across the long axis picks the stripes. With rakeSpacing 3, rows -3,
                // 0 and 3 get the rake block, giving lines parallel to the long axis. floorMod
                // maps -1 to 2, so negative rows stay on the same grid, and a spacing of 0 makes
                // it throw.
                int alongAxis = longAxisX ? zOffset : xOffset;
                BlockState state = Math.floorMod(alongAxis, config.rakeSpacing()) == 0
                        ? config.rakeProvider().getState(random, groundPos)
                        : config.groundProvider().getState(random, groundPos);
                level.setBlock(groundPos, state, Block.UPDATE_CLIENTS);
                placed++;
            }
        }

        if (placed == 0) {
            return false;
        }

        placeRectangularLeaves(level, random, config, context.origin(), centerY, longAxisX, sizeX, sizeZ);
        if (random.nextFloat() < config.cutRockChance()) {
            placed += placeCutRock(level, random, config, context.origin(), centerY, longAxisX);
        }
        return placed > 0;
    }

    private static void placeRectangularLeaves(WorldGenLevel level, RandomSource random, UltraForestZenConfiguration config,
                                               BlockPos origin, int centerY, boolean longAxisX, int sizeX, int sizeZ) {
        // There is one attempt per 24 blocks of area, with at least two. A 9 by 5 patch gives
        // 45/24 = 1, raised to 2, and 12 by 8 gives 4. Each attempt must then pass
        // leafPatchChance.
        int count = Math.max(2, sizeX * sizeZ / 24);
        for (int i = 0; i < count; i++) {
            if (random.nextFloat() >= config.leafPatchChance()) {
                continue;
            }

            // The start lies anywhere in the rectangle's span and strips grow in the positive
            // direction, so a strip can reach up to three blocks past the edge.
            int x = origin.getX() + random.nextInt(sizeX + 1) - sizeX / 2;
            int z = origin.getZ() + random.nextInt(sizeZ + 1) - sizeZ / 2;
            int length = 2 + random.nextInt(3);
            int width = random.nextFloat() < 0.25F ? 2 : 1;
            // Three times in four the strip follows the long axis, as the rake stripes do.
            boolean wideAlongX = random.nextFloat() < 0.75F ? longAxisX : !longAxisX;
            BlockStateProvider leafProvider = random.nextFloat() < 0.25F
                    ? config.leafAccentProvider()
                    : config.leafProvider();

            for (int along = 0; along < length; along++) {
                for (int across = 0; across < width; across++) {
                    int px = x + (wideAlongX ? along : across);
                    int pz = z + (wideAlongX ? across : along);
                    int py = surfaceY(level, px, pz, centerY);
                    BlockPos pos = new BlockPos(px, py + 1, pz);
                    BlockState state = leafProvider.getState(random, pos);
                    if (level.getBlockState(pos).isAir() && state.canSurvive(level, pos)) {
                        level.setBlock(pos, state, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    private static int placeCutRock(WorldGenLevel level, RandomSource random, UltraForestZenConfiguration config,
                                    BlockPos origin, int centerY, boolean longAxisX) {
        int x0 = origin.getX() + random.nextInt(5) - 2;
        int z0 = origin.getZ() + random.nextInt(5) - 2;
        int baseY = surfaceY(level, x0, z0, centerY) + 1;
        int height = config.rockHeight().sample(random);
        int placed = 0;

        // Two slabs rise on opposite sides of the centre along the long axis. Depth starts at 1,
        // so the centre column stays open as the cut, and each slab spans three blocks across.
        for (int side : new int[]{-1, 1}) {
            for (int yOffset = 0; yOffset < height; yOffset++) {
                // The lower half is two blocks deep and the rest one: for height 5, layers 0 and 1
                // are thick and layers 2 to 4 are thin.
                int thickness = yOffset < height / 2 ? 2 : 1;
                for (int depth = 1; depth <= thickness; depth++) {
                    for (int lateral = -1; lateral <= 1; lateral++) {
                        int wide = side * depth;
                        int px = x0 + (longAxisX ? wide : lateral);
                        int pz = z0 + (longAxisX ? lateral : wide);
                        BlockPos pos = new BlockPos(px, baseY + yOffset, pz);
                        BlockState existing = level.getBlockState(pos);
                        if (!existing.isAir() && !existing.canBeReplaced()) {
                            continue;
                        }

                        BlockState state = depth == 1
                                ? config.cutFaceProvider().getState(random, pos)
                                : config.rockProvider().getState(random, pos);
                        level.setBlock(pos, state, Block.UPDATE_CLIENTS);
                        placed++;
                    }
                }
            }
        }

        return placed;
    }

    /**
     * WORLD_SURFACE_WG minus one is the column's highest non-air block. When that lies more than
     * 16 blocks from fallbackY, the column is scanned downward within 8 blocks of fallbackY,
     * clamped to the build limits. The scan looks for a non-air, fluid-free block with air above
     * it. If none is found, the heightmap value stands.
     */
    private static int surfaceY(WorldGenLevel level, int x, int z, int fallbackY) {
        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
        if (Math.abs(y - fallbackY) > 16) {
            int min = Math.max(level.getMinBuildHeight(), fallbackY - 8);
            int max = Math.min(level.getMaxBuildHeight() - 2, fallbackY + 8);
            for (int checkY = max; checkY >= min; checkY--) {
                BlockPos pos = new BlockPos(x, checkY, z);
                BlockState state = level.getBlockState(pos);
                if (!state.isAir() && state.getFluidState().isEmpty() && level.getBlockState(pos.above()).isAir()) {
                    return checkY;
                }
            }
        }
        return y;
    }

    /**
     * Only non-air, fluid-free blocks that are neither logs nor leaves are resurfaced.
     */
    private static boolean canResurface(BlockState state) {
        return !state.isAir() && !state.is(BlockTags.LOGS) && !state.is(BlockTags.LEAVES)
                && state.getFluidState().isEmpty();
    }
}
