/*
 * Digs a small elliptical pool into flat ground inside the origin's chunk: fluid fills an inner
 * ellipse, and a barrier ring one block wider surrounds it. place chooses the radii and a centre,
 * then asks canPlacePool to vet every column of the outer ellipse before writing anything, so a
 * rejected site leaves the world unchanged. Each column uses its own surfaceY, so the pool follows
 * small height changes.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.feature;

import com.mojang.serialization.Codec;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations.UltraJunglePoolConfiguration;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public final class UltraJunglePoolFeature extends Feature<UltraJunglePoolConfiguration> {

    public UltraJunglePoolFeature(Codec<UltraJunglePoolConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<UltraJunglePoolConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        UltraJunglePoolConfiguration config = context.config();
        ChunkPos chunkPos = new ChunkPos(context.origin());
        int radiusX = 3 + random.nextInt(2);
        int radiusZ = 3 + random.nextInt(2);
        int inset = Math.max(radiusX, radiusZ) + 1;
        // The centre stays inset blocks clear of both chunk edges, so the outer ring stays inside
        // this chunk. With inset 5, nextInt(6) gives offsets 5 to 10, and a ring of radius 5 then
        // spans 0 to 15.
        int x0 = chunkPos.getMinBlockX() + inset + random.nextInt(16 - inset * 2);
        int z0 = chunkPos.getMinBlockZ() + inset + random.nextInt(16 - inset * 2);
        int y0 = surfaceY(level, x0, z0);
        if (y0 <= level.getMinBuildHeight() + 2) {
            return false;
        }

        if (!canPlacePool(level, x0, y0, z0, radiusX, radiusZ)) {
            return false;
        }

        int placed = 0;
        for (int x = -radiusX - 1; x <= radiusX + 1; x++) {
            for (int z = -radiusZ - 1; z <= radiusZ + 1; z++) {
                double innerDist = ellipseDistance(x, z, radiusX, radiusZ);
                double outerDist = ellipseDistance(x, z, radiusX + 1, radiusZ + 1);
                if (outerDist > 1.0D) {
                    continue;
                }

                int surfaceY = surfaceY(level, x0 + x, z0 + z);
                BlockPos surfacePos = new BlockPos(x0 + x, surfaceY, z0 + z);
                if (innerDist <= 1.0D) {
                    // ellipseDistance is squared, so 0.42 marks about 0.65 of the radius. With
                    // radii 4 and 3, column (2, 1) scores 0.25 + 0.11 = 0.36 and gets two blocks
                    // of fluid.
                    int waterDepth = innerDist < 0.42D ? 2 : 1;
                    for (int depth = 0; depth < waterDepth; depth++) {
                        BlockPos waterPos = surfacePos.below(depth);
                        BlockState fluid = config.fluid().getState(random, waterPos);
                        level.setBlock(waterPos, fluid, Block.UPDATE_CLIENTS);
                        if (!fluid.getFluidState().isEmpty()) {
                            // A zero-delay tick makes the placed fluid update on the next tick.
                            level.scheduleTick(waterPos, fluid.getFluidState().getType(), 0);
                        }
                        placed++;
                    }

                    // The barrier goes directly under the deepest fluid block and is not counted
                    // in placed. Ring columns outside the inner ellipse get the barrier at the
                    // surface instead.
                    BlockPos barrierPos = surfacePos.below(waterDepth);
                    level.setBlock(barrierPos, config.barrier().getState(random, barrierPos), Block.UPDATE_CLIENTS);
                } else {
                    level.setBlock(surfacePos, config.barrier().getState(random, surfacePos), Block.UPDATE_CLIENTS);
                    placed++;
                }
            }
        }

        return placed > 0;
    }

    /**
     * Rejects the site if any outer-ellipse column sits more than 2 blocks from the centre height,
     * is not solid, holds fluid, or is a log or leaves. It also rejects the site if the block
     * above such a column is neither air nor replaceable.
     */
    private static boolean canPlacePool(WorldGenLevel level, int x0, int y0, int z0, int radiusX, int radiusZ) {
        for (int x = -radiusX - 1; x <= radiusX + 1; x++) {
            for (int z = -radiusZ - 1; z <= radiusZ + 1; z++) {
                if (ellipseDistance(x, z, radiusX + 1, radiusZ + 1) > 1.0D) {
                    continue;
                }

                int y = surfaceY(level, x0 + x, z0 + z);
                if (Math.abs(y - y0) > 2) {
                    return false;
                }

                BlockPos ground = new BlockPos(x0 + x, y, z0 + z);
                BlockState state = level.getBlockState(ground);
                BlockState above = level.getBlockState(ground.above());
                if (!state.isSolid() || !state.getFluidState().isEmpty() || state.is(BlockTags.LOGS)
                        || state.is(BlockTags.LEAVES) || !(above.isAir() || above.canBeReplaced())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * No square root is taken, since comparing with 1.0 gives the same inside test. For example,
     * (4, 0) at radius 4 scores exactly 1.0 and counts as inside.
     */
    private static double ellipseDistance(int x, int z, int radiusX, int radiusZ) {
        double normalizedX = (double) x / radiusX;
        double normalizedZ = (double) z / radiusZ;
        return normalizedX * normalizedX + normalizedZ * normalizedZ;
    }

    private static int surfaceY(WorldGenLevel level, int x, int z) {
        return level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
    }
}
