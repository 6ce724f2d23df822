// Stand-in for Cobblemon Raid Dens' RaidDenSpawnEvent: posted after a den's raid crystal is placed.
package com.necro.raid.dens.common.events;

import com.necro.raid.dens.common.data.raid.RaidBoss;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class RaidDenSpawnEvent {
    private final ServerLevel level;
    private final BlockPos blockPos;
    private final RaidBoss raidBoss;

    public RaidDenSpawnEvent(ServerLevel level, BlockPos blockPos, RaidBoss raidBoss) {
        this.level = level;
        this.blockPos = blockPos;
        this.raidBoss = raidBoss;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public RaidBoss getRaidBoss() {
        return raidBoss;
    }
}
