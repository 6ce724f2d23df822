// Stand-in for Minecraft's FluidState: the fluid held at a position (empty for most blocks).
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    public Fluid getType() {
        return type;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    /** The block that stays when the block holding this fluid is removed. */
    public BlockState createLegacyBlock() {
        return (type == Fluids.WATER ? Blocks.WATER : Blocks.AIR).defaultBlockState();
    }
}
