// Stand-in for Minecraft's WorldBorder: a square around a centre that positions are kept inside.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

public class WorldBorder {
    private static final double MAX_EXTENT = 2.9999984E7D;

    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7D;

    public void setCenter(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getMinX() {
        return Mth.clamp(centerX - size / 2.0D, -MAX_EXTENT, MAX_EXTENT);
    }

    public double getMaxX() {
        return Mth.clamp(centerX + size / 2.0D, -MAX_EXTENT, MAX_EXTENT);
    }

    public double getMinZ() {
        return Mth.clamp(centerZ - size / 2.0D, -MAX_EXTENT, MAX_EXTENT);
    }

    public double getMaxZ() {
        return Mth.clamp(centerZ + size / 2.0D, -MAX_EXTENT, MAX_EXTENT);
    }

    public BlockPos clampToBounds(double x, double y, double z) {
        return BlockPos.containing(Mth.clamp(x, getMinX(), getMaxX() - 1.0D), y, Mth.clamp(z, getMinZ(), getMaxZ() - 1.0D));
    }
}
