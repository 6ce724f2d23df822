/*
 * Builds a giant tree trunk one layer at a time, straight up from the origin. Each layer is a
 * filled rounded disc. The disc keeps the base radius for the lowest eight layers and then tapers
 * toward 1 near the top. A ring of rising branches is then traced outward from the upper half of
 * the trunk, each as a straight run of logs turned along its direction of travel. placeTrunk
 * gathers foliage attachments in one list: one above the trunk top, one at each branch tip, and
 * one partway along each even-numbered branch. Each log position is checked with
 * USChunkGuard.sameChunk against the origin, and branch tips are first clamped into the 16x16
 * column of the origin's chunk.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.feature.tree;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USTreePlacers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacer;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacerType;

/**
 * 巨树主干：下粗上细的圆形截面主干，冠部环绕放置若干侧枝。
 * 所有原木都限制在起点所在的区块内。
 */
public final class UltraGiantTrunkPlacer extends TrunkPlacer {
    /**
     * Upper limit applied by getTreeHeight after height_boost has been added.
     */
    public static final int MAX_TREE_HEIGHT = 80;
    /**
     * Adds four range-checked fields to the superclass's height fields, so decoding fails for
     * out-of-range values such as a base_radius of 5.
     */
    public static final MapCodec<UltraGiantTrunkPlacer> CODEC = RecordCodecBuilder.mapCodec(
            instance -> trunkPlacerParts(instance).and(instance.group(
                    Codec.intRange(0, 48).fieldOf("height_boost").forGetter(placer -> placer.heightBoost),
                    Codec.intRange(2, 4).fieldOf("base_radius").forGetter(placer -> placer.baseRadius),
                    Codec.intRange(6, 16).fieldOf("branch_count").forGetter(placer -> placer.branchCount),
                    Codec.intRange(4, 9).fieldOf("branch_length").forGetter(placer -> placer.branchLength)
            )).apply(instance, UltraGiantTrunkPlacer::new)
    );

    /** 主干总高度整体抬高值 */
    private final int heightBoost;
    /** 主干基底半径（格）。上段逐步收细到 1 */
    private final int baseRadius;
    /** 冠部侧枝数量 */
    private final int branchCount;
    /** 侧枝基础长度 */
    private final int branchLength;

    /**
     * The parameter order must match the codec's field order, because apply passes the decoded
     * values to this constructor by position.
     */
    public UltraGiantTrunkPlacer(int baseHeight, int heightRandA, int heightRandB,
                                  int heightBoost, int baseRadius, int branchCount, int branchLength) {
        super(baseHeight, heightRandA, heightRandB);
        this.heightBoost = heightBoost;
        this.baseRadius = baseRadius;
        this.branchCount = branchCount;
        this.branchLength = branchLength;
    }

    @Override
    protected TrunkPlacerType<?> type() {
        return USTreePlacers.ULTRA_GIANT_TRUNK_PLACER.get();
    }

    /** 在基础高度上加高，并限制在 MAX_TREE_HEIGHT 以内 */
    @Override
    public int getTreeHeight(RandomSource random) {
        // Example: a superclass height of 40 with a height_boost of 48 gives 88, which is cut to
        // 80.
        return Math.min(MAX_TREE_HEIGHT, super.getTreeHeight(random) + heightBoost);
    }

    @Override
    public List<FoliagePlacer.FoliageAttachment> placeTrunk(
            LevelSimulatedReader level,
            BiConsumer<BlockPos, BlockState> blockSetter,
            RandomSource random, int height, BlockPos origin,
            TreeConfiguration config
    ) {
        // 主干：逐层放置，半径随高度收细
        for (int y = 0; y < height; y++) {
            int radius = trunkRadiusAt(y, height);
            // Every layer is centred straight above the origin, so this trunk does not lean or
            // twist.
            placeTrunkLayer(level, blockSetter, random, origin, origin.above(y), radius, config);
        }

        List<FoliagePlacer.FoliageAttachment> foliage = new ArrayList<>();
        // The first attachment sits one block above the last trunk layer with a radius offset of
        // 1; createCrownBranches appends the branch attachments after it.
        foliage.add(new FoliagePlacer.FoliageAttachment(origin.above(height), 1, false));
        createCrownBranches(level, blockSetter, random, height, origin, config, foliage);
        return foliage;
    }

