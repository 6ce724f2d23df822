// Stand-in for Minecraft's RegistryCodecs: a HolderSet given as one id or a list of ids ("#tag" references are not supported here).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.List;

import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

public final class RegistryCodecs {
    private RegistryCodecs() {
    }

    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registry) {
        return homogeneousList(registry, false);
    }

    /** Entries are named by id; the stand-in never accepts inline values, so disallowInline changes nothing. */
    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registry, boolean disallowInline) {
        return new Codec<>() {
            @Override
            public <T> DataResult<HolderSet<E>> parse(DynamicOps<T> ops, T input) {
                DataResult<String> single = ops.getStringValue(input);
                if (!single.isError()) {
                    String id = single.getOrThrow();
                    if (id.startsWith("#")) {
                        return DataResult.error(() -> "Tag references are not supported by the stand-in: " + id);
                    }
                    return RegistryOps.holder(ops, registry, id).map(holder -> HolderSet.direct(List.of(holder)));
                }
                return Codec.STRING.listOf().parse(ops, input).flatMap(ids -> {
                    List<DataResult<Holder<E>>> holders = ids.stream().map(id -> RegistryOps.holder(ops, registry, id)).toList();
                    return holders.stream().filter(DataResult::isError).findFirst()
                            .<DataResult<HolderSet<E>>>map(error -> DataResult.error(() -> error.error().orElseThrow()))
                            .orElseGet(() -> DataResult.success(HolderSet.direct(holders.stream().map(DataResult::getOrThrow).toList())));
                });
            }
        };
    }
}
