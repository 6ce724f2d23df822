// Stand-in for NeoForge's BiomeModifiers: applies the data packs' biome modifiers (type neoforge:add_features) to the loaded biomes.
package net.neoforged.neoforge.common.world;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifiers {
    /** The generation steps (GenerationStep.Decoration) in order; a step's index is its list in the biome's features. */
    private static final List<String> STEPS = List.of("raw_generation", "lakes", "local_modifications", "underground_structures",
            "surface_structures", "strongholds", "underground_ores", "underground_decoration", "fluid_springs",
            "vegetal_decoration", "top_layer_modification");

    private BiomeModifiers() {
    }

    /** Called once by RegistryDataLoader after the registries are decoded, with the files of data/<ns>/neoforge/biome_modifier. */
    public static void apply(RegistryAccess registries, Map<ResourceLocation, JsonElement> modifierFiles) {
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, registries);
        modifierFiles.forEach((id, json) -> {
            JsonObject modifier = json.getAsJsonObject();
            String type = modifier.get("type").getAsString();
            int step = STEPS.indexOf(modifier.get("step").getAsString());
            if (!type.equals("neoforge:add_features") || step < 0) {
                throw new IllegalArgumentException("Unsupported biome modifier " + id + ": " + modifier);
            }
            HolderSet<Biome> biomes = RegistryCodecs.homogeneousList(Registries.BIOME).parse(ops, modifier.get("biomes")).getOrThrow();
            HolderSet<PlacedFeature> features = RegistryCodecs.homogeneousList(Registries.PLACED_FEATURE)
                    .parse(ops, modifier.get("features")).getOrThrow();
            biomes.forEach(biome -> features.forEach(feature -> biome.value().getGenerationSettings().addFeature(step, feature)));
        });
    }
}
