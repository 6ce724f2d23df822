/*
 * Periodically places naturally generated wormholes in the air near a randomly chosen player. On
 * each server tick, onServerTick checks every level against the config switches and the interval.
 * trySpawn then samples up to 16 columns around one living, non-spectator player, rejecting spots
 * too close to world spawn, in unloaded columns, too low, or without an empty air box. The first
 * accepted spot gets a new wormhole marked natural, after older wormholes nearby are discarded,
 * and announce tells nearby players if announcements are on.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.portal;

import com.garlania.cobblemon.pokemon_ultra_space.Config;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class USWormholeSpawner {
    private static final int SEARCH_ATTEMPTS = 16;
    private static final int SEARCH_RADIUS = 96;

    private USWormholeSpawner() {
    }

    /**
     * Runs for each level on every tick; a level qualifies only when generation is enabled
     * globally and for its dimension and its game time is a positive multiple of the interval,
     * e.g. with an interval of 6000 at times 6000, 12000 and so on but not at 0.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        int interval = Config.wormholeGenerationIntervalTicks();
        for (ServerLevel level : event.getServer().getAllLevels()) {
            if (!Config.wormholeNaturalGenerationEnabled()
                    || !Config.allowsWormholeNaturalGeneration(level.dimension().location())
                    || level.getGameTime() < interval
                    || level.getGameTime() % interval != 0) {
                continue;
            }
            trySpawn(level);
        }
    }

    private static void trySpawn(ServerLevel level) {
        List<ServerPlayer> eligiblePlayers = new ArrayList<>();
        for (ServerPlayer player : level.players()) {
            if (player.isAlive() && !player.isSpectator()) {
                eligiblePlayers.add(player);
            }
        }
        if (eligiblePlayers.isEmpty()) {
            return;
        }
        // One random eligible player anchors every attempt in this round; with nobody eligible,
        // nothing spawns.
        ServerPlayer player = eligiblePlayers.get(level.random.nextInt(eligiblePlayers.size()));
        for (int attempt = 0; attempt < SEARCH_ATTEMPTS; attempt++) {
            // nextInt(193) minus 96 gives offsets from -96 to 96 inclusive on each axis, a square
            // centred on the player.
            int x = Mth.floor(player.getX()) + level.random.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            int z = Mth.floor(player.getZ()) + level.random.nextInt(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            BlockPos worldSpawn = level.getSharedSpawnPos();
            long dx = x - worldSpawn.getX();
            long dz = z - worldSpawn.getZ();
            long minimumWorldSpawnDistance = Config.wormholeMinimumDistanceFromWorldSpawn();
            // Squared distances in long avoid int overflow; with a minimum of 500, a spot 300
            // blocks from spawn on both axes gives 180000, below 250000, and is rejected.
            if (dx * dx + dz * dz < minimumWorldSpawnDistance * minimumWorldSpawnDistance) {
                continue;
            }
            BlockPos requested = new BlockPos(x, 0, z);
            OptionalInt loadedSurface = USWormholePlacement.loadedSurfaceY(level, x, z);
            if (loadedSurface.isEmpty()) {
                continue;
            }
            int surface = loadedSurface.getAsInt();
            Vec3 position = USWormholePlacement.aerialPosition(level, requested, surface, Config.wormholeMinAltitudeAboveSurface(), Config.wormholeMaxAltitudeAboveSurface(), level.random);
            int y = Mth.floor(position.y);
            // The wormhole must sit at least two blocks above the surface and pass the air-box
            // check; failing either moves on to the next attempt.
            if (y <= surface + 1 || !hasClearSpace(level, x, y, z)) {
                continue;
            }
            // Older wormholes within the minimum spacing are cleared before this one is added.
            USWormholePlacement.discardWormholesWithinHorizontalDistance(level, position.x, position.z, Config.wormholeMinimumSpawnDistance());
            USWormholeEntity wormhole = USEntities.ULTRA_WORMHOLE.get().create(level);
            if (wormhole == null) {
                // A null from the entity type ends the whole round, not just this attempt.
                return;
            }
            wormhole.setPos(position.x, position.y, position.z);
            wormhole.setYRot(level.random.nextFloat() * 360f);
            wormhole.setNatural(true);
            // If the level refuses the entity, the loop tries other spots; only a successful add
            // is announced.
            if (level.addFreshEntity(wormhole)) {
                announce(level, wormhole);
                return;
            }
        }
    }

    // Requires the whole box around the spot to be loaded, air and free of fluids.
    private static boolean hasClearSpace(ServerLevel level, int x, int y, int z) {
        // The box is 13 by 13 blocks around the column and 12 blocks tall from y to y + 11, so
        // 2028 positions are checked; the first unloaded, non-air or fluid position fails it.
        for (BlockPos pos : BlockPos.betweenClosed(x - 6, y, z - 6, x + 6, y + 11, z + 6)) {
            if (!level.hasChunkAt(pos)) {
                return false;
            }
            BlockState state = level.getBlockState(pos);
            if (!state.isAir() || !level.getFluidState(pos).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static void announce(ServerLevel level, USWormholeEntity wormhole) {
        if (!Config.announceNaturalWormholeGeneration()) {
            return;
        }
        int radius = Config.wormholeAnnouncementRadius();
        double radiusSquared = (double) radius * radius;
        BlockPos position = wormhole.blockPosition();
        Component message = Component.translatable("message.pokemon_ultra_space.wormhole_appeared", level.dimension().location().toString(), position.getX(), position.getY(), position.getZ());
        for (ServerPlayer player : level.players()) {
            // Passing the player's own Y makes this a horizontal check; with a radius of 200,
            // players within 40000 squared blocks on the plane get the message whatever their
            // height.
            if (player.position().distanceToSqr(wormhole.getX(), player.getY(), wormhole.getZ()) <= radiusSquared) {
                player.sendSystemMessage(message);
            }
        }
    }
}
