// Stand-in for Minecraft's ServerLevel: a server dimension with its chunks, entities, players, border, shared spawn and game time.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final WorldBorder worldBorder = new WorldBorder();
    private final List<Entity> entities = new ArrayList<>();
    /** Kept by the overworld; the other levels read the overworld's, as the game's derived level data does. */
    private long gameTime;
    private BlockPos spawnPos = BlockPos.ZERO;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, int minBuildHeight, int height, long seed) {
        super(dimension, false, minBuildHeight, height, RandomSource.create(seed ^ dimension.location().hashCode()));
        this.server = server;
        this.chunkSource = new ServerChunkCache(this, generator);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    @Override
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunkSource.getChunk(chunkX, chunkZ);
    }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return chunkSource.getChunkNow(chunkX, chunkZ) != null;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return chunkSource.getGenerator().getBiome(pos.getX(), pos.getZ());
    }

    @Override
    public long getGameTime() {
        return server.overworld().gameTime;
    }

    public BlockPos getSharedSpawnPos() {
        return server.overworld().spawnPos;
    }

    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        server.overworld().spawnPos = pos.immutable();
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public List<ServerPlayer> players() {
        return entities.stream().filter(this::isHere).filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public Iterable<Entity> getAllEntities() {
        return entities.stream().filter(this::isHere).toList();
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        return entities.stream().filter(entity -> isHere(entity) && entity != except && entity.getBoundingBox().intersects(box) && predicate.test(entity)).toList();
    }

    /** False if the entity is removed, made for another level or already here. */
    public boolean addFreshEntity(Entity entity) {
        return !entity.isRemoved() && entity.level() == this && !entities.contains(entity) && entities.add(entity);
    }

    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    public void addDuringTeleport(Entity entity) {
        addFreshEntity(entity);
    }

    /** The overworld advances the shared game time; chunks load for tickets and players; then every entity ticks. */
    public void tick(BooleanSupplier hasTimeLeft) {
        if (this == server.overworld()) {
            gameTime++;
        }
        chunkSource.tick();
        for (Entity entity : List.copyOf(entities)) {
            if (isHere(entity)) {
                entity.tickCount++;
                entity.tick();
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            }
        }
        entities.removeIf(entity -> !isHere(entity));
    }

    /** No client connects to the stand-in, so a sound reaches no one. */
    @Override
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** No client connects to the stand-in, so a block update reaches no one. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Stand-in fluids do not flow, so a fluid tick has nothing to do. */
    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
    }

    private boolean isHere(Entity entity) {
        return !entity.isRemoved() && entity.level() == this;
    }
}
