// Stand-in for Minecraft's Level: a dimension's blocks by chunk, its random, time, sounds and particles.
package net.minecraft.world.level;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelReader, LevelSimulatedReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    private final int minBuildHeight;
    private final int height;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, int minBuildHeight, int height, RandomSource random) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.minBuildHeight = minBuildHeight;
        this.height = height;
        this.random = random;
    }

    /** Loads (generates) the chunk if it is not. */
    public abstract LevelChunk getChunk(int chunkX, int chunkZ);

    public abstract boolean hasChunk(int chunkX, int chunkZ);

    public abstract long getGameTime();

    public abstract void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);

    public abstract void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags);

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * Always null in this stub, while a server-side level in the game returns its server.
     */
    public @Nullable MinecraftServer getServer() {
        return null;
    }

    @Override
    public int getMinBuildHeight() {
        return minBuildHeight;
    }

    @Override
    public int getMaxBuildHeight() {
        return minBuildHeight + height;
    }

    public boolean isOutsideBuildHeight(int y) {
        return y < getMinBuildHeight() || y >= getMaxBuildHeight();
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Override
    public boolean hasChunkAt(BlockPos pos) {
        return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Outside the build height this stub gives plain air, where the game gives void air.
        return isOutsideBuildHeight(pos.getY()) ? Blocks.AIR.defaultBlockState() : getChunkAt(pos).getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return isOutsideBuildHeight(pos.getY()) ? null : getChunkAt(pos).getBlockEntity(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored in this stub: there are no neighbour updates, no client sync and
        // no sendBlockUpdated call, all of which the game's setBlock drives from the flags; the
        // chunk is always told the block is not moving, so removeBlock's isMoving is dropped too.
        return !isOutsideBuildHeight(pos.getY()) && getChunkAt(pos).setBlockState(pos, state, false) != null;
    }

    /** Leaves the block's fluid behind, else air. */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    /** An unloaded column reads as the bottom of the level, as in the game. */
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return hasChunk(x >> 4, z >> 4) ? getChunk(x >> 4, z >> 4).getHeight(type, x, z) + 1 : getMinBuildHeight();
    }

    @Override
    public boolean isStateAtPosition(BlockPos pos, Predicate<BlockState> predicate) {
        return predicate.test(getBlockState(pos));
    }

    /** Particles only show on a client; a server level has no one to show them to. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }
}
