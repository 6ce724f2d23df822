/*
 * Gives the log and leaves blocks from USBlocks plain block items, each registered under the same
 * path as its block in a separate deferred item register.
 */
package com.garlania.cobblemon.pokemon_ultra_space.registry;

import net.minecraft.world.item.BlockItem;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class USItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("pokemon_ultra_space");

    public static final DeferredItem<BlockItem> ULTRA_JUNGLE_LOG = ITEMS.registerSimpleBlockItem(USBlocks.ULTRA_JUNGLE_LOG);
    public static final DeferredItem<BlockItem> ULTRA_JUNGLE_LEAVES = ITEMS.registerSimpleBlockItem(USBlocks.ULTRA_JUNGLE_LEAVES);

    private USItems() {
    }
}
