/*
 * Loads the mods as a dedicated server and checks that the two common mods are built, while the
 * move filter, though listed, gets no main object and writes no client config. The built lookup is
 * shared with ClientLoadTest.
 */
package com.garlania.cobblemon.examples;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.garlania.cobblemon.cobblemon_extra_move_animation.CobblemonExtraMoveAnimations;
import com.garlania.cobblemon.pokemon_ultra_space.PokemonUltraSpaceMod;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerLoadTest {
    @Test
    void serverLoadLeavesTheClientOnlyModOut(@TempDir Path gameDir) {
        ModLoader.load(Dist.DEDICATED_SERVER, gameDir, "cobblemon_ultra_wormholes");
        assertInstanceOf(CobblemonExtraMoveAnimations.class, built("cobblemon_extra_move_animation"));
        assertInstanceOf(PokemonUltraSpaceMod.class, built("pokemon_ultra_space"));
        // built throws if the id is not listed at all, so null here means the container exists but
        // nothing was built on this side.
        assertNull(built("cobblemon_move_filter"));
        assertFalse(Files.exists(gameDir.resolve("config/cobblemon_move_filter-client.toml")));
    }

    static Object built(String modId) {
        return ModList.get().getModContainerById(modId).orElseThrow().getMod();
    }
}
