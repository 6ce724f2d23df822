// Stand-in for Cobblemon Raid Dens' RaidType: a raid's elemental type, named as in the boss data ("raid_type").
package com.necro.raid.dens.common.data.raid;

public enum RaidType {
    FIRE,
    GRASS,
    ELECTRIC,
    POISON,
    BUG,
    ROCK,
    DARK,
    STEEL
}
