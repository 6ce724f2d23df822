/*
 * With Cobblemon and Raid Dens loaded, checks when Ultra Space raid crystals get a boss from their
 * biome's Ultra Beast bucket: at world-generation placement, when a chunk is sent to a nearby
 * player, and on a right click. One server and one level are shared by every test, so each test
 * builds its own column at a spot found by biome and offset. assertCrystal reads the crystal's
 * boss, bucket and block state together. placeWithUltraBoss is also checked for nested calls,
 * which must restore the outer biome.
 */
package com.garlania.cobblemon.pokemon_ultra_space.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.necro.raid.dens.common.blocks.ModBlocks;
import com.necro.raid.dens.common.blocks.block.RaidCrystalBlock;
import com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity;
import com.necro.raid.dens.common.data.raid.RaidBoss;
import com.necro.raid.dens.common.data.raid.RaidCycleMode;
import com.necro.raid.dens.common.registry.RaidRegistry;
import com.necro.raid.dens.common.worldgen.RaidDenFeature;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** With Cobblemon and Raid Dens present, Ultra Space raid dens get their biome's Ultra Beasts. */
class RaidDensCompatTest {
    /**
     * Shared by all tests, so blocks placed by one test stay for the next.
     */
    private static MinecraftServer server;
    private static ServerLevel ultraSpace;

    @BeforeAll
    static void load(@TempDir Path gameDir) {
        ModLoader.load(Dist.DEDICATED_SERVER, gameDir, "cobblemon", "cobblemonraiddens");
        server = MinecraftServer.create(0L);
        ultraSpace = server.getLevel(ResourceKey.create(Registries.DIMENSION, id("ultra_space")));
    }

    @Test
    void ultraRaidDenPutsABiomeUltraBeastOnTheSubmergedFloor() {
        // The deep sea column at offset 0: a floor at y 150 under four blocks of water and a leaf.
        BlockPos floor = column("deep_sea", 0);
        PlacedFeature den = server.registryAccess().registryOrThrow(Registries.PLACED_FEATURE).get(id("ultra_raid_den"));
        // The Ultra raid den must be among the biome's features in generation step index 4.
        assertTrue(ultraSpace.getBiome(floor).value().getGenerationSettings().features().get(4).stream()
                .anyMatch(feature -> feature.value() == den));
        // Placed from nine blocks above the floor, above the water and the leaf; the crystal must
        // end up one block above the stone, inside the water.
        den.feature().value().place(ultraSpace, ultraSpace.getChunkSource().getGenerator(), RandomSource.create(1L), floor.above(9));
        assertCrystal(floor.above(), "deep_sea", RaidCycleMode.NONE, true, "nihilego", "poipole");
    }

