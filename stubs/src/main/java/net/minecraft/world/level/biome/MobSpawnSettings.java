// Stand-in for Minecraft's MobSpawnSettings: a biome's spawners per mob category and the entity types with a spawn cost.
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
    /**
     * Each spawn cost is read with a unit codec, so its energy budget and charge are dropped and
     * every listed entity type maps to true, where the game keeps both numbers.
     */
    static final MapCodec<MobSpawnSettings> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.unboundedMap(CATEGORY, SpawnerData.CODEC.listOf()).fieldOf("spawners").forGetter(settings -> settings.spawners),
            Codec.unboundedMap(BuiltInRegistries.ENTITY_TYPE.byNameCodec(), Codec.unit(() -> true)).fieldOf("spawn_costs")
                    .forGetter(settings -> settings.spawnCosts)
    ).apply(instance, MobSpawnSettings::new));

    private final Map<MobCategory, List<SpawnerData>> spawners;
    private final Map<EntityType<?>, Boolean> spawnCosts;

    MobSpawnSettings(Map<MobCategory, List<SpawnerData>> spawners, Map<EntityType<?>, Boolean> spawnCosts) {
        this.spawners = spawners;
        this.spawnCosts = spawnCosts;
    }

    public List<SpawnerData> getMobs(MobCategory category) {
        return spawners.getOrDefault(category, List.of());
    }

    public Set<EntityType<?>> getEntityTypes() {
        return spawnCosts.keySet();
    }

    /** One spawner entry (its weight and group size are not read here). */
    public record SpawnerData(EntityType<?> type) {
        static final Codec<SpawnerData> CODEC = BuiltInRegistries.ENTITY_TYPE.byNameCodec().fieldOf("type").codec()
                .xmap(SpawnerData::new, SpawnerData::type);
    }
}
