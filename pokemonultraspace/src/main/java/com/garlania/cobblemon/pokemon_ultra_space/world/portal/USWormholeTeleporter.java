/*
 * Moves players who touch a wormhole between Ultra Space and the Overworld, pairing them with a
 * wormhole on the other side. teleportTouchingEntities picks eligible players in the touch box and
 * hands each to teleport. teleport waits for the target chunk, recalls a ridden Cobblemon, then
 * reuses the nearest wormhole near the same coordinates or, if the config allows, creates a return
 * one. The portal cooldown set on the player keeps the filter from selecting them again right
 * away.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.portal;

import com.garlania.cobblemon.pokemon_ultra_space.Config;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USEntities;
import com.garlania.cobblemon.pokemon_ultra_space.world.USDimensions;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class USWormholeTeleporter {
    private static final int PORTAL_COOLDOWN_TICKS = 100;
    private static final int CHUNK_LOAD_RETRY_TICKS = 20;

    private USWormholeTeleporter() {
    }

    public static void teleportTouchingEntities(Entity wormhole, AABB touchArea) {
        teleportTouchingEntities(wormhole, touchArea, entity -> true);
    }

    public static void teleportTouchingEntities(Entity wormhole, AABB touchArea, Predicate<Entity> touchesPortal) {
        if (!(wormhole.level() instanceof ServerLevel sourceLevel)) {
            return;
        }
        // Only living players off portal cooldown pass, and riders only when the compat check
        // accepts their mount; the extra predicate lets callers narrow the hit further.
        List<Entity> touching = sourceLevel.getEntities(wormhole, touchArea,
                entity -> entity instanceof Player && entity.isAlive() && !entity.isOnPortalCooldown() && (!entity.isPassenger() || USCobblemonRidingCompat.isMountedCobblemon(entity)) && touchesPortal.test(entity));
        for (Entity entity : touching) {
            teleport(sourceLevel, entity);
        }
    }

    public static boolean teleport(ServerLevel sourceLevel, Entity entity) {
        // Ultra Space leads to the Overworld, and every other dimension leads to Ultra Space.
        ResourceKey<Level> targetKey = sourceLevel.dimension() == USDimensions.ULTRA_SPACE ? Level.OVERWORLD : USDimensions.ULTRA_SPACE;
        ServerLevel targetLevel = sourceLevel.getServer().getLevel(targetKey);
        if (targetLevel == null || !entity.canChangeDimensions(sourceLevel, targetLevel)) {
            return false;
        }
        // Coordinates carry over one to one, only clamped to the target world border.
        BlockPos requested = targetLevel.getWorldBorder().clampToBounds(entity.getX(), entity.getY(), entity.getZ());
        // Target chunk not loaded yet: request it and retry after a short cooldown.
        if (targetLevel.getChunkSource().getChunkNow(requested.getX() >> 4, requested.getZ() >> 4) == null) {
            targetLevel.getChunkSource().addRegionTicket(TicketType.PORTAL, new ChunkPos(requested), 3, requested);
            // The short cooldown stops the player being reselected every tick while the ticket
            // loads the chunk; a later touch retries.
            entity.setPortalCooldown(CHUNK_LOAD_RETRY_TICKS);
            return false;
        }
        boolean recalledCobblemon = USCobblemonRidingCompat.recallMountedPokemon(entity);
        // If the player is still riding after the recall attempt, the trip is cancelled without
        // setting the long cooldown.
        if (entity.isPassenger()) {
            return false;
        }
        Optional<USWormholeEntity> destination = findExistingWormhole(targetLevel, requested);
        if (destination.isEmpty() && Config.createReturnWormhole()) {
            destination = Optional.of(createReturnWormhole(targetLevel, requested));
        }
        // With no wormhole found and return wormholes disabled, the player lands on the surface of
        // the requested column.
        Vec3 arrival = destination.map(USWormholeTeleporter::arrivalPosition).orElseGet(() -> safeArrival(targetLevel, requested));
        // The cooldown is also set on the returned entity, which may be a different object from
        // the one passed in.
        entity.setPortalCooldown(PORTAL_COOLDOWN_TICKS);
        Entity changed = entity.changeDimension(new DimensionTransition(targetLevel, arrival, Vec3.ZERO, entity.getYRot(), entity.getXRot(),
                DimensionTransition.PLAY_PORTAL_SOUND.then(DimensionTransition.PLACE_PORTAL_TICKET)));
        if (changed != null) {
            changed.setPortalCooldown(PORTAL_COOLDOWN_TICKS);
            // Players who had a Cobblemon recalled on the way into Ultra Space get 100 ticks of
            // Slow Falling at amplifier 0.
            if (recalledCobblemon && targetKey == USDimensions.ULTRA_SPACE && changed instanceof Player player) {
                player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 100, 0, false, true, true));
            }
        }
        return changed != null;
    }

    private static Optional<USWormholeEntity> findExistingWormhole(ServerLevel level, BlockPos target) {
        // Uses the larger radius, e.g. a search radius of 64 and a spacing of 128 search 128
        // blocks (16384 squared).
        int radius = Math.max(Config.wormholeSearchRadius(), Config.wormholeMinimumSpawnDistance());
        double radiusSquared = (double) radius * radius;
        USWormholeEntity nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        // Scans every entity and keeps the closest living wormhole strictly inside the radius
        // whose block is above the surface.
        for (Entity entity : level.getAllEntities()) {
            if (!(entity instanceof USWormholeEntity wormhole) || !wormhole.isAlive()) {
                continue;
            }
            double distance = horizontalDistanceSquared(wormhole.blockPosition(), target);
            if (distance >= radiusSquared || distance >= nearestDistance || !USWormholePlacement.isAboveSurface(level, wormhole.blockPosition(), 1)) {
                continue;
            }
            nearest = wormhole;
            nearestDistance = distance;
        }
        return Optional.ofNullable(nearest);
    }

    private static USWormholeEntity createReturnWormhole(ServerLevel level, BlockPos requested) {
        USWormholeEntity wormhole = USEntities.ULTRA_WORMHOLE.get().create(level);
        if (wormhole == null) {
            throw new IllegalStateException("Unable to create Ultra Space return wormhole");
        }
        // Unlike natural spawns, return wormholes are not marked natural, and the result of adding
        // them is not checked.
        Vec3 position = USWormholePlacement.aerialPosition(level, requested, 16, 16, level.random);
        USWormholePlacement.discardWormholesWithinHorizontalDistance(level, position.x, position.z, Config.wormholeMinimumSpawnDistance());
        wormhole.setPos(position.x, position.y, position.z);
        wormhole.setYRot(level.random.nextFloat() * 360f);
        level.addFreshEntity(wormhole);
        return wormhole;
    }

    private static Vec3 safeArrival(ServerLevel level, BlockPos requested) {
        int surface = USWormholePlacement.surfaceY(level, requested.getX(), requested.getZ());
        // Centres the arrival on the block, 1.1 above the surface, e.g. surface 64 gives y = 65.1.
        return new Vec3(requested.getX() + 0.5, surface + 1.1, requested.getZ() + 0.5);
    }

    // Places the arrival in front of the wormhole along its facing, falling back to the surface below it.
    private static Vec3 arrivalPosition(USWormholeEntity wormhole) {
        // Yaw 0 points toward +Z and yaw 90 toward -X, so at yaw 90 the arrival is 3.3 blocks
        // toward -X and 1.2 above the wormhole.
        double radians = Math.toRadians(wormhole.getYRot());
        double normalX = -Math.sin(radians);
        double normalZ = Math.cos(radians);
        Vec3 arrival = new Vec3(wormhole.getX() + normalX * 3.3, wormhole.getY() + 1.2, wormhole.getZ() + normalZ * 3.3);
        // The fallback uses the surface under the wormhole's own column, not the requested spot.
        return USWormholePlacement.isAboveSurface((ServerLevel) wormhole.level(), BlockPos.containing(arrival), 1) ? arrival : safeArrival((ServerLevel) wormhole.level(), wormhole.blockPosition());
    }

    private static double horizontalDistanceSquared(BlockPos first, BlockPos second) {
        // Long arithmetic keeps the squares from overflowing int before the result widens to
        // double.
        long dx = first.getX() - second.getX();
        long dz = first.getZ() - second.getZ();
        return dx * dx + dz * dz;
    }
}
