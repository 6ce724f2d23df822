// Stand-in for Minecraft's RegistryOps: DynamicOps (reading through another ops) that also resolve registry entries named by id while decoding.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;

/**
 * Only these five DynamicOps methods forward to the delegate, while the game's RegistryOps extends
 * DelegatingOps and forwards every one.
 */
public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final RegistryInfoLookup lookup;

    private RegistryOps(DynamicOps<T> delegate, RegistryInfoLookup lookup) {
        this.delegate = delegate;
        this.lookup = lookup;
    }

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

    @Override
    public DataResult<Number> getNumberValue(T input) {
        return delegate.getNumberValue(input);
    }

    @Override
    public DataResult<String> getStringValue(T input) {
        return delegate.getStringValue(input);
    }

    @Override
    public DataResult<MapLike<T>> getMap(T input) {
        return delegate.getMap(input);
    }

    @Override
    public DataResult<Stream<T>> getStream(T input) {
        return delegate.getStream(input);
    }

    @Override
    public T createString(String value) {
        return delegate.createString(value);
    }

    public interface RegistryInfoLookup {
        <E> Optional<Holder<E>> lookup(ResourceKey<? extends Registry<E>> registry, ResourceLocation id);
    }
}
