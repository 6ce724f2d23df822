// Stand-in for Minecraft's UniformInt: an IntProvider drawing evenly from min_inclusive..max_inclusive.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.RandomSource;

public final class UniformInt extends IntProvider {
    static final MapCodec<UniformInt> MAP_CODEC = RecordCodecBuilder.<UniformInt>mapCodec(instance -> instance.group(
            Codec.INT.fieldOf("min_inclusive").forGetter(provider -> provider.minInclusive),
            Codec.INT.fieldOf("max_inclusive").forGetter(provider -> provider.maxInclusive)
    ).apply(instance, UniformInt::new)).validate(UniformInt::checked);

    private final int minInclusive;
    private final int maxInclusive;

    private UniformInt(int minInclusive, int maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    private static DataResult<UniformInt> checked(UniformInt provider) {
        return provider.maxInclusive < provider.minInclusive
                ? DataResult.error(() -> "Max must be at least min, min_inclusive: " + provider.minInclusive + ", max_inclusive: " + provider.maxInclusive)
                : DataResult.success(provider);
    }

    @Override
    public int sample(RandomSource random) {
        return random.nextIntBetweenInclusive(minInclusive, maxInclusive);
    }

    @Override
    public int getMinValue() {
        return minInclusive;
    }

    @Override
    public int getMaxValue() {
        return maxInclusive;
    }
}
