// Stand-in for Minecraft's RegistryDataLoader: decodes the data-driven worldgen registries from data/<ns>/<registry folder>/*.json of the
// server data packs, then applies NeoForge's biome modifiers.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifiers;

public final class RegistryDataLoader {
    /** In decoding order: a generator reads its noise settings' values, everything else only refers to entries by holder. */
    private static final List<RegistryData<?>> WORLDGEN_REGISTRIES = List.of(
            new RegistryData<>(Registries.DIMENSION_TYPE, DimensionType.DIRECT_CODEC),
            new RegistryData<>(Registries.NOISE_SETTINGS, NoiseGeneratorSettings.DIRECT_CODEC),
            new RegistryData<>(Registries.BIOME, Biome.DIRECT_CODEC),
            new RegistryData<>(Registries.CONFIGURED_FEATURE, ConfiguredFeature.DIRECT_CODEC),
            new RegistryData<>(Registries.PLACED_FEATURE, PlacedFeature.DIRECT_CODEC),
            new RegistryData<>(Registries.LEVEL_STEM, LevelStem.CODEC));
    /** NeoForge's biome modifiers, applied to the loaded biomes. */
    private static final String BIOME_MODIFIERS = "neoforge/biome_modifier";

    private RegistryDataLoader() {
    }

    /** Loads every worldgen registry from the server data (class path data/ and the added server data packs). */
    public static RegistryAccess load() {
        return load(MultiPackResourceManager.serverData());
    }

    public static RegistryAccess load(ResourceManager resources) {
        Map<ResourceKey<?>, MappedRegistry<?>> registries = new LinkedHashMap<>();
        WORLDGEN_REGISTRIES.forEach(data -> registries.put(data.key(), new MappedRegistry<>(data.key())));
        Map<ResourceKey<?>, ResourceKey<? extends Registry<?>>> referenced = new LinkedHashMap<>();
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, new RegistryOps.RegistryInfoLookup() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Holder<E>> lookup(ResourceKey<? extends Registry<E>> registry, ResourceLocation id) {
                MappedRegistry<E> entries = (MappedRegistry<E>) registries.get(registry);
                referenced.put(ResourceKey.create(registry, id), registry);
                return Optional.ofNullable(entries).map(found -> found.getOrCreateHolderOrThrow(ResourceKey.create(registry, id)));
            }
        });
        List<String> errors = new ArrayList<>();
        for (RegistryData<?> data : WORLDGEN_REGISTRIES) {
            loadContents(resources, ops, data, registries.get(data.key()), errors);
        }
        referenced.forEach((entry, registry) -> {
            if (registries.containsKey(registry) && !registries.get(registry).containsKey(entry.location())) {
                errors.add("Missing referenced entry " + entry.location() + " in " + registry.location());
            }
        });
        if (!errors.isEmpty()) {
            throw new IllegalStateException("Failed to load registries:\n" + String.join("\n", errors));
        }
        RegistryAccess access = new RegistryAccess.ImmutableRegistryAccess(List.copyOf(registries.values()));
        Map<ResourceLocation, JsonElement> biomeModifiers = new LinkedHashMap<>();
        resources.listResources(BIOME_MODIFIERS, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            try (Reader reader = resource.openAsReader()) {
                biomeModifiers.put(stripFolder(file, BIOME_MODIFIERS), JsonParser.parseReader(reader));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        });
        BiomeModifiers.apply(access, biomeModifiers);
        return access;
    }

    @SuppressWarnings("unchecked")
    private static <E> void loadContents(ResourceManager resources, RegistryOps<JsonElement> ops, RegistryData<E> data,
                                         MappedRegistry<?> target, List<String> errors) {
        MappedRegistry<E> registry = (MappedRegistry<E>) target;
        String folder = data.key().location().getPath();
        resources.listResources(folder, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            ResourceLocation id = stripFolder(file, folder);
            DataResult<E> value = parse(resource, ops, data.codec());
            value.result().ifPresent(entry -> registry.register(ResourceKey.create(data.key(), id), entry));
            value.error().ifPresent(message -> errors.add(data.key().location() + " " + id + " (" + resource.sourcePackId() + "): " + message));
        });
    }

    /** "ns:folder/name.json" to "ns:name". */
    private static ResourceLocation stripFolder(ResourceLocation file, String folder) {
        return ResourceLocation.fromNamespaceAndPath(file.getNamespace(), file.getPath().substring(folder.length() + 1, file.getPath().length() - 5));
    }

    private static <E> DataResult<E> parse(Resource resource, RegistryOps<JsonElement> ops, Codec<E> codec) {
        try (Reader reader = resource.openAsReader()) {
            return codec.parse(ops, JsonParser.parseReader(reader));
        } catch (IOException | RuntimeException exception) {
            return DataResult.error(() -> "Failed to parse: " + exception.getMessage());
        }
    }

    private record RegistryData<E>(ResourceKey<? extends Registry<E>> key, Codec<E> codec) {
    }
}
