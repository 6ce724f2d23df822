// Stand-in for Cobblemon's CobblemonSpawnPools: the world spawn pool, read on first use from the server data packs'
// data/<ns>/spawn_pool_world/*.json (Cobblemon's spawn pool format), which comes after the loader has collected the packs.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.MultiPackResourceManager;

public final class CobblemonSpawnPools {
    public static final CobblemonSpawnPools INSTANCE = new CobblemonSpawnPools();

    private SpawnPool worldSpawnPool;

    private CobblemonSpawnPools() {
    }

    public synchronized SpawnPool getWORLD_SPAWN_POOL() {
        if (worldSpawnPool == null) {
            worldSpawnPool = new SpawnPool(load("spawn_pool_world"));
        }
        return worldSpawnPool;
    }

    /** Each spawn of each enabled file; its valid biomes are the biome ids its condition names. */
    private static List<SpawnDetail> load(String folder) {
        List<SpawnDetail> details = new ArrayList<>();
        MultiPackResourceManager.serverData().listResources(folder, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            JsonObject pool;
            try (Reader reader = resource.openAsReader()) {
                pool = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
            if (pool.has("enabled") && !pool.get("enabled").getAsBoolean()) {
                return;
            }
            for (JsonElement element : pool.getAsJsonArray("spawns")) {
                JsonObject spawn = element.getAsJsonObject();
                JsonObject condition = spawn.has("condition") ? spawn.getAsJsonObject("condition") : new JsonObject();
                // Biome tags ("#ns:tag") are not resolved by the stand-in; plain ids are.
                Set<ResourceLocation> biomes = condition.has("biomes") ? condition.getAsJsonArray("biomes").asList().stream()
                        .map(JsonElement::getAsString).filter(biome -> !biome.startsWith("#"))
                        .map(ResourceLocation::parse).collect(Collectors.toSet()) : Set.of();
                details.add(new SpawnDetail(spawn.get("id").getAsString(), biomes));
            }
        });
        return details;
    }
}
