/*
 * Loads the mods as a client into a fresh temp game directory, naming no extra mods, and checks
 * that each of the three mods has its main object built as its own class, using ServerLoadTest's
 * lookup.
 */
package com.garlania.cobblemon.examples;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlania.cobblemon.cobblemon_extra_move_animation.CobblemonExtraMoveAnimations;
import com.garlania.cobblemon.cobblemon_move_filter.CobblemonMoveFilterMod;
import com.garlania.cobblemon.pokemon_ultra_space.PokemonUltraSpaceMod;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientLoadTest {
    @Test
    void clientLoadBuildsAllThreeModClasses(@TempDir Path gameDir) {
        ModLoader.load(Dist.CLIENT, gameDir);
        assertInstanceOf(CobblemonExtraMoveAnimations.class, ServerLoadTest.built("cobblemon_extra_move_animation"));
        assertInstanceOf(CobblemonMoveFilterMod.class, ServerLoadTest.built("cobblemon_move_filter"));
        assertInstanceOf(PokemonUltraSpaceMod.class, ServerLoadTest.built("pokemon_ultra_space"));
        // The client load writes the move filter's client config; ServerLoadTest checks that a
        // server load does not.
        assertTrue(Files.exists(gameDir.resolve("config/cobblemon_move_filter-client.toml")));
    }
}
