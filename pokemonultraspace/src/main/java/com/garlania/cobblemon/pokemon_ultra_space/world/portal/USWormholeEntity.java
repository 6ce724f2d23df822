/*
 * A stationary, gravity-free portal entity. On the client each tick spawns a hue-cycling ring of
 * dust plus reverse-portal particles. On the server it counts down a lifetime for natural
 * wormholes and discards them when it runs out. Every fourth tick it teleports entities in its
 * bounding box that touchesPortalPlane accepts, and every 80 ticks it plays an ambient sound. The
 * natural flag and its age persist in save data, and the age is saved only while the flag is set.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.portal;

import com.garlania.cobblemon.pokemon_ultra_space.Config;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Vertical portal disc. Entities touching the rotated disc plane are teleported server-side.
 */
public final class USWormholeEntity extends Entity {

    /**
     * DISC_RADIUS bounds distance within the disc's plane; DISC_VERTICAL_RANGE bounds distance
     * along the disc's normal, not height.
     */
    private static final double DISC_RADIUS = 4.85D;
    private static final double DISC_VERTICAL_RANGE = 0.8D;
    private static final String NATURAL_TAG = "Natural";
    private static final String NATURAL_AGE_TAG = "NaturalAge";

    private boolean natural;
    private int naturalAge;

    public USWormholeEntity(EntityType<? extends USWormholeEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.noCulling = true;
        this.setNoGravity(true);
    }

    /**
     * The natural flag is not synced, so clients do not know whether a wormhole is natural.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        natural = tag.getBoolean(NATURAL_TAG);
        // Missing tags read as false and 0; a negative stored age is clamped to 0.
        naturalAge = Math.max(0, tag.getInt(NATURAL_AGE_TAG));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putBoolean(NATURAL_TAG, natural);
        if (natural) {
            tag.putInt(NATURAL_AGE_TAG, naturalAge);
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Motion is cleared every tick on both sides, so the disc stays put even if something
        // pushes it.
        setDeltaMovement(Vec3.ZERO);

        if (level().isClientSide()) {
            spawnParticles();
            return;
        }

        // The pre-increment counts this tick before comparing. With a limit of 200, the wormhole
        // is discarded on the 200th server tick after setNatural(true); non-natural wormholes
        // never expire here.
        if (natural && ++naturalAge >= Config.wormholeNaturalDespawnTicks()) {
            discard();
            return;
        }

        if (tickCount % 4 == 0) {
            USWormholeTeleporter.teleportTouchingEntities(
                    this,
                    getBoundingBox(),
                    this::touchesPortalPlane
            );
        }

        if (tickCount % 80 == 0) {
            level().playSound(
                    null,
                    getX(),
                    getY() + getBbHeight() * 0.5D,
                    getZ(),
                    SoundEvents.PORTAL_AMBIENT,
                    SoundSource.AMBIENT,
                    1.8F,
                    0.75F + random.nextFloat() * 0.45F
            );
        }
    }

    public void setNatural(boolean natural) {
        this.natural = natural;
        // Turning natural on restarts the lifetime; turning it off keeps the age but stops
        // counting and saving it.
        if (natural) {
            naturalAge = 0;
        }
    }

    public boolean isNatural() {
        return natural;
    }

    private boolean touchesPortalPlane(Entity entity) {
        // Offsets are taken from the disc's mid-height, and the entity side uses its bounding-box
        // centre height.
        double centerY = getY() + getBbHeight() * 0.5D;
        double dx = entity.getX() - getX();
        double dy = entity.getBoundingBox().getCenter().y - centerY;
        double dz = entity.getZ() - getZ();

        // Rotating by yaw gives localX along the disc and normalDistance through it; at yaw 0,
        // localX is dx and the normal is dz, so the disc stands in the X-Y plane. Half the
        // entity's width pads both limits: a 0.6-wide player passes within 1.1 of the plane and
        // inside a 5.15 circle.
        double yaw = Math.toRadians(getYRot());
        double localX = dx * Math.cos(yaw) - dz * Math.sin(yaw);
        double normalDistance = dx * Math.sin(yaw) + dz * Math.cos(yaw);
        double entityPadding = entity.getBbWidth() * 0.5D;
        double radius = DISC_RADIUS + entityPadding;
        return Math.abs(normalDistance) <= DISC_VERTICAL_RANGE + entityPadding
                && localX * localX + dy * dy <= radius * radius;
    }

    private void spawnParticles() {
        double centerY = getY() + getBbHeight() * 0.5D;
        // Uses the same yaw rotation as the touch test, so at yaw 0 worldX is x plus localX. The
        // ring spans radius 2.4 to 3.05, inside the teleport radius.
        float yaw = getYRot() * Mth.DEG_TO_RAD;
        float cosYaw = Mth.cos(yaw);
        float sinYaw = Mth.sin(yaw);

        for (int particle = 0; particle < 3; particle++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double radius = 2.4D + random.nextDouble() * 0.65D;
            double localX = Math.cos(angle) * radius;
            double localY = Math.sin(angle) * radius;
            double localZ = (random.nextDouble() - 0.5D) * 0.35D;

            double worldX = getX() + localX * cosYaw + localZ * sinYaw;
            double worldZ = getZ() - localX * sinYaw + localZ * cosYaw;
            // The hue shifts by 0.012 per tick, a full cycle in about 83 ticks, and is offset by
            // the particle's angle, so colours run around the ring.
            Vector3f color = colorAt((tickCount * 0.012F + (float) angle / ((float) Math.PI * 2.0F)) % 1.0F);
            // The velocity is the negated local offset times 0.018 and is applied in world axes
            // without the yaw rotation.
            level().addParticle(
                    new DustParticleOptions(color, 0.9F + random.nextFloat() * 0.6F),
                    worldX,
                    centerY + localY,
                    worldZ,
                    -localX * 0.018D,
                    -localY * 0.018D,
                    -localZ * 0.018D
            );
        }

        // A reverse-portal particle spawns at the centre on even ticks only.
        if ((tickCount & 1) == 0) {
            level().addParticle(
                    ParticleTypes.REVERSE_PORTAL,
                    getX(),
                    centerY,
                    getZ(),
                    (random.nextDouble() - 0.5D) * 0.18D,
                    (random.nextDouble() - 0.5D) * 0.18D,
                    (random.nextDouble() - 0.5D) * 0.18D
            );
        }
    }

    /**
     * Turns a hue into a six-sector colour wheel whose channels never drop below 0.22. Mth.frac
     * wraps any hue, negatives included, into [0, 1) before scaling by 6. Hue 0.25 gives sector 1
     * and fraction 0.5, so red falls to 1 - 0.78 * 0.5 = 0.61, giving (0.61, 1, 0.22).
     */
    public static Vector3f colorAt(float hue) {
        float wrapped = Mth.frac(hue) * 6.0F;
        int sector = Mth.floor(wrapped);
        float fraction = wrapped - sector;
        float low = 0.22F;
        float rising = low + (1.0F - low) * fraction;
        float falling = 1.0F - (1.0F - low) * fraction;

        return switch (Math.floorMod(sector, 6)) {
            case 0 -> new Vector3f(1.0F, rising, low);
            case 1 -> new Vector3f(falling, 1.0F, low);
            case 2 -> new Vector3f(low, 1.0F, rising);
            case 3 -> new Vector3f(low, falling, 1.0F);
            case 4 -> new Vector3f(rising, low, 1.0F);
            default -> new Vector3f(1.0F, low, falling);
        };
    }
}
