/*
 * Builds a tapering, slightly leaning column of blocks on the first solid ground found near the
 * origin. findAnchor finds the lowest replaceable block above that ground. place stacks shrinking
 * discs upward from there, drifting toward a random lean, and caps them with a tip block.
 * canReplace governs both the anchor search and which blocks may be overwritten, so the spire
 * builds through air, replaceable blocks and fluids.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.feature;

import com.mojang.serialization.Codec;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations.UltraSpireConfiguration;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public final class UltraSpireFeature extends Feature<UltraSpireConfiguration> {

    public UltraSpireFeature(Codec<UltraSpireConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<UltraSpireConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        UltraSpireConfiguration config = context.config();

        BlockPos anchor = findAnchor(level, context.origin());
        if (anchor == null) {
            return false;
        }

        int height = config.height().sample(random);
        int baseRadius = config.baseRadius().sample(random);
        int leanX = random.nextInt(5) - 2;
        int leanZ = random.nextInt(5) - 2;
        int placed = 0;

        for (int y = 0; y < height; y++) {
            // t runs from 0 at the base to 1 at the top, and Math.max stops height 1 from dividing
            // by zero. With baseRadius 4 at t 0.5, the radius is 4 × 0.607 = 2.43, rounded up to
            // 3; the top layer clamps to 1.
            double t = (double) y / Math.max(1, height - 1);
            int radius = Math.max(1, Mth.ceil(baseRadius * Math.pow(1.0D - t, 0.72D)));
            int centerX = Mth.floor(leanX * t + 0.5D);
            int centerZ = Mth.floor(leanZ * t + 0.5D);
            BlockPos center = anchor.offset(centerX, y, centerZ);

            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    int dist = x * x + z * z;
                    // The extra radius - 1 fills out the disc. At radius 2 the limit is 5, so (1,
                    // 2) is kept while (2, 2), at 8, is not.
                    if (dist > radius * radius + Math.max(0, radius - 1)) {
                        continue;
                    }

                    BlockPos pos = center.offset(x, 0, z);
                    if (!canReplace(level.getBlockState(pos))) {
                        continue;
                    }

                    // Besides the random chance, outer-ring blocks of wider layers become accents
                    // where y + x - z is a multiple of 7.
                    boolean accent = random.nextFloat() < config.accentChance()
                        || radius > 1 && dist >= (radius - 1) * (radius - 1) && (y + x - z) % 7 == 0;
                    BlockState state = (accent ? config.accentProvider() : config.coreProvider()).getState(random, pos);
                    level.setBlock(pos, state, Block.UPDATE_CLIENTS);
                    placed++;
                }
            }
        }

        // The top layer's centre is offset by exactly the lean, so the tip sits directly above it.
        BlockPos tip = anchor.offset(leanX, height, leanZ);
        if (canReplace(level.getBlockState(tip))) {
            level.setBlock(tip, config.tipProvider().getState(random, tip), Block.UPDATE_CLIENTS);
            placed++;
        }

        return placed > 0;
    }

    /**
     * Climbs at most 8 blocks out of solid ground, then descends at most 16 while the block below
     * is replaceable. It returns null if no such spot is found or the search nears the world
     * bottom.
     */
    private static BlockPos findAnchor(WorldGenLevel level, BlockPos origin) {
        BlockPos pos = origin;
        for (int i = 0; i < 8 && !canReplace(level.getBlockState(pos)); i++) {
            pos = pos.above();
        }
        if (!canReplace(level.getBlockState(pos))) {
            return null;
        }

        for (int i = 0; i < 16; i++) {
            BlockPos below = pos.below();
            if (!canReplace(level.getBlockState(below))) {
                return pos;
            }
            pos = below;
            if (pos.getY() <= level.getMinBuildHeight() + 1) {
                return null;
            }
        }
        return null;
    }

    private static boolean canReplace(BlockState state) {
        return state.isAir() || state.canBeReplaced() || !state.getFluidState().isEmpty();
    }
}
