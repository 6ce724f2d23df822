// Stand-in for Cobblemon Raid Dens' main class: holds the mod's common config.
package com.necro.raid.dens.common;

import com.necro.raid.dens.common.config.RaidConfig;

public final class CobblemonRaidDens {
    public static final RaidConfig CONFIG = new RaidConfig();

    private CobblemonRaidDens() {
    }
}
