/*
 * Checks, inside a running server level, that the Ultra Space content is loaded and behaves:
 * registry entries for biomes, the dimension, worldgen features and placers; wormhole creation,
 * placement and surface lookups; the block output of the giant trees, canopy, zen court and
 * crystal spire; and the bundled JSON data and config ranges. Placement tests lay their own ground
 * with setBlock, run a feature with a fixed RandomSource seed so results repeat, then scan a box
 * and count block states before asserting. dynamicRegistriesLoad fans out to the private assert
 * helpers in a fixed order, and any failed assertion throws and ends the test before
 * helper.succeed. The cobblemon and raid dens checks are reached only by reflection and only when
 * ModList reports those mods loaded.
 */
package com.garlania.cobblemon.pokemon_ultra_space.gametest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.garlania.cobblemon.pokemon_ultra_space.Config;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USBlocks;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USEntities;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USTreePlacers;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USWorldgenFeatures;
import com.garlania.cobblemon.pokemon_ultra_space.world.USDimensions;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.UltraForestCanopyFeature;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.UltraForestZenFeature;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations.UltraForestCanopyConfiguration;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.configurations.UltraForestZenConfiguration;
import com.garlania.cobblemon.pokemon_ultra_space.world.gravity.UltraGravityHandler;
import com.garlania.cobblemon.pokemon_ultra_space.world.portal.USWormholeEntity;
import com.garlania.cobblemon.pokemon_ultra_space.world.portal.USWormholePlacement;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Discovered by NeoForge's game test scanning; with prefixing turned off the template is used
 * exactly as named, so every test runs in the vanilla bastion/mobs/empty structure as an empty
 * arena instead of looking for a template named after this class.
 */
@GameTestHolder
@PrefixGameTestTemplate(false)
public final class UltraSpaceGameTests {

    /**
     * Holds only static test methods, so no instance is ever created.
     */
    private UltraSpaceGameTests() {
    }

