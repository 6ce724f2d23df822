package com.garlania.cobblemon.examples;

import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.garlania.cobblemon.pokemon_ultra_space.Config;
import com.garlania.cobblemon.pokemon_ultra_space.PokemonUltraSpaceMod;
import com.garlania.cobblemon.pokemon_ultra_space.world.USDimensions;
import com.garlania.cobblemon.pokemon_ultra_space.world.portal.USWormholeEntity;
import com.necro.raid.dens.common.CobblemonRaidDens;
import com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Start for mod 003 (pokemon_ultra_space): loads the mods on the stand-in NeoForge as a dedicated server
 * (config in ./ultra-space/config, written on a first run with a 30 s interval), prints what the mod registered, then runs the stand-in server with one player:
 * ticks until a natural wormhole appears near the player, walks the player into it and on to Ultra Space,
 * prints the biome's gravity and jump strength there, and takes the player back through the return wormhole.
 * Then it places each of the mod's configured features once in Ultra Space and prints the blocks placed by kind.
 */
public final class UltraSpaceStart {
    private static final BooleanSupplier ALWAYS = () -> true;

    public static void main(String[] args) throws IOException {
        // A game folder of its own, so the other starts' default config does not stand in for this one's first run.
        Path gameDir = Path.of("ultra-space").toAbsolutePath();
        Path config = gameDir.resolve("config/pokemon_ultra_space-common.toml");
        if (Files.notExists(config)) {
            // A shorter interval, and a radius that reaches any spot within 96 blocks; the loader adds the rest.
            Files.createDirectories(config.getParent());
            Files.writeString(config, "[wormhole]\ngenerationIntervalSeconds = 30\nannouncementRadius = 160\n");
        }
        ModLoader.load(Dist.DEDICATED_SERVER, gameDir, "cobblemon", "cobblemonraiddens");
        System.out.println("Registered under " + PokemonUltraSpaceMod.MOD_ID + ":");
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            registry.keySet().stream().filter(id -> id.getNamespace().equals(PokemonUltraSpaceMod.MOD_ID)).sorted()
                    .forEach(id -> System.out.println("  " + registry.key().location().getPath() + " " + id));
        }

        MinecraftServer server = MinecraftServer.create(0L);
        ServerLevel overworld = server.overworld();
        ServerPlayer player = new ServerPlayer(server, overworld);
        // Natural wormholes keep away from world spawn (minimumDistanceFromWorldSpawn, 512 by default).
        player.setPos(1024.5D, 64.0D, 0.5D);
        overworld.addNewPlayer(player);
        System.out.println("Levels: " + overworld.dimension().location() + ", " + server.getLevel(USDimensions.ULTRA_SPACE).dimension().location()
                + "; world spawn " + overworld.getSharedSpawnPos() + "; player at " + describe(player));

        System.out.println("Ticking until a natural wormhole appears (every " + Config.wormholeGenerationIntervalTicks() + " ticks)...");
        USWormholeEntity natural = null;
        while (natural == null) {
            server.tickServer(ALWAYS);
            natural = wormholeIn(overworld);
        }
        System.out.println("Tick " + overworld.getGameTime() + ": natural wormhole at " + describe(natural));
        player.receivedMessages().forEach(message -> System.out.println("Player's message: " + message.getString()));

        ServerLevel ultraSpace = walkThrough(server, player, natural);
        System.out.println("In " + ultraSpace.dimension().location() + " at " + describe(player)
                + ", biome " + ultraSpace.getBiome(player.blockPosition()).unwrapKey().orElseThrow().location());
        System.out.println("Return wormhole at " + describe(wormholeIn(ultraSpace)));
        server.tickServer(ALWAYS);
        System.out.printf("Gravity %.4f (overworld 0.08), jump strength %.4f (overworld 0.42)%n",
                player.getAttribute(Attributes.GRAVITY).getValue(), player.getAttribute(Attributes.JUMP_STRENGTH).getValue());

