// Stand-in for Minecraft's MobSpawnSettings: a biome's spawners per mob category and its spawn costs per entity type.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private static final Codec<MobCategory> CATEGORY = Codec.STRING.comapFlatMap(name -> Arrays.stream(MobCategory.values())
            .filter(category -> category.getName().equals(name)).findFirst().map(DataResult::success)
            .orElseGet(() -> DataResult.error(() -> "Unknown mob category: " + name)), MobCategory::getName);
    static final MapCodec<MobSpawnSettings> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.unboundedMap(CATEGORY, SpawnerData.CODEC.listOf()).fieldOf("spawners").forGetter(settings -> settings.spawners),
            Codec.unboundedMap(BuiltInRegistries.ENTITY_TYPE.byNameCodec(), MobSpawnCost.CODEC).fieldOf("spawn_costs").forGetter(settings -> settings.mobSpawnCosts)
    ).apply(instance, MobSpawnSettings::new));

    private final Map<MobCategory, List<SpawnerData>> spawners;
    private final Map<EntityType<?>, MobSpawnCost> mobSpawnCosts;

    MobSpawnSettings(Map<MobCategory, List<SpawnerData>> spawners, Map<EntityType<?>, MobSpawnCost> mobSpawnCosts) {
        this.spawners = Map.copyOf(spawners);
        this.mobSpawnCosts = Map.copyOf(mobSpawnCosts);
    }

    public List<SpawnerData> getMobs(MobCategory category) {
        return spawners.getOrDefault(category, List.of());
    }

    /** The entity types that have a spawn cost. */
    public Set<EntityType<?>> getEntityTypes() {
        return mobSpawnCosts.keySet();
    }

    public record SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
        static final Codec<SpawnerData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BuiltInRegistries.ENTITY_TYPE.byNameCodec().fieldOf("type").forGetter(SpawnerData::type),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("weight").forGetter(SpawnerData::weight),
                Codec.intRange(1, Integer.MAX_VALUE).fieldOf("minCount").forGetter(SpawnerData::minCount),
                Codec.intRange(1, Integer.MAX_VALUE).fieldOf("maxCount").forGetter(SpawnerData::maxCount)
        ).apply(instance, SpawnerData::new));
    }

    public record MobSpawnCost(float energyBudget, float charge) {
        static final Codec<MobSpawnCost> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.fieldOf("energy_budget").forGetter(MobSpawnCost::energyBudget),
                Codec.FLOAT.fieldOf("charge").forGetter(MobSpawnCost::charge)
        ).apply(instance, MobSpawnCost::new));
    }
}
