// Stand-in for Minecraft's PlacedFeature: a configured feature as biomes list it (its placement modifiers are not read here).
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature) {
    public static final Codec<PlacedFeature> DIRECT_CODEC = ConfiguredFeature.CODEC.fieldOf("feature").codec().xmap(PlacedFeature::new, PlacedFeature::feature);
}
