// Stand-in for Cobblemon Raid Dens' main class: holds the mod's common config, read from
// config/cobblemonraiddens/common.json5 under the game directory when that file exists.
package com.necro.raid.dens.common;

import com.google.gson.Gson;
import com.necro.raid.dens.common.config.RaidConfig;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

public final class CobblemonRaidDens {
    public static final RaidConfig CONFIG = loadConfig(FMLPaths.CONFIGDIR.get().resolve("cobblemonraiddens/common.json5"));

    private CobblemonRaidDens() {
    }

    private static RaidConfig loadConfig(Path file) {
        if (Files.notExists(file)) {
            return new RaidConfig();
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            return new Gson().fromJson(reader, RaidConfig.class);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
