// Stand-in for Minecraft's BlockTags: the block tags the code and data ask about, bound from data/*/tags/block.
package net.minecraft.tags;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LOGS = create("logs");
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> REPLACEABLE_BY_TREES = create("replaceable_by_trees");
    /** The tags the server binds when it starts. */
    public static final List<TagKey<Block>> ALL = List.of(LOGS, LEAVES, REPLACEABLE_BY_TREES);

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }
}
