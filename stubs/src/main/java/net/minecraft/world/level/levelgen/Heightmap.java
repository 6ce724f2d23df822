// Stand-in for Minecraft's Heightmap: per column, one above the highest block of a kind, kept up to date as blocks change.
package net.minecraft.world.level.levelgen;

import java.util.Arrays;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class Heightmap {
    private final LevelChunk chunk;
    private final Types type;
    private final int[] firstAvailable = new int[256];

    public Heightmap(LevelChunk chunk, Types type) {
        this.chunk = chunk;
        this.type = type;
        Arrays.fill(firstAvailable, chunk.getLevel().getMinBuildHeight());
    }

    /** Recomputes the heightmaps from the chunk's blocks. */
    public static void primeHeightmaps(LevelChunk chunk, Set<Types> types) {
        for (Types type : types) {
            Heightmap heightmap = chunk.getOrCreateHeightmapUnprimed(type);
            for (int i = 0; i < 256; i++) {
                heightmap.setHeight(i & 15, i >> 4, heightmap.scanDown(i & 15, chunk.getLevel().getMaxBuildHeight() - 1, i >> 4));
            }
        }
    }

    /** Takes in a block set at local x, z. */
    public void update(int x, int y, int z, BlockState state) {
        // Returns nothing, where the game's update tells whether the height changed.
        boolean opaque = type.isOpaque().test(state);
        if (opaque ? y >= getFirstAvailable(x, z) : y == getFirstAvailable(x, z) - 1) {
            setHeight(x, z, opaque ? y + 1 : scanDown(x, y - 1, z));
        }
    }

    private int scanDown(int x, int y, int z) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        while (y >= chunk.getLevel().getMinBuildHeight() && !type.isOpaque().test(chunk.getBlockState(cursor.set(x, y, z)))) {
            y--;
        }
        return y + 1;
    }

    public int getFirstAvailable(int x, int z) {
        return firstAvailable[(x & 15) + (z & 15) * 16];
    }

    private void setHeight(int x, int z, int height) {
        firstAvailable[(x & 15) + (z & 15) * 16] = height;
    }

    /**
     * Three of the game's six kinds; MOTION_BLOCKING and both ocean floor kinds are left out.
     */
    public enum Types {
        WORLD_SURFACE_WG(state -> !state.isAir()),
        WORLD_SURFACE(state -> !state.isAir()),
        MOTION_BLOCKING_NO_LEAVES(state -> (state.isSolid() || !state.getFluidState().isEmpty()) && !(state.getBlock() instanceof LeavesBlock));

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }
    }
}
