// Stand-in for Minecraft's WorldBorder: a square around a centre that positions are kept inside.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

/**
 * Stays at centre 0 and full size; the game's border can be moved and resized.
 */
public class WorldBorder {
    private static final double MAX_EXTENT = 2.9999984E7D;

    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7D;

    public BlockPos clampToBounds(double x, double y, double z) {
        return BlockPos.containing(clamp(x, centerX), y, clamp(z, centerZ));
    }

    private double clamp(double value, double center) {
        double min = Mth.clamp(center - size / 2.0D, -MAX_EXTENT, MAX_EXTENT);
        double max = Mth.clamp(center + size / 2.0D, -MAX_EXTENT, MAX_EXTENT);
        return Mth.clamp(value, min, max - 1.0D);
    }
}
