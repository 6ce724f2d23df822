// Stand-in for Minecraft's MappedRegistry: the one registry implementation, in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Nothing freezes here, so entries can be added at any time and unbound references are never
 * reported, while the game's registry rejects registration once frozen and refuses to freeze while
 * references stay unbound. It also keeps no numeric ids.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    /** References handed out before their entry is registered; register() binds them. */
    private final Map<ResourceLocation, Holder.Reference<T>> unbound = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public Holder.Reference<T> register(ResourceKey<T> entry, T value) {
        if (byLocation.containsKey(entry.location())) {
            throw new IllegalStateException("Adding duplicate key '" + entry + "' to registry");
        }
        Holder.Reference<T> holder = unbound.containsKey(entry.location()) ? unbound.remove(entry.location()) : new Holder.Reference<>(entry, value);
        holder.bindValue(value);
        byLocation.put(entry.location(), holder);
        byValue.put(value, holder);
        return holder;
    }

    /** The entry's reference, created unbound if the entry is not registered yet (data that refers ahead). */
    public Holder.Reference<T> getOrCreateHolderOrThrow(ResourceKey<T> entry) {
        Holder.Reference<T> holder = byLocation.get(entry.location());
        return holder != null ? holder : unbound.computeIfAbsent(entry.location(), unused -> new Holder.Reference<>(entry, null));
    }

    /** Binds each tag to the listed entries; ids that are not registered are skipped. */
    public void bindTags(Map<TagKey<T>, List<ResourceLocation>> tags) {
        Map<Holder.Reference<T>, List<TagKey<T>>> byHolder = new IdentityHashMap<>();
        tags.forEach((tag, members) -> members.stream().map(byLocation::get).filter(holder -> holder != null)
                .forEach(holder -> byHolder.computeIfAbsent(holder, unused -> new ArrayList<>()).add(tag)));
        byLocation.values().forEach(holder -> holder.bindTags(Set.copyOf(byHolder.getOrDefault(holder, List.of()))));
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public T get(ResourceLocation location) {
        Holder.Reference<T> holder = location == null ? null : byLocation.get(location);
        return holder == null ? null : holder.value();
    }

    @Override
    public T get(ResourceKey<T> entry) {
        return entry == null ? null : get(entry.location());
    }

    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public boolean containsKey(ResourceLocation location) {
        return byLocation.containsKey(location);
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entry) {
        return Optional.ofNullable(byLocation.get(entry.location()));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    @Override
    public Stream<Holder.Reference<T>> holders() {
        return byLocation.values().stream();
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return byLocation.keySet();
    }

    @Override
    public Stream<T> stream() {
        return holders().map(Holder.Reference::value);
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
