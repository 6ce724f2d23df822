package com.garlania.cobblemon.pokemon_ultra_space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlania.cobblemon.pokemon_ultra_space.registry.USBlocks;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USEntities;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USItems;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USTreePlacers;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USWorldgenFeatures;
import com.garlania.cobblemon.pokemon_ultra_space.world.USDimensions;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** U1 registration, U2 creative tab, U3 common config (loaded from a file a user edited, with a bad value). */
class UltraSpaceContentTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void load() throws Exception {
        Path config = Files.createDirectories(gameDir.resolve("config")).resolve("pokemon_ultra_space-common.toml");
        Files.writeString(config, "[wormhole]\ngenerationIntervalSeconds = 2\nminAltitudeAboveSurface = 100\nmaxAltitudeAboveSurface = 50\n"
                + "[gravity]\nultraForest = 0.05\n[jumpHeight]\nultraDesert = 99.0\n");
        ModLoader.load(Dist.DEDICATED_SERVER, gameDir);
    }

    @Test
    void registersContentUnderTheModsNamespace() {
        assertRegistered(BuiltInRegistries.BLOCK, "ultra_jungle_log", USBlocks.ULTRA_JUNGLE_LOG);
        assertRegistered(BuiltInRegistries.BLOCK, "ultra_jungle_leaves", USBlocks.ULTRA_JUNGLE_LEAVES);
        assertRegistered(BuiltInRegistries.ITEM, "ultra_jungle_log", USItems.ULTRA_JUNGLE_LOG);
        assertRegistered(BuiltInRegistries.ITEM, "ultra_jungle_leaves", USItems.ULTRA_JUNGLE_LEAVES);
        assertRegistered(BuiltInRegistries.ENTITY_TYPE, "ultra_wormhole", USEntities.ULTRA_WORMHOLE);
        assertRegistered(BuiltInRegistries.FEATURE, "ultra_spire", USWorldgenFeatures.ULTRA_SPIRE);
        assertRegistered(BuiltInRegistries.FEATURE, "ultra_forest_canopy", USWorldgenFeatures.ULTRA_FOREST_CANOPY);
        assertRegistered(BuiltInRegistries.FEATURE, "ultra_forest_zen", USWorldgenFeatures.ULTRA_FOREST_ZEN);
        assertRegistered(BuiltInRegistries.FEATURE, "ultra_jungle_pool", USWorldgenFeatures.ULTRA_JUNGLE_POOL);
        assertRegistered(BuiltInRegistries.TRUNK_PLACER_TYPE, "ultra_giant_trunk_placer", USTreePlacers.ULTRA_GIANT_TRUNK_PLACER);
        assertRegistered(BuiltInRegistries.TRUNK_PLACER_TYPE, "ultra_jungle_trunk_placer", USTreePlacers.ULTRA_JUNGLE_TRUNK_PLACER);
        assertRegistered(BuiltInRegistries.FOLIAGE_PLACER_TYPE, "ultra_crown_foliage_placer", USTreePlacers.ULTRA_CROWN_FOLIAGE_PLACER);
        assertRegistered(BuiltInRegistries.FOLIAGE_PLACER_TYPE, "ultra_blade_foliage_placer", USTreePlacers.ULTRA_BLADE_FOLIAGE_PLACER);
        assertRegistered(BuiltInRegistries.TREE_DECORATOR_TYPE, "ultra_root_decorator", USTreePlacers.ULTRA_ROOT_DECORATOR);

        assertEquals(Direction.Axis.X, USBlocks.ULTRA_JUNGLE_LOG.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.X).getValue(BlockStateProperties.AXIS));
        List<BlockState> leaves = USBlocks.ULTRA_JUNGLE_LEAVES.get().getStateDefinition().getPossibleStates();
        assertTrue(leaves.size() > 1 && leaves.stream().allMatch(state -> state.getLightEmission() == 3));
        assertEquals(10.5F, USEntities.ULTRA_WORMHOLE.get().getWidth());
        assertEquals(10.5F, USEntities.ULTRA_WORMHOLE.get().getHeight());
        assertTrue(USEntities.ULTRA_WORMHOLE.get().canSummon());
    }

    @Test
    void onlyTheNaturalBlocksTabGetsTheLogAndLeaves() {
        for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
            List<Object> items = tab.getDisplayItems().stream().map(ItemStack::getItem).map(Object.class::cast).toList();
            boolean natural = tab == BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.NATURAL_BLOCKS);
            assertEquals(natural, items.contains(USItems.ULTRA_JUNGLE_LOG.get()));
            assertEquals(natural, items.contains(USItems.ULTRA_JUNGLE_LEAVES.get()));
        }
    }

    @Test
    void configReadsTheEditedFileAndResetsInvalidValues() throws Exception {
        assertEquals(40, Config.wormholeGenerationIntervalTicks());
        assertEquals(0.05D, Config.gravityFor(USDimensions.ULTRA_FOREST));
        assertEquals(1.0D, Config.jumpHeightFor(USDimensions.ULTRA_DESERT));
        // Inverted altitude settings are put back in order.
        assertEquals(50, Config.wormholeMinAltitudeAboveSurface());
        assertEquals(100, Config.wormholeMaxAltitudeAboveSurface());
        String file = Files.readString(gameDir.resolve("config/pokemon_ultra_space-common.toml"));
        for (String expected : List.of("[wormhole]", "[gravity]", "[jumpHeight]", "ultraDesert = 1.0", "#Target player gravity in this biome")) {
            assertTrue(file.contains(expected), expected);
        }
    }

    private static void assertRegistered(Registry<?> registry, String path, DeferredHolder<?, ?> holder) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(PokemonUltraSpaceMod.MOD_ID, path);
        assertSame(registry.get(id), holder.get(), id.toString());
    }
}
