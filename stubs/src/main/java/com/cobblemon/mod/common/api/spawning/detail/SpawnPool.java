// Stand-in for Cobblemon's SpawnPool: the spawn details loaded for one kind of spawning.
package com.cobblemon.mod.common.api.spawning.detail;

import java.util.List;

public class SpawnPool {
    private final List<SpawnDetail> details;

    public SpawnPool(List<SpawnDetail> details) {
        this.details = List.copyOf(details);
    }

    public List<SpawnDetail> getDetails() {
        return details;
    }
}
