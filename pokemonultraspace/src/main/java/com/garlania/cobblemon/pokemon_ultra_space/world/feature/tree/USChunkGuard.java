package com.garlania.cobblemon.pokemon_ultra_space.world.feature.tree;

import net.minecraft.core.BlockPos;

/**
 * Checks whether two positions lie in the same 16x16 chunk column.
 */
final class USChunkGuard {
    private USChunkGuard() {}

    /**
     * The arithmetic shift floors toward negative infinity, so x = -1 lands in chunk -1, not chunk
     * 0 as dividing by 16 would give.
     */
    static boolean sameChunk(final BlockPos origin, final BlockPos candidate) {
        return (origin.getX() >> 4) == (candidate.getX() >> 4)
                && (origin.getZ() >> 4) == (candidate.getZ() >> 4);
    }
}
