// Stand-in for Cobblemon Raid Dens' RaidBoss: a boss defined by data/<ns>/raid/boss/<name>.json, known by that id.
package com.necro.raid.dens.common.data.raid;

import net.minecraft.resources.ResourceLocation;

public class RaidBoss {
    private final ResourceLocation id;
    private final RaidTier tier;
    private final RaidType type;

    public RaidBoss(ResourceLocation id, RaidTier tier, RaidType type) {
        this.id = id;
        this.tier = tier;
        this.type = type;
    }

    public ResourceLocation getId() {
        return id;
    }

    public RaidTier getTier() {
        return tier;
    }

    public RaidType getType() {
        return type;
    }
}
