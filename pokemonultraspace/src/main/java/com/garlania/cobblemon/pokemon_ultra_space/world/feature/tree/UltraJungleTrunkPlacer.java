/*
 * Builds a jungle tree whose trunk layers follow a spiral around the origin and narrow in steps
 * toward the top. placeTrunk draws one random angleOffset and hands it to centerAt for every
 * layer, branch start and crown attachment, so trunk, branches and crown lie on the same spiral.
 * Branches start between about the lower third and five blocks below the top, spread by the golden
 * angle. Every fourth branch is a thicker, level limb, and each branch tip splits into two short
 * forks traced from it. Branch and fork tips are pulled within a fixed horizontal reach of the
 * origin and then clamped into the origin chunk's 16x16 column, and every log passes a
 * USChunkGuard.sameChunk check before placement.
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
 * Ultra-space jungle tree trunk: a spiralling, tapering stem with rising branches
 * that split into smaller forks.
 */
public final class UltraJungleTrunkPlacer extends TrunkPlacer {
    /**
     * Cap applied in getTreeHeight after height_boost has been added.
     */
    public static final int MAX_TREE_HEIGHT = 80;

    /**
     * Distance from the origin, in blocks on the horizontal plane, to which limitReach pulls
     * branch and fork tips before chunk clamping.
     */
    private static final int MAX_HORIZONTAL_REACH = 11;

    /**
     * Same fields as the giant placer plus spiral_radius. The decoded branch_count minimum of 8
     * keeps codec-built placers out of createForkedBranches' single-branch case.
     */
    public static final MapCodec<UltraJungleTrunkPlacer> CODEC = RecordCodecBuilder.mapCodec(
            instance -> trunkPlacerParts(instance).and(instance.group(
                    Codec.intRange(0, 48).fieldOf("height_boost").forGetter(placer -> placer.heightBoost),
                    Codec.intRange(2, 4).fieldOf("base_radius").forGetter(placer -> placer.baseRadius),
                    Codec.intRange(8, 24).fieldOf("branch_count").forGetter(placer -> placer.branchCount),
                    Codec.intRange(5, 10).fieldOf("branch_length").forGetter(placer -> placer.branchLength),
                    Codec.intRange(1, 3).fieldOf("spiral_radius").forGetter(placer -> placer.spiralRadius)
            )).apply(instance, UltraJungleTrunkPlacer::new)
    );

    private final int heightBoost;
    private final int baseRadius;
    /**
     * Also sets how many turns the trunk spiral makes, through centerAt.
     */
    private final int branchCount;
    private final int branchLength;
    /**
     * Largest offset of a layer centre from the origin, reached around mid-height once the spiral
     * has fully grown.
     */
    private final int spiralRadius;

    /**
     * The parameter order must match the codec's field order, because apply passes the decoded
     * values by position.
     */
    public UltraJungleTrunkPlacer(int baseHeight, int heightRandA, int heightRandB,
                                   int heightBoost, int baseRadius, int branchCount, int branchLength,
                                   int spiralRadius) {
        super(baseHeight, heightRandA, heightRandB);
        this.heightBoost = heightBoost;
        this.baseRadius = baseRadius;
        this.branchCount = branchCount;
        this.branchLength = branchLength;
        this.spiralRadius = spiralRadius;
    }

    @Override
    protected TrunkPlacerType<?> type() {
        return USTreePlacers.ULTRA_JUNGLE_TRUNK_PLACER.get();
    }

    @Override
    public int getTreeHeight(RandomSource random) {
        // The superclass height plus height_boost, never above MAX_TREE_HEIGHT.
        return Math.min(MAX_TREE_HEIGHT, super.getTreeHeight(random) + heightBoost);
    }

