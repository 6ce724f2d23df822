// Stand-in for Minecraft's FeatureSize: how wide the free space a tree needs is at each height, decoded by "type" (two_layers_feature_size only here).
package net.minecraft.world.level.levelgen.feature.featuresize;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.OptionalInt;

import net.minecraft.resources.ResourceLocation;

public abstract class FeatureSize {
    private static final Map<ResourceLocation, MapCodec<? extends FeatureSize>> TYPES = Map.of(
            ResourceLocation.withDefaultNamespace("two_layers_feature_size"), TwoLayersFeatureSize.CODEC);
    public static final Codec<FeatureSize> CODEC = Codec.STRING.comapFlatMap(id -> {
        ResourceLocation location = ResourceLocation.tryParse(id);
        return location != null && TYPES.containsKey(location) ? DataResult.success(location)
                : DataResult.error(() -> "Unknown feature size type: " + id);
    }, ResourceLocation::toString).dispatch(size -> null, TYPES::get); // the type function only serves encoding, never done here

    protected final OptionalInt minClippedHeight;

    protected FeatureSize(OptionalInt minClippedHeight) {
        this.minClippedHeight = minClippedHeight;
    }

    /** The radius of free space needed at height y of a tree of the given height. */
    public abstract int getSizeAtHeight(int height, int y);

    /** The least height a tree may be cut down to when it has no room for its full height. */
    public OptionalInt minClippedHeight() {
        return minClippedHeight;
    }
}
