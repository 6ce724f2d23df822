// Stand-in for Minecraft's Biome: a biome's mob spawn settings and generation features (climate and effects are not read here).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class Biome {
    /**
     * Decodes only the generation settings and mob spawns; the game's codec also requires climate
     * and effects fields, which this one skips.
     */
    public static final Codec<Biome> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BiomeGenerationSettings.CODEC.forGetter(Biome::getGenerationSettings),
            MobSpawnSettings.CODEC.forGetter(Biome::getMobSettings)
    ).apply(instance, Biome::new));

    private final BiomeGenerationSettings generationSettings;
    private final MobSpawnSettings mobSettings;

    Biome(BiomeGenerationSettings generationSettings, MobSpawnSettings mobSettings) {
        this.generationSettings = generationSettings;
        this.mobSettings = mobSettings;
    }

    public BiomeGenerationSettings getGenerationSettings() {
        return generationSettings;
    }

    public MobSpawnSettings getMobSettings() {
        return mobSettings;
    }
}
