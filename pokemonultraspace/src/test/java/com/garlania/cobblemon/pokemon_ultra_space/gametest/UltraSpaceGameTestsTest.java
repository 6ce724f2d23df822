/*
 * Runs each of the mod's game tests as a JUnit dynamic test and checks the rules the configured
 * features rest on, against one server with Cobblemon and Raid Dens declared present. reject edits
 * one value in a shipped configured-feature JSON and expects the codec's range error. The tree,
 * pool and canopy tests place real configured features into the overworld or Ultra Space and
 * inspect the blocks they leave. Game tests sit at x = index x 128, z 0, while the other rules use
 * z from 1024 on, so they do not overlap in the shared overworld.
 */
package com.garlania.cobblemon.pokemon_ultra_space.gametest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlania.cobblemon.pokemon_ultra_space.registry.USWorldgenFeatures;
import com.garlania.cobblemon.pokemon_ultra_space.world.USDimensions;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations.UltraForestCanopyConfiguration;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestFactory;

/** The mod's game tests and the rules its features and tree parts rest on, with the mod's own data. */
class UltraSpaceGameTestsTest {
    /**
     * One server for every test in the class, built once.
     */
    private static MinecraftServer server;

    @BeforeAll
    static void start() throws IOException {
        ModLoader.load(Dist.DEDICATED_SERVER, Files.createTempDirectory("gametest"), "cobblemon", "cobblemonraiddens");
        server = MinecraftServer.create(0L);
    }

    /** Every game test (the optional mods declared present, so dynamicRegistriesLoad checks their compat too), in the overworld, each on its own spot 128 blocks apart (the rules below use z 1024 on). */
    @TestFactory
    Stream<DynamicTest> gameTests() {
        // Public methods carrying @GameTest, sorted by name so each keeps the same index, and so
        // the same spot, between runs.
        List<Method> tests = Arrays.stream(UltraSpaceGameTests.class.getMethods())
                .filter(method -> method.isAnnotationPresent(GameTest.class))
                .sorted(Comparator.comparing(Method::getName)).toList();
        return IntStream.range(0, tests.size()).mapToObj(index -> DynamicTest.dynamicTest(tests.get(index).getName(), () -> {
            // The spot is x = index x 128 at y 64, so the third test by name starts at x 256.
            GameTestHelper helper = new GameTestHelper(server.overworld(), new BlockPos(index * 128, 64, 0));
            try {
                // The methods are static, so the receiver is null.
                tests.get(index).invoke(null, helper);
            } catch (InvocationTargetException exception) {
                // Rethrows the test's own failure instead of the reflection wrapper.
                throw exception.getCause();
            }
            // Returning without calling succeed() also fails.
            assertTrue(helper.hasSucceeded(), "the game test did not call succeed()");
        }));
    }

    @Test
    void codecsRejectValuesOutsideTheirRanges() {
        // Each case pushes one value just past its range, or drops a required key, in a file that
        // decodes as shipped, and expects the codec's message.
        reject("ultra_desert_crystal", "config/height/max_inclusive", 37, "Value provider too high: 36 [10-37]");
        reject("ultra_forest_canopy", "config/height_above_surface", 97, "Value 97 outside of range [16:96]");
        reject("ultra_forest_zen", "config/leaf_patch_chance", 1.5, "Value 1.5 outside of range [0.0:1.0]");
        // A null value removes the key, here the barrier.
        reject("ultra_jungle_water_pool", "config/barrier", null, "No key barrier");
        reject("ultra_giant_tree", "config/trunk_placer/branch_count", 5, "Value 5 outside of range [6:16]");
        reject("ultra_jungle_giant_tree", "config/trunk_placer/spiral_radius", 4, "Value 4 outside of range [1:3]");
        reject("ultra_giant_tree", "config/foliage_placer/edge_hole_chance", 0.8, "Value 0.8 outside of range [0.0:0.75]");
        reject("ultra_forest_blade", "config/foliage_placer/blade_width", 0, "Value 0 outside of range [1:4]");
        // A numeric part of the path indexes an array; here it reaches the first tree decorator's
        // root_length.
        reject("ultra_giant_tree", "config/decorators/0/root_length", 17, "Value 17 outside of range [4:16]");
    }

