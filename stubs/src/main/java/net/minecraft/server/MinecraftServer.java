// Stand-in for Minecraft's MinecraftServer: the levels by key, the data registries, and the tick loop.
// Create one after ModLoader.load: MinecraftServer.create(seed); levels: overworld() (flat plains, grass top at y 63) and
// getLevel(key) per LEVEL_STEM entry; a player: new ServerPlayer(server, level), setPos, level.addNewPlayer(player);
// tickServer(() -> true) runs one tick: game time, chunk loading, entity ticks and their events, then ServerTickEvent.Post.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private static final int OVERWORLD_MIN_Y = -64;
    private static final int OVERWORLD_HEIGHT = 384;

    private final RegistryAccess registries;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public static MinecraftServer create(long seed) {
        Objects.requireNonNull(Blocks.AIR, "vanilla blocks are registered before data names them");
        return new MinecraftServer(RegistryDataLoader.load(), seed);
    }

    public MinecraftServer(RegistryAccess registries, long seed) {
        this.registries = registries;
        TagLoader.bind((MappedRegistry<Block>) BuiltInRegistries.BLOCK, "block", BlockTags.ALL);
        List<BlockState> layers = new ArrayList<>();
        for (int y = OVERWORLD_MIN_Y; y <= 63; y++) {
            layers.add((y == OVERWORLD_MIN_Y ? Blocks.BEDROCK : y < 60 ? Blocks.STONE : y < 63 ? Blocks.DIRT : Blocks.GRASS_BLOCK).defaultBlockState());
        }
        ChunkGenerator plains = new ChunkGenerator(layers, List.of(registries.registryOrThrow(Registries.BIOME)
                .getHolderOrThrow(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains")))));
        // The overworld is always this flat plains world, while the game builds it from the data's
        // overworld level stem, which putIfAbsent below then skips.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, plains, OVERWORLD_MIN_Y, OVERWORLD_HEIGHT, seed));
        registries.<LevelStem>registry(Registries.LEVEL_STEM).ifPresent(stems -> stems.holders().forEach(stem -> {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, stem.key().location());
            DimensionType type = stem.value().type().value();
            levels.putIfAbsent(key, new ServerLevel(this, key, stem.value().generator(), type.minY(), type.height(), seed));
        }));
        ServerLevel overworld = overworld();
        overworld.setDefaultSpawnPos(new BlockPos(0, overworld.getChunk(0, 0).getHeight(Heightmap.Types.WORLD_SURFACE, 0, 0) + 1, 0), 0.0F);
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public @Nullable ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        for (ServerLevel level : List.copyOf(levels.values())) {
            level.tick(hasTimeLeft);
        }
        // Only the Post event is posted, while NeoForge also posts ServerTickEvent.Pre before the
        // levels tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
