// Stand-in for Cobblemon Raid Dens' RaidCrystalBlockEntity: the den's boss (with the game time it was set) and raid bucket.
package com.necro.raid.dens.common.blocks.entity;

import com.necro.raid.dens.common.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class RaidCrystalBlockEntity extends BlockEntity {
    private @Nullable ResourceLocation raidBoss;
    private @Nullable ResourceLocation raidBucket;
    private long lastReset;

    public RaidCrystalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.INSTANCE.getRaidCrystalBlockEntity(), pos, state);
    }

    /** Sets the boss and starts its reset timer at the given game time. */
    public void setRaidBoss(ResourceLocation raidBoss, long gameTime) {
        this.raidBoss = raidBoss;
        this.lastReset = gameTime;
    }

    public @Nullable ResourceLocation getRaidBossLocation() {
        return raidBoss;
    }

    public long getLastReset() {
        return lastReset;
    }

    public void setRaidBucket(ResourceLocation raidBucket) {
        this.raidBucket = raidBucket;
    }

    public @Nullable ResourceLocation getRaidBucket() {
        return raidBucket;
    }
}
