/*
 * Exercises the Ultra Space mod end to end on a dedicated-server load with the Ultra Wormholes
 * compat mod declared present. It covers registered content and creative tab placement, the common
 * config file and how it repairs bad values, per-biome gravity and jump attributes, the jump
 * solver, natural wormhole spawning and despawn, and travel through the wormhole disc. Mod loading
 * and registry data happen once for the class. start() rewrites the config to its base values and
 * builds a new server before every test, so config edits and world state from one test do not
 * reach the next. Helpers add players and wormholes, read attributes, list wormholes and drive the
 * server tick by tick.
 */
package com.garlania.cobblemon.pokemon_ultra_space;

import static com.garlania.cobblemon.pokemon_ultra_space.world.gravity.UltraGravityHandler.jumpStrengthForHeight;
import static com.garlania.cobblemon.pokemon_ultra_space.world.gravity.UltraGravityHandler.simulatedJumpHeight;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USBlocks;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USEntities;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USItems;
import com.garlania.cobblemon.pokemon_ultra_space.world.USDimensions;
import com.garlania.cobblemon.pokemon_ultra_space.world.portal.USWormholeCompat;
import com.garlania.cobblemon.pokemon_ultra_space.world.portal.USWormholeEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Registration, config, gravity, wormholes and teleport with Cobblemon Ultra Wormholes declared present; the world cases on a fresh stand-in server per test. */
class UltraSpaceTest {
    /**
     * Static, and so shared by every test: the mod load in load() and the config file written by
     * config() both live under this one directory.
     */
    @TempDir
    static Path gameDir;
    /**
     * Loaded once in load() and handed to each new server built in start().
     */
    private static RegistryAccess registries;
    /**
     * Replaced before every test by start(), together with the two levels below.
     */
    private MinecraftServer server;
    private ServerLevel overworld;
    private ServerLevel ultraSpace;

    @BeforeAll
    static void load() {
        // Passing USWormholeCompat.MOD_ID declares that mod present, so its compat paths are
        // active in every test here.
        ModLoader.load(Dist.DEDICATED_SERVER, gameDir, USWormholeCompat.MOD_ID);
        registries = RegistryDataLoader.load();
    }

    @Test
    void registersContentAndFillsTheNaturalBlocksTab() {
        // ids keeps only this mod's namespace, so each equality checks for exactly these entries
        // and no extra ones.
        assertEquals(Set.of("ultra_jungle_log", "ultra_jungle_leaves"), ids(BuiltInRegistries.BLOCK));
        assertEquals(Set.of("ultra_jungle_log", "ultra_jungle_leaves"), ids(BuiltInRegistries.ITEM));
        assertEquals(Set.of("ultra_wormhole"), ids(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(Set.of("ultra_spire", "ultra_forest_canopy", "ultra_forest_zen", "ultra_jungle_pool"), ids(BuiltInRegistries.FEATURE));
        assertEquals(Set.of("ultra_giant_trunk_placer", "ultra_jungle_trunk_placer"), ids(BuiltInRegistries.TRUNK_PLACER_TYPE));
        assertEquals(Set.of("ultra_crown_foliage_placer", "ultra_blade_foliage_placer"), ids(BuiltInRegistries.FOLIAGE_PLACER_TYPE));
        assertEquals(Set.of("ultra_root_decorator"), ids(BuiltInRegistries.TREE_DECORATOR_TYPE));
        List<BlockState> leaves = USBlocks.ULTRA_JUNGLE_LEAVES.get().getStateDefinition().getPossibleStates();
        // The size check keeps allMatch from passing on a single state; every state of the leaves
        // block, whatever its properties, must emit light level 3.
        assertTrue(leaves.size() > 1 && leaves.stream().allMatch(state -> state.getLightEmission() == 3));
        EntityType<?> wormhole = USEntities.ULTRA_WORMHOLE.get();
        // Both dimensions of the wormhole type must be 10.5 blocks, and the type must allow
        // summoning.
        assertTrue(wormhole.getWidth() == 10.5F && wormhole.getHeight() == 10.5F && wormhole.canSummon());
        // Across every creative tab, both items must show up in the natural blocks tab and in no
        // other.
        for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
            List<Object> items = tab.getDisplayItems().stream().map(ItemStack::getItem).map(Object.class::cast).toList();
            boolean natural = tab == BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.NATURAL_BLOCKS);
            assertEquals(natural, items.contains(USItems.ULTRA_JUNGLE_LOG.get()));
            assertEquals(natural, items.contains(USItems.ULTRA_JUNGLE_LEAVES.get()));
        }
    }