    /**
     * Fills each cell of the square from -radius to radius that passes insideRoundedLayer. Cells
     * that fail USChunkGuard.sameChunk against the origin are skipped, so a layer can be cut off
     * on that side.
     */
    private void placeTrunkLayer(
            LevelSimulatedReader level, BiConsumer<BlockPos, BlockState> blockSetter,
            RandomSource random, BlockPos origin, BlockPos center, int radius, TreeConfiguration config
    ) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                if (insideRoundedLayer(x, z, radius)) {
                    BlockPos pos = center.offset(x, 0, z);
                    if (USChunkGuard.sameChunk(origin, pos)) {
                        placeLog(level, blockSetter, random, pos, config);
                    }
                }
            }
        }
    }

    /**
     * Layers below 8 keep baseRadius. Above that, progress runs from taperStart 5 to taperEnd, and
     * the radius is the ceiling of a lerp from baseRadius - 1 down to 1. Example with baseRadius 4
     * and height 40: taperEnd is 32, y 8 gives progress 3/27 and a lerp of about 2.78, so the
     * radius drops from 4 to 3 there, and from y 32 up it is 1.
     */
    private int trunkRadiusAt(int y, int height) {
        if (y < 8) {
            return baseRadius;
        }

        int taperStart = 5;
        // Keeps the divisor at 1 or more for short trees. With height 12, taperEnd becomes 6, so
        // every layer from 8 up gets progress 1 and radius 1.
        int taperEnd = Math.max(taperStart + 1, height - 8);
        float progress = Mth.clamp((float) (y - taperStart) / (taperEnd - taperStart), 0.0f, 1.0f);
        return Math.max(1, Mth.ceil(Mth.lerp(progress, baseRadius - 1.0f, 1.0f)));
    }

    /**
     * Allowing r² + r instead of r² makes the disc fuller than a strict circle. At radius 1 all
     * nine cells pass, corners included (1 + 1 ≤ 2). At radius 2 the limit is 6, so (2,1) passes
     * and (2,2) does not, which gives 21 cells.
     */
    private static boolean insideRoundedLayer(int x, int z, int radius) {
        return x * x + z * z <= radius * radius + radius;
    }

    private void createCrownBranches(
            LevelSimulatedReader level,
            BiConsumer<BlockPos, BlockState> blockSetter,
            RandomSource random,
            int height,
            BlockPos origin,
            TreeConfiguration config,
            List<FoliagePlacer.FoliageAttachment> foliage
    ) {
        // Random turn of the whole ring. Branch k points at this offset plus k/branchCount of a
        // full circle, jittered by at most 0.11 radians either way.
        double angleOffset = random.nextDouble() * Math.PI * 2.0;
        for (int branch = 0; branch < branchCount; branch++) {
            int tier = branch % 4;
            // Tiers cycle 0 to 3 and lower the start by 6 blocks each. With height 60, tier 0
            // starts at 50 to 52 and tier 3 at 32 to 34. With height 30, tier 3 would land at 2 to
            // 4 and is raised to height/2 = 15.
            int branchY = Math.max(height / 2, height - 8 - tier * 6 - random.nextInt(3));
            // tier/2 shortens tiers 2 and 3 by one. The length never drops below 4: branchLength 4
            // at tier 3 gives 4 - 1 - 1 = 2, which is raised to 4.
            int length = Math.max(4, branchLength - tier / 2 - random.nextInt(2));
            int rise = 2 + random.nextInt(4);
            double angle = angleOffset + Math.PI * 2.0 * branch / branchCount + (random.nextDouble() - 0.5) * 0.22;

            BlockPos start = origin.above(branchY);
            BlockPos end = start.offset(
                    Math.round((float) (Math.cos(angle) * length)),
                    rise,
                    Math.round((float) (Math.sin(angle) * length))
            );

            // Only x and z are clamped and y keeps start plus rise, so near a chunk edge a branch
            // can come out shorter or steeper than planned.
            end = clampToAnchorChunk(origin, end);
            traceBranch(level, blockSetter, random, origin, start, end, config);
            foliage.add(new FoliagePlacer.FoliageAttachment(end, 0, false));

            // 偶数枝在中段额外加一个树叶挂点
            if ((branch & 1) == 0) {
                // The point 62% of the way along, rounded, gets a second cluster with radius
                // offset -2.
                BlockPos middle = interpolate(start, end, 0.62);
                foliage.add(new FoliagePlacer.FoliageAttachment(middle, -2, false));
            }
        }
    }

    private void traceBranch(
            LevelSimulatedReader level,
            BiConsumer<BlockPos, BlockState> blockSetter,
            RandomSource random,
            BlockPos origin,
            BlockPos start,
            BlockPos end,
            TreeConfiguration config
    ) {
        // The step count is the largest absolute component, so each step moves at most one block
        // per axis. Example: a run of (6, 3, 2) takes 6 steps and places 7 main logs.
        int dx = end.getX() - start.getX();
        int dy = end.getY() - start.getY();
        int dz = end.getZ() - start.getZ();
        int steps = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
        // The dominant horizontal axis, with ties going to X. sideX/sideZ then point along the
        // other horizontal axis, where the extra logs are placed.
        Direction.Axis axis = Math.abs(dx) >= Math.abs(dz) ? Direction.Axis.X : Direction.Axis.Z;
        int sideX = axis == Direction.Axis.Z ? 1 : 0;
        int sideZ = axis == Direction.Axis.X ? 1 : 0;

        BlockPos previous = start;
        for (int step = 0; step <= steps; step++) {
            double progress = steps == 0 ? 0.0 : (double) step / steps;
            BlockPos current = new BlockPos(
                    Mth.floor(start.getX() + dx * progress + 0.5),
                    Mth.floor(start.getY() + dy * progress + 0.5),
                    Mth.floor(start.getZ() + dz * progress + 0.5)
            );
            // At step 0, previous equals current, so axisBetween returns the fallback horizontal
            // axis for the first log.
            placeLogWithAxis(level, blockSetter, random, origin, current, config, axisBetween(previous, current, axis));
            // Thickens the inner half with a log one block down and one block sideways, for steps
            // 1 through steps/2 - 1. With 6 steps that is steps 1 and 2.
            if (step > 0 && step < steps / 2) {
                placeLogWithAxis(level, blockSetter, random, origin, current.offset(sideX, -1, sideZ), config, axis);
            }
            previous = current;
        }
    }

    /**
     * Returns false without placing when the chunk check fails. Otherwise placeLog applies a
     * transform that sets AXIS only on states that have that property, so other blocks are placed
     * unchanged.
     */
    private boolean placeLogWithAxis(
            LevelSimulatedReader level,
            BiConsumer<BlockPos, BlockState> blockSetter,
            RandomSource random,
            BlockPos origin,
            BlockPos pos,
            TreeConfiguration config,
            Direction.Axis axis
    ) {
        if (!USChunkGuard.sameChunk(origin, pos)) {
            return false;
        }

        return placeLog(level, blockSetter, random, pos, config, state -> state.hasProperty(BlockStateProperties.AXIS)
                ? state.setValue(BlockStateProperties.AXIS, axis)
                : state);
    }

    /**
     * Y wins only when the vertical change is strictly the largest; X needs dx strictly above dz;
     * a tie with dz above 0 gives Z. Example: a move of (1, 1, 0) gives X. The fallback is used
     * only when the two positions are equal.
     */
    private static Direction.Axis axisBetween(BlockPos from, BlockPos to, Direction.Axis fallback) {
        int dx = Math.abs(to.getX() - from.getX());
        int dy = Math.abs(to.getY() - from.getY());
        int dz = Math.abs(to.getZ() - from.getZ());
        if (dy > dx && dy > dz) {
            return Direction.Axis.Y;
        }
        if (dx > dz) {
            return Direction.Axis.X;
        }
        if (dz > 0) {
            return Direction.Axis.Z;
        }
        return fallback;
    }

    private static BlockPos interpolate(BlockPos start, BlockPos end, double progress) {
        // Each coordinate is lerped and rounded half up. Example: 0.62 of the way from x 0 to x 5
        // is 3.1, which becomes 3.
        return new BlockPos(
                Mth.floor(Mth.lerp(progress, start.getX(), end.getX()) + 0.5),
                Mth.floor(Mth.lerp(progress, start.getY(), end.getY()) + 0.5),
                Mth.floor(Mth.lerp(progress, start.getZ(), end.getZ()) + 0.5)
        );
    }

    private static BlockPos clampToAnchorChunk(BlockPos anchor, BlockPos target) {
        // The arithmetic shift rounds down to a multiple of 16 for negative values too: an anchor
        // at x -5 gives minX -16 and the range -16 to -1.
        int minX = (anchor.getX() >> 4) << 4;
        int minZ = (anchor.getZ() >> 4) << 4;
        return new BlockPos(
                Mth.clamp(target.getX(), minX, minX + 15),
                target.getY(),
                Mth.clamp(target.getZ(), minZ, minZ + 15)
        );
    }
}
