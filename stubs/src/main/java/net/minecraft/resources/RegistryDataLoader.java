// Stand-in for Minecraft's RegistryDataLoader: decodes the worldgen registries from data/<ns>/<registry folder>/*.json of the
// server data (class path and added packs), then applies NeoForge's biome modifiers.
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
    /** Entries refer to each other by holders bound later; only a generator reads values (its noise settings'), so those come first. */
    private static final List<RegistryData<?>> WORLDGEN_REGISTRIES = List.of(
            new RegistryData<>(Registries.DIMENSION_TYPE, DimensionType.DIRECT_CODEC),
            new RegistryData<>(Registries.NOISE_SETTINGS, NoiseGeneratorSettings.DIRECT_CODEC),
            new RegistryData<>(Registries.BIOME, Biome.DIRECT_CODEC),
            new RegistryData<>(Registries.CONFIGURED_FEATURE, ConfiguredFeature.DIRECT_CODEC),
            new RegistryData<>(Registries.PLACED_FEATURE, PlacedFeature.DIRECT_CODEC),
            new RegistryData<>(Registries.LEVEL_STEM, LevelStem.CODEC));

    private RegistryDataLoader() {
    }

    /**
     * The game's load takes the resource manager, the base registry access and the list of
     * registries from its caller; this one gathers its own data and loads only the six worldgen
     * registries listed above.
     */
    public static RegistryAccess load() {
        ResourceManager resources = MultiPackResourceManager.serverData();
        Map<ResourceKey<?>, MappedRegistry<?>> registries = new LinkedHashMap<>();
        WORLDGEN_REGISTRIES.forEach(data -> registries.put(data.key(), new MappedRegistry<>(data.key())));
        Map<ResourceKey<?>, ResourceKey<? extends Registry<?>>> referenced = new LinkedHashMap<>();
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, new RegistryOps.RegistryInfoLookup() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Holder<E>> lookup(ResourceKey<? extends Registry<E>> registry, ResourceLocation id) {
                referenced.put(ResourceKey.create(registry, id), registry);
                return Optional.ofNullable((MappedRegistry<E>) registries.get(registry)).map(found -> found.getOrCreateHolderOrThrow(ResourceKey.create(registry, id)));
            }
        });
        List<String> errors = new ArrayList<>();
        WORLDGEN_REGISTRIES.forEach(data -> load(resources, ops, data, registries.get(data.key()), errors));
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
        resources.listResources("neoforge/biome_modifier", file -> file.getPath().endsWith(".json"))
                .forEach((file, resource) -> biomeModifiers.put(id(file, "neoforge/biome_modifier"), read(resource)));
        // NeoForge loads biome modifiers as a datapack registry of their own and applies them when
        // the server is about to start; here their JSON is read straight from the files and
        // applied as soon as the registries finish loading.
        BiomeModifiers.apply(access, biomeModifiers);
        return access;
    }

    @SuppressWarnings("unchecked")
    private static <E> void load(ResourceManager resources, RegistryOps<JsonElement> ops, RegistryData<E> data, MappedRegistry<?> registry, List<String> errors) {
        String folder = data.key().location().getPath();
        resources.listResources(folder, file -> file.getPath().endsWith(".json")).forEach((file, resource) -> {
            ResourceKey<E> key = ResourceKey.create(data.key(), id(file, folder));
            DataResult<E> value;
            try {
                value = data.codec().parse(ops, read(resource));
            } catch (RuntimeException exception) {
                value = DataResult.error(() -> "Failed to parse: " + exception.getMessage());
            }
            value.result().ifPresent(entry -> ((MappedRegistry<E>) registry).register(key, entry));
            value.error().ifPresent(message -> errors.add(folder + " " + key.location() + " (" + resource.sourcePackId() + "): " + message));
        });
    }

    private static ResourceLocation id(ResourceLocation file, String folder) {
        return ResourceLocation.fromNamespaceAndPath(file.getNamespace(), file.getPath().substring(folder.length() + 1, file.getPath().length() - 5));
    }

    private static JsonElement read(Resource resource) {
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private record RegistryData<E>(ResourceKey<? extends Registry<E>> key, Codec<E> codec) {
    }
}