    @Test
    void configReadsTheEditedFileAndResetsInvalidValues() throws Exception {
        // The extra wormhole lines set a minimum above the maximum, and the sections set a valid
        // forest gravity and an out-of-range desert jump height of 99.
        config("minAltitudeAboveSurface = 100\nmaxAltitudeAboveSurface = 50\n", "[gravity]\nultraForest = 0.05\n[jumpHeight]\nultraDesert = 99.0\n");
        // config() always writes generationIntervalSeconds = 2, which is read back as 2 x 20 = 40
        // ticks.
        assertEquals(40, Config.wormholeGenerationIntervalTicks());
        assertEquals(0.05D, Config.gravityFor(USDimensions.ULTRA_FOREST));
        // The invalid 99.0 is not kept; the desert height reads back as 1.0.
        assertEquals(1.0D, Config.jumpHeightFor(USDimensions.ULTRA_DESERT));
        // The reversed pair, 100 and 50, comes back ordered as 50 then 100.
        assertEquals(List.of(50, 100), List.of(Config.wormholeMinAltitudeAboveSurface(), Config.wormholeMaxAltitudeAboveSurface()));
        // After loading, the file on disk carries all three sections and the desert value
        // rewritten to 1.0.
        String file = Files.readString(gameDir.resolve("config/pokemon_ultra_space-common.toml"));
        for (String expected : List.of("[wormhole]", "[gravity]", "[jumpHeight]", "ultraDesert = 1.0")) {
            assertTrue(file.contains(expected), expected);
        }
    }

    /**
     * Runs before each test, including the two that use no world, so every test starts from the
     * base config and a new server.
     */
    @BeforeEach
    void start() throws Exception {
        // Empty extras restore the base file, undoing any config edit an earlier test made.
        config("", "");
        server = new MinecraftServer(registries, 0L);
        overworld = server.overworld();
        ultraSpace = server.getLevel(USDimensions.ULTRA_SPACE);
    }

    @Test
    void biomeGravityAndJumpHeightApplyOnlyInUltraSpace() throws Exception {
        // The player starts in Ultra Space and is then moved, not re-added, for each sample.
        ServerPlayer player = player(ultraSpace, 0.5D, 0.5D);
        Set<Object> biomes = new HashSet<>();
        // Five samples at x 0, 64, 128, 192 and 256, one per 64-block biome cell, must land in
        // five different biomes.
        for (int x = 0; x < 320; x += 64) {
            player.setPos(x, 100.0D, 0.5D);
            tick(1);
            var biome = ultraSpace.getBiome(player.blockPosition()).unwrapKey().orElseThrow();
            biomes.add(biome);
            // Gravity must equal the configured value exactly. Jump strength is checked through
            // simulatedJumpHeight: the strength the handler chose must reach the configured height
            // under that biome's gravity, within 0.01 blocks.
            assertEquals(Config.gravityFor(biome), value(player, true), 1.0E-9D);
            assertEquals(Config.jumpHeightFor(biome), simulatedJumpHeight(value(player, false), Config.gravityFor(biome)), 0.01D);
        }
        assertEquals(5, biomes.size());
        // Turning gravity off keeps the jump setting, so gravity returns to the game's 0.08 while
        // the jump strength is recomputed for 0.08.
        config("", "[gravity]\nenabled = false\n");
        tick(1);
        assertEquals(0.08D, value(player, true));
        // The last sample was at x 256, so the player stands in the jungle here and the jungle's
        // configured jump height still applies.
        assertEquals(Config.jumpHeightFor(USDimensions.ULTRA_JUNGLE), simulatedJumpHeight(value(player, false), 0.08D), 0.01D);
        // Leaving Ultra Space drops both changes, and the jump strength goes back to the game's
        // 0.42.
        player.changeDimension(new DimensionTransition(overworld, Vec3.ZERO, Vec3.ZERO, 0.0F, 0.0F, entity -> { }));
        tick(1);
        assertEquals(0.42D, value(player, false));
    }

    @Test
    void jumpSolverInvertsTheSimulationWithinItsRange() {
        // The game's own jump: 0.42 under gravity 0.08, with 2% drag a tick.
        assertEquals(1.2522D, simulatedJumpHeight(0.42D, 0.08D), 1.0E-4D);
        // Heights outside the solvable range are clamped: a negative height gives 0 and a huge one
        // gives the cap of 32.
        assertEquals(0.0D, jumpStrengthForHeight(-1.0D, 0.08D));
        assertEquals(32.0D, jumpStrengthForHeight(1.0E9D, 0.08D));
    }

