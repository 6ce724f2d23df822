// Stand-in for Minecraft's BlockEntity: extra data kept at one block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
    }

    /** The game marks the chunk for saving; the stand-in saves no chunks. */
    public void setChanged() {
    }
}
