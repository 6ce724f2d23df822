/*
 * Mod entry point: NeoForge constructs it with the mod event bus and container. It hooks the
 * content registries and creative-tab listener onto the mod bus and adds player-tick and
 * server-tick handlers to the game bus. It enables compatibility hooks only when the matching mods
 * are present and registers Config.SPEC as the common config, so the Config getters have loaded
 * values to read.
 */
package com.garlania.cobblemon.pokemon_ultra_space;

import com.garlania.cobblemon.pokemon_ultra_space.compat.USCobblemonCompat;
import com.garlania.cobblemon.pokemon_ultra_space.compat.USCobblemonRaidDensCompat;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USBlocks;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USEntities;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USItems;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USTreePlacers;
import com.garlania.cobblemon.pokemon_ultra_space.registry.USWorldgenFeatures;
import com.garlania.cobblemon.pokemon_ultra_space.world.gravity.UltraGravityHandler;
import com.garlania.cobblemon.pokemon_ultra_space.world.portal.USWormholeCompat;
import com.garlania.cobblemon.pokemon_ultra_space.world.portal.USWormholeSpawner;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@Mod(PokemonUltraSpaceMod.MOD_ID)
public final class PokemonUltraSpaceMod {

    public static final String MOD_ID = "pokemon_ultra_space";

    public PokemonUltraSpaceMod(IEventBus modEventBus, ModContainer modContainer) {
        // Registries are attached to the mod bus, not NeoForge.EVENT_BUS, which receives only the
        // gameplay listeners below.
        USBlocks.BLOCKS.register(modEventBus);
        USEntities.ENTITY_TYPES.register(modEventBus);
        USItems.ITEMS.register(modEventBus);
        USWorldgenFeatures.FEATURES.register(modEventBus);
        USTreePlacers.register(modEventBus);
        modEventBus.addListener(this::addCreativeTabContents);
        // Game-bus listeners fire on every player tick and every server tick for the whole
        // session.
        NeoForge.EVENT_BUS.addListener(UltraGravityHandler::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(USWormholeSpawner::onServerTick);
        // The ModList checks keep the compat classes unused unless the other mod is loaded.
        if (ModList.get().isLoaded("cobblemon_ultra_wormholes")) {
            NeoForge.EVENT_BUS.addListener(USWormholeCompat::onEntityTick);
        }
        if (ModList.get().isLoaded("cobblemon")) {
            USCobblemonCompat.initialize(modEventBus);
        }
        // Requires both mods, unlike the Cobblemon-only check above.
        if (ModList.get().isLoaded("cobblemon") && ModList.get().isLoaded("cobblemonraiddens")) {
            USCobblemonRaidDensCompat.initialize(modEventBus);
        }
        // COMMON type, so the same spec applies on both client and server.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void addCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // Only the natural blocks tab gets the two jungle items; every other tab is left
        // unchanged.
        if (event.getTabKey() == CreativeModeTabs.NATURAL_BLOCKS) {
            event.accept(USItems.ULTRA_JUNGLE_LOG);
            event.accept(USItems.ULTRA_JUNGLE_LEAVES);
        }
    }
}