    @Override
    public List<FoliagePlacer.FoliageAttachment> placeTrunk(
            LevelSimulatedReader level,
            BiConsumer<BlockPos, BlockState> blockSetter,
            RandomSource random,
            int height,
            BlockPos origin,
            TreeConfiguration config
    ) {
        // Drawn once, before any logs are placed, and reused by every centerAt call so all parts
        // agree on the spiral's phase.
        double angleOffset = random.nextDouble() * Math.PI * 2.0;
        for (int y = 0; y < height; y++) {
            BlockPos center = centerAt(origin, y, height, angleOffset);
            // Each layer's disc is centred on the spiral point for its height, so the stacked
            // discs form a twisting trunk.
            placeTrunkLayer(level, blockSetter, random, origin, center, trunkRadiusAt(y, height), config);
        }

        List<FoliagePlacer.FoliageAttachment> foliage = new ArrayList<>();
        // Branches are added before the two crown attachments, so those two end up last in the
        // list.
        createForkedBranches(level, blockSetter, random, height, origin, angleOffset, config, foliage);
        // centerAt at y = height gives the spiral point one block above the last layer; clamping
        // keeps the attachment inside the origin chunk's column.
        BlockPos top = clampToAnchorChunk(origin, centerAt(origin, height, height, angleOffset));
        foliage.add(new FoliagePlacer.FoliageAttachment(top, 1, false));
        // A second crown cluster five layers below the top, also on the spiral, with radius offset
        // 0.
        foliage.add(new FoliagePlacer.FoliageAttachment(clampToAnchorChunk(origin, centerAt(origin, height - 5, height, angleOffset)), 0, false));
        return foliage;
    }

