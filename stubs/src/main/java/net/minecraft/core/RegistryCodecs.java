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
                Codec<Holder<E>> holder = Codec.STRING.comapFlatMap(id -> RegistryOps.holder(ops, registry, id), Object::toString);
                return ops.getStringValue(input).isError() ? holder.listOf().parse(ops, input).map(HolderSet::direct)
                        : holder.parse(ops, input).map(one -> HolderSet.direct(List.of(one)));
            }
        };
    }
}