        while (player.isOnPortalCooldown()) {
            server.tickServer(ALWAYS);
        }
        ServerLevel back = walkThrough(server, player, wormholeIn(ultraSpace));
        server.tickServer(ALWAYS);
        System.out.println("Back in " + back.dimension().location() + " at " + describe(player));
        System.out.printf("Gravity %.4f, jump strength %.4f%n",
                player.getAttribute(Attributes.GRAVITY).getValue(), player.getAttribute(Attributes.JUMP_STRENGTH).getValue());
        placeFeatures(server);
        compat(server);
    }

    /** Places each of the mod's configured features once in Ultra Space, in a biome that lists it, and prints the blocks placed by kind. */
    private static void placeFeatures(MinecraftServer server) {
        ServerLevel level = server.getLevel(USDimensions.ULTRA_SPACE);
        List<Holder<Biome>> layout = level.getChunkSource().getGenerator().possibleBiomes();
        Registry<ConfiguredFeature<?, ?>> features = server.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE);
        int placements = 0;
        for (ResourceLocation id : new TreeSet<>(features.keySet())) {
            ConfiguredFeature<?, ?> feature = features.get(id);
            int biome = 0;
            while (biome < layout.size() && layout.get(biome).value().getGenerationSettings().features().stream()
                    .flatMap(HolderSet::stream).noneMatch(placed -> placed.value().feature().value() == feature)) {
                biome++;
            }
            biome %= layout.size();
            // Biome cells are 64 blocks wide and take the biomes in turn; each feature gets a cell of its own.
            int x = 64 * (biome + layout.size() * ++placements) + 20;
            level.getChunkAt(new BlockPos(x, 0, 20));
            BlockPos origin = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, 20), 20);
            // Features keep to their origin's chunk and its neighbours, and to 96 blocks above the ground.
            Iterable<BlockPos> area = BlockPos.betweenClosed((x >> 4 << 4) - 16, origin.getY() - 4, 0, (x >> 4 << 4) + 31, origin.getY() + 96, 47);
            List<BlockState> before = new ArrayList<>();
            area.forEach(pos -> before.add(level.getBlockState(pos)));
            boolean placed = feature.place(level, level.getChunkSource().getGenerator(), RandomSource.create(placements), origin);
            Map<String, Integer> byKind = new TreeMap<>();
            Iterator<BlockState> earlier = before.iterator();
            area.forEach(pos -> {
                BlockState now = level.getBlockState(pos);
                if (now != earlier.next()) {
                    byKind.merge(BuiltInRegistries.BLOCK.getKey(now.getBlock()).toString(), 1, Integer::sum);
                }
            });
            System.out.println(id + " in " + layout.get(biome).unwrapKey().orElseThrow().location() + " at " + origin
                    + (placed ? ": " + byKind : ": not placed"));
        }
    }

    /** Cobblemon and Raid Dens (declared present): the packs added, the spawns by biome, and one ultra_raid_den on a sea floor. */
    private static void compat(MinecraftServer server) {
        System.out.println("Packs added: " + ModLoader.packs().stream().map(Pack::getId).toList());
        Map<ResourceLocation, Integer> spawns = new TreeMap<>();
        CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL().getDetails()
                .forEach(spawn -> spawn.getValidBiomes().forEach(biome -> spawns.merge(biome, 1, Integer::sum)));
        System.out.println("Cobblemon world spawns by biome: " + spawns);
        System.out.println("Raid dens in Ultra Space: 1 in "
                + CobblemonRaidDens.CONFIG.dimension_spawn_rate.get(USDimensions.ULTRA_SPACE.location().toString()) + " chunks");
        ServerLevel level = server.getLevel(USDimensions.ULTRA_SPACE);
        // Four blocks of water on the ground of the first Ultra Deep Sea cell; the den is placed from above them.
        int x = 64 * level.getChunkSource().getGenerator().possibleBiomes()
                .indexOf(server.registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(USDimensions.ULTRA_DEEP_SEA)) + 40;
        level.getChunkAt(new BlockPos(x, 0, 40));
        BlockPos floor = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, 40) - 1, 40);
        for (int y = 1; y <= 4; y++) {
            level.setBlock(floor.above(y), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        }
        server.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE)
                .get(ResourceLocation.fromNamespaceAndPath(PokemonUltraSpaceMod.MOD_ID, "ultra_raid_den"))
                .place(level, level.getChunkSource().getGenerator(), RandomSource.create(), floor.above(10));
        RaidCrystalBlockEntity crystal = (RaidCrystalBlockEntity) level.getBlockEntity(floor.above());
        System.out.println("ultra_raid_den in " + level.getBiome(floor).unwrapKey().orElseThrow().location() + ": crystal at "
                + floor.above() + " under water, boss " + crystal.getRaidBossLocation() + ", bucket " + crystal.getRaidBucket());
    }

    /** Puts the player in the middle of the wormhole's disc and ticks until the player has changed level. */
    private static ServerLevel walkThrough(MinecraftServer server, ServerPlayer player, USWormholeEntity wormhole) {
        Level from = player.level();
        player.setPos(wormhole.getX(), wormhole.getY() + wormhole.getBbHeight() / 2.0D - player.getBbHeight() / 2.0D, wormhole.getZ());
        System.out.println("Player steps into the disc at " + describe(player) + " in " + from.dimension().location());
        int ticks = 0;
        while (player.level() == from) {
            server.tickServer(ALWAYS);
            ticks++;
        }
        System.out.println("Teleported after " + ticks + " ticks");
        return player.serverLevel();
    }

    private static USWormholeEntity wormholeIn(ServerLevel level) {
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof USWormholeEntity wormhole) {
                return wormhole;
            }
        }
        return null;
    }

    private static String describe(Entity entity) {
        return String.format("(%.1f, %.1f, %.1f)", entity.getX(), entity.getY(), entity.getZ())
                + (entity instanceof USWormholeEntity wormhole ? " natural=" + wormhole.isNatural() : "");
    }
}
