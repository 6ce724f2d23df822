// Stand-in for Minecraft's RegistryOps: DynamicOps that also resolve registry entries named by id while decoding.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DelegatingOps;
import com.mojang.serialization.DynamicOps;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;

public class RegistryOps<T> extends DelegatingOps<T> {
    private final RegistryInfoLookup lookup;

    private RegistryOps(DynamicOps<T> delegate, RegistryInfoLookup lookup) {
        super(delegate);
        this.lookup = lookup;
    }

    /** Ops resolving ids against the registered entries of the given registries. */
    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, RegistryAccess registries) {
        return create(delegate, new RegistryInfoLookup() {
            @Override
            public <E> Optional<Holder<E>> lookup(ResourceKey<? extends Registry<E>> registry, ResourceLocation id) {
                return registries.registry(registry).flatMap(entries -> entries.getHolder(ResourceKey.create(registry, id)));
            }
        });
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, RegistryInfoLookup lookup) {
        return new RegistryOps<>(delegate, lookup);
    }

    /** The holder of the entry with the given id, from any ops: plain ops know no registries. */
    public static <T, E> DataResult<Holder<E>> holder(DynamicOps<T> ops, ResourceKey<? extends Registry<E>> registry, String id) {
        if (!(ops instanceof RegistryOps<T> registryOps)) {
            return DataResult.error(() -> "Can't find registry " + registry.location() + " without registry ops");
        }
        ResourceLocation location = ResourceLocation.tryParse(id);
        if (location == null) {
            return DataResult.error(() -> "Not a valid resource location: " + id);
        }
        return registryOps.lookup.lookup(registry, location).map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Failed to get element " + registry.location() + " / " + id));
    }

    public interface RegistryInfoLookup {
        <E> Optional<Holder<E>> lookup(ResourceKey<? extends Registry<E>> registry, ResourceLocation id);
    }
}
