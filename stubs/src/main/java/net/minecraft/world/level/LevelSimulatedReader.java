// Stand-in for Minecraft's LevelSimulatedReader: the tests on blocks that tree placement asks of a level.
package net.minecraft.world.level;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface LevelSimulatedReader {
    boolean isStateAtPosition(BlockPos pos, Predicate<BlockState> predicate);

    boolean isFluidAtPosition(BlockPos pos, Predicate<FluidState> predicate);
}
