// Stand-in for Minecraft's BlockStateProvider: gives the block state a feature places, decoded by its "type" (simple_state_provider only).
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class BlockStateProvider {
    /** The game's BlockState.CODEC (kept here): {"Name": block id, "Properties": {name: value}}. */
    public static final Codec<BlockState> BLOCK_STATE_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<BlockState> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> BuiltInRegistries.BLOCK.byNameCodec().fieldOf("Name").decode(ops, map).flatMap(block ->
                    Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of()).decode(ops, map)
                            .flatMap(values -> withValues(block, values))));
        }
    };
    /**
     * Only the type simple_state_provider decodes here, and any other type is an error, unlike
     * Minecraft, whose registry dispatch also accepts its other providers such as
     * weighted_state_provider.
     */
    public static final Codec<BlockStateProvider> CODEC = Codec.STRING.validate(type -> ResourceLocation.withDefaultNamespace("simple_state_provider").equals(ResourceLocation.tryParse(type))
            ? DataResult.success(type) : DataResult.error(() -> "Unknown block state provider type: " + type))
            .dispatch(provider -> "minecraft:simple_state_provider", type -> SimpleStateProvider.CODEC);

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static DataResult<BlockState> withValues(Block block, Map<String, String> values) {
        BlockState state = block.defaultBlockState();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            Property property = block.getStateDefinition().getProperty(entry.getKey());
            Optional<Comparable> value = property == null ? Optional.empty() : property.getValue(entry.getValue());
            // An unknown property name or value fails the whole decode in this stub, where
            // Minecraft's block state codec skips unknown names and falls back to the default
            // value.
            if (value.isEmpty()) {
                return DataResult.error(() -> "Unknown property value " + entry.getKey() + "=" + entry.getValue() + " for " + block);
            }
            state = state.setValue(property, value.get());
        }
        return DataResult.success(state);
    }

    public static SimpleStateProvider simple(BlockState state) {
        return new SimpleStateProvider(state);
    }

    public abstract BlockState getState(RandomSource random, BlockPos pos);
}