    /**
     * Checks datapack-backed registries taken from the level's registryAccess (biomes, dimension
     * type, noise settings, configured and placed features), then static built-in registries
     * (entity, feature, placer, decorator and block types), then runs the helper checks. Every
     * assertion throws on failure, so the first missing entry ends the test and later checks are
     * skipped.
     */
    @GameTest(templateNamespace = "minecraft", template = "bastion/mobs/empty")
    public static void dynamicRegistriesLoad(GameTestHelper helper) {
        RegistryAccess registries = helper.getLevel().registryAccess();
        // The biome keys come from USDimensions, and each is looked up by its location so the
        // check covers the loaded datapack rather than the key constant alone.
        Registry<Biome> biomes = registries.registryOrThrow(Registries.BIOME);
        helper.assertTrue(biomes.containsKey(USDimensions.ULTRA_DEEP_SEA.location()), "Ultra Deep Sea biome was not loaded");
        helper.assertTrue(biomes.containsKey(USDimensions.ULTRA_FOREST.location()), "Ultra Forest biome was not loaded");
        helper.assertTrue(biomes.containsKey(USDimensions.ULTRA_CANYON.location()), "Ultra Canyon biome was not loaded");
        helper.assertTrue(biomes.containsKey(USDimensions.ULTRA_JUNGLE.location()), "Ultra Jungle biome was not loaded");
        helper.assertTrue(biomes.containsKey(USDimensions.ULTRA_DESERT.location()), "Ultra Desert biome was not loaded");
        // Built inline in the same namespace id() uses; the dimension type and noise settings
        // share this one path.
        ResourceLocation ultraSpace = ResourceLocation.fromNamespaceAndPath("pokemon_ultra_space", "ultra_space");
        helper.assertTrue(registries.registryOrThrow(Registries.DIMENSION_TYPE).containsKey(ultraSpace), "Ultra Space dimension type was not loaded");
        helper.assertTrue(registries.registryOrThrow(Registries.NOISE_SETTINGS).containsKey(ultraSpace), "Ultra Space noise settings were not loaded");
        // Each feature name is expected under the same path in both the configured and placed
        // registries, because a placed feature points to a configured one of the same name.
        helper.assertTrue(registries.registryOrThrow(Registries.CONFIGURED_FEATURE).containsKey(id("ultra_giant_tree")),
                "Ultra giant tree configured feature was not loaded");
        helper.assertTrue(registries.registryOrThrow(Registries.PLACED_FEATURE).containsKey(id("ultra_giant_tree")),
                "Ultra giant tree placed feature was not loaded");
        helper.assertTrue(registries.registryOrThrow(Registries.PLACED_FEATURE).containsKey(id("ultra_forest_trees")),
                "Ultra forest dense tree placed feature was not loaded");
        // Each of these ten names must exist in both registries; the loop asserts both per name,
        // so the failure message names the first feature and registry that is missing.
        for (String feature : List.of("ultra_jungle_giant_tree", "ultra_jungle_canopy_tree", "ultra_deep_sea_spire",
                "ultra_forest_blade", "ultra_forest_canopy", "ultra_forest_zen", "ultra_jungle_vent", "ultra_canyon_pillar",
                "ultra_desert_crystal", "ultra_jungle_water_pool")) {
            helper.assertTrue(registries.registryOrThrow(Registries.CONFIGURED_FEATURE).containsKey(id(feature)),
                    feature + " configured feature was not loaded");
            helper.assertTrue(registries.registryOrThrow(Registries.PLACED_FEATURE).containsKey(id(feature)),
                    feature + " placed feature was not loaded");
        }
        // Unlike the datapack registries above, these are built-in registries filled during mod
        // loading, so they are reached through BuiltInRegistries rather than the level's
        // registryAccess.
        helper.assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(id("ultra_wormhole")),
                "Ultra wormhole entity type was not registered");
        helper.assertTrue(BuiltInRegistries.FEATURE.containsKey(id("ultra_spire")),
                "Ultra spire feature type was not registered");
        helper.assertTrue(BuiltInRegistries.FEATURE.containsKey(id("ultra_forest_canopy")),
                "Ultra forest canopy feature type was not registered");
        helper.assertTrue(BuiltInRegistries.FEATURE.containsKey(id("ultra_forest_zen")),
                "Ultra forest zen feature type was not registered");
        helper.assertTrue(BuiltInRegistries.FEATURE.containsKey(id("ultra_jungle_pool")),
                "Ultra jungle pool feature type was not registered");
        // get returns null for an absent key, which is why the assertion below checks for null
        // before reading the feature type.
        ConfiguredFeature<?, ? extends Feature<?>> junglePool = registries.registryOrThrow(Registries.CONFIGURED_FEATURE)
                .get(id("ultra_jungle_water_pool"));
        // Compares by reference against the value of the mod's deferred feature, so the configured
        // water pool only passes when it is bound to the mod's own pool feature type and not to
        // any other feature.
        helper.assertTrue(junglePool != null && junglePool.feature() == USWorldgenFeatures.ULTRA_JUNGLE_POOL.get(),
                "Ultra jungle water pool still uses the unsafe vanilla lake feature");
        // A reverse lookup from the registered object to its key, which proves the placer object
        // itself is registered under this exact path rather than merely that some entry exists
        // with that name.
        helper.assertTrue(BuiltInRegistries.TRUNK_PLACER_TYPE.getKey(USTreePlacers.ULTRA_GIANT_TRUNK_PLACER.get())
                .equals(id("ultra_giant_trunk_placer")), "Ultra giant trunk placer was not registered");
        helper.assertTrue(BuiltInRegistries.TRUNK_PLACER_TYPE.getKey(USTreePlacers.ULTRA_JUNGLE_TRUNK_PLACER.get())
                .equals(id("ultra_jungle_trunk_placer")), "Ultra jungle trunk placer was not registered");
        helper.assertTrue(BuiltInRegistries.FOLIAGE_PLACER_TYPE.getKey(USTreePlacers.ULTRA_CROWN_FOLIAGE_PLACER.get())
                .equals(id("ultra_crown_foliage_placer")), "Ultra crown foliage placer was not registered");
        helper.assertTrue(BuiltInRegistries.TREE_DECORATOR_TYPE.getKey(USTreePlacers.ULTRA_ROOT_DECORATOR.get())
                .equals(id("ultra_root_decorator")), "Ultra root decorator was not registered");
        // Only existence by id is checked here; the tree tests further down depend on these two
        // blocks when they count logs and leaves.
        helper.assertTrue(BuiltInRegistries.BLOCK.containsKey(id("ultra_jungle_log")), "Ultra jungle log was not registered");
        helper.assertTrue(BuiltInRegistries.BLOCK.containsKey(id("ultra_jungle_leaves")), "Ultra jungle leaves were not registered");
        // The helpers run in this order and each either returns or throws; the two optional-compat
        // helpers return at once when their mods are not loaded, so the test still passes without
        // them.
        assertNoNaturalSpawns(helper);
        assertWormholeConfiguration(helper);
        assertGravityConfiguration(helper);
        assertJumpHeightConfiguration(helper);
        assertDimensionJsonDecodes(helper);
        assertNoUndergroundWorldgen(helper);
        assertOptionalCobblemonSpawns(helper);
        assertOptionalRaidDensCompat(helper);
        helper.succeed();
    }

    /**
     * Creates a wormhole entity next to the arena, checks its persistence, gravity, summonability
     * and colour cycle, then runs the horizontal-distance search against it from one near point
     * and one far point.
     */
    @GameTest(templateNamespace = "minecraft", template = "bastion/mobs/empty")
    public static void wormholeEntityIsSummonablePersistentAndColorful(GameTestHelper helper) {
        // create can return null, so the assertion comes before any use of the entity.
        USWormholeEntity wormhole = USEntities.ULTRA_WORMHOLE.get().create(helper.getLevel());
        helper.assertTrue(wormhole != null, "Ultra wormhole entity could not be created");
        BlockPos origin = helper.absolutePos(new BlockPos(4, 4, 4));
        // Adding 0.5 centres the entity on the block in X and Z while Y stays at the block floor.
        wormhole.setPos(origin.getX() + 0.5D, origin.getY(), origin.getZ() + 0.5D);
        helper.assertTrue(helper.getLevel().addFreshEntity(wormhole), "Ultra wormhole entity could not be added to the level");
        helper.assertTrue(wormhole.shouldBeSaved(), "Ultra wormhole entity is not persistent");
        helper.assertTrue(wormhole.isNoGravity(), "Ultra wormhole entity is affected by gravity");
        helper.assertTrue(USEntities.ULTRA_WORMHOLE.get().canSummon(), "Ultra wormhole cannot be spawned with /summon");
        // colorAt is called with two phase values; different colours at 0.0 and 0.33 show the
        // colour changes with the phase.
        helper.assertTrue(!USWormholeEntity.colorAt(0.0F).equals(USWormholeEntity.colorAt(0.33F)),
                "Ultra wormhole color cycle is static");
        // The probe point is 8 blocks east of the wormhole with a radius of 16, so it must be
        // found; the next probe is 64 blocks away, beyond 16, so it must not be.
        helper.assertTrue(USWormholePlacement.hasWormholeWithinHorizontalDistance(helper.getLevel(),
                origin.getX() + 8.5D, origin.getZ() + 0.5D, 16),
                "Nearby wormhole separation check did not find the existing wormhole");
        helper.assertTrue(!USWormholePlacement.hasWormholeWithinHorizontalDistance(helper.getLevel(),
                origin.getX() + 64.5D, origin.getZ() + 0.5D, 16),
                "Wormhole separation check matched a distant wormhole");
        // The entity reports shouldBeSaved as true, so it is discarded here to keep it out of the
        // level that later tests share.
        wormhole.discard();
        helper.succeed();
    }

    /**
     * Builds a three-block stone column (relative y 78 to 80) and checks that the surface lookup
     * sees its top and that an aerial wormhole position lands at least 16 blocks above that
     * surface.
     */
    @GameTest(templateNamespace = "minecraft", template = "bastion/mobs/empty")
    public static void wormholePlacementStaysAboveSurface(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos column = helper.absolutePos(new BlockPos(8, 80, 8));
        // Block.UPDATE_ALL sends neighbour updates and client syncs, so the column is visible to
        // any height lookup that follows.
        level.setBlock(column, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(column.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(column.below(2), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);

        // Measured first so the position returned by aerialPosition can be compared against it.
        int surface = USWormholePlacement.surfaceY(level, column.getX(), column.getZ());
        // The input position has y 0 and the assertions below require the result to be at least
        // surface + 16, so the height has to come from the measured surface, not from the input y;
        // the fixed seed keeps the chosen point the same on every run.
        Vec3 position = USWormholePlacement.aerialPosition(level,
                new BlockPos(column.getX(), 0, column.getZ()), 16, 16, RandomSource.create(5591884L));
        helper.assertTrue(surface >= column.getY(), "Wormhole surface lookup did not see the raised ground column");
        helper.assertTrue(position.y >= surface + 16.0D, "Wormhole was placed inside or below the surface");
        // BlockPos.containing floors the Vec3 to the block it lies in before the guard is applied
        // with a margin of 1.
        helper.assertTrue(USWormholePlacement.isAboveSurface(level, BlockPos.containing(position), 1),
                "Wormhole placement failed the above-surface guard");
        helper.succeed();
    }

    /**
     * Checks that loadedSurfaceY answers empty for an unloaded chunk and does not load that chunk
     * while asking.
     */
    @GameTest(templateNamespace = "minecraft", template = "bastion/mobs/empty")
    public static void wormholeSurfaceLookupDoesNotLoadChunks(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ChunkPos testChunk = new ChunkPos(helper.absolutePos(BlockPos.ZERO));
        // Pick a chunk far away from the test area so it is not already loaded.
        int farChunkX = testChunk.x + 1024;
        int farChunkZ = testChunk.z + 1024;
        // getChunkNow only returns chunks that are already loaded, so this checks the
        // precondition: the far chunk must start unloaded for the final check to mean anything.
        helper.assertTrue(level.getChunkSource().getChunkNow(farChunkX, farChunkZ) == null,
                "Far test chunk was unexpectedly loaded before surface lookup");

        // Shifting chunk coordinates left by 4 gives the minimum block coordinate of that chunk;
        // for example chunk 1030 becomes block 16480.
        OptionalInt surface = USWormholePlacement.loadedSurfaceY(level, farChunkX << 4, farChunkZ << 4);
        // An empty OptionalInt is how the lookup reports that no terrain height is known for an
        // unloaded column.
        helper.assertTrue(surface.isEmpty(), "Unloaded surface lookup returned a terrain height");
        // Asked again after the lookup, so a call that loaded the chunk synchronously would now
        // find it present and fail here.
        helper.assertTrue(level.getChunkSource().getChunkNow(farChunkX, farChunkZ) == null,
                "Surface lookup synchronously loaded a far chunk");
        helper.succeed();
    }

    /**
     * The distinct batch keeps this tree, which can reach about 85 blocks above its origin, from
     * sharing a run with other large-feature tests, and the 200 tick timeout leaves room for the
     * scan of roughly 94,000 positions.
     */
    @GameTest(templateNamespace = "minecraft", template = "bastion/mobs/empty", batch = "ultraGiantTree", timeoutTicks = 200)
    public static void ultraGiantTreeHasExpectedScale(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos templateCenter = helper.absolutePos(new BlockPos(4, 2, 4));
        // The height is fixed at absolute y 64 while X and Z follow the template, so the tree
        // always grows from the same altitude.
        BlockPos origin = new BlockPos(templateCenter.getX(), 64, templateCenter.getZ());
        // A 37 by 37 grass layer at y 63 (offsets -18 to 18), two blocks wider on each side than
        // the 33 by 33 scan area below.
        for (int x = -18; x <= 18; x++) {
            for (int z = -18; z <= 18; z++) {
                level.setBlock(origin.offset(x, -1, z), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        ConfiguredFeature<?, ? extends Feature<?>> configuredTree = level.registryAccess()
                .registryOrThrow(Registries.CONFIGURED_FEATURE)
                .get(id("ultra_giant_tree"));
        helper.assertTrue(configuredTree != null, "Ultra giant tree configured feature is missing");
        // Uses the level's chunk generator and a fixed seed so the tree shape, and therefore the
        // counts, are the same on every run.
        boolean placed = configuredTree.place(level, level.getChunkSource().getGenerator(), RandomSource.create(366352814657L), origin);
        helper.assertTrue(placed, "Ultra giant tree failed to place on clear ground");

        int woodBlocks = 0;
        int leafBlocks = 0;
        int soilBlocks = 0;
        int topY = origin.getY();
        boolean wideCrown = false;
        boolean exposedRoot = false;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Scans a 33 by 33 footprint from y 63 (offset -1, the grass layer) up to y 148 (offset
        // 84).
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                for (int y = -1; y <= 84; y++) {
                    cursor.setWithOffset(origin, x, y, z);
                    BlockState state = level.getBlockState(cursor);
                    if (state.is(Blocks.STRIPPED_BIRCH_WOOD)) {
                        woodBlocks++;
                        topY = Math.max(topY, cursor.getY());
                        // Wood within 3 blocks of the origin height that lies outside horizontal
                        // radius 4 counts as an exposed root; for example x 3, z 3 gives 18 > 16
                        // and counts, while x 4, z 0 gives exactly 16 and does not.
                        if (y <= 3 && x * x + z * z > 16) {
                            exposedRoot = true;
                        }
                    } else if (state.is(Blocks.CHERRY_LEAVES)) {
                        leafBlocks++;
                        topY = Math.max(topY, cursor.getY());
                        // Uses squared distance to avoid a square root: x 12, z 0 gives 144 and
                        // counts, x 9, z 8 gives 145 and counts, while x 8, z 8 gives 128 and does
                        // not.
                        if (x * x + z * z >= 12 * 12) {
                            wideCrown = true;
                        }
                    } else if (state.is(Blocks.DIRT) || state.is(Blocks.ROOTED_DIRT) || state.is(Blocks.PODZOL)) {
                        soilBlocks++;
                    }
                }
            }
        }

        // topY starts at the origin, so a tree with no wood or leaves would measure a height of 0
        // and fail here.
        helper.assertTrue(topY - origin.getY() >= 50, "Ultra giant tree was shorter than 50 blocks");
        helper.assertTrue(woodBlocks >= 500, "Ultra giant tree trunk was not massive enough");
        helper.assertTrue(leafBlocks >= 1_000, "Ultra giant tree crown was too sparse");
        helper.assertTrue(wideCrown, "Ultra giant tree crown did not reach a 12-block radius");
        helper.assertTrue(exposedRoot, "Ultra giant tree did not create exposed roots outside its trunk");
        // Requires exactly zero, so even one soil block converted under the tree fails the test.
        helper.assertTrue(soilBlocks == 0, "Ultra giant tree created a soil root platform");
        helper.succeed();
    }

    /**
     * Builds a flat calcite chunk with 40 blocks of air above it, places the canopy feature at the
     * chunk's corner, and requires a solid five-layer slab of persistent leaves over all 256
     * columns of that chunk.
     */
    @GameTest(templateNamespace = "minecraft", template = "bastion/mobs/empty", batch = "ultraForestCanopy", timeoutTicks = 200)
    public static void ultraForestCanopyTilesAnEntireChunk(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos templateCenter = helper.absolutePos(new BlockPos(4, 2, 4));
        // The chunk that contains the template centre; the ground, the placement origin and the
        // check all work in this chunk's coordinates.
        ChunkPos chunk = level.getChunkAt(templateCenter).getPos();
        // Flat calcite ground across the chunk with clear air above it.
        int groundY = 96;
        // Each of the 256 columns gets calcite at y 96 and air from y 97 to y 136, so any blocks
        // already present cannot block or fill the canopy.
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int x = chunk.getMinBlockX() + localX;
                int z = chunk.getMinBlockZ() + localZ;
                level.setBlock(new BlockPos(x, groundY, z), Blocks.CALCITE.defaultBlockState(), Block.UPDATE_ALL);
                for (int y = groundY + 1; y <= groundY + 40; y++) {
                    level.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
        // Prime the worldgen surface heightmaps of the surrounding chunks.
        for (int chunkX = -1; chunkX <= 1; chunkX++) {
            for (int chunkZ = -1; chunkZ <= 1; chunkZ++) {
                Heightmap.primeHeightmaps(
                        level.getChunkAt(templateCenter.offset(chunkX * 16, 0, chunkZ * 16)),
                        Set.of(Heightmap.Types.WORLD_SURFACE_WG));
            }
        }

        // The holder set given to the configuration contains every registered biome, so whichever
        // biome the test chunk lies in is included.
        List<Holder.Reference<Biome>> allBiomes = level.registryAccess()
                .registryOrThrow(Registries.BIOME)
                .holders()
                .toList();
        UltraForestCanopyConfiguration config = new UltraForestCanopyConfiguration(
                HolderSet.direct(allBiomes),
                BlockStateProvider.simple(Blocks.CHERRY_LEAVES.defaultBlockState().setValue(BlockStateProperties.PERSISTENT, true)),
                24, 2, 5, 8, 4, 5);
        // Passes no configured feature and the chunk's world position (its minimum X and Z corner)
        // as origin, in the way a worldgen step would call the feature.
        FeaturePlaceContext<UltraForestCanopyConfiguration> context = new FeaturePlaceContext<>(
                Optional.empty(), level, level.getChunkSource().getGenerator(), RandomSource.create(73947765755993L),
                chunk.getWorldPosition(), config);

        boolean placed = USWorldgenFeatures.ULTRA_FOREST_CANOPY.get().place(context);
        helper.assertTrue(placed, "Ultra forest canopy failed to place");

        // The expected slab runs from y 118 (96 + 22) through y 122, five layers in total.
        int canopyBottom = groundY + 22;
        int canopyBlocks = 0;
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int x = chunk.getMinBlockX() + localX;
                int z = chunk.getMinBlockZ() + localZ;
                for (int y = canopyBottom; y < canopyBottom + 5; y++) {
                    BlockState state = level.getBlockState(new BlockPos(x, y, z));
                    // Asserting inside the loop stops at the first non-leaf block, so a single gap
                    // anywhere in the tile fails the test.
                    helper.assertTrue(state.is(Blocks.CHERRY_LEAVES), "Ultra forest canopy has a gap inside its chunk tile");
                    helper.assertTrue(state.getValue(BlockStateProperties.PERSISTENT), "Ultra forest canopy leaves are not persistent");
                    canopyBlocks++;
                }
            }
        }
        // 16 * 16 * 5 = 1280, so reaching this count shows that every column was checked through
        // all five layers.
        helper.assertTrue(canopyBlocks == 16 * 16 * 5, "Ultra forest canopy did not fill a complete chunk tile");
        helper.succeed();
    }

    /**
     * Lays a grass square at y 80, places the zen feature one block above it, and counts block
     * types in a 25 by 25 column area to confirm that each part of the court was built.
     */
    @GameTest(templateNamespace = "minecraft", template = "bastion/mobs/empty", batch = "ultraForestZen", timeoutTicks = 200)
    public static void ultraForestZenFeaturePlacesPaperCourtAndCutRock(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        int groundY = 80;
        BlockPos templateCenter = helper.absolutePos(new BlockPos(8, 2, 8));
        // The origin sits at y 81, one block above the ground the feature stands on.
        BlockPos origin = new BlockPos(templateCenter.getX(), groundY + 1, templateCenter.getZ());
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                // The Y offset groundY - origin.getY() is 80 - 81 = -1, so the 33 by 33 grass
                // layer is laid at y 80.
                level.setBlock(origin.offset(x, groundY - origin.getY(), z), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        // The same surface heightmap priming as the canopy test, for the origin chunk and its
        // eight neighbours.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                Heightmap.primeHeightmaps(level.getChunkAt(origin.offset(x * 16, 0, z * 16)),
                        Set.of(Heightmap.Types.WORLD_SURFACE_WG));
            }
        }

        // Each provider gets a block that nothing else in the area uses, so the counts below can
        // be traced back to the feature; calcite is given to two providers, so the rake count
        // includes blocks from both.
        UltraForestZenConfiguration config = new UltraForestZenConfiguration(
                BlockStateProvider.simple(Blocks.GRAVEL.defaultBlockState()),
                BlockStateProvider.simple(Blocks.CALCITE.defaultBlockState()),
                BlockStateProvider.simple(Blocks.PINK_CARPET.defaultBlockState()),
                BlockStateProvider.simple(Blocks.WHITE_CARPET.defaultBlockState()),
                BlockStateProvider.simple(Blocks.CALCITE.defaultBlockState()),
                BlockStateProvider.simple(Blocks.SMOOTH_QUARTZ.defaultBlockState()),
                ConstantInt.of(9), ConstantInt.of(11), ConstantInt.of(3), 3, 1.0F, 1.0F, 3);
        // The origin passed here is the block above the grass, not a chunk corner.
        FeaturePlaceContext<UltraForestZenConfiguration> context = new FeaturePlaceContext<>(
                Optional.empty(), level, level.getChunkSource().getGenerator(), RandomSource.create(1514491468L),
                origin, config);
        helper.assertTrue(USWorldgenFeatures.ULTRA_FOREST_ZEN.get().place(context),
                "Ultra forest zen feature failed to place");

        int gravel = 0;
        int rake = 0;
        int leaves = 0;
        int cutFaces = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                // Scans the whole build height because the feature's vertical extent is not
                // bounded here; the cost is 625 columns times the level's height.
                for (int y = level.getMinBuildHeight(); y < level.getMaxBuildHeight(); y++) {
                    // Subtracting origin.getY() turns the absolute y of the loop into the offset
                    // that setWithOffset expects.
                    cursor.setWithOffset(origin, x, y - origin.getY(), z);
                    BlockState state = level.getBlockState(cursor);
                    if (state.is(Blocks.GRAVEL)) {
                        gravel++;
                    } else if (state.is(Blocks.CALCITE)) {
                        rake++;
                    } else if (state.is(Blocks.PINK_CARPET) || state.is(Blocks.WHITE_CARPET)) {
                        leaves++;
                    } else if (state.is(Blocks.SMOOTH_QUARTZ)) {
                        cutFaces++;
                    }
                }
            }
        }

        // The thresholds are lower bounds only; the counts go into the messages so a failure shows
        // how far short the court fell.
        helper.assertTrue(gravel > 20, "Ultra forest zen court did not place gravel (" + gravel + ")");
        helper.assertTrue(rake > 5, "Ultra forest zen court did not place rake lines (" + rake + ")");
        helper.assertTrue(leaves > 0, "Ultra forest zen court did not place rectangular leaves (" + leaves + ")");
        helper.assertTrue(cutFaces > 0, "Ultra forest zen court did not place a cut rock face (" + cutFaces + ")");
        helper.succeed();
    }

    /**
     * Grows the jungle giant tree on grass at y 64 and checks its height, log and leaf mass, the
     * number of horizontal limbs, its crown radius and exposed roots, and that no rooted dirt was
     * made; the 300 tick timeout is longer than the other tree test's.
     */
    @GameTest(templateNamespace = "minecraft", template = "bastion/mobs/empty", batch = "ultraJungleTree", timeoutTicks = 300)
    public static void ultraJungleTreeIsTallForkedAndDense(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos templateCenter = helper.absolutePos(new BlockPos(4, 2, 4));
        BlockPos origin = new BlockPos(templateCenter.getX(), 64, templateCenter.getZ());
        for (int x = -18; x <= 18; x++) {
            for (int z = -18; z <= 18; z++) {
                level.setBlock(origin.offset(x, -1, z), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        ConfiguredFeature<?, ? extends Feature<?>> configuredTree = level.registryAccess()
                .registryOrThrow(Registries.CONFIGURED_FEATURE)
                .get(id("ultra_jungle_giant_tree"));
        helper.assertTrue(configuredTree != null, "Ultra jungle giant tree configured feature is missing");
        // The fixed seed keeps the forks and crown the same so the count thresholds stay stable.
        boolean placed = configuredTree.place(level, level.getChunkSource().getGenerator(), RandomSource.create(81730245971013L), origin);
        helper.assertTrue(placed, "Ultra jungle giant tree failed to place on clear ground");

        int logBlocks = 0;
        int leafBlocks = 0;
        int horizontalLogs = 0;
        int rootedDirtBlocks = 0;
        int topY = origin.getY();
        boolean wideCrown = false;
        boolean exposedRoot = false;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Scans the same 33 by 33 by 86 box as the birch giant tree test, from y 63 to y 148.
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                for (int y = -1; y <= 84; y++) {
                    cursor.setWithOffset(origin, x, y, z);
                    BlockState state = level.getBlockState(cursor);
                    if (state.is(USBlocks.ULTRA_JUNGLE_LOG.get())) {
                        logBlocks++;
                        topY = Math.max(topY, cursor.getY());
                        // A log whose AXIS is X or Z lies sideways and is counted as a limb;
                        // getValue needs the ultra jungle log to have the AXIS property.
                        if (state.getValue(BlockStateProperties.AXIS) != Direction.Axis.Y) {
                            horizontalLogs++;
                        }
                        // The root radius here is 5, not 4: x 4, z 4 gives 32 > 25 and counts,
                        // while x 5, z 0 gives exactly 25 and does not.
                        if (y <= 3 && x * x + z * z > 25) {
                            exposedRoot = true;
                        }
                    } else if (state.is(USBlocks.ULTRA_JUNGLE_LEAVES.get())) {
                        leafBlocks++;
                        topY = Math.max(topY, cursor.getY());
                        // The crown must reach radius 10, for example x 6, z 8 gives exactly 100
                        // and counts.
                        if (x * x + z * z >= 10 * 10) {
                            wideCrown = true;
                        }
                    } else if (state.is(Blocks.ROOTED_DIRT)) {
                        rootedDirtBlocks++;
                    }
                }
            }
        }

        helper.assertTrue(topY - origin.getY() >= 56, "Ultra jungle giant tree was shorter than 56 blocks");
        helper.assertTrue(logBlocks >= 900, "Ultra jungle giant tree trunk was not massive enough");
        helper.assertTrue(leafBlocks >= 1_800, "Ultra jungle giant tree canopy was too sparse");
        helper.assertTrue(horizontalLogs >= 100, "Ultra jungle giant tree did not create enough forked horizontal limbs");
        helper.assertTrue(wideCrown, "Ultra jungle giant tree did not reach a 10-block canopy radius");
        helper.assertTrue(exposedRoot, "Ultra jungle giant tree did not create exposed roots");
        helper.assertTrue(rootedDirtBlocks == 0, "Ultra jungle giant tree created a rooted dirt platform");
        helper.succeed();
    }

    /**
     * Places the canopy tree on a floating 17 by 17 layer of ultra jungle leaves at y 127 and
     * checks that it still grows to its height and log mass without turning its base into rooted
     * dirt.
     */
    @GameTest(templateNamespace = "minecraft", template = "bastion/mobs/empty", batch = "ultraJungleTree", timeoutTicks = 200)
    public static void ultraJungleTreeStacksWithoutDirtPlatform(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos templateCenter = helper.absolutePos(new BlockPos(4, 2, 4));
        // y 128 puts the tree well above the template, so the leaf layer below is its only
        // support.
        BlockPos origin = new BlockPos(templateCenter.getX(), 128, templateCenter.getZ());
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                // Ultra jungle leaves are used as the base, the block a tree would stand on when
                // stacked on another tree's canopy.
                level.setBlock(origin.offset(x, -1, z), USBlocks.ULTRA_JUNGLE_LEAVES.get().defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        ConfiguredFeature<?, ? extends Feature<?>> configuredTree = level.registryAccess()
                .registryOrThrow(Registries.CONFIGURED_FEATURE)
                .get(id("ultra_jungle_canopy_tree"));
        helper.assertTrue(configuredTree != null, "Ultra jungle canopy tree configured feature is missing");
        boolean placed = configuredTree.place(level, level.getChunkSource().getGenerator(),
                RandomSource.create(23455062345598276L), origin);
        helper.assertTrue(placed, "Ultra jungle canopy tree could not stack on an existing leaf canopy");

        int rootedDirtBlocks = 0;
        int logBlocks = 0;
        int topY = origin.getY();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Scans from y 127 (the leaf layer) up to y 208 over a 33 by 33 footprint.
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                for (int y = -1; y <= 80; y++) {
                    cursor.setWithOffset(origin, x, y, z);
                    BlockState state = level.getBlockState(cursor);
                    if (state.is(Blocks.ROOTED_DIRT)) {
                        rootedDirtBlocks++;
                    } else if (state.is(USBlocks.ULTRA_JUNGLE_LOG.get())) {
                        logBlocks++;
                        topY = Math.max(topY, cursor.getY());
                    }
                }
            }
        }
        // Rooted dirt may not appear even in the leaf layer, so the tree must not convert its base
        // block.
        helper.assertTrue(rootedDirtBlocks == 0, "Stacked Ultra jungle tree created a rooted dirt platform");
        helper.assertTrue(logBlocks > 200, "Stacked Ultra jungle tree did not retain its woody root and trunk mass");
        helper.assertTrue(topY - origin.getY() >= 38, "Stacked Ultra jungle tree lost its configured height");
        helper.succeed();
    }

    /**
     * Places the desert crystal on a sandstone pad at y 63 and checks its height and its calcite
     * and amethyst counts.
     */
    @GameTest(templateNamespace = "minecraft", template = "bastion/mobs/empty", batch = "ultraSpire", timeoutTicks = 200)
    public static void ultraSpirePlacesTaperedCrystal(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos templateCenter = helper.absolutePos(new BlockPos(4, 2, 4));
        BlockPos origin = new BlockPos(templateCenter.getX(), 64, templateCenter.getZ());

        // A 17 by 17 sandstone pad at y 63, one block larger on each side than the 15 by 15 scan
        // below.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                level.setBlock(origin.offset(x, -1, z), Blocks.SANDSTONE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }

        ConfiguredFeature<?, ? extends Feature<?>> configuredSpire = level.registryAccess()
                .registryOrThrow(Registries.CONFIGURED_FEATURE)
                .get(id("ultra_desert_crystal"));
        helper.assertTrue(configuredSpire != null, "Ultra desert crystal configured feature is missing");

        boolean placed = configuredSpire.place(level, level.getChunkSource().getGenerator(), RandomSource.create(357829268037L), origin);
        helper.assertTrue(placed, "Ultra crystal spire failed to place on clear ground");

        int calcite = 0;
        int amethyst = 0;
        int topY = origin.getY();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Scans a 15 by 15 footprint from the origin height (y 64) up 38 blocks; the ground layer
        // is not included.
        for (int x = -7; x <= 7; x++) {
            for (int z = -7; z <= 7; z++) {
                for (int y = 0; y <= 38; y++) {
                    cursor.setWithOffset(origin, x, y, z);
                    BlockState state = level.getBlockState(cursor);
                    if (state.is(Blocks.CALCITE)) {
                        calcite++;
                        topY = Math.max(topY, cursor.getY());
                    } else if (state.is(Blocks.AMETHYST_BLOCK)) {
                        amethyst++;
                        topY = Math.max(topY, cursor.getY());
                    }
                }
            }
        }

        // Height is measured from the origin to the highest calcite or amethyst block found, so a
        // spire with no blocks measures 0 and fails.
        helper.assertTrue(topY - origin.getY() >= 9, "Ultra crystal spire was shorter than its configured minimum");
        helper.assertTrue(calcite >= 20, "Ultra crystal spire core was too small");
        helper.assertTrue(amethyst > 0, "Ultra crystal spire had no highlight blocks");
        helper.succeed();
    }

    /**
     * Builds an id in the mod's namespace; most registry lookups, resource ids and reflective
     * calls in this class go through it.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("pokemon_ultra_space", path);
    }

    /**
     * For each of the five Ultra biomes, requires the spawner list of every MobCategory to be
     * empty and the spawn cost map to hold no entity types, so no mob spawns there naturally.
     */
    private static void assertNoNaturalSpawns(GameTestHelper helper) {
        Registry<Biome> biomes = helper.getLevel().registryAccess().registryOrThrow(Registries.BIOME);
        for (ResourceKey<Biome> key : List.of(USDimensions.ULTRA_DEEP_SEA, USDimensions.ULTRA_FOREST,
                USDimensions.ULTRA_CANYON, USDimensions.ULTRA_JUNGLE, USDimensions.ULTRA_DESERT)) {
            // get returns null for a missing key; the assertion catches that before getMobSettings
            // is called on it.
            Biome biome = biomes.get(key.location());
            helper.assertTrue(biome != null, key.location() + " biome is missing");
            for (MobCategory category : MobCategory.values()) {
                helper.assertTrue(biome.getMobSettings().getMobs(category).isEmpty(),
                        key.location() + " has natural " + category.getName() + " spawners");
            }
            // getEntityTypes lists the entity types that have spawn costs, which are stored apart
            // from the per-category spawner lists checked above.
            helper.assertTrue(biome.getMobSettings().getEntityTypes().isEmpty(), key.location() + " has spawn costs");
        }
    }

    /**
     * Requires each biome's configured gravity to be a finite value from 0.0 to 0.2 inclusive; NaN
     * and the infinities fail the isFinite check.
     */
    private static void assertGravityConfiguration(GameTestHelper helper) {
        for (ResourceKey<Biome> key : List.of(USDimensions.ULTRA_DEEP_SEA, USDimensions.ULTRA_FOREST,
                USDimensions.ULTRA_CANYON, USDimensions.ULTRA_JUNGLE, USDimensions.ULTRA_DESERT)) {
            double gravity = Config.gravityFor(key);
            helper.assertTrue(Double.isFinite(gravity) && gravity >= 0.0D && gravity <= 0.2D,
                    key.location() + " gravity is invalid");
        }
    }

    /**
     * Checks lower bounds on each wormhole setting and that the maximum altitude is not below the
     * minimum, for example min 8 with max 8 passes and max 7 fails.
     */
    private static void assertWormholeConfiguration(GameTestHelper helper) {
        helper.assertTrue(Config.wormholeGenerationIntervalTicks() >= 20, "Wormhole generation interval is outside its configured range");
        helper.assertTrue(Config.wormholeNaturalDespawnTicks() >= 20, "Wormhole natural lifetime is outside its configured range");
        helper.assertTrue(Config.wormholeAnnouncementRadius() >= 8, "Wormhole announcement radius is invalid");
        helper.assertTrue(Config.wormholeMinAltitudeAboveSurface() >= 8, "Wormhole minimum altitude is invalid");
        helper.assertTrue(Config.wormholeMaxAltitudeAboveSurface() >= Config.wormholeMinAltitudeAboveSurface(),
                "Wormhole altitude range is inverted");
        helper.assertTrue(Config.wormholeMinimumSpawnDistance() >= 0, "Wormhole separation is invalid");
        helper.assertTrue(Config.wormholeMinimumDistanceFromWorldSpawn() >= 0, "Wormhole world-spawn distance is invalid");
        helper.assertTrue(Config.wormholeSearchRadius() >= 16, "Wormhole search radius is invalid");
    }

    /**
     * For each biome, the configured jump height must be finite and from 0 to 64, and converting
     * it to a jump strength under that biome's gravity and simulating the jump must give back the
     * same height within 0.01 blocks.
     */
    private static void assertJumpHeightConfiguration(GameTestHelper helper) {
        for (ResourceKey<Biome> key : List.of(USDimensions.ULTRA_DEEP_SEA, USDimensions.ULTRA_FOREST,
                USDimensions.ULTRA_CANYON, USDimensions.ULTRA_JUNGLE, USDimensions.ULTRA_DESERT)) {
            double height = Config.jumpHeightFor(key);
            double gravity = Config.gravityFor(key);
            helper.assertTrue(Double.isFinite(height) && height >= 0.0D && height <= 64.0D,
                    key.location() + " jump height is invalid");
            // The round trip ties the two conversions together: if jumpStrengthForHeight and
            // simulatedJumpHeight are not inverses of each other under the same gravity, the
            // difference exceeds 0.01 and the assertion fails.
            double strength = UltraGravityHandler.jumpStrengthForHeight(height, gravity);
            double simulated = UltraGravityHandler.simulatedJumpHeight(strength, gravity);
            helper.assertTrue(Math.abs(simulated - height) < 0.01D,
                    key.location() + " jump height conversion is inaccurate");
        }
    }

    /**
     * Reads the dimension JSON from the classpath, not from the loaded datapack, and decodes it
     * with LevelStem.CODEC so a file that the codec rejects fails the test even if the running
     * level loaded.
     */
    private static void assertDimensionJsonDecodes(GameTestHelper helper) {
        // requireNonNull turns a missing resource into a NullPointerException with this message,
        // which the RuntimeException catch below reports through helper.fail; try-with-resources
        // closes both stream and reader.
        try (InputStream stream = Objects.requireNonNull(
                UltraSpaceGameTests.class.getResourceAsStream("/data/pokemon_ultra_space/dimension/ultra_space.json"),
                "Ultra Space dimension resource is missing");
             InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            // Decode the raw dimension file with the level's registries.
            RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, helper.getLevel().registryAccess());
            // getOrThrow throws on any decode error, and RegistryOps lets the codec resolve
            // references to other registry entries, such as the dimension type, from the level's
            // registries.
            LevelStem.CODEC.parse(ops, JsonParser.parseReader(reader)).getOrThrow();
        } catch (IOException | RuntimeException exception) {
            helper.fail("Ultra Space dimension JSON did not decode: " + exception.getMessage());
        }
    }

    /**
     * Inspects each biome JSON, the noise settings JSON and the vanilla structure biome tags to
     * confirm that Ultra Space generates nothing underground.
     */
    private static void assertNoUndergroundWorldgen(GameTestHelper helper) {
        for (String biome : List.of("ultra_forest", "ultra_desert", "ultra_canyon", "ultra_deep_sea", "ultra_jungle")) {
            String resource = "/data/pokemon_ultra_space/worldgen/biome/" + biome + ".json";
            try (InputStream stream = Objects.requireNonNull(UltraSpaceGameTests.class.getResourceAsStream(resource), "Missing biome resource: " + resource);
                 InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                // Any missing key or wrong JSON shape throws a RuntimeException that is caught
                // below; a failing assertTrue also throws a RuntimeException, so it is caught here
                // too and re-reported through helper.fail with the biome name.
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                helper.assertTrue(json.getAsJsonObject("carvers").isEmpty(), biome + " still defines underground carvers");
                JsonArray features = json.getAsJsonArray("features");
                // The features array is indexed by generation step in vanilla order: 0 raw
                // generation, 2 local modifications, 3 underground structures, 5 strongholds, 6
                // underground ores, 7 underground decoration and 8 fluid springs must all be
                // empty; step 4 surface structures and step 10 top layer modification are not
                // checked.
                for (int step : List.of(0, 2, 3, 5, 6, 7, 8)) {
                    helper.assertTrue(features.get(step).getAsJsonArray().isEmpty(),
                            biome + " still defines underground generation step " + step);
                }
                // Step 1 holds lakes, which may stay as long as no id contains "underground".
                for (JsonElement feature : features.get(1).getAsJsonArray()) {
                    helper.assertTrue(!feature.getAsString().contains("underground"),
                            biome + " still defines an underground lake");
                }
                // Step 9 holds vegetal decoration, which may stay except for ids that contain
                // glow_lichen or dripstone.
                for (JsonElement feature : features.get(9).getAsJsonArray()) {
                    String id = feature.getAsString();
                    helper.assertTrue(!id.contains("glow_lichen") && !id.contains("dripstone"),
                            biome + " still defines cave decoration: " + id);
                }
            } catch (IOException | RuntimeException exception) {
                helper.fail("Could not inspect " + biome + " underground generation: " + exception.getMessage());
            }
        }

        // Aquifers and ore veins must be disabled in the dimension's noise settings.
        try (InputStream stream = Objects.requireNonNull(
                     UltraSpaceGameTests.class.getResourceAsStream("/data/pokemon_ultra_space/worldgen/noise_settings/ultra_space.json"),
                     "Ultra Space noise settings resource is missing");
             InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // getAsBoolean on a missing key throws, which counts as a failure through the catch
            // below just as an enabled flag does.
            helper.assertTrue(!json.get("aquifers_enabled").getAsBoolean(), "Ultra Space aquifers are still enabled");
            helper.assertTrue(!json.get("ore_veins_enabled").getAsBoolean(), "Ultra Space ore veins are still enabled");
        } catch (IOException | RuntimeException exception) {
            helper.fail("Could not inspect Ultra Space noise settings: " + exception.getMessage());
        }

        Registry<Biome> biomes = helper.getLevel().registryAccess().registryOrThrow(Registries.BIOME);
        // For each vanilla has_structure tag, none of the five biomes may be a member;
        // getHolderOrThrow throws if a biome key is not registered.
        for (String structureTag : List.of("mineshaft", "mineshaft_mesa", "stronghold", "ancient_city", "trial_chambers")) {
            TagKey<Biome> tag = TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("has_structure/" + structureTag));
            for (ResourceKey<Biome> biome : List.of(USDimensions.ULTRA_FOREST, USDimensions.ULTRA_DESERT,
                    USDimensions.ULTRA_CANYON, USDimensions.ULTRA_DEEP_SEA, USDimensions.ULTRA_JUNGLE)) {
                helper.assertTrue(!biomes.getHolderOrThrow(biome).is(tag),
                        biome.location() + " still allows underground structure " + structureTag);
            }
        }
    }

    /**
     * Runs only when both cobblemon and cobblemonraiddens are loaded; it then checks the raid
     * buckets, bosses, spawn rate, den feature injection, submerged surface lookup and boss
     * enforcement through reflection.
     */
    private static void assertOptionalRaidDensCompat(GameTestHelper helper) {
        if (!ModList.get().isLoaded("cobblemon") || !ModList.get().isLoaded("cobblemonraiddens")) {
            return;
        }
        try {
            Class<?> bucketRegistry = Class.forName("com.necro.raid.dens.common.registry.RaidBucketRegistry");
            @SuppressWarnings("unchecked")
            Set<Object> loadedBuckets = (Set<Object>) bucketRegistry.getMethod("getAll").invoke(null);
            // For each of five biome prefixes, the ultra_beast bucket must be loaded and the four
            // other categories must not be, for example forest_ultra_beast is required while
            // forest_ordinary is rejected.
            for (String biome : List.of("forest", "desert", "canyon", "deep_sea", "jungle")) {
                helper.assertTrue(loadedBuckets.contains(id(biome + "_ultra_beast")), "Ultra Beast raid bucket was not loaded: " + biome);
                for (String category : List.of("ordinary", "uncommon", "alien", "necrozma")) {
                    helper.assertTrue(!loadedBuckets.contains(id(biome + "_" + category)),
                            "Non-Ultra-Beast natural raid bucket was loaded: " + biome + "_" + category);
                }
            }
            Class<?> raidRegistry = Class.forName("com.necro.raid.dens.common.registry.RaidRegistry");
            Method getRaidBoss = raidRegistry.getMethod("getRaidBoss", ResourceLocation.class);
            for (String boss : List.of("kartana", "xurkitree", "pheromosa", "blacephalon", "stakataka",
                    "guzzlord", "nihilego", "poipole", "buzzwole", "celesteela")) {
                // A null result from the static getRaidBoss means no boss is registered under that
                // id.
                helper.assertTrue(getRaidBoss.invoke(null, id(boss)) != null, "Raid boss was not loaded: " + boss);
            }

            Class<?> configOwner = Class.forName("com.necro.raid.dens.common.CobblemonRaidDens");
            Object config = configOwner.getField("CONFIG").get(null);
            @SuppressWarnings("unchecked")
            Map<String, Integer> spawnRates = (Map<String, Integer>) config.getClass().getField("dimension_spawn_rate").get(config);
            // getOrDefault returns 0 for a missing entry, so the dimension has to be listed
            // explicitly with the value 96.
            helper.assertTrue(spawnRates.getOrDefault(id("ultra_space").toString(), 0) == 96,
                    "Ultra Space raid den spawn rate is not the 1/96 compatibility default");

            ResourceKey<PlacedFeature> raidDen = ResourceKey.create(Registries.PLACED_FEATURE, id("ultra_raid_den"));
            Registry<Biome> biomes = helper.getLevel().registryAccess().registryOrThrow(Registries.BIOME);
            for (ResourceKey<Biome> biome : List.of(USDimensions.ULTRA_FOREST, USDimensions.ULTRA_DESERT,
                    USDimensions.ULTRA_CANYON, USDimensions.ULTRA_DEEP_SEA, USDimensions.ULTRA_JUNGLE)) {
                // features() gives one holder set per generation step; flattening them gives every
                // placed feature in every step, so the den may be injected in any step.
                boolean injected = biomes.getHolderOrThrow(biome).value().getGenerationSettings().features().stream()
                        .flatMap(HolderSet::stream)
                        .anyMatch(feature -> feature.is(raidDen));
                helper.assertTrue(injected, biome.location() + " does not contain the Ultra raid den feature");
            }

            // Builds stone at relative y 80, six water blocks from y 81 to 86 and oak leaves at y
            // 87, then searches from y 88; the expected answer is y 81, directly above the stone,
            // so the lookup has to pass both leaves and water to reach the floor.
            BlockPos column = helper.absolutePos(new BlockPos(12, 80, 12));
            helper.getLevel().setBlock(column, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            for (int y = 1; y <= 6; y++) {
                helper.getLevel().setBlock(column.above(y), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
            }
            helper.getLevel().setBlock(column.above(7), Blocks.OAK_LEAVES.defaultBlockState(), Block.UPDATE_ALL);
            // The mod's own compat class is also loaded by name, so this check compiles and runs
            // without the optional mods present.
            Class<?> surfaceFeature = Class.forName("com.garlania.cobblemon.pokemon_ultra_space.compat.USSurfaceRaidDenFeature");
            BlockPos surface = (BlockPos) surfaceFeature.getMethod("findSurface", WorldGenLevel.class, BlockPos.class)
                    .invoke(null, helper.getLevel(), column.above(8));
            helper.assertTrue(column.above().equals(surface), "Ultra raid den surface lookup did not resolve the submerged terrain floor");
            // Called inside the try so its reflective failures are reported by the catch below;
            // assertion failures are not reflective exceptions and pass straight through.
            assertRaidCrystalBossEnforcement(helper);
        } catch (ReflectiveOperationException exception) {
            helper.fail("Optional Raid Dens compatibility could not be inspected: " + exception.getMessage());
        }
    }

    /**
     * Places a real raid crystal block, then for each biome sets a disallowed boss, runs the mod's
     * enforcement method and requires it to report a correction and leave one of that biome's two
     * allowed bosses.
     */
    private static void assertRaidCrystalBossEnforcement(GameTestHelper helper) throws ReflectiveOperationException {
        Class<?> modBlocks = Class.forName("com.necro.raid.dens.common.blocks.ModBlocks");
        // getRaidCrystalBlock is an instance method, so the static INSTANCE object is read first
        // and used as its receiver.
        Object blockRegistry = modBlocks.getField("INSTANCE").get(null);
        Block raidCrystalBlock = (Block) modBlocks.getMethod("getRaidCrystalBlock").invoke(blockRegistry);
        BlockPos pos = helper.absolutePos(new BlockPos(14, 80, 14));
        helper.getLevel().setBlock(pos, raidCrystalBlock.defaultBlockState(), Block.UPDATE_ALL);
        // The block entity is read back from the level, and the class check below fails the test
        // if the block did not create one of the expected type.
        Object raidCrystal = helper.getLevel().getBlockEntity(pos);
        Class<?> raidCrystalClass = Class.forName("com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity");
        helper.assertTrue(raidCrystalClass.isInstance(raidCrystal), "Raid crystal block did not create its block entity");
        Method setRaidBoss = raidCrystalClass.getMethod("setRaidBoss", ResourceLocation.class, long.class);
        Method getRaidBossLocation = raidCrystalClass.getMethod("getRaidBossLocation");
        Class<?> compat = Class.forName("com.garlania.cobblemon.pokemon_ultra_space.compat.USCobblemonRaidDensCompat");
        // getDeclaredMethod together with setAccessible reaches the method even when it is not
        // public; the null receiver used later requires it to be static.
        Method enforce = compat.getDeclaredMethod("enforceRaidCrystal", ServerLevel.class, BlockPos.class, raidCrystalClass, String.class);
        enforce.setAccessible(true);

        // Each biome name maps to its two allowed boss ids; any result outside the set for that
        // biome fails the check.
        Map<String, Set<ResourceLocation>> allowedByBiome = Map.of(
                "forest", Set.of(id("kartana"), id("xurkitree")),
                "desert", Set.of(id("pheromosa"), id("blacephalon")),
                "canyon", Set.of(id("stakataka"), id("guzzlord")),
                "deep_sea", Set.of(id("nihilego"), id("poipole")),
                "jungle", Set.of(id("buzzwole"), id("celesteela")));
        for (Map.Entry<String, Set<ResourceLocation>> biome : allowedByBiome.entrySet()) {
            // The boss is reset before every biome so each call starts from the same disallowed
            // boss, which makes the loop order of Map.of irrelevant.
            setRaidBoss.invoke(raidCrystal, id("oranguru"), helper.getLevel().getGameTime());
            // The cast unboxes the returned Boolean; true means the method reports that it changed
            // the boss.
            boolean corrected = (boolean) enforce.invoke(null, helper.getLevel(), pos, raidCrystal, biome.getKey());
            ResourceLocation actual = (ResourceLocation) getRaidBossLocation.invoke(raidCrystal);
            helper.assertTrue(corrected, "Raid crystal correction failed for " + biome.getKey());
            helper.assertTrue(allowedByBiome.get(biome.getKey()).contains(actual),
                    biome.getKey() + " raid den retained a non-Ultra-Beast boss: " + actual);
        }
        // Removes the crystal once every biome has passed, with isMoving false.
        helper.getLevel().removeBlock(pos, false);
    }

    /**
     * Runs only when cobblemon is loaded; it reads the world spawn pool by reflection and checks
     * one representative spawn per biome and the total number of us- spawns.
     */
    private static void assertOptionalCobblemonSpawns(GameTestHelper helper) {
        if (!ModList.get().isLoaded("cobblemon")) {
            return;
        }
        try {
            Class<?> poolsClass = Class.forName("com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools");
            // The singleton is read from the static INSTANCE field and passed as receiver to the
            // instance getter that follows.
            Object pools = poolsClass.getField("INSTANCE").get(null);
            Object worldPool = poolsClass.getMethod("getWORLD_SPAWN_POOL").invoke(pools);
            @SuppressWarnings("unchecked")
            List<Object> details = (List<Object>) worldPool.getClass().getMethod("getDetails").invoke(worldPool);
            // Maps each spawn detail id to its valid biome set; if two details share an id, the
            // later put replaces the earlier one.
            Map<String, Set<ResourceLocation>> validBiomes = new HashMap<>();
            for (Object detail : details) {
                String id = (String) detail.getClass().getMethod("getId").invoke(detail);
                @SuppressWarnings("unchecked")
                Set<ResourceLocation> biomes = (Set<ResourceLocation>) detail.getClass().getMethod("getValidBiomes").invoke(detail);
                validBiomes.put(id, biomes);
            }
            // One known spawn id per biome; each must be loaded and must list its own biome id
            // among its valid biomes.
            Map<String, ResourceLocation> representatives = Map.of(
                    "us-forest-morelull", id("ultra_forest"),
                    "us-desert-sandile", id("ultra_desert"),
                    "us-canyon-geodude-alolan", id("ultra_canyon"),
                    "us-deep-sea-chinchou", id("ultra_deep_sea"),
                    "us-jungle-exeggutor-alolan", id("ultra_jungle"));
            for (Map.Entry<String, ResourceLocation> representative : representatives.entrySet()) {
                helper.assertTrue(validBiomes.containsKey(representative.getKey()),
                        "Cobblemon spawn was not loaded: " + representative.getKey());
                helper.assertTrue(validBiomes.get(representative.getKey()).contains(representative.getValue()),
                        "Cobblemon spawn does not match its Ultra Space biome: " + representative.getKey());
            }
            // Counts distinct map keys with the us- prefix, so duplicate detail ids count once;
            // the total must be exactly 64.
            long ultraSpaceSpawns = validBiomes.keySet().stream()
                    .filter(id -> id.startsWith("us-"))
                    .count();
            helper.assertTrue(ultraSpaceSpawns == 64L,
                    "Expected 64 Ultra Space Cobblemon spawns, loaded " + ultraSpaceSpawns);
        } catch (ReflectiveOperationException exception) {
            // Any missing class, method or field reached by reflection ends up here as a test
            // failure with the exception message.
            helper.fail("Optional Cobblemon spawn compatibility could not be inspected: " + exception.getMessage());
        }
    }
}
