// Stand-in for Minecraft's LevelAccessor: read and write access to a level's blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import org.jetbrains.annotations.Nullable;

public interface LevelAccessor extends LevelReader, LevelSimulatedReader {
    /** Sets the block (flags as Block.UPDATE_*); false outside the build height or when nothing changed. */
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    boolean removeBlock(BlockPos pos, boolean isMoving);

    RandomSource getRandom();

    void scheduleTick(BlockPos pos, Fluid fluid, int delay);

    @Nullable MinecraftServer getServer();
}
