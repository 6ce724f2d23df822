/*
 * Chooses and checks wormhole heights and finds wormholes near a point. Surface heights come only
 * from chunks that are already loaded, and surfaceY throws when the chunk is not. aerialPosition
 * picks a random altitude above the surface, never lower than the requested Y, and clamps it to
 * leave 13 blocks of headroom under the build limit. Both distance helpers scan every entity in
 * the level and count living wormholes strictly closer than the given horizontal distance.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.portal;

import com.garlania.cobblemon.pokemon_ultra_space.world.USDimensions;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Aerial placement rules for wormholes.
 */
public final class USWormholePlacement {

    private static final int PORTAL_CLEARANCE = 13;

    private USWormholePlacement() {
    }

    /**
     * Reads the surface height only from an already loaded chunk, so the query never forces chunk loading.
     */
    public static OptionalInt loadedSurfaceY(ServerLevel level, int x, int z) {
        LevelChunk chunk = level.getChunkSource().getChunkNow(x >> 4, z >> 4);
        if (chunk == null) {
            return OptionalInt.empty();
        }

        // Takes the higher of the two heightmaps: MOTION_BLOCKING_NO_LEAVES skips leaves, while
        // WORLD_SURFACE counts any non-air block. The result is then clamped into the build range.
        int motionBlocking = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        int worldSurface = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
        int surface = Math.max(motionBlocking, worldSurface);
        return OptionalInt.of(Mth.clamp(surface, level.getMinBuildHeight(), level.getMaxBuildHeight() - 1));
    }

    public static int surfaceY(ServerLevel level, int x, int z) {
        return loadedSurfaceY(level, x, z).orElseThrow(() -> new IllegalStateException(
                "Cannot place a wormhole in an unloaded chunk at " + x + ", " + z
        ));
    }

    public static Vec3 aerialPosition(
            ServerLevel level,
            BlockPos requested,
            int minimumAltitude,
            int maximumAltitude,
            RandomSource random
    ) {
        int surface = surfaceY(level, requested.getX(), requested.getZ());
        return aerialPosition(level, requested, surface, minimumAltitude, maximumAltitude, random);
    }

    public static Vec3 aerialPosition(
            ServerLevel level,
            BlockPos requested,
            int surface,
            int minimumAltitude,
            int maximumAltitude,
            RandomSource random
    ) {
        // Accepts swapped or non-positive bounds: 10 and 4 give a range of 4 to 10, and 0 and 0
        // give 1 to 1.
        int minAltitude = Math.max(1, Math.min(minimumAltitude, maximumAltitude));
        int maxAltitude = Math.max(minAltitude, Math.max(minimumAltitude, maximumAltitude));
        int altitude = Mth.randomBetweenInclusive(random, minAltitude, maxAltitude);
        // With surface 70 and altitude 20 the target is 90; a requested Y of 100 raises it to 100.
        // The clamp then caps it at the max build height minus 13, for example 307 when the limit
        // is 320.
        int desiredY = Math.max(surface + altitude, requested.getY());
        int y = Mth.clamp(desiredY, level.getMinBuildHeight() + 1, level.getMaxBuildHeight() - PORTAL_CLEARANCE);
        // X and Z are centred in the requested block; Y stays a whole number.
        return new Vec3(requested.getX() + 0.5D, y, requested.getZ() + 0.5D);
    }

    public static boolean isAboveSurface(ServerLevel level, BlockPos position, int minimumAltitude) {
        OptionalInt surface = loadedSurfaceY(level, position.getX(), position.getZ());
        // Returns false when the chunk is not loaded; a minimum altitude below 1 is treated as 1.
        return surface.isPresent() && position.getY() >= surface.getAsInt() + Math.max(1, minimumAltitude);
    }

    public static boolean hasWormholeWithinHorizontalDistance(
            ServerLevel level,
            double x,
            double z,
            int distance
    ) {
        if (distance <= 0) {
            return false;
        }
        // Squared distances avoid the square root, and widening to double before multiplying
        // avoids int overflow.
        double distanceSquared = (double) distance * distance;
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof USWormholeEntity wormhole && wormhole.isAlive()) {
                double dx = wormhole.getX() - x;
                double dz = wormhole.getZ() - z;
                if (dx * dx + dz * dz < distanceSquared) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int discardWormholesWithinHorizontalDistance(
            ServerLevel level,
            double x,
            double z,
            int distance
    ) {
        if (distance <= 0) {
            return 0;
        }
        double distanceSquared = (double) distance * distance;
        // Wormholes are collected first and discarded only after the scan, so the level's entity
        // iteration is not altered mid-loop.
        List<USWormholeEntity> nearby = new ArrayList<>();
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof USWormholeEntity wormhole && wormhole.isAlive()) {
                double dx = wormhole.getX() - x;
                double dz = wormhole.getZ() - z;
                if (dx * dx + dz * dz < distanceSquared) {
                    nearby.add(wormhole);
                }
            }
        }
        for (USWormholeEntity wormhole : nearby) {
            wormhole.discard();
        }
        // Returns how many wormholes were discarded, which is 0 for a non-positive distance.
        return nearby.size();
    }

    public static boolean appliesToUltraSpace(ServerLevel level) {
        return level.dimension() == USDimensions.ULTRA_SPACE;
    }
}
