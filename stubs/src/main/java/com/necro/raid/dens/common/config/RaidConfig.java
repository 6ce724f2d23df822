// Stand-in for Cobblemon Raid Dens' common config (config/cobblemonraiddens/common.json5), with its defaults.
package com.necro.raid.dens.common.config;

import java.util.HashMap;
import java.util.Map;

public class RaidConfig {
    /** Raid dens spawn in one of this many chunks, per dimension id; other dimensions get none. */
    public Map<String, Integer> dimension_spawn_rate = new HashMap<>(Map.of(
            "minecraft:overworld", 256, "minecraft:the_nether", 128, "minecraft:the_end", 256));
}
