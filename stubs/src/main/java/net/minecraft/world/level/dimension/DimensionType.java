// Stand-in for Minecraft's DimensionType: a dimension's build range (the other fields of the file are not read here).
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record DimensionType(int minY, int height) {
    public static final Codec<DimensionType> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(-2032, 2031).fieldOf("min_y").forGetter(DimensionType::minY),
            Codec.intRange(16, 4064).fieldOf("height").forGetter(DimensionType::height)
    ).apply(instance, DimensionType::new));
}