    @Test
    void naturalWormholeAwayFromSpawnReplacesOlderOnesAnnouncesAndDespawnsWithItsSavedAge() {
        // The spawn is set where the player stands, so the first 40-tick interval produces no
        // natural wormhole and the pre-placed one stays the only one.
        overworld.setDefaultSpawnPos(new BlockPos(1024, 64, 0), 0.0F);
        ServerPlayer player = player(overworld, 1024.5D, 0.5D);
        // High above the wormhole: the announcement radius is horizontal.
        player.setPos(1024.5D, 300.0D, 0.5D);
        USWormholeEntity old = wormhole(overworld, 1100.5D, 120.0D);
        tick(40);
        assertEquals(List.of(old), wormholes(overworld));
        // Moving the spawn 1024 blocks away lets the next interval spawn one; it removes the older
        // wormhole, so exactly one is left.
        overworld.setDefaultSpawnPos(BlockPos.ZERO, 0.0F);
        tick(40);
        USWormholeEntity natural = wormholes(overworld).getFirst();
        assertTrue(old.isRemoved() && natural.isNatural() && wormholes(overworld).size() == 1);
        // It appears within 96 blocks of the player on each horizontal axis, between y 88 and 136.
        assertTrue(Math.abs(natural.getX() - 1024) < 97 && Math.abs(natural.getZ()) < 97 && natural.getY() >= 88 && natural.getY() <= 136);
        BlockPos at = natural.blockPosition();
        // The announcement names the dimension and the wormhole's block position, and it is the
        // first message the player receives.
        assertEquals("An Ultra Wormhole has appeared in minecraft:overworld at " + at.getX() + ", " + at.getY() + ", " + at.getZ() + "!",
                player.receivedMessages().getFirst().getString());
        // naturalDespawnSeconds = 1 gives a life of 20 ticks. Ten of them pass here, then a copy
        // is rebuilt from the saved tag.
        tick(10);
        USWormholeEntity loaded = USEntities.ULTRA_WORMHOLE.get().create(overworld);
        loaded.load(natural.saveWithoutId(new CompoundTag()));
        overworld.addFreshEntity(loaded);
        // After 19 ticks both wormholes are still present, and on the 20th both go. The copy
        // therefore carries the saved age and the natural flag instead of starting fresh.
        tick(9);
        assertFalse(natural.isRemoved() || loaded.isRemoved());
        tick(1);
        assertTrue(natural.isRemoved() && loaded.isRemoved() && loaded.isNatural());
    }

    @Test
    void theDiscPlaneSendsThePlayerToUltraSpaceOnceTheChunkLoadsAndBack() {
        // The gate sits at z 0.5, and the player first stands 3 blocks off that z while still
        // inside the 10.5-wide box.
        USWormholeEntity gate = wormhole(overworld, 0.5D, 80.0D);
        ServerPlayer player = player(overworld, 0.5D, 3.5D);
        player.setPos(0.5D, 84.35D, 3.5D);
        tick(8);
        // In the box but off the disc's plane.
        assertFalse(player.isOnPortalCooldown());
        player.setPos(0.5D, 84.35D, 0.5D);
        // Ultra Space's chunk at the destination is not loaded before the player reaches the
        // plane.
        assertNull(ultraSpace.getChunkSource().getChunkNow(0, 0));
        tick(4);
        // Not loaded yet: a ticket, and the player waits out the retry cooldown.
        assertTrue(player.level() == overworld && player.isOnPortalCooldown());
        // The first attempt has loaded the destination chunk, and a later retry completes the trip
        // within tickUntil's 200 ticks.
        assertNotNull(ultraSpace.getChunkSource().getChunkNow(0, 0));
        tickUntil(() -> player.level() == ultraSpace);
        USWormholeEntity exit = wormholes(ultraSpace).getFirst();
        // The return wormhole created in Ultra Space is flagged as not natural.
        assertFalse(exit.isNatural());
        // The player lands 3.3 blocks horizontally from the exit's centre, and the trip back uses
        // the same offset from the gate.
        assertEquals(3.3D, Math.hypot(player.getX() - exit.getX(), player.getZ() - exit.getZ()), 1.0E-9D);
        // In the disc there, but just arrived: the cooldown holds the player until it runs out.
        player.setPos(exit.getX(), exit.getY() + 4.35D, exit.getZ());
        // Ninety ticks in the disc are not enough to leave while the arrival cooldown runs.
        tick(90);
        assertTrue(player.level() == ultraSpace && player.isOnPortalCooldown());
        tickUntil(() -> player.level() == overworld);
        assertEquals(3.3D, Math.hypot(player.getX() - gate.getX(), player.getZ() - gate.getZ()), 1.0E-9D);
    }

