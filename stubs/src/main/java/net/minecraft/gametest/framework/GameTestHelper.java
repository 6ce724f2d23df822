// Stand-in for Minecraft's GameTestHelper: a game test's level, positions relative to its structure, assertions and its success.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos structureOrigin;
    private boolean succeeded;

    /** A test whose structure's lowest corner is at structureOrigin (the stand-in places no template blocks). */
    public GameTestHelper(ServerLevel level, BlockPos structureOrigin) {
        this.level = level;
        this.structureOrigin = structureOrigin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos absolutePos(BlockPos relative) {
        return structureOrigin.offset(relative.getX(), relative.getY(), relative.getZ());
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    public void fail(String message) {
        throw new GameTestAssertException(message);
    }

    public void succeed() {
        succeeded = true;
    }

    public boolean hasSucceeded() {
        return succeeded;
    }
}
