// Stand-in for Minecraft's TreeFeature: runs the trunk placer, the foliage placer on each attachment and then the decorators
// (the game's free-space check is left out).
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import java.util.Comparator;
import java.util.LinkedHashSet;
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
    public TreeFeature(Codec<TreeConfiguration> codec) {
        super(codec);
    }

    public static boolean validTreePos(LevelSimulatedReader level, BlockPos pos) {
        return level.isStateAtPosition(pos, state -> state.isAir() || state.is(BlockTags.REPLACEABLE_BY_TREES));
    }

    @Override
    public boolean place(FeaturePlaceContext<TreeConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        TreeConfiguration config = context.config();
        Set<BlockPos> logs = new LinkedHashSet<>();
        Set<BlockPos> leaves = new LinkedHashSet<>();
        // Flags 19: UPDATE_ALL and UPDATE_KNOWN_SHAPE, as the game sets tree blocks.
        BiConsumer<BlockPos, BlockState> logSetter = (pos, state) -> {
            logs.add(pos.immutable());
            level.setBlock(pos, state, 19);
        };
        FoliagePlacer.FoliageSetter foliageSetter = (pos, state) -> {
            leaves.add(pos.immutable());
            level.setBlock(pos, state, 19);
        };
        int height = config.trunkPlacer.getTreeHeight(random);
        int foliageHeight = config.foliagePlacer.foliageHeight(random, height, config);
        int foliageRadius = config.foliagePlacer.foliageRadius(random, height - foliageHeight);
        if (context.origin().getY() < level.getMinBuildHeight() + 1 || context.origin().getY() + height + 1 > level.getMaxBuildHeight()) {
            return false;
        }
        config.trunkPlacer.placeTrunk(level, logSetter, random, height, context.origin(), config).forEach(attachment ->
                config.foliagePlacer.createFoliage(level, foliageSetter, random, config, height, attachment, foliageHeight, foliageRadius));
        if (logs.isEmpty() && leaves.isEmpty()) {
            return false;
        }
        // Decorators get only the log positions here; the game's context also passes leaf and root
        // positions.
        TreeDecorator.Context decorating = new TreeDecorator.Context(level, (pos, state) -> level.setBlock(pos, state, 19), random,
                logs.stream().sorted(Comparator.comparingInt(BlockPos::getY)).toList());
        config.decorators.forEach(decorator -> decorator.place(decorating));
        // Leaf distances are not recomputed, unlike the game's tree feature, which updates them
        // around the placed tree.
        return true;
    }
}
