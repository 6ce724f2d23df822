// Stand-in for Cobblemon Raid Dens' RaidCycleMode: what a den may change when it resets; BUCKET draws from its raid bucket.
package com.necro.raid.dens.common.data.raid;

public enum RaidCycleMode {
    NONE,
    BUCKET
}
