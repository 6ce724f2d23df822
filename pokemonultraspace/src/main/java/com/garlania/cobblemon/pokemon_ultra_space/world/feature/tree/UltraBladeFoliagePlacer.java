/*
 * Places tree leaves as a stack of flat, pointed blades instead of a rounded cloud. createFoliage
 * picks one horizontal axis at random and lays one blade per layer. Each blade gets shorter and
 * thinner with distance from the middle layer, and the middle layer adds a shorter crossing blade.
 * placeBlade limits every blade to the 16x16 chunk holding its center and randomly drops edge
 * leaves. The leaf count never depends on the tree's random foliage height, since foliageHeight
 * returns the fixed configured height.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.feature.tree;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USTreePlacers;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacerType;

/**
 * Blade-shaped canopy.
 *
 * The shape is a flat blade per layer rather than a rounded vanilla cloud.
 * Each blade is clipped to the chunk that contains its center.
 */
public final class UltraBladeFoliagePlacer extends FoliagePlacer {
    /**
     * Extends the base radius and offset providers with height 3 to 9, blade_width 1 to 4 and
     * edge_hole_chance 0.0 to 0.5. The order of the three new fields must match the constructor's
     * trailing parameters.
     */
    public static final MapCodec<UltraBladeFoliagePlacer> CODEC = RecordCodecBuilder.mapCodec(instance ->
            foliagePlacerParts(instance).and(
                    instance.group(
                            Codec.intRange(3, 9).fieldOf("height").forGetter(placer -> placer.height),
                            Codec.intRange(1, 4).fieldOf("blade_width").forGetter(placer -> placer.bladeWidth),
                            Codec.floatRange(0.0f, 0.5f).fieldOf("edge_hole_chance").forGetter(placer -> placer.edgeHoleChance)
                    )
            ).apply(instance, UltraBladeFoliagePlacer::new));

    private final int height;
    private final int bladeWidth;
    private final float edgeHoleChance;

    public UltraBladeFoliagePlacer(IntProvider radius, IntProvider offset, int height, int bladeWidth, float edgeHoleChance) {
        super(radius, offset);
        this.height = height;
        this.bladeWidth = bladeWidth;
        this.edgeHoleChance = edgeHoleChance;
    }

    @Override
    protected FoliagePlacerType<?> type() {
        return USTreePlacers.ULTRA_BLADE_FOLIAGE_PLACER.get();
    }

    @Override
    protected void createFoliage(LevelSimulatedReader level, FoliageSetter foliageSetter, RandomSource random, TreeConfiguration config, int treeHeight, FoliageAttachment attachment, int foliageHeight, int foliageRadius, int offsetY) {
        // The radius is floored at 3, so even a zero or negative provider roll still gives blades
        // several blocks long.
        int radius = Math.max(3, foliageRadius + attachment.radiusOffset());
        int topDown = height / 2;
        // The layers run from -topDown to bottomUp, which is height layers in total. With height
        // 4, topDown is 2 and bottomUp is 1, so an even height puts the extra layer below the
        // attachment point.
        int bottomUp = height - topDown - 1;
        BlockPos center = attachment.pos().above(offsetY);
        // All layers share one axis, so the blades line up into a single fin.
        boolean alongX = random.nextBoolean();

        for (int y = -topDown; y <= bottomUp; y++) {
            int distanceFromCenter = Math.abs(y);
            int bladeLength = Math.max(2, radius - distanceFromCenter);
            // Example with radius 4 and bladeWidth 2: at y = -2, length is max(2, 2) = 2 and depth
            // is max(1, 2 - 1) = 1. At y = 0, length is 4 and depth is 2.
            int bladeDepth = Math.max(1, bladeWidth - distanceFromCenter / 2);
            placeBlade(level, foliageSetter, random, config, center.above(y), alongX, bladeLength, bladeDepth);

            // A shorter perpendicular blade on the center layer forks the silhouette.
            if (y == 0) {
                // The crossing blade is two thirds as long, with integer division. Radius 4 gives
                // 8 / 3 = 2, and radius 3 also gives 2 through the floor.
                placeBlade(level, foliageSetter, random, config, center, !alongX, Math.max(2, radius * 2 / 3), 1);
            }
        }
    }

    private void placeBlade(LevelSimulatedReader level, FoliageSetter foliageSetter, RandomSource random, TreeConfiguration config, BlockPos center, boolean alongX, int length, int depth) {
        // The four bounds cut the offset ranges so center plus offset stays inside the chunk that
        // holds the center. For example, with center x = 30, the chunk spans 16 to 31, so along X
        // the offsets run from max(-length, -14) to min(length, 1). Layers share x and z, so every
        // layer is clipped to the same chunk.
        int minAlong = alongX ? Math.max(-length, (center.getX() >> 4) * 16 - center.getX()) : Math.max(-length, (center.getZ() >> 4) * 16 - center.getZ());
        int maxAlong = alongX ? Math.min(length, (center.getX() >> 4) * 16 + 15 - center.getX()) : Math.min(length, (center.getZ() >> 4) * 16 + 15 - center.getZ());
        int minAcross = alongX ? Math.max(-depth, (center.getZ() >> 4) * 16 - center.getZ()) : Math.max(-depth, (center.getX() >> 4) * 16 - center.getX());
        int maxAcross = alongX ? Math.min(depth, (center.getZ() >> 4) * 16 + 15 - center.getZ()) : Math.min(depth, (center.getX() >> 4) * 16 + 15 - center.getX());

        for (int along = minAlong; along <= maxAlong; along++) {
            for (int across = minAcross; across <= maxAcross; across++) {
                // At the blade's tips only the center row is kept, giving a pointed end.
                if (Math.abs(along) == length && across != 0) continue;
                // The edge covers the two outermost positions along the blade and the outer rows
                // across it. Only these may be dropped, so the inner core stays solid.
                boolean isEdge = Math.abs(along) >= length - 1 || Math.abs(across) == depth;
                if (isEdge && random.nextFloat() < edgeHoleChance) continue;
                BlockPos pos = alongX ? center.offset(along, 0, across) : center.offset(across, 0, along);
                tryPlaceLeaf(level, foliageSetter, random, config, pos);
            }
        }
    }

    @Override
    public int foliageHeight(RandomSource random, int treeHeight, TreeConfiguration config) {
        // The configured height is returned as is, ignoring the random source and tree height.
        return height;
    }

    @Override
    protected boolean shouldSkipLocation(RandomSource random, int localX, int localY, int localZ, int range, boolean giantTrunk) {
        // Blade-specific skipping happens in placeBlade. Keep this hook permissive.
        return false;
    }
}
