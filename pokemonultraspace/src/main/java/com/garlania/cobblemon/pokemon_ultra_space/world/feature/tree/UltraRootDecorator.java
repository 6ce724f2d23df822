/*
 * Places a ring of root blocks around the base of a tree once its trunk exists. place averages the
 * bottom logs to find the trunk's centre, then sends rootCount rays out evenly from a random
 * starting angle. traceRoot walks each ray outward and gently downward, and findSurface snaps each
 * step to an open spot resting on something. placeRoot writes a block only if that spot is in the
 * same chunk as the first log and TreeFeature.validTreePos accepts it. Every random choice comes
 * from the context's random source in a fixed order, so one seed always gives the same roots.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.feature.tree;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USTreePlacers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;

/**
 * A ring of root tendrils that are clipped to the chunk containing the trunk.
 */
public final class UltraRootDecorator extends TreeDecorator {

    /**
     * The codec ranges are 4 to 16 for root_count and root_length, and 0 to 6 for max_root_drop; a
     * drop of 0 keeps every root level with the centre.
     */
    public static final MapCodec<UltraRootDecorator> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("root_provider").forGetter(decorator -> decorator.rootProvider),
            Codec.intRange(4, 16).fieldOf("root_count").forGetter(decorator -> decorator.rootCount),
            Codec.intRange(4, 16).fieldOf("root_length").forGetter(decorator -> decorator.rootLength),
            Codec.intRange(0, 6).fieldOf("max_root_drop").forGetter(decorator -> decorator.maxRootDrop)
    ).apply(instance, UltraRootDecorator::new));

    private final BlockStateProvider rootProvider;
    private final int rootCount;
    private final int rootLength;
    private final int maxRootDrop;

    public UltraRootDecorator(
            BlockStateProvider rootProvider,
            int rootCount,
            int rootLength,
            int maxRootDrop
    ) {
        this.rootProvider = rootProvider;
        this.rootCount = rootCount;
        this.rootLength = rootLength;
        this.maxRootDrop = maxRootDrop;
    }

    @Override
    protected TreeDecoratorType<?> type() {
        return USTreePlacers.ULTRA_ROOT_DECORATOR.get();
    }

    @Override
    public void place(Context context) {
        if (context.logs().isEmpty()) {
            return;
        }

        // The first log sets the base height, and averaging stops at the first log more than one
        // block above it. With a bottom-up log list, only the lowest two layers of a thick trunk
        // set the centre.
        BlockPos anchor = context.logs().getFirst();
        int lowestY = anchor.getY();
        long sumX = 0L;
        long sumZ = 0L;
        int count = 0;
        for (BlockPos log : context.logs()) {
            if (log.getY() > lowestY + 1) {
                break;
            }
            sumX += log.getX();
            sumZ += log.getZ();
            count++;
        }
        if (count == 0) {
            return;
        }

        // Rounding half up turns a 2x2 trunk at x 10 and 11 (average 10.5) into 11; the centre
        // sits one block above the base layer.
        BlockPos center = new BlockPos(
                Mth.floor(sumX / (double) count + 0.5D),
                lowestY + 1,
                Mth.floor(sumZ / (double) count + 0.5D)
        );
        // Root i points at offset + 2πi/rootCount, jittered by up to ±0.09 radians, so roots stay
        // evenly spaced but the ring's rotation varies from tree to tree.
        double angleOffset = context.random().nextDouble() * Math.PI * 2.0D;
        for (int root = 0; root < rootCount; root++) {
            double angle = angleOffset
                    + Math.PI * 2.0D * root / rootCount
                    + (context.random().nextDouble() - 0.5D) * 0.18D;
            // Each root is 0 to 2 blocks shorter than rootLength; its drop is 1 to maxRootDrop, or
            // 0 when maxRootDrop is 0, since nextInt(0) is not allowed.
            int length = rootLength - context.random().nextInt(3);
            int drop = maxRootDrop == 0 ? 0 : 1 + context.random().nextInt(maxRootDrop);
            traceRoot(context, anchor, center, angle, length, drop);
        }
    }

    private void traceRoot(Context context, BlockPos anchor, BlockPos center, double angle, int length, int drop) {
        // The dominant horizontal direction of the ray sets the log axis. The side offset runs
        // across that axis, so the extra blocks near the trunk widen the root rather than lengthen
        // it.
        Direction.Axis axis = Math.abs(Math.cos(angle)) >= Math.abs(Math.sin(angle)) ? Direction.Axis.X : Direction.Axis.Z;
        int sideX = axis == Direction.Axis.Z ? 1 : 0;
        int sideZ = axis == Direction.Axis.X ? 1 : 0;

        for (int step = 1; step <= length; step++) {
            // The drop grows with distance: with drop 3 and length 9, step 3 sinks floor(1) = 1
            // block and step 9 sinks 3.
            double progress = (double) step / length;
            BlockPos expected = new BlockPos(
                    center.getX() + Math.round((float) (Math.cos(angle) * step)),
                    center.getY() - Mth.floor(drop * progress),
                    center.getZ() + Math.round((float) (Math.sin(angle) * step))
            );
            // A step with no surface in its search window is skipped, so a root over a cliff or a
            // pit can have gaps.
            BlockPos surface = findSurface(context, expected);
            if (surface == null) {
                continue;
            }

            placeRoot(context, anchor, surface, axis);
            // Integer division marks the thick part: for length 9, steps 1 and 2 also get a block
            // above and one beside.
            if (step < length / 3) {
                placeRoot(context, anchor, surface.above(), axis);
                placeRoot(context, anchor, surface.offset(sideX, 0, sideZ), axis);
            }
        }
    }

    private static BlockPos findSurface(Context context, BlockPos expected) {
        // Searches from 3 above the expected spot down to 4 below it and returns the first open
        // position whose block below is not open, which is the highest resting spot in that
        // window. It returns null when none of the eight positions qualifies.
        for (int offset = 3; offset >= -4; offset--) {
            BlockPos candidate = expected.above(offset);
            if (TreeFeature.validTreePos(context.level(), candidate)
                    && !TreeFeature.validTreePos(context.level(), candidate.below())) {
                return candidate;
            }
        }
        return null;
    }

    private void placeRoot(Context context, BlockPos anchor, BlockPos pos, Direction.Axis axis) {
        // The chunk test uses the trunk's first log, so roots that spill into a neighbouring chunk
        // are cut off there.
        if (!USChunkGuard.sameChunk(anchor, pos)) {
            return;
        }
        if (!TreeFeature.validTreePos(context.level(), pos)) {
            return;
        }

        BlockState state = rootProvider.getState(context.random(), pos);
        // Only providers whose state has an AXIS property get the root's direction; other blocks
        // are placed as given.
        if (state.hasProperty(BlockStateProperties.AXIS)) {
            state = state.setValue(BlockStateProperties.AXIS, axis);
        }
        context.setBlock(pos, state);
    }
}
