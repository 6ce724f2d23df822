// Stand-in for Minecraft's FoliagePlacer: places a tree's leaves around each attachment the trunk gives; decoded by its registered type.
package net.minecraft.world.level.levelgen.feature.foliageplacers;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

/**
 * Has no placeLeavesRow helpers, unlike the game's foliage placer.
 */
public abstract class FoliagePlacer {
    public static final Codec<FoliagePlacer> CODEC = BuiltInRegistries.FOLIAGE_PLACER_TYPE.byNameCodec()
            .dispatch(FoliagePlacer::type, FoliagePlacerType::codec);

    protected final IntProvider radius;
    protected final IntProvider offset;

    protected static <P extends FoliagePlacer> Products.P2<RecordCodecBuilder.Mu<P>, IntProvider, IntProvider> foliagePlacerParts(RecordCodecBuilder.Instance<P> instance) {
        return instance.group(
                IntProvider.codec(0, 16).fieldOf("radius").forGetter(placer -> placer.radius),
                IntProvider.codec(0, 16).fieldOf("offset").forGetter(placer -> placer.offset));
    }

    public FoliagePlacer(IntProvider radius, IntProvider offset) {
        this.radius = radius;
        this.offset = offset;
    }

    protected abstract FoliagePlacerType<?> type();

    public void createFoliage(LevelSimulatedReader level, FoliageSetter foliageSetter, RandomSource random, TreeConfiguration config,
                              int maxFreeTreeHeight, FoliageAttachment attachment, int foliageHeight, int foliageRadius) {
        createFoliage(level, foliageSetter, random, config, maxFreeTreeHeight, attachment, foliageHeight, foliageRadius, offset.sample(random));
    }

    protected abstract void createFoliage(LevelSimulatedReader level, FoliageSetter foliageSetter, RandomSource random, TreeConfiguration config,
                                          int maxFreeTreeHeight, FoliageAttachment attachment, int foliageHeight, int foliageRadius, int offset);

    public abstract int foliageHeight(RandomSource random, int height, TreeConfiguration config);

    public int foliageRadius(RandomSource random, int height) {
        return radius.sample(random);
    }

    protected abstract boolean shouldSkipLocation(RandomSource random, int localX, int localY, int localZ, int range, boolean large);

    /** Asks shouldSkipLocation with the offsets' distances from the trunk; a two-wide trunk counts both of its middle columns as 0. */
    protected boolean shouldSkipLocationSigned(RandomSource random, int localX, int localY, int localZ, int range, boolean large) {
        int x = large ? Math.min(Math.abs(localX), Math.abs(localX - 1)) : Math.abs(localX);
        int z = large ? Math.min(Math.abs(localZ), Math.abs(localZ - 1)) : Math.abs(localZ);
        return shouldSkipLocation(random, x, localY, z, range, large);
    }

    protected static boolean tryPlaceLeaf(LevelSimulatedReader level, FoliageSetter foliageSetter, RandomSource random,
                                          TreeConfiguration config, BlockPos pos) {
        if (!TreeFeature.validTreePos(level, pos)) {
            return false;
        }
        // Places the provider's state unchanged; the game's placer first sets WATERLOGGED by
        // whether a water source is at the position.
        foliageSetter.set(pos, config.foliageProvider.getState(random, pos));
        return true;
    }

    public interface FoliageSetter {
        void set(BlockPos pos, BlockState state);
    }

    public record FoliageAttachment(BlockPos pos, int radiusOffset, boolean doubleTrunk) {
    }
}
