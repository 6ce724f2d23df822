// Stand-in for Minecraft's WorldGenLevel: the level a feature reads and places into.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public interface WorldGenLevel extends LevelReader, LevelSimulatedReader {
    /** Flags as Block.UPDATE_*; false outside the build height or when nothing changed. */
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    boolean removeBlock(BlockPos pos, boolean isMoving);

    RandomSource getRandom();

    void scheduleTick(BlockPos pos, Fluid fluid, int delay);

    ServerLevel getLevel();
}
