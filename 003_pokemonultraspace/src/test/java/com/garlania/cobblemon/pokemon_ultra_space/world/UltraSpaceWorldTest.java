package com.garlania.cobblemon.pokemon_ultra_space.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.garlania.cobblemon.pokemon_ultra_space.Config;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USEntities;
import com.garlania.cobblemon.pokemon_ultra_space.world.gravity.UltraGravityHandler;
import com.garlania.cobblemon.pokemon_ultra_space.world.portal.USWormholeEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** U4 gravity, U5 natural wormholes, U6 teleport, on a fresh stand-in server per test. */
class UltraSpaceWorldTest {
    @TempDir
    static Path gameDir;
    private static RegistryAccess registries;
    private MinecraftServer server;
    private ServerLevel overworld;
    private ServerLevel ultraSpace;

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.DEDICATED_SERVER, gameDir);
        registries = RegistryDataLoader.load();
    }

    @BeforeEach
    void start() throws Exception {
        config("", "");
        server = new MinecraftServer(registries, 0L);
        overworld = server.overworld();
        ultraSpace = server.getLevel(USDimensions.ULTRA_SPACE);
    }

    @Test
    void biomeGravityAndJumpHeightApplyOnlyInUltraSpace() throws Exception {
        ServerPlayer player = player(ultraSpace, 0.5D, 100.0D, 0.5D);
        Set<ResourceKey<Biome>> biomes = new HashSet<>();
        for (int x = 0; x < 5 * ChunkGenerator.BIOME_CELL; x += ChunkGenerator.BIOME_CELL) {
            player.setPos(x + 0.5D, 100.0D, 0.5D);
            tick(1);
            ResourceKey<Biome> biome = ultraSpace.getBiome(player.blockPosition()).unwrapKey().orElseThrow();
            biomes.add(biome);
            assertEquals(Config.gravityFor(biome), value(player, true), 1.0E-9D);
            assertEquals(Config.jumpHeightFor(biome), UltraGravityHandler.simulatedJumpHeight(value(player, false), Config.gravityFor(biome)), 0.01D);
        }
        assertEquals(5, biomes.size());
        // Gravity off: its modifier goes and the jump is solved against normal gravity.
        config("", "[gravity]\nenabled = false\n");
        tick(1);
        assertEquals(0.08D, value(player, true));
        assertEquals(Config.jumpHeightFor(USDimensions.ULTRA_JUNGLE), UltraGravityHandler.simulatedJumpHeight(value(player, false), 0.08D), 0.01D);
        player.changeDimension(new DimensionTransition(overworld, new Vec3(0.5D, 64.0D, 0.5D), Vec3.ZERO, 0.0F, 0.0F, DimensionTransition.DO_NOTHING));
        tick(1);
        assertEquals(0.42D, value(player, false));
    }

    @Test
    void jumpSolverInvertsTheSimulationWithinItsRange() {
        assertEquals(0.42D, UltraGravityHandler.jumpStrengthForHeight(UltraGravityHandler.simulatedJumpHeight(0.42D, 0.08D), 0.08D), 1.0E-6D);
        assertEquals(0.0D, UltraGravityHandler.jumpStrengthForHeight(-1.0D, 0.08D));
        assertEquals(32.0D, UltraGravityHandler.jumpStrengthForHeight(1.0E9D, 0.08D));
    }

    @Test
    void naturalWormholeReplacesOlderOnesAnnouncesAndDespawnsWithItsSavedAge() {
        ServerPlayer player = player(overworld, 1024.5D, 64.0D, 0.5D);
        USWormholeEntity old = wormhole(overworld, 1100.5D, 120.0D, 0.5D, 0.0F);
        tick(40);
        USWormholeEntity natural = wormholes(overworld).getFirst();
        assertEquals(1, wormholes(overworld).size());
        assertTrue(old.isRemoved() && natural.isNatural());
        assertTrue(Math.abs(natural.getX() - player.getX()) <= 96 && Math.abs(natural.getZ() - player.getZ()) <= 96);
        assertTrue(natural.getY() >= 64 + 24 && natural.getY() <= 64 + 72);
        BlockPos at = natural.blockPosition();
        assertEquals(List.of("An Ultra Wormhole has appeared in minecraft:overworld at " + at.getX() + ", " + at.getY() + ", " + at.getZ() + "!"),
                player.receivedMessages().stream().map(message -> message.getString()).toList());
        tick(10);
        USWormholeEntity loaded = USEntities.ULTRA_WORMHOLE.get().create(overworld);
        loaded.load(natural.saveWithoutId(new CompoundTag()));
        assertTrue(loaded.isNatural());
        overworld.addFreshEntity(loaded);
        tick(9);
        assertFalse(natural.isRemoved() || loaded.isRemoved());
        tick(1);
        assertTrue(natural.isRemoved() && loaded.isRemoved());
    }

    @Test
    void noNaturalWormholeNearTheWorldSpawn() {
        overworld.setDefaultSpawnPos(new BlockPos(3000, 64, 0), 0.0F);
        player(overworld, 3000.5D, 64.0D, 0.5D);
        tick(40);
        assertTrue(wormholes(overworld).isEmpty());
    }

    @Test
    void theDiscSendsThePlayerToUltraSpaceOnceTheChunkLoadsAndBack() {
        USWormholeEntity gate = wormhole(overworld, 0.5D, 80.0D, 0.5D, 0.0F);
        ServerPlayer player = player(overworld, 0.5D, 0.0D, 0.5D);
        enterDisc(player, gate);
        assertEquals(null, ultraSpace.getChunkSource().getChunkNow(0, 0));
        tick(4);
        // The target chunk was not loaded: it got a ticket, and the player waits out the retry cooldown.
        assertSame(overworld, player.level());
        assertTrue(player.isOnPortalCooldown());
        assertNotNull(ultraSpace.getChunkSource().getChunkNow(0, 0));
        tickUntil(() -> player.level() == ultraSpace);
        USWormholeEntity exit = wormholes(ultraSpace).getFirst();
        assertFalse(exit.isNatural());
        assertEquals(3.3D, Math.hypot(player.getX() - exit.getX(), player.getZ() - exit.getZ()), 1.0E-9D);
        assertEquals(exit.getY() + 1.2D, player.getY(), 1.0E-9D);
        tickUntil(() -> !player.isOnPortalCooldown());
        enterDisc(player, exit);
        tickUntil(() -> player.level() == overworld);
        assertEquals(3.3D, Math.hypot(player.getX() - gate.getX(), player.getZ() - gate.getZ()), 1.0E-9D);
    }

    @Test
    void onlyTheDiscPlaneTouchesNotTheWholeBox() {
        USWormholeEntity gate = wormhole(overworld, 0.5D, 80.0D, 0.5D, 0.0F);
        ServerPlayer player = player(overworld, 0.5D, 0.0D, 0.5D);
        enterDisc(player, gate);
        player.setPos(0.5D, player.getY(), 3.5D);
        tick(8);
        assertFalse(player.isOnPortalCooldown());
        gate.setYRot(90.0F);
        tick(4);
        assertTrue(player.isOnPortalCooldown());
    }

    @Test
    void aRiddenPokemonIsRecalledAndItsRiderFallsSlowlyInUltraSpace() throws Exception {
        config("createReturnWormhole = false\n", "");
        USWormholeEntity gate = wormhole(overworld, 0.5D, 80.0D, 0.5D, 0.0F);
        PokemonEntity pokemon = PokemonEntity.TYPE.create(overworld);
        overworld.addFreshEntity(pokemon);
        ServerPlayer player = player(overworld, 0.5D, 0.0D, 0.5D);
        enterDisc(player, gate);
        player.startRiding(pokemon);
        tickUntil(() -> player.level() == ultraSpace);
        assertTrue(pokemon.isRemoved() && !player.isPassenger());
        assertTrue(player.hasEffect(MobEffects.SLOW_FALLING));
        // No return wormhole: the player lands on the ground.
        assertTrue(wormholes(ultraSpace).isEmpty());
        assertEquals(ultraSpace.getChunkAt(player.blockPosition()).getHeight(
                net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, 0, 0) + 1.1D, player.getY(), 1.0E-9D);
    }

    private void config(String wormhole, String sections) throws Exception {
        Path file = Files.createDirectories(gameDir.resolve("config")).resolve("pokemon_ultra_space-common.toml");
        Files.writeString(file, "[wormhole]\ngenerationIntervalSeconds = 2\nnaturalDespawnSeconds = 1\nannouncementRadius = 160\n" + wormhole + sections);
        Config.SPEC.load(file);
    }

    private ServerPlayer player(ServerLevel level, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server, level);
        player.setPos(x, y, z);
        level.addNewPlayer(player);
        return player;
    }

    private static USWormholeEntity wormhole(ServerLevel level, double x, double y, double z, float yaw) {
        USWormholeEntity wormhole = USEntities.ULTRA_WORMHOLE.get().create(level);
        wormhole.setPos(x, y, z);
        wormhole.setYRot(yaw);
        level.addFreshEntity(wormhole);
        return wormhole;
    }

    private static void enterDisc(ServerPlayer player, USWormholeEntity wormhole) {
        player.setPos(wormhole.getX(), wormhole.getY() + wormhole.getBbHeight() / 2.0D - player.getBbHeight() / 2.0D, wormhole.getZ());
    }

    private static double value(ServerPlayer player, boolean gravity) {
        return player.getAttribute(gravity ? Attributes.GRAVITY : Attributes.JUMP_STRENGTH).getValue();
    }

    private static List<USWormholeEntity> wormholes(ServerLevel level) {
        return StreamSupport.stream(level.getAllEntities().spliterator(), false)
                .filter(USWormholeEntity.class::isInstance).map(USWormholeEntity.class::cast).toList();
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
        }
    }

    private void tickUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            tick(1);
        }
        assertTrue(done.getAsBoolean());
    }
}
