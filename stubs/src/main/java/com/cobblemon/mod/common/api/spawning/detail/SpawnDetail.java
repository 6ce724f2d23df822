// Stand-in for Cobblemon's SpawnDetail: one spawn entry of a spawn pool file, with the biomes it may spawn in.
package com.cobblemon.mod.common.api.spawning.detail;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class SpawnDetail {
    private final String id;
    private final Set<ResourceLocation> validBiomes;

    public SpawnDetail(String id, Set<ResourceLocation> validBiomes) {
        this.id = id;
        this.validBiomes = Set.copyOf(validBiomes);
    }

    public String getId() {
        return id;
    }

    public Set<ResourceLocation> getValidBiomes() {
        return validBiomes;
    }
}
