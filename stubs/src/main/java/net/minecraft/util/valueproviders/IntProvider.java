// Stand-in for Minecraft's IntProvider: an int drawn from a random source, decoded as a bare int or by its "type".
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public abstract class IntProvider {
    private static final Map<ResourceLocation, MapCodec<? extends IntProvider>> TYPES = Map.of(
            ResourceLocation.withDefaultNamespace("constant"), ConstantInt.MAP_CODEC,
            ResourceLocation.withDefaultNamespace("uniform"), UniformInt.MAP_CODEC);
    private static final Codec<IntProvider> TYPED_CODEC = Codec.STRING.comapFlatMap(id -> {
        ResourceLocation location = ResourceLocation.tryParse(id);
        return location != null && TYPES.containsKey(location) ? DataResult.success(location)
                : DataResult.error(() -> "Unknown int provider type: " + id);
    }, ResourceLocation::toString).dispatch(provider -> null, TYPES::get); // the type function only serves encoding, never done here

    /** A bare number is a constant; an object names its type. */
    public static final Codec<IntProvider> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<IntProvider> parse(DynamicOps<T> ops, T input) {
            DataResult<Number> number = ops.getNumberValue(input);
            return number.isError() ? TYPED_CODEC.parse(ops, input) : number.map(value -> ConstantInt.of(value.intValue()));
        }
    };

    /** Providers whose every possible value lies within min..max. */
    public static Codec<IntProvider> codec(int minInclusive, int maxInclusive) {
        return CODEC.validate(provider -> {
            if (provider.getMinValue() < minInclusive) {
                return DataResult.error(() -> "Value provider too low: " + minInclusive + " [" + provider.getMinValue() + "-" + provider.getMaxValue() + "]");
            }
            if (provider.getMaxValue() > maxInclusive) {
                return DataResult.error(() -> "Value provider too high: " + maxInclusive + " [" + provider.getMinValue() + "-" + provider.getMaxValue() + "]");
            }
            return DataResult.success(provider);
        });
    }

    public abstract int sample(RandomSource random);

    public abstract int getMinValue();

    public abstract int getMaxValue();
}