    @Test
    void sentChunksAndRightClicksCorrectCrystalsKeepAllowedBossesAndLeaveClearedDensInactive() {
        // A cleared crystal with a boss that is not an Ultra Beast sits on the forest floor before
        // any player is near.
        BlockPos sent = crystal(column("forest", 0).above(), id("oranguru"));
        ServerPlayer player = new ServerPlayer(server, ultraSpace);
        player.setPos(sent.getX(), sent.getY(), sent.getZ());
        ultraSpace.addNewPlayer(player);
        // One tick sends the crystal's chunk to the newly added player. That must swap in a forest
        // Ultra Beast with the bucket cycle while the den stays inactive.
        server.tickServer(() -> true);
        assertCrystal(sent, "forest", RaidCycleMode.BUCKET, false, "kartana", "xurkitree");
        RaidCrystalBlockEntity crystal = (RaidCrystalBlockEntity) ultraSpace.getBlockEntity(sent);
        // Saved to show that later checks do not reset an allowed boss.
        long reset = crystal.getLastReset();
        server.tickServer(() -> true);
        // Sixteen checks in a row each return true and leave the last reset time unchanged.
        for (int check = 0; check < 16; check++) {
            assertTrue(USCobblemonRaidDensCompat.enforceRaidCrystal(ultraSpace, sent, crystal));
        }
        assertEquals(reset, crystal.getLastReset(), "an allowed boss is kept");

        // A second cleared crystal two blocks higher is corrected by posting a right-click event,
        // not by a chunk send.
        BlockPos clicked = crystal(sent.above(2), id("oranguru"));
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, clicked));
        assertCrystal(clicked, "forest", RaidCycleMode.BUCKET, false, "kartana", "xurkitree");
    }

    @Test
    void nestedPlacementRestoresTheOuterBiome() {
        // Built directly, so its place calls run inside placeWithUltraBoss.
        RaidDenFeature den = new RaidDenFeature(NoneFeatureConfiguration.CODEC);
        // Offset 4 keeps these columns off the ones the other tests build.
        FeaturePlaceContext<NoneFeatureConfiguration> forest = context(column("forest", 4).above());
        FeaturePlaceContext<NoneFeatureConfiguration> desert = context(column("desert", 4).above());
        // The inner call places a desert den and returns. The forest den is placed after it, still
        // inside the outer call, and must get forest bosses, which shows the outer biome is back
        // in force. Because of the &&, the forest den is placed only if the inner call succeeded.
        assertTrue(USCobblemonRaidDensCompat.placeWithUltraBoss(forest,
                () -> USCobblemonRaidDensCompat.placeWithUltraBoss(desert, () -> den.place(desert)) && den.place(forest)));
        assertCrystal(desert.origin(), "desert", RaidCycleMode.NONE, true, "pheromosa", "blacephalon");
        assertCrystal(forest.origin(), "forest", RaidCycleMode.NONE, true, "kartana", "xurkitree");
    }

    /** A stone floor at y 150, offset blocks into the biome, under four blocks of water and a leaf. */
    private static BlockPos column(String biome, int offset) {
        // Scans x 0, 64, …, 4032 (plus offset) on one z, one sample per 64-block cell, and takes
        // the first cell of the biome; it throws if none of the 64 cells matches.
        BlockPos floor = IntStream.range(0, 64).mapToObj(cell -> new BlockPos(cell * 64 + offset, 150, offset))
                .filter(pos -> ultraSpace.getBiome(pos).is(id("ultra_" + biome))).findFirst().orElseThrow();
        ultraSpace.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        IntStream.rangeClosed(1, 4).forEach(y -> ultraSpace.setBlock(floor.above(y), Blocks.WATER.defaultBlockState(), 3));
        ultraSpace.setBlock(floor.above(5), Blocks.OAK_LEAVES.defaultBlockState(), 3);
        return floor;
    }

    /** A cleared den: its crystal is inactive. */
    private static BlockPos crystal(BlockPos pos, ResourceLocation boss) {
        // An inactive block state, with the boss set on its block entity at time 0.
        ultraSpace.setBlock(pos, ModBlocks.INSTANCE.getRaidCrystalBlock().defaultBlockState().setValue(RaidCrystalBlock.ACTIVE, false), 3);
        ((RaidCrystalBlockEntity) ultraSpace.getBlockEntity(pos)).setRaidBoss(boss, 0L);
        return pos;
    }

    private static FeaturePlaceContext<NoneFeatureConfiguration> context(BlockPos origin) {
        // A fixed seed of 3 and no top feature.
        return new FeaturePlaceContext<>(Optional.empty(), ultraSpace, ultraSpace.getChunkSource().getGenerator(),
                RandomSource.create(3L), origin, NoneFeatureConfiguration.INSTANCE);
    }

    /** A boss of the biome with its bucket; the state shows the mode, the boss and whether the den is active. */
    private static void assertCrystal(BlockPos pos, String biome, RaidCycleMode mode, boolean active, String... bosses) {
        RaidCrystalBlockEntity crystal = (RaidCrystalBlockEntity) ultraSpace.getBlockEntity(pos);
        // Resolves the crystal's boss id through the Raid Dens registry.
        RaidBoss boss = RaidRegistry.getRaidBoss(crystal.getRaidBossLocation());
        assertTrue(List.of(bosses).contains(boss.getId().getPath()));
        // The bucket id is the biome plus _ultra_beast, so forest gives
        // pokemon_ultra_space:forest_ultra_beast.
        assertEquals(id(biome + "_ultra_beast"), crystal.getRaidBucket());
        BlockState state = ultraSpace.getBlockState(pos);
        // Mode, tier, type and active state are compared as one list, so a mismatch shows all four
        // at once.
        assertEquals(List.of(mode, boss.getTier(), boss.getType(), active), List.of(state.getValue(RaidCrystalBlock.CYCLE_MODE),
                state.getValue(RaidCrystalBlock.RAID_TIER), state.getValue(RaidCrystalBlock.RAID_TYPE), state.getValue(RaidCrystalBlock.ACTIVE)));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("pokemon_ultra_space", path);
    }
}
