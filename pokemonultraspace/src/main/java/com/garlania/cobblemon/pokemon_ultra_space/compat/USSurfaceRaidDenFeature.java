package com.garlania.cobblemon.pokemon_ultra_space.compat;

import com.necro.raid.dens.common.worldgen.RaidDenFeature;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Raid Dens' den placement moved down to the terrain floor, so dens also form under water and under
 * canopies. In Ultra Space the placement runs with the biome's Ultra Beasts (see placeWithUltraBoss).
 */
public final class USSurfaceRaidDenFeature extends RaidDenFeature {
    public USSurfaceRaidDenFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        FeaturePlaceContext<NoneFeatureConfiguration> surfaceContext = new FeaturePlaceContext<>(context.topFeature(),
                context.level(), context.chunkGenerator(), context.random(),
                findSurface(context.level(), context.origin()), context.config());
        return USCobblemonRaidDensCompat.placeWithUltraBoss(surfaceContext, () -> super.place(surfaceContext));
    }

    /**
     * Walks down from start past air, leaves and fluids and returns the position above the first
     * other block; start itself when the column has none down to the bottom of the world.
     */
    public static BlockPos findSurface(WorldGenLevel level, BlockPos start) {
        for (BlockPos pos = start; pos.getY() >= level.getMinBuildHeight(); pos = pos.below()) {
            BlockState state = level.getBlockState(pos);
            if (!state.isAir() && !state.is(BlockTags.LEAVES) && state.getFluidState().isEmpty()) {
                return pos.above();
            }
        }
        return start;
    }
}
