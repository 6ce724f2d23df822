// Stand-in for Cobblemon Raid Dens' RaidTier: a raid's difficulty, named as in the boss data ("raid_tier").
package com.necro.raid.dens.common.data.raid;

public enum RaidTier {
    TIER_FOUR,
    TIER_FIVE,
    TIER_SIX
}
