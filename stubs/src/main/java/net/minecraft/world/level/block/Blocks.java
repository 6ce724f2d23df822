// Stand-in for Minecraft's Blocks: the vanilla blocks that the mods' code and data name, registered by id.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().replaceable().noCollission()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Properties.of()));
    /**
     * Grass block, podzol, rooted dirt, gravel, magma block and others are plain Blocks here, so
     * the behaviour the game gives them through their own classes, such as grass spreading,
     * falling gravel or magma damage, is absent.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
    public static final Block PODZOL = register("podzol", new Block(Properties.of()));
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(Properties.of()));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of()));
    public static final Block SANDSTONE = register("sandstone", new Block(Properties.of()));
    public static final Block CALCITE = register("calcite", new Block(Properties.of()));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new Block(Properties.of()));
    public static final Block SMOOTH_QUARTZ = register("smooth_quartz", new Block(Properties.of()));
    public static final Block MOSS_BLOCK = register("moss_block", new Block(Properties.of()));
    public static final Block PRISMARINE = register("prismarine", new Block(Properties.of()));
    public static final Block DARK_PRISMARINE = register("dark_prismarine", new Block(Properties.of()));
    /**
     * No light level is set on any of these, so sea lantern, magma block and crying obsidian
     * report zero light emission here; in the game they emit 15, 3 and 10.
     */
    public static final Block SEA_LANTERN = register("sea_lantern", new Block(Properties.of()));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of()));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(Properties.of()));
    public static final Block TERRACOTTA = register("terracotta", new Block(Properties.of()));
    public static final Block RED_SANDSTONE = register("red_sandstone", new Block(Properties.of()));
    public static final Block BLACKSTONE = register("blackstone", new Block(Properties.of()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().replaceable().noCollission()));
    public static final Block JUNGLE_LOG = register("jungle_log", new RotatedPillarBlock(Properties.of()));
    public static final Block STRIPPED_BIRCH_WOOD = register("stripped_birch_wood", new RotatedPillarBlock(Properties.of()));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of()));
    public static final Block JUNGLE_LEAVES = register("jungle_leaves", new LeavesBlock(Properties.of()));
    public static final Block CHERRY_LEAVES = register("cherry_leaves", new LeavesBlock(Properties.of()));
    public static final Block WHITE_CARPET = register("white_carpet", new CarpetBlock(Properties.of().forceSolidOff()));
    public static final Block PINK_CARPET = register("pink_carpet", new CarpetBlock(Properties.of().forceSolidOff()));

    private Blocks() {
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }
}
