/*
 * Registers a server data pack bundled under the mod's compat/cobblemon resources, shown under a
 * Cobblemon spawns title. initialize must be given the mod event bus before pack finders are
 * gathered, or the pack is never offered.
 */
package com.garlania.cobblemon.pokemon_ultra_space.compat;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.AddPackFindersEvent;

public final class USCobblemonCompat {
    public static final String MOD_ID = "cobblemon";

    private static final ResourceLocation COMPAT_PACK = ResourceLocation.fromNamespaceAndPath(
            "pokemon_ultra_space",
            "compat/cobblemon"
    );

    private USCobblemonCompat() {
    }

    public static void initialize(IEventBus modEventBus) {
        modEventBus.addListener(USCobblemonCompat::addCompatPack);
    }

    private static void addCompatPack(AddPackFindersEvent event) {
        // true marks the pack as always active, and TOP places it above the other packs, so its
        // files take priority on conflicts.
        event.addPackFinders(
                COMPAT_PACK,
                PackType.SERVER_DATA,
                Component.literal("Pokemon Ultra Space - Cobblemon Spawns"),
                PackSource.BUILT_IN,
                true,
                Pack.Position.TOP
        );
    }
}
