// Stand-in for Minecraft's BiomeGenerationSettings: the placed features of a biome, one list per generation step (carvers are not read here).
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings {
    static final MapCodec<BiomeGenerationSettings> CODEC = RegistryCodecs.homogeneousList(Registries.PLACED_FEATURE).listOf()
            .fieldOf("features").xmap(BiomeGenerationSettings::new, BiomeGenerationSettings::features);

    private final List<HolderSet<PlacedFeature>> features;

    BiomeGenerationSettings(List<HolderSet<PlacedFeature>> features) {
        this.features = new ArrayList<>(features);
    }

    public List<HolderSet<PlacedFeature>> features() {
        return List.copyOf(features);
    }

    /** Adds a placed feature to a generation step, as a biome modifier does; missing steps are added empty. */
    public void addFeature(int step, Holder<PlacedFeature> feature) {
        while (features.size() <= step) {
            features.add(HolderSet.direct(List.of()));
        }
        features.set(step, HolderSet.direct(Stream.concat(features.get(step).stream(), Stream.of(feature)).toList()));
    }
}
