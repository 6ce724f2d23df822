// Stand-in for Minecraft's TreeFeature: checks the free space, then runs the trunk placer, the foliage placer on each attachment and the decorators.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;

public class TreeFeature extends Feature<TreeConfiguration> {
    /** Block.UPDATE_ALL with UPDATE_KNOWN_SHAPE, as the game sets tree blocks. */
    private static final int TREE_FLAGS = 19;

    public TreeFeature(Codec<TreeConfiguration> codec) {
        super(codec);
    }

    /** A tree may put a block where there is air or a block replaceable by trees (leaves, plants). */
    public static boolean validTreePos(LevelSimulatedReader level, BlockPos pos) {
        return level.isStateAtPosition(pos, state -> state.isAir() || state.is(BlockTags.REPLACEABLE_BY_TREES));
    }

    private static boolean isFree(LevelSimulatedReader level, BlockPos pos) {
        return validTreePos(level, pos) || level.isStateAtPosition(pos, state -> state.is(BlockTags.LOGS));
    }

    @Override
    public boolean place(FeaturePlaceContext<TreeConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        TreeConfiguration config = context.config();
        Set<BlockPos> logs = new LinkedHashSet<>();
        Set<BlockPos> leaves = new LinkedHashSet<>();
        BiConsumer<BlockPos, BlockState> logSetter = (pos, state) -> {
            logs.add(pos.immutable());
            level.setBlock(pos, state, TREE_FLAGS);
        };
        FoliagePlacer.FoliageSetter foliageSetter = new FoliagePlacer.FoliageSetter() {
            @Override
            public void set(BlockPos pos, BlockState state) {
                leaves.add(pos.immutable());
                level.setBlock(pos, state, TREE_FLAGS);
            }

            @Override
            public boolean isSet(BlockPos pos) {
                return leaves.contains(pos);
            }
        };

        int height = config.trunkPlacer.getTreeHeight(random);
        int foliageHeight = config.foliagePlacer.foliageHeight(random, height, config);
        int foliageRadius = config.foliagePlacer.foliageRadius(random, height - foliageHeight);
        if (origin.getY() < level.getMinBuildHeight() + 1 || origin.getY() + height + 1 > level.getMaxBuildHeight()) {
            return false;
        }
        OptionalInt minClipped = config.minimumSize.minClippedHeight();
        int freeHeight = getMaxFreeTreeHeight(level, height, origin, config);
        if (freeHeight < height && (minClipped.isEmpty() || freeHeight < minClipped.getAsInt())) {
            return false;
        }

        List<FoliagePlacer.FoliageAttachment> attachments = config.trunkPlacer.placeTrunk(level, logSetter, random, freeHeight, origin, config);
        attachments.forEach(attachment -> config.foliagePlacer.createFoliage(level, foliageSetter, random, config, freeHeight,
                attachment, foliageHeight, foliageRadius));
        if (logs.isEmpty() && leaves.isEmpty()) {
            return false;
        }

        if (!config.decorators.isEmpty()) {
            TreeDecorator.Context decoratorContext = new TreeDecorator.Context(level, (pos, state) -> level.setBlock(pos, state, TREE_FLAGS),
                    random, logs, leaves);
            config.decorators.forEach(decorator -> decorator.place(decoratorContext));
        }
        return true;
    }

    /** The height up to which the column above the origin is free, with the width the minimum size asks at each level. */
    private static int getMaxFreeTreeHeight(LevelSimulatedReader level, int height, BlockPos origin, TreeConfiguration config) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = 0; y <= height + 1; y++) {
            int size = config.minimumSize.getSizeAtHeight(height, y);
            for (int x = -size; x <= size; x++) {
                for (int z = -size; z <= size; z++) {
                    cursor.setWithOffset(origin, x, y, z);
                    if (!isFree(level, cursor)) {
                        return y - 2;
                    }
                }
            }
        }
        return height;
    }
}