    @Test
    void aRiddenPokemonIsRecalledAndItsRiderFallsSlowlyOntoTheGround() throws Exception {
        // With createReturnWormhole off, no exit is made in Ultra Space.
        config("createReturnWormhole = false\n", "");
        wormhole(overworld, 0.5D, 80.0D);
        PokemonEntity pokemon = PokemonEntity.TYPE.create(overworld);
        overworld.addFreshEntity(pokemon);
        ServerPlayer player = player(overworld, 0.5D, 0.5D);
        player.setPos(0.5D, 84.35D, 0.5D);
        player.startRiding(pokemon);
        tickUntil(() -> player.level() == ultraSpace);
        // On arrival the Pokemon entity is gone, the player is dismounted and the player has slow
        // falling.
        assertTrue(pokemon.isRemoved() && !player.isPassenger() && player.hasEffect(MobEffects.SLOW_FALLING));
        assertTrue(wormholes(ultraSpace).isEmpty());
        // The rider is set 0.1 above the world-surface height of column 0, 0 in Ultra Space.
        assertEquals(ultraSpace.getHeight(Heightmap.Types.WORLD_SURFACE, 0, 0) + 0.1D, player.getY(), 1.0E-9D);
    }

    @Test
    void anUltraWormholesEntitySendsPlayersInItsInflatedBox() {
        // That mod's entity class is not here; the compat goes by the type's id alone.
        EntityType<PokemonEntity> type = Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath(USWormholeCompat.MOD_ID, "wormhole"),
                EntityType.Builder.of(PokemonEntity::new, MobCategory.MISC).sized(2.0F, 2.0F).build("wormhole"));
        // The registered type builds PokemonEntity instances of size 2 by 2, placed here at y 64.
        PokemonEntity wormhole = type.create(overworld);
        wormhole.setPos(0.5D, 64.0D, 0.5D);
        overworld.addFreshEntity(wormhole);
        // 4 blocks beside its box, inside the 4.25 the compat inflates it by.
        ServerPlayer player = player(overworld, 5.5D, 0.5D);
        // Reaching Ultra Space within 200 ticks is the whole check.
        tickUntil(() -> player.level() == ultraSpace);
    }

    /**
     * The wormhole text is appended right after the base [wormhole] lines, so it may carry only
     * keys of that section; sections must start with their own headers.
     */
    private void config(String wormhole, String sections) throws Exception {
        Path file = Files.createDirectories(gameDir.resolve("config")).resolve("pokemon_ultra_space-common.toml");
        Files.writeString(file, "[wormhole]\ngenerationIntervalSeconds = 2\nnaturalDespawnSeconds = 1\nannouncementRadius = 160\n" + wormhole + sections);
        // Loading the file makes Config return the new values for the calls that follow.
        Config.SPEC.load(file);
    }

    private ServerPlayer player(ServerLevel level, double x, double z) {
        ServerPlayer player = new ServerPlayer(server, level);
        player.setPos(x, 64.0D, z);
        level.addNewPlayer(player);
        return player;
    }

    /**
     * Every wormhole made here sits at z 0.5, the z the tests use as the disc's plane.
     */
    private static USWormholeEntity wormhole(ServerLevel level, double x, double y) {
        USWormholeEntity wormhole = USEntities.ULTRA_WORMHOLE.get().create(level);
        wormhole.setPos(x, y, 0.5D);
        level.addFreshEntity(wormhole);
        return wormhole;
    }

    /**
     * Only paths are kept, and only for this mod's namespace, so other mods' entries never affect
     * the sets compared above.
     */
    private static Set<String> ids(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(PokemonUltraSpaceMod.MOD_ID))
                .map(ResourceLocation::getPath).collect(Collectors.toSet());
    }

    /**
     * Reads the attribute's final value, modifiers included: gravity when true, jump strength when
     * false.
     */
    private static double value(ServerPlayer player, boolean gravity) {
        return player.getAttribute(gravity ? Attributes.GRAVITY : Attributes.JUMP_STRENGTH).getValue();
    }

    /**
     * Lists this mod's wormholes in the level's iteration order, so getFirst takes the first one
     * the level returns.
     */
    private static List<USWormholeEntity> wormholes(ServerLevel level) {
        return StreamSupport.stream(level.getAllEntities().spliterator(), false)
                .filter(USWormholeEntity.class::isInstance).map(USWormholeEntity.class::cast).toList();
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The always-true supplier tells the server it has time left in each tick.
            server.tickServer(() -> true);
        }
    }

    private void tickUntil(BooleanSupplier done) {
        // Stops early once done holds and asserts it at the end, so a condition never met fails
        // after 200 ticks.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            tick(1);
        }
        assertTrue(done.getAsBoolean());
    }
}
