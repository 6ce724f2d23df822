// Stand-in for Cobblemon Raid Dens' ModBlocks: the raid crystal block (registered as cobblemonraiddens:raid_crystal_block)
// and its block entity type.
package com.necro.raid.dens.common.blocks;

import com.necro.raid.dens.common.blocks.block.RaidCrystalBlock;
import com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ModBlocks {
    public static final ModBlocks INSTANCE = new ModBlocks();

    private final RaidCrystalBlock raidCrystalBlock = Registry.register(BuiltInRegistries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("cobblemonraiddens", "raid_crystal_block"), new RaidCrystalBlock(BlockBehaviour.Properties.of()));
    /**
     * The block entity type is only built here and never entered into a registry; the real mod
     * registers its block entity type.
     */
    private final BlockEntityType<RaidCrystalBlockEntity> raidCrystalBlockEntity =
            BlockEntityType.Builder.of(RaidCrystalBlockEntity::new, raidCrystalBlock).build(null);

    private ModBlocks() {
    }

    public RaidCrystalBlock getRaidCrystalBlock() {
        return raidCrystalBlock;
    }

    public BlockEntityType<RaidCrystalBlockEntity> getRaidCrystalBlockEntity() {
        return raidCrystalBlockEntity;
    }
}
