// Stand-in for Cobblemon Raid Dens' RaidRegistry: the raid bosses of the server data packs (data/<ns>/raid/boss/<name>.json),
// read on first use, which comes after the loader has collected the packs.
package com.necro.raid.dens.common.registry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.necro.raid.dens.common.data.raid.RaidBoss;
import com.necro.raid.dens.common.data.raid.RaidTier;
import com.necro.raid.dens.common.data.raid.RaidType;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

public final class RaidRegistry {
    private static Map<ResourceLocation, RaidBoss> bosses;

    private RaidRegistry() {
    }

    public static @Nullable RaidBoss getRaidBoss(ResourceLocation id) {
        return bosses().get(id);
    }

    /** One of the loaded bosses, each as likely; null when none is loaded. */
    public static @Nullable RaidBoss getRandomRaidBoss(RandomSource random) {
        List<RaidBoss> all = new ArrayList<>(bosses().values());
        return all.isEmpty() ? null : all.get(random.nextInt(all.size()));
    }

    private static synchronized Map<ResourceLocation, RaidBoss> bosses() {
        if (bosses == null) {
            bosses = new LinkedHashMap<>();
            readJson("raid/boss").forEach((id, json) -> bosses.put(id, new RaidBoss(id,
                    RaidTier.valueOf(json.get("raid_tier").getAsString()), RaidType.valueOf(json.get("raid_type").getAsString()))));
        }
        return bosses;
    }

    /** The JSON files of data/<ns>/<folder>/ in every server data pack, by id <ns>:<name>, sorted by id. */
    static Map<ResourceLocation, JsonObject> readJson(String folder) {
        Map<ResourceLocation, JsonObject> files = new LinkedHashMap<>();
        MultiPackResourceManager.serverData().listResources(folder, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            try (Reader reader = resource.openAsReader()) {
                files.put(ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(folder.length() + 1, path.length() - 5)),
                        JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        });
        return files;
    }
}
