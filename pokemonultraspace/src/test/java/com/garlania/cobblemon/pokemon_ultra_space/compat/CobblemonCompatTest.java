/*
 * Loads the mod with Cobblemon alone and checks the Cobblemon compat data pack. It must be the
 * only pack added, required and placed at the top, and every spawn entry must name the one Ultra
 * Space biome taken from its own id. Two Raid Dens rules are checked as well: how initialize
 * migrates a stored Ultra Space spawn rate, and that enforceRaidCrystal leaves a crystal alone
 * when no Ultra Beast boss is loaded.
 */
package com.garlania.cobblemon.pokemon_ultra_space.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.necro.raid.dens.common.CobblemonRaidDens;
import com.necro.raid.dens.common.blocks.ModBlocks;
import com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Cobblemon compat pack with Cobblemon alone (no Raid Dens data), and the Raid Dens rules that need none. */
class CobblemonCompatTest {
    /**
     * Key of the Ultra Space dimension in Raid Dens' per-dimension spawn-rate map.
     */
    private static final String ULTRA_SPACE = "pokemon_ultra_space:ultra_space";

    @BeforeAll
    static void load(@TempDir Path gameDir) {
        ModLoader.load(Dist.DEDICATED_SERVER, gameDir, "cobblemon");
    }

    @Test
    void cobblemonPackSpawnsEachEntryInItsOwnBiome() {
        // The pack list holds just the compat pack, so the last pack is that one.
        Pack pack = ModLoader.packs().getLast();
        assertEquals(List.of("mod/pokemon_ultra_space:compat/cobblemon"), ModLoader.packs().stream().map(Pack::getId).toList());
        assertTrue(pack.isRequired() && pack.getDefaultPosition() == Pack.Position.TOP);
        List<SpawnDetail> spawns = CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL().getDetails();
        // Exactly 64 distinct ids start with us-.
        assertEquals(64, spawns.stream().filter(spawn -> spawn.getId().startsWith("us-")).map(SpawnDetail::getId).distinct().count());
        for (SpawnDetail spawn : spawns) {
            // Every detail in the pool, not only the us- ones, must follow this naming:
            // us-deep-sea-… maps to deep_sea, and others take the part after the first dash, so
            // us-forest-… gives ultra_forest.
            String biome = spawn.getId().startsWith("us-deep-sea-") ? "deep_sea" : spawn.getId().split("-")[1];
            assertEquals(Set.of(id("ultra_" + biome)), spawn.getValidBiomes(), spawn.getId());
        }
    }

    @Test
    void spawnRateMigrationReplacesOnlyOldDefaults() {
        Map<String, Integer> rates = CobblemonRaidDens.CONFIG.dimension_spawn_rate;
        // Pairs of stored rate and expected rate: absent, 256 and 64 all become 96, while 128 is
        // kept.
        Integer[][] cases = {{null, 96}, {256, 96}, {64, 96}, {128, 128}};
        for (Integer[] rate : cases) {
            // Each case starts from a clean entry before initialize runs with a new event bus.
            rates.remove(ULTRA_SPACE);
            if (rate[0] != null) {
                rates.put(ULTRA_SPACE, rate[0]);
            }
            USCobblemonRaidDensCompat.initialize(BusBuilder.builder().build());
            assertEquals(rate[1], rates.get(ULTRA_SPACE), "from " + rate[0]);
        }
    }

    @Test
    void crystalIsLeftAloneWhenNoUltraBeastIsLoaded() {
        ServerLevel ultraSpace = MinecraftServer.create(0L).getLevel(ResourceKey.create(Registries.DIMENSION, id("ultra_space")));
        BlockPos pos = new BlockPos(0, 150, 0);
        ultraSpace.setBlock(pos, ModBlocks.INSTANCE.getRaidCrystalBlock().defaultBlockState(), 3);
        RaidCrystalBlockEntity crystal = (RaidCrystalBlockEntity) ultraSpace.getBlockEntity(pos);
        crystal.setRaidBoss(id("oranguru"), 5L);
        BlockState state = ultraSpace.getBlockState(pos);
        // Without Raid Dens data no Ultra Beast boss exists, so enforceRaidCrystal must return
        // false and leave the boss and the block state as they were.
        assertFalse(USCobblemonRaidDensCompat.enforceRaidCrystal(ultraSpace, pos, crystal));
        assertEquals(id("oranguru"), crystal.getRaidBossLocation());
        assertEquals(state, ultraSpace.getBlockState(pos));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("pokemon_ultra_space", path);
    }
}