    /**
     * Same rounded-disc fill as the giant placer. Cells failing the chunk check against the origin
     * are skipped, while the disc itself centres on the shifted spiral point.
     */
    private void placeTrunkLayer(
            LevelSimulatedReader level,
            BiConsumer<BlockPos, BlockState> blockSetter,
            RandomSource random,
            BlockPos origin,
            BlockPos center,
            int radius,
            TreeConfiguration config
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
     * Narrows in steps rather than smoothly. Example with baseRadius 3 and height 40: layers 0 to
     * 7 get 3, 8 to 21 get 2 (height*11/20 = 22), and 22 up get 1 (height*4/5 = 32, where max(1,
     * 1) also gives 1).
     */
    private int trunkRadiusAt(int y, int height) {
        if (y < 8) {
            return baseRadius;
        }
        if (y < height * 11 / 20) {
            return Math.max(2, baseRadius - 1);
        }
        if (y < height * 4 / 5) {
            return Math.max(1, baseRadius - 2);
        }
        return 1;
    }

    /** Horizontal center of the trunk at the given layer, following a spiral around the origin. */
    private BlockPos centerAt(BlockPos origin, int y, int height, double angleOffset) {
        // progress runs 0 to 1 over the tree. growth ramps the spiral from 0 at the origin to full
        // over max(8, 22% of height) layers, and the sine term swells the radius from 0.78 to 1.0
        // times spiralRadius at mid-height. Example: spiralRadius 2 and height 50 give full growth
        // from y 11, and at y 25 a radius of 2.
        double progress = Mth.clamp((double) y / Math.max(1, height), 0.0, 1.0);
        double growth = Mth.clamp(y / Math.max(8.0, height * 0.22), 0.0, 1.0);
        double radius = spiralRadius * growth * (0.78 + 0.22 * Math.sin(progress * Math.PI));
        // Example: branchCount 12 gives 2.95 full turns from base to top.
        double spiralTurns = 1.75 + branchCount * 0.1;
        double angle = angleOffset + progress * spiralTurns * Math.PI * 2.0;
        return origin.offset(
                Math.round((float) (Math.cos(angle) * radius)),
                y,
                Math.round((float) (Math.sin(angle) * radius))
        );
    }

    private void createForkedBranches(
            LevelSimulatedReader level,
            BiConsumer<BlockPos, BlockState> blockSetter,
            RandomSource random,
            int height,
            BlockPos origin,
            double angleOffset,
            TreeConfiguration config,
            List<FoliagePlacer.FoliageAttachment> foliage
    ) {
        for (int branch = 0; branch < branchCount; branch++) {
            // Guards the division for a single branch; otherwise the first branch gets 0 and the
            // last gets 1.
            double tierProgress = branchCount == 1 ? 0.0 : (double) branch / (branchCount - 1);
            // Heights run from 35% to 91% of the tree, jittered by -2 to +2, then clamped to
            // [height/3, height-5]. With height 50: branch 0 gets 17 ± 2, raised to at least 16,
            // and the last branch gets 45 ± 2, capped at 45.
            int branchY = Mth.clamp(Mth.floor(height * (0.35 + tierProgress * 0.56)) + random.nextInt(5) - 2, height / 3, height - 5);
            // Branches start on the spiral centre at their height, not above the origin.
            BlockPos start = centerAt(origin, branchY, height, angleOffset);
            // Every fourth branch is a thick, flat limb
            boolean bridgeLimb = (branch % 4) == 0;
            // branchLength minus 0 to 2, plus 1 for bridge limbs. With the decoded minimum of 5,
            // this is never below 3.
            int length = branchLength - random.nextInt(3) + (bridgeLimb ? 1 : 0);
            // Successive branches are spread by the golden angle
            double angle = angleOffset + branch * 2.399963229728653 + (random.nextDouble() - 0.5) * 0.32;
            // Bridge limbs end at their start height; other branches rise 1 to 4. The angle above
            // also carries up to 0.16 radians of jitter either way.
            int rise = bridgeLimb ? 0 : 1 + random.nextInt(4);
            // The reach limit is applied first and the chunk clamp second, so the tip ends both
            // near the origin and inside its chunk column.
            BlockPos end = clampToAnchorChunk(origin, limitReach(origin, start.offset(
                    Math.round((float) (Math.cos(angle) * length)),
                    rise,
                    Math.round((float) (Math.sin(angle) * length))
            )));

            traceBranch(level, blockSetter, random, origin, start, end, config, bridgeLimb);
            // Tips of regular branches get radius offset -1, and bridge limbs get 0.
            foliage.add(new FoliagePlacer.FoliageAttachment(end, bridgeLimb ? 0 : -1, false));

            if (bridgeLimb) {
                foliage.add(new FoliagePlacer.FoliageAttachment(clampToAnchorChunk(origin, interpolate(start, end, 0.58)), -1, false));
            }

            // fork takes -1 then +1, so the two forks splay to either side of the branch's angle
            // by 0.40 to 0.58 radians.
            for (int fork = -1; fork <= 1; fork += 2) {
                // Half the branch length, kept within 2 to 5. Example: branchLength 7 gives 3, and
                // 10 gives 5.
                int forkLength = Mth.clamp(branchLength / 2, 2, 5);
                double forkAngle = angle + fork * (0.40 + random.nextDouble() * 0.18);
                int forkRise = bridgeLimb ? random.nextInt(2) : 1 + random.nextInt(3);
                BlockPos forkEnd = clampToAnchorChunk(origin, limitReach(origin, end.offset(
                        Math.round((float) (Math.cos(forkAngle) * forkLength)),
                        forkRise,
                        Math.round((float) (Math.sin(forkAngle) * forkLength))
                )));
                // Forks start from the already clamped branch tip and are always traced thin.
                traceBranch(level, blockSetter, random, origin, end, forkEnd, config, false);
                foliage.add(new FoliagePlacer.FoliageAttachment(forkEnd, -1, false));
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
            TreeConfiguration config,
            boolean thick
    ) {
        // Like the giant placer's trace, but it counts steps from the largest component and rounds
        // with interpolate. Extra logs also start at step 0, and the under-log run depends on
        // thickness.
        int dx = end.getX() - start.getX();
        int dy = end.getY() - start.getY();
        int dz = end.getZ() - start.getZ();
        int steps = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
        Direction.Axis fallback = Math.abs(dx) >= Math.abs(dz) ? Direction.Axis.X : Direction.Axis.Z;
        int sideX = fallback == Direction.Axis.Z ? 1 : 0;
        int sideZ = fallback == Direction.Axis.X ? 1 : 0;

        BlockPos previous = start;
        for (int step = 0; step <= steps; step++) {
            double progress = steps == 0 ? 0.0 : (double) step / steps;
            BlockPos current = interpolate(start, end, progress);
            Direction.Axis axis = axisBetween(previous, current, fallback);
            placeLogWithAxis(level, blockSetter, random, origin, current, config, axis);
            // Example with 10 steps and a thick limb: under-logs at steps 0 to 7 (progress below
            // 0.72) and over-logs at steps 0 to 4 (below 0.48). A thin branch gets under-logs only
            // at steps 0 to 3.
            if (progress < (thick ? 0.72 : 0.36)) {
                placeLogWithAxis(level, blockSetter, random, origin, current.offset(sideX, -1, sideZ), config, fallback);
            }
            if (thick && progress < 0.48) {
                placeLogWithAxis(level, blockSetter, random, origin, current.above(), config, fallback);
            }
            previous = current;
        }
    }

    /**
     * Returns false without placing when the chunk check fails. Otherwise AXIS is set only on
     * states that have that property.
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

    private static BlockPos limitReach(BlockPos origin, BlockPos target) {
        // Measures only horizontal distance from the origin and keeps y. Example: an offset of
        // (12, 9) is 15 away, so it is scaled by 11/15 to (8.8, 6.6) and rounded to (9, 7).
        // Rounding can leave the result slightly past 11, here about 11.4.
        int dx = target.getX() - origin.getX();
        int dz = target.getZ() - origin.getZ();
        double distance = Math.sqrt((double) dx * dx + (double) dz * dz);
        if (distance <= MAX_HORIZONTAL_REACH) {
            return target;
        }

        double scale = MAX_HORIZONTAL_REACH / distance;
        return new BlockPos(
                origin.getX() + Math.round((float) (dx * scale)),
                target.getY(),
                origin.getZ() + Math.round((float) (dz * scale))
        );
    }

    private static BlockPos clampToAnchorChunk(BlockPos anchor, BlockPos target) {
        // Rounds down to a multiple of 16 for negative values too: an anchor at z -5 gives the
        // range -16 to -1.
        int minX = (anchor.getX() >> 4) << 4;
        int minZ = (anchor.getZ() >> 4) << 4;
        return new BlockPos(
                Mth.clamp(target.getX(), minX, minX + 15),
                target.getY(),
                Mth.clamp(target.getZ(), minZ, minZ + 15)
        );
    }

    private static boolean insideRoundedLayer(int x, int z, int radius) {
        // Allowing r² + r fills corners that a strict circle would drop: radius 1 passes all nine
        // cells, and radius 2 passes 21.
        return x * x + z * z <= radius * radius + radius;
    }

    private static Direction.Axis axisBetween(BlockPos from, BlockPos to, Direction.Axis fallback) {
        int dx = Math.abs(to.getX() - from.getX());
        int dy = Math.abs(to.getY() - from.getY());
        int dz = Math.abs(to.getZ() - from.getZ());
        // Y wins only when the vertical change is strictly the largest. Ties between dx and dz go
        // to Z whenever dz is above 0.
        if (dy > dx && dy > dz) {
            return Direction.Axis.Y;
        }
        if (dx > dz) {
            return Direction.Axis.X;
        }
        return dz > 0 ? Direction.Axis.Z : fallback;
    }

    private static BlockPos interpolate(BlockPos start, BlockPos end, double progress) {
        // Rounds half up per coordinate. Example: 0.58 of the way from x 0 to x 7 is 4.06, which
        // becomes 4.
        return new BlockPos(
                Mth.floor(Mth.lerp(progress, start.getX(), end.getX()) + 0.5),
                Mth.floor(Mth.lerp(progress, start.getY(), end.getY()) + 0.5),
                Mth.floor(Mth.lerp(progress, start.getZ(), end.getZ()) + 0.5)
        );
    }
}
