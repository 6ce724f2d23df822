// Stand-in for Minecraft's TwoLayersFeatureSize: one free radius below "limit" blocks up the tree, another above.
package net.minecraft.world.level.levelgen.feature.featuresize;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.OptionalInt;

public class TwoLayersFeatureSize extends FeatureSize {
    static final MapCodec<TwoLayersFeatureSize> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.intRange(0, 81).optionalFieldOf("limit", 1).forGetter(size -> size.limit),
            Codec.intRange(0, 16).optionalFieldOf("lower_size", 0).forGetter(size -> size.lowerSize),
            Codec.intRange(0, 16).optionalFieldOf("upper_size", 1).forGetter(size -> size.upperSize),
            Codec.intRange(0, 80).optionalFieldOf("min_clipped_height", -1).forGetter(size -> size.minClippedHeight.orElse(-1))
    ).apply(instance, (limit, lowerSize, upperSize, minClipped) ->
            new TwoLayersFeatureSize(limit, lowerSize, upperSize, minClipped < 0 ? OptionalInt.empty() : OptionalInt.of(minClipped))));

    private final int limit;
    private final int lowerSize;
    private final int upperSize;

    public TwoLayersFeatureSize(int limit, int lowerSize, int upperSize, OptionalInt minClippedHeight) {
        super(minClippedHeight);
        this.limit = limit;
        this.lowerSize = lowerSize;
        this.upperSize = upperSize;
    }

    @Override
    public int getSizeAtHeight(int height, int y) {
        return y < limit ? lowerSize : upperSize;
    }
}