    /** The shipped file decodes; with the value at path set (null: removed) it fails with the message. */
    private static void reject(String feature, String path, Number value, String message) {
        // Read from the classpath, so the file checked is the one packaged with the mod's data.
        JsonElement json = JsonParser.parseReader(new InputStreamReader(
                UltraSpaceGameTestsTest.class.getResourceAsStream("/data/pokemon_ultra_space/worldgen/configured_feature/" + feature + ".json")));
        // Registry ops let references inside the JSON resolve against the server's registries.
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, server.registryAccess());
        // The unedited file must decode first, so any later error comes from the edit alone.
        assertTrue(ConfiguredFeature.DIRECT_CODEC.parse(ops, json).result().isPresent(), feature);
        String[] keys = path.split("/");
        JsonElement parent = json;
        // Walks every part but the last; for config/decorators/0/root_length it steps into config,
        // then the decorators array, then its element 0.
        for (int i = 0; i < keys.length - 1; i++) {
            parent = parent.isJsonArray() ? parent.getAsJsonArray().get(Integer.parseInt(keys[i])) : parent.getAsJsonObject().get(keys[i]);
        }
        JsonObject target = parent.getAsJsonObject();
        // The old value is always removed first, so null leaves the key absent.
        target.remove(keys[keys.length - 1]);
        if (value != null) {
            target.add(keys[keys.length - 1], new JsonPrimitive(value));
        }
        // A successful parse yields an empty string, which contains no expected message, so an
        // accepted value fails the check.
        String error = ConfiguredFeature.DIRECT_CODEC.parse(ops, json).error().orElse("");
        assertTrue(error.contains(message), feature + " " + path + ": " + error);
    }

    /** Trunks, crowns, blades and roots are cut at the origin chunk's edges (origin in a corner column). */
    @Test
    void treesStayInsideTheirOriginChunk() {
        ServerLevel level = server.overworld();
        List<String> trees = List.of("ultra_giant_tree", "ultra_jungle_canopy_tree", "ultra_jungle_giant_tree");
        for (int i = 0; i < trees.size(); i++) {
            String tree = trees.get(i);
            // x 0, 512 and 1024 each start a chunk and z 1039 is that chunk's last column, so the
            // origin sits in a corner column next to two chunk edges.
            BlockPos origin = new BlockPos(i * 512, 64, 1039);
            assertTrue(configured(tree).place(level, level.getChunkSource().getGenerator(), RandomSource.create(7L), origin), tree);
            ChunkPos chunk = new ChunkPos(origin);
            int inside = 0;
            // A 49 by 49 box, 24 blocks each way at y 64 to 150, covers any block that spilled
            // into a neighbouring chunk.
            for (BlockPos pos : BlockPos.betweenClosed(origin.getX() - 24, 64, origin.getZ() - 24, origin.getX() + 24, 150, origin.getZ() + 24)) {
                if (!level.getBlockState(pos).isAir()) {
                    assertEquals(chunk, new ChunkPos(pos), tree + " placed " + level.getBlockState(pos) + " at " + pos);
                    inside++;
                }
            }
            // More than 500 blocks must be inside, so a tree that placed almost nothing does not
            // pass.
            assertTrue(inside > 500, tree + " placed " + inside);
        }
    }

    /** On flat ground the pool lays water over its barrier; a leafy or sloped chunk is left untouched. */
    @Test
    void poolDigsFlatGroundAndRejectsBadSites() {
        ServerLevel level = server.overworld();
        ConfiguredFeature<?, ?> pool = configured("ultra_jungle_water_pool");
        // x 4096 and z 1024 start a chunk, and the scan below covers that whole chunk.
        BlockPos flat = new BlockPos(4096, 64, 1024);
        // Loads the chunk, so placement and the scans read generated blocks.
        level.getChunkAt(flat);
        assertTrue(pool.place(level, level.getChunkSource().getGenerator(), RandomSource.create(3L), flat));
        int water = 0;
        // Only y 61 to 63, the layers just under the origin height.
        for (BlockPos pos : BlockPos.betweenClosed(4096, 61, 1024, 4111, 63, 1039)) {
            if (level.getBlockState(pos).is(Blocks.WATER)) {
                water++;
                BlockState below = level.getBlockState(pos.below());
                // Each water block must sit on more water or on moss.
                assertTrue(below.is(Blocks.WATER) || below.is(Blocks.MOSS_BLOCK), "water over " + below + " at " + pos);
            }
        }
        assertTrue(water >= 20, "water " + water);

        // The leafy and sloped sites lie 128 and 256 blocks further along x, each in its own
        // chunk.
        BlockPos leafy = new BlockPos(4224, 64, 1024);
        BlockPos sloped = new BlockPos(4352, 64, 1024);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                level.setBlock(leafy.offset(x, 0, z), Blocks.OAK_LEAVES.defaultBlockState(), 3);
                // At column x the stone rises x blocks from y 64, so the ground climbs from 0 to
                // 15 blocks across the chunk.
                for (int y = 0; y < x; y++) {
                    level.setBlock(sloped.offset(x, y, z), Blocks.STONE.defaultBlockState(), 3);
                }
            }
        }
        for (BlockPos site : List.of(leafy, sloped)) {
            // A snapshot of the site before placement, so a failed place that still wrote blocks
            // is caught.
            List<BlockState> before = column(level, site);
            assertFalse(pool.place(level, level.getChunkSource().getGenerator(), RandomSource.create(3L), site), "site " + site);
            assertEquals(before, column(level, site));
        }
    }

    /**
     * Reads a 16 by 21 by 16 box at y 60 to 80 from the site's corner, in a fixed order, so two
     * snapshots compare element by element.
     */
    private static List<BlockState> column(ServerLevel level, BlockPos site) {
        List<BlockState> states = new ArrayList<>();
        BlockPos.betweenClosed(site.getX(), 60, site.getZ(), site.getX() + 15, 80, site.getZ() + 15).forEach(pos -> states.add(level.getBlockState(pos)));
        return states;
    }

    /** Ultra Space's 64-block biome cells: x 0..63 forest, x 64.. desert. The canopy thins where fewer of its 3x3 samples are forest. */
    @Test
    void canopyThicknessFollowsBiomeCoverage() {
        ServerLevel level = server.getLevel(USDimensions.ULTRA_SPACE);
        UltraForestCanopyConfiguration config = new UltraForestCanopyConfiguration(
                HolderSet.direct(level.registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(USDimensions.ULTRA_FOREST)),
                BlockStateProvider.simple(Blocks.CHERRY_LEAVES.defaultBlockState()), 24, 2, 4, 8, 4, 5);
        // Loads chunks x 0 to 5 and z 0 to 2, which is blocks x 0 to 95 and z 0 to 47.
        for (int chunkX = 0; chunkX <= 5; chunkX++) {
            for (int chunkZ = 0; chunkZ <= 2; chunkZ++) {
                level.getChunkAt(new BlockPos(chunkX * 16, 0, chunkZ * 16));
            }
        }
        // Chunks 1, 3 and 4 at chunk z 1 hold the checked columns: x 18 in chunk 1, x 50 and 58 in
        // chunk 3, and x 66 in chunk 4.
        for (int chunkX : new int[]{1, 3, 4}) {
            USWorldgenFeatures.ULTRA_FOREST_CANOPY.get().place(new FeaturePlaceContext<>(Optional.empty(), level,
                    level.getChunkSource().getGenerator(), RandomSource.create(1L), new BlockPos(chunkX * 16, 0, 16), config));
        }
        // Samples 8 apart: the cells at x 18 and 50 see nine forest samples, at x 58 six, at x 66 three.
        int[] expected = {4, 4, 3, 0};
        int[] xs = {18, 50, 58, 66};
        for (int i = 0; i < xs.length; i++) {
            int leaves = 0;
            // Counts cherry leaves from y 60 to 119 at z 18: full coverage gives 4 layers, six
            // forest samples give 3, and three give none.
            for (int y = 60; y < 120; y++) {
                leaves += level.getBlockState(new BlockPos(xs[i], y, 18)).is(Blocks.CHERRY_LEAVES) ? 1 : 0;
            }
            assertEquals(expected[i], leaves, "canopy thickness at x " + xs[i]);
        }
    }

    /**
     * Looks up one of the mod's configured features by path in the server's registries.
     */
    private static ConfiguredFeature<?, ?> configured(String id) {
        return server.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE)
                .get(ResourceLocation.fromNamespaceAndPath("pokemon_ultra_space", id));
    }
}
