// Stand-in for Minecraft's IntProvider: an int drawn from a random source, decoded as a bare int (constant) or by its "type".
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public abstract class IntProvider {
    /**
     * Only the constant and uniform types decode here, while the game also knows clamped,
     * clamped_normal, biased_to_bottom and weighted_list.
     */
    private static final Map<String, MapCodec<? extends IntProvider>> TYPES = Map.of(
            "minecraft:constant", ConstantInt.MAP_CODEC, "minecraft:uniform", UniformInt.MAP_CODEC);
    private static final Codec<IntProvider> TYPED_CODEC = Codec.STRING.validate(type -> TYPES.containsKey(String.valueOf(ResourceLocation.tryParse(type)))
            ? DataResult.success(type) : DataResult.error(() -> "Unknown int provider type: " + type))
            .dispatch(provider -> null, type -> TYPES.get(ResourceLocation.tryParse(type).toString()));
    public static final Codec<IntProvider> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<IntProvider> parse(DynamicOps<T> ops, T input) {
            DataResult<Number> number = ops.getNumberValue(input);
            return number.isError() ? TYPED_CODEC.parse(ops, input) : number.map(value -> ConstantInt.of(value.intValue()));
        }
    };

    public static Codec<IntProvider> codec(int minInclusive, int maxInclusive) {
        return CODEC.validate(provider -> provider.getMinValue() < minInclusive
                ? DataResult.error(() -> "Value provider too low: " + minInclusive + " [" + provider.getMinValue() + "-" + provider.getMaxValue() + "]")
                : provider.getMaxValue() > maxInclusive
                ? DataResult.error(() -> "Value provider too high: " + maxInclusive + " [" + provider.getMinValue() + "-" + provider.getMaxValue() + "]")
                : DataResult.success(provider));
    }

    public abstract int sample(RandomSource random);

    public abstract int getMinValue();

    public abstract int getMaxValue();
}
