package com.garlania.cobblemon.examples;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlania.cobblemon.cobblemon_extra_move_animation.CobblemonExtraMoveAnimations;
import com.garlania.cobblemon.cobblemon_move_filter.CobblemonMoveFilterMod;
import com.garlania.cobblemon.pokemon_ultra_space.PokemonUltraSpaceMod;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** L1 on the client: every mod is found by its neoforge.mods.toml and its @Mod class is built. */
class ClientLoadTest {
    @Test
    void clientLoadBuildsAllThreeModClasses(@TempDir Path gameDir) {
        ModLoader.load(Dist.CLIENT, gameDir);

        assertInstanceOf(CobblemonExtraMoveAnimations.class, built("cobblemon_extra_move_animation"));
        assertInstanceOf(CobblemonMoveFilterMod.class, built("cobblemon_move_filter"));
        assertInstanceOf(PokemonUltraSpaceMod.class, built("pokemon_ultra_space"));
        assertTrue(Files.exists(gameDir.resolve("config/cobblemon_move_filter-client.toml")));
    }

    private static Object built(String modId) {
        return ModList.get().getModContainerById(modId).orElseThrow().getMod();
    }
}
