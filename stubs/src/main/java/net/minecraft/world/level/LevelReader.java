// Stand-in for Minecraft's LevelReader: read access to blocks, biomes, heights and registries of a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import org.jetbrains.annotations.Nullable;

public interface LevelReader {
    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    @Nullable BlockEntity getBlockEntity(BlockPos pos);

    Holder<Biome> getBiome(BlockPos pos);

    /** One above the column's highest block of the heightmap's kind. */
    int getHeight(Heightmap.Types type, int x, int z);

    int getMinBuildHeight();

    /** Exclusive. */
    int getMaxBuildHeight();

    /** Whether the chunk is loaded; never loads it. */
    boolean hasChunkAt(BlockPos pos);

    RegistryAccess registryAccess();

    default int getHeight() {
        return getMaxBuildHeight() - getMinBuildHeight();
    }

    default boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }
}
