/*
 * Steers Cobblemon Raid Dens in the ultra_space dimension so that a den in one of the five mapped
 * biomes hosts one of that biome's listed bosses and uses the "<prefix>_ultra_beast" bucket.
 * During feature placement, placeWithUltraBoss puts a RaidSelection in a thread-local, and the
 * SET_RAID_BOSS and RAID_DEN_SPAWN handlers read it to choose the boss and stamp the crystal.
 * Crystals that already exist are corrected later, when their chunk is sent to a player or a
 * player right-clicks one, through prepareRaidCrystal and applyRaidState. initialize has to run
 * with the mod event bus before any of this happens, since it registers the feature, the built-in
 * data pack, the config entry and every listener.
 */
package com.garlania.cobblemon.pokemon_ultra_space.compat;

import com.cobblemon.mod.common.api.Priority;
import com.necro.raid.dens.common.CobblemonRaidDens;
import com.necro.raid.dens.common.blocks.block.RaidCrystalBlock;
import com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity;
import com.necro.raid.dens.common.data.raid.RaidBoss;
import com.necro.raid.dens.common.data.raid.RaidCycleMode;
import com.necro.raid.dens.common.events.RaidDenSpawnEvent;
import com.necro.raid.dens.common.events.RaidEvents;
import com.necro.raid.dens.common.events.SetRaidBossEvent;
import com.necro.raid.dens.common.registry.RaidRegistry;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class USCobblemonRaidDensCompat {
    public static final String COBBLEMON_MOD_ID = "cobblemon";
    public static final String RAID_DENS_MOD_ID = "cobblemonraiddens";

    private static final ResourceLocation COMPAT_PACK = id("compat/cobblemon_raiddens");
    private static final ResourceKey<Level> ULTRA_SPACE = ResourceKey.create(Registries.DIMENSION, id("ultra_space"));

    public static final int DEFAULT_SPAWN_RATE = 96;
    /**
     * Together with PREVIOUS_DEFAULT_SPAWN_RATE, a value that initialize treats as an old default
     * and overwrites with DEFAULT_SPAWN_RATE.
     */
    private static final int LEGACY_SPAWN_RATE = 256;

    private static final int PREVIOUS_DEFAULT_SPAWN_RATE = 64;
    /**
     * Entries are attached to the mod bus in initialize, so SURFACE_RAID_DEN_FEATURE resolves only
     * after that call.
     */
    private static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(Registries.FEATURE, "pokemon_ultra_space");
    public static final DeferredHolder<Feature<?>, USSurfaceRaidDenFeature> SURFACE_RAID_DEN_FEATURE = FEATURES
            .register("surface_raid_den", USSurfaceRaidDenFeature::new);

    /**
     * Keys must match the values of BIOME_BUCKET_PREFIXES, because each key also forms the bucket
     * id, e.g. "forest" becomes pokemon_ultra_space:forest_ultra_beast.
     */
    private static final Map<String, List<ResourceLocation>> ULTRA_BEASTS_BY_BIOME = Map.of(
            "forest", List.of(id("kartana"), id("xurkitree")),
            "desert", List.of(id("pheromosa"), id("blacephalon")),
            "canyon", List.of(id("stakataka"), id("guzzlord")),
            "deep_sea", List.of(id("nihilego"), id("poipole")),
            "jungle", List.of(id("buzzwole"), id("celesteela"))
    );
    /**
     * Biomes missing from this map are left entirely to Raid Dens' own behaviour by every handler
     * here.
     */
    private static final Map<ResourceKey<Biome>, String> BIOME_BUCKET_PREFIXES = Map.of(
            biome("ultra_forest"), "forest",
            biome("ultra_desert"), "desert",
            biome("ultra_canyon"), "canyon",
            biome("ultra_deep_sea"), "deep_sea",
            biome("ultra_jungle"), "jungle"
    );

    // Bucket chosen for the den currently being placed on this thread; read by the raid event handlers.
    private static final ThreadLocal<RaidSelection> ACTIVE_RAID_SELECTION = new ThreadLocal<>();

    private USCobblemonRaidDensCompat() {
    }

    public static void initialize(IEventBus modEventBus) {
        FEATURES.register(modEventBus);
        modEventBus.addListener(USCobblemonRaidDensCompat::addCompatPack);
        // Missing or old default spawn rates are replaced by the current default; custom values are kept.
        CobblemonRaidDens.CONFIG.dimension_spawn_rate.compute(ULTRA_SPACE.location().toString(),
                (key, value) -> value == null || value == LEGACY_SPAWN_RATE || value == PREVIOUS_DEFAULT_SPAWN_RATE
                        ? DEFAULT_SPAWN_RATE : value);
        RaidEvents.SET_RAID_BOSS.subscribe(Priority.HIGHEST, USCobblemonRaidDensCompat::onSetRaidBoss);
        RaidEvents.RAID_DEN_SPAWN.subscribe(Priority.HIGHEST, USCobblemonRaidDensCompat::onRaidDenSpawn);
        NeoForge.EVENT_BUS.addListener(USCobblemonRaidDensCompat::onChunkWatch);
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, USCobblemonRaidDensCompat::onRaidCrystalInteract);
    }

    private static void addCompatPack(AddPackFindersEvent event) {
        event.addPackFinders(COMPAT_PACK, PackType.SERVER_DATA,
                Component.literal("Pokemon Ultra Space - Cobblemon Raid Dens"),
                PackSource.BUILT_IN, true, Pack.Position.TOP);
    }

    /**
     * Runs the given placement and returns its result. Outside ultra_space or in an unmapped biome
     * it runs unchanged; otherwise the selection is visible to the raid handlers only for the
     * duration of the call.
     */
    static boolean placeWithUltraBoss(FeaturePlaceContext<?> context, BooleanSupplier placement) {
        if (!context.level().getLevel().dimension().equals(ULTRA_SPACE)) {
            return placement.getAsBoolean();
        }

        String bucketPrefix = context.level().getBiome(context.origin()).unwrapKey()
                .map(BIOME_BUCKET_PREFIXES::get)
                .orElse(null);
        if (bucketPrefix == null) {
            return placement.getAsBoolean();
        }

        // The previous selection is saved and restored in finally, so a nested placement on the
        // same thread cannot erase the outer one, and an exception cannot leave a selection
        // behind.
        RaidSelection previous = ACTIVE_RAID_SELECTION.get();
        // Uses the placement's own random, so the boss choice follows the world-generation random
        // source.
        ACTIVE_RAID_SELECTION.set(new RaidSelection(bucketPrefix, context.random()));
        try {
            return placement.getAsBoolean();
        } finally {
            if (previous == null) {
                ACTIVE_RAID_SELECTION.remove();
            } else {
                ACTIVE_RAID_SELECTION.set(previous);
            }
        }
    }

    /**
     * Acts only inside placeWithUltraBoss on this thread; if none of the biome's candidates is
     * registered, the event keeps the boss Raid Dens chose.
     */
    private static void onSetRaidBoss(SetRaidBossEvent event) {
        RaidSelection selection = ACTIVE_RAID_SELECTION.get();
        if (selection == null) {
            return;
        }

        List<ResourceLocation> candidates = ULTRA_BEASTS_BY_BIOME.get(selection.bucketPrefix());
        ResourceLocation bossId = randomLoadedBoss(selection.random(), candidates);
        if (bossId == null) {
            return;
        }

        RaidBoss boss = RaidRegistry.getRaidBoss(bossId);
        if (boss != null) {
            event.setRaidBoss(boss);
        }
    }

    /**
     * Stamps the crystal at the event position with the event's boss and the selected bucket; if
     * no RaidCrystalBlockEntity is at that position yet, nothing is written.
     */
    private static void onRaidDenSpawn(RaidDenSpawnEvent event) {
        RaidSelection selection = ACTIVE_RAID_SELECTION.get();
        RaidBoss boss = event.getRaidBoss();
        if (selection == null || boss == null || boss.getId() == null) {
            return;
        }

        BlockEntity blockEntity = event.getLevel().getBlockEntity(event.getBlockPos());
        if (blockEntity instanceof RaidCrystalBlockEntity raidCrystal) {
            raidCrystal.setRaidBoss(boss.getId(), event.getLevel().getGameTime());
            raidCrystal.setRaidBucket(id(selection.bucketPrefix() + "_ultra_beast"));
            raidCrystal.setChanged();
        }
    }

    /**
     * Each time an ultra_space chunk is sent to a player, every raid crystal in a mapped biome is
     * checked against its biome's list.
     */
    private static void onChunkWatch(ChunkWatchEvent.Sent event) {
        ServerLevel level = event.getLevel();
        if (!level.dimension().equals(ULTRA_SPACE)) {
            return;
        }

        LevelChunk chunk = event.getChunk();
        // Iterates a snapshot, so block-state writes inside the loop do not touch the map being
        // walked.
        List.copyOf(chunk.getBlockEntities().entrySet()).forEach(entry -> {
            BlockPos pos = entry.getKey();
            BlockEntity blockEntity = entry.getValue();
            if (blockEntity instanceof RaidCrystalBlockEntity raidCrystal) {
                String bucketPrefix = level.getBiome(pos).unwrapKey()
                        .map(BIOME_BUCKET_PREFIXES::get)
                        .orElse(null);
                if (bucketPrefix == null) {
                    // Returning from the lambda skips only this entry.
                    return;
                }

                RaidBoss boss = prepareRaidCrystal(level, raidCrystal, bucketPrefix);
                if (boss != null) {
                    // The chunk write sends nothing to clients, so the block update below is sent
                    // by hand with the resulting state.
                    applyRaidState(chunk, pos, boss);
                    BlockState updatedState = chunk.getBlockState(pos);
                    level.sendBlockUpdated(pos, updatedState, updatedState, Block.UPDATE_ALL);
                }
            }
        });
    }

    /**
     * Only for server-side players in ultra_space; the event is not cancelled, so the normal
     * interaction still follows the correction.
     */
    private static void onRaidCrystalInteract(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.serverLevel().dimension().equals(ULTRA_SPACE)) {
            return;
        }

        BlockPos pos = event.getPos();
        BlockEntity blockEntity = player.serverLevel().getBlockEntity(pos);
        if (blockEntity instanceof RaidCrystalBlockEntity raidCrystal) {
            enforceRaidCrystal(player.serverLevel(), pos, raidCrystal);
        }
    }

    /**
     * Returns false for an unmapped biome or when no listed boss is registered, and true once the
     * block state has been rewritten.
     */
    static boolean enforceRaidCrystal(ServerLevel level, BlockPos pos, RaidCrystalBlockEntity raidCrystal) {
        String bucketPrefix = level.getBiome(pos).unwrapKey()
                .map(BIOME_BUCKET_PREFIXES::get)
                .orElse(null);
        if (bucketPrefix == null) {
            return false;
        }

        return enforceRaidCrystal(level, pos, raidCrystal, bucketPrefix);
    }

    private static boolean enforceRaidCrystal(ServerLevel level, BlockPos pos, RaidCrystalBlockEntity raidCrystal,
                                              String bucketPrefix) {
        RaidBoss boss = prepareRaidCrystal(level, raidCrystal, bucketPrefix);
        if (boss == null) {
            return false;
        }

        applyRaidState(level, pos, boss);
        return true;
    }

    /**
     * Keeps the current boss if the biome allows it and otherwise picks a registered one at
     * random. For example, a crystal in ultra_desert holding kartana is not in [pheromosa,
     * blacephalon], so it gets one of those two. Returns null and leaves the crystal untouched if
     * nothing qualifies.
     */
    private static RaidBoss prepareRaidCrystal(ServerLevel level, RaidCrystalBlockEntity raidCrystal,
                                               String bucketPrefix) {
        List<ResourceLocation> allowedBosses = ULTRA_BEASTS_BY_BIOME.get(bucketPrefix);
        if (allowedBosses == null || allowedBosses.isEmpty()) {
            return null;
        }

        ResourceLocation currentBoss = raidCrystal.getRaidBossLocation();
        ResourceLocation bossId = allowedBosses.contains(currentBoss)
                ? currentBoss
                : randomLoadedBoss(level.getRandom(), allowedBosses);
        RaidBoss boss = bossId == null ? null : RaidRegistry.getRaidBoss(bossId);
        if (boss == null) {
            return null;
        }

        raidCrystal.setRaidBucket(id(bucketPrefix + "_ultra_beast"));
        // setRaidBoss is called only on a real change, so a valid crystal keeps its recorded game
        // time.
        if (!bossId.equals(currentBoss)) {
            raidCrystal.setRaidBoss(bossId, level.getGameTime());
        }
        raidCrystal.setChanged();
        return boss;
    }

    /**
     * Starts at a random index and wraps, so every candidate is equally likely to be tried first
     * and unregistered ones are skipped. With two candidates and start 1, it checks index 1, then
     * (1 + 1) % 2 = 0. Returns null when none is registered.
     */
    private static ResourceLocation randomLoadedBoss(RandomSource random, List<ResourceLocation> candidates) {
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }

        int start = random.nextInt(candidates.size());
        for (int offset = 0; offset < candidates.size(); offset++) {
            ResourceLocation candidate = candidates.get((start + offset) % candidates.size());
            if (RaidRegistry.getRaidBoss(candidate) != null) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Live-world variant, which notifies clients. States without CYCLE_MODE are skipped, so a
     * block that does not carry the crystal properties is never rewritten.
     */
    private static void applyRaidState(ServerLevel level, BlockPos pos, RaidBoss boss) {
        BlockState state = level.getBlockState(pos);
        if (!state.hasProperty(RaidCrystalBlock.CYCLE_MODE)) {
            return;
        }

        level.setBlock(pos, raidState(state, boss), Block.UPDATE_CLIENTS);
    }

    /**
     * Chunk variant used while a chunk is being sent; it writes straight into the chunk, which is
     * why onChunkWatch sends its own block update.
     */
    private static void applyRaidState(LevelChunk chunk, BlockPos pos, RaidBoss boss) {
        BlockState state = chunk.getBlockState(pos);
        if (!state.hasProperty(RaidCrystalBlock.CYCLE_MODE)) {
            return;
        }

        chunk.setBlockState(pos, raidState(state, boss), false);
    }

    /**
     * Switches the crystal to bucket cycling and copies the boss's tier and type into the block
     * state, leaving whether it is active, and so a cleared den's cooldown, to Raid Dens.
     */
    private static BlockState raidState(BlockState state, RaidBoss boss) {
        return state.setValue(RaidCrystalBlock.CYCLE_MODE, RaidCycleMode.BUCKET)
                .setValue(RaidCrystalBlock.RAID_TIER, boss.getTier())
                .setValue(RaidCrystalBlock.RAID_TYPE, boss.getType());
    }

    private static ResourceKey<Biome> biome(String path) {
        return ResourceKey.create(Registries.BIOME, id(path));
    }

    /**
     * Every id built here, including boss, bucket, biome and dimension ids, shares this namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("pokemon_ultra_space", path);
    }

    /**
     * Bucket prefix and random source for the den currently being placed.
     */
    private record RaidSelection(String bucketPrefix, RandomSource random) {
    }
}
