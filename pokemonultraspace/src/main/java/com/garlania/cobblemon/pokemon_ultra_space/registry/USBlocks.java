/*
 * Declares the deferred block register for the pokemon_ultra_space namespace and two blocks on it:
 * a rotatable log that copies every property of the jungle log, and leaves that copy jungle leaves
 * but also give off light.
 */
package com.garlania.cobblemon.pokemon_ultra_space.registry;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class USBlocks {

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("pokemon_ultra_space");

    public static final DeferredBlock<RotatedPillarBlock> ULTRA_JUNGLE_LOG = BLOCKS.registerBlock("ultra_jungle_log",
            RotatedPillarBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.JUNGLE_LOG));
    public static final DeferredBlock<LeavesBlock> ULTRA_JUNGLE_LEAVES = BLOCKS.registerBlock("ultra_jungle_leaves",
            LeavesBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.JUNGLE_LEAVES)
                    .lightLevel(state -> 3));

    private USBlocks() {
    }
}
