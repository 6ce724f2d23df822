// Stand-in for Cobblemon Raid Dens' RaidDenFeature: places a raid crystal at the origin with a random loaded boss,
// which SET_RAID_BOSS handlers may replace, and posts RAID_DEN_SPAWN once the crystal stands. The per-dimension
// spawn rate belongs to the mod's chunk spawning, which the stand-in host does not run.
package com.necro.raid.dens.common.worldgen;

import com.mojang.serialization.Codec;
import com.necro.raid.dens.common.blocks.ModBlocks;
import com.necro.raid.dens.common.blocks.block.RaidCrystalBlock;
import com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity;
import com.necro.raid.dens.common.data.raid.RaidBoss;
import com.necro.raid.dens.common.events.RaidDenSpawnEvent;
import com.necro.raid.dens.common.events.RaidEvents;
import com.necro.raid.dens.common.events.SetRaidBossEvent;
import com.necro.raid.dens.common.registry.RaidRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class RaidDenFeature extends Feature<NoneFeatureConfiguration> {
    public RaidDenFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /** False, placing nothing, when no raid boss is loaded. */
    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        SetRaidBossEvent setRaidBoss = new SetRaidBossEvent(RaidRegistry.getRandomRaidBoss(context.random()));
        if (setRaidBoss.getRaidBoss() == null) {
            return false;
        }
        RaidEvents.SET_RAID_BOSS.post(setRaidBoss);
        RaidBoss boss = setRaidBoss.getRaidBoss();
        WorldGenLevel level = context.level();
        ServerLevel serverLevel = level.getLevel();
        BlockPos pos = context.origin();
        level.setBlock(pos, ModBlocks.INSTANCE.getRaidCrystalBlock().defaultBlockState()
                .setValue(RaidCrystalBlock.RAID_TIER, boss.getTier())
                .setValue(RaidCrystalBlock.RAID_TYPE, boss.getType())
                .setValue(RaidCrystalBlock.ACTIVE, true), Block.UPDATE_CLIENTS);
        if (level.getBlockEntity(pos) instanceof RaidCrystalBlockEntity crystal) {
            crystal.setRaidBoss(boss.getId(), serverLevel.getGameTime());
        }
        RaidEvents.RAID_DEN_SPAWN.post(new RaidDenSpawnEvent(serverLevel, pos, boss));
        return true;
    }
}
