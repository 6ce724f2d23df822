// Stand-in for Minecraft's BlockStateProvider: gives the block state a feature places, decoded by its "type" (simple_state_provider only here).
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class BlockStateProvider {
    /** The game's BlockState.CODEC: {"Name": block id, "Properties": {name: value}}. */
    public static final Codec<BlockState> BLOCK_STATE_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<BlockState> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                T name = map.get("Name");
                if (name == null) {
                    return DataResult.error(() -> "No key Name in " + map);
                }
                return BuiltInRegistries.BLOCK.byNameCodec().parse(ops, name).flatMap(block -> {
                    T properties = map.get("Properties");
                    return properties == null ? DataResult.success(block.defaultBlockState())
                            : Codec.unboundedMap(Codec.STRING, Codec.STRING).parse(ops, properties).flatMap(values -> withValues(block, values));
                });
            });
        }
    };
    private static final Map<ResourceLocation, MapCodec<? extends BlockStateProvider>> TYPES = Map.of(
            ResourceLocation.withDefaultNamespace("simple_state_provider"), SimpleStateProvider.CODEC);
    public static final Codec<BlockStateProvider> CODEC = Codec.STRING.comapFlatMap(id -> {
        ResourceLocation location = ResourceLocation.tryParse(id);
        return location != null && TYPES.containsKey(location) ? DataResult.success(location)
                : DataResult.error(() -> "Unknown block state provider type: " + id);
    }, ResourceLocation::toString).dispatch(provider -> null, TYPES::get); // the type function only serves encoding, never done here

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static DataResult<BlockState> withValues(Block block, Map<String, String> values) {
        BlockState state = block.defaultBlockState();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            Property property = block.getStateDefinition().getProperty(entry.getKey());
            Comparable value = property == null ? null : (Comparable) property.getValue(entry.getValue()).orElse(null);
            if (value == null) {
                return DataResult.error(() -> "Unknown property value " + entry.getKey() + "=" + entry.getValue() + " for " + block);
            }
            state = state.setValue(property, value);
        }
        return DataResult.success(state);
    }

    public static SimpleStateProvider simple(Block block) {
        return simple(block.defaultBlockState());
    }

    public static SimpleStateProvider simple(BlockState state) {
        return new SimpleStateProvider(state);
    }

    public abstract BlockState getState(RandomSource random, BlockPos pos);
}
