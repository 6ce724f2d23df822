// Stand-in for Minecraft's ConstantInt: an IntProvider that always gives one value.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.util.RandomSource;

public final class ConstantInt extends IntProvider {
    static final MapCodec<ConstantInt> MAP_CODEC = Codec.INT.fieldOf("value").xmap(ConstantInt::of, provider -> provider.value);

    private final int value;

    private ConstantInt(int value) {
        this.value = value;
    }

    /**
     * Always makes a new instance, even for 0, where the game's hands back its shared ZERO.
     */
    public static ConstantInt of(int value) {
        return new ConstantInt(value);
    }

    @Override
    public int sample(RandomSource random) {
        return value;
    }

    @Override
    public int getMinValue() {
        return value;
    }

    @Override
    public int getMaxValue() {
        return value;
    }
}
