// Stand-in for Minecraft's RegistryFileCodec: a registry entry given by its id, or written inline as a direct value.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

public final class RegistryFileCodec {
    private RegistryFileCodec() {
    }

    public static <E> Codec<Holder<E>> create(ResourceKey<? extends Registry<E>> registry, Codec<E> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Holder<E>> parse(DynamicOps<T> ops, T input) {
                DataResult<String> id = ops.getStringValue(input);
                return id.isError() ? elementCodec.parse(ops, input).map(Holder::direct)
                        : id.flatMap(value -> RegistryOps.holder(ops, registry, value));
            }
        };
    }
}
