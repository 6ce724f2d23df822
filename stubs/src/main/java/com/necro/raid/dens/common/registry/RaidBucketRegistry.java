// Stand-in for Cobblemon Raid Dens' RaidBucketRegistry: the raid buckets of the server data packs
// (data/<ns>/raid/bucket/<name>.json), known by id and read on first use.
package com.necro.raid.dens.common.registry;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class RaidBucketRegistry {
    private static Set<ResourceLocation> buckets;

    private RaidBucketRegistry() {
    }

    public static synchronized Set<ResourceLocation> getAll() {
        if (buckets == null) {
            buckets = Set.copyOf(RaidRegistry.readJson("raid/bucket").keySet());
        }
        return buckets;
    }
}
