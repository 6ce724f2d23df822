// Stand-in for Minecraft's TrunkPlacer: places a tree's logs and says where its foliage goes; decoded by its registered type.
package net.minecraft.world.level.levelgen.feature.trunkplacers;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelSimulatedReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer;

public abstract class TrunkPlacer {
    public static final Codec<TrunkPlacer> CODEC = BuiltInRegistries.TRUNK_PLACER_TYPE.byNameCodec()
            .dispatch(TrunkPlacer::type, TrunkPlacerType::codec);

    protected final int baseHeight;
    protected final int heightRandA;
    protected final int heightRandB;

    protected static <P extends TrunkPlacer> Products.P3<RecordCodecBuilder.Mu<P>, Integer, Integer, Integer> trunkPlacerParts(RecordCodecBuilder.Instance<P> instance) {
        return instance.group(
                Codec.intRange(0, 32).fieldOf("base_height").forGetter(placer -> placer.baseHeight),
                Codec.intRange(0, 24).fieldOf("height_rand_a").forGetter(placer -> placer.heightRandA),
                Codec.intRange(0, 24).fieldOf("height_rand_b").forGetter(placer -> placer.heightRandB));
    }

    public TrunkPlacer(int baseHeight, int heightRandA, int heightRandB) {
        this.baseHeight = baseHeight;
        this.heightRandA = heightRandA;
        this.heightRandB = heightRandB;
    }

    protected abstract TrunkPlacerType<?> type();

    public abstract List<FoliagePlacer.FoliageAttachment> placeTrunk(LevelSimulatedReader level, BiConsumer<BlockPos, BlockState> blockSetter,
                                                                     RandomSource random, int freeTreeHeight, BlockPos pos, TreeConfiguration config);

    public int getTreeHeight(RandomSource random) {
        return baseHeight + random.nextInt(heightRandA + 1) + random.nextInt(heightRandB + 1);
    }

    protected boolean placeLog(LevelSimulatedReader level, BiConsumer<BlockPos, BlockState> blockSetter, RandomSource random,
                               BlockPos pos, TreeConfiguration config) {
        return placeLog(level, blockSetter, random, pos, config, Function.identity());
    }

    protected boolean placeLog(LevelSimulatedReader level, BiConsumer<BlockPos, BlockState> blockSetter, RandomSource random,
                               BlockPos pos, TreeConfiguration config, Function<BlockState, BlockState> propertySetter) {
        if (!TreeFeature.validTreePos(level, pos)) {
            return false;
        }
        blockSetter.accept(pos, propertySetter.apply(config.trunkProvider.getState(random, pos)));
        return true;
    }
}
