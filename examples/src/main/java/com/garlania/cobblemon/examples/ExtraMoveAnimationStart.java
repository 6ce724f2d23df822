package com.garlania.cobblemon.examples;

import com.garlania.cobblemon.cobblemon_extra_move_animation.CobblemonExtraMoveAnimations;

import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;

/**
 * Start for mod 001 (cobblemon_extra_move_animation): loads the mods on the stand-in NeoForge as a client
 * would, with the working directory as game directory, and prints the mods loaded and their ids.
 */
public final class ExtraMoveAnimationStart {
    public static void main(String[] args) {
        ModLoader.load(Dist.CLIENT, Path.of("").toAbsolutePath());
        System.out.println("Mods loaded on the client:");
        for (ModContainer mod : ModList.get().getSortedMods()) {
            System.out.println("  " + mod.getModId() + "  @Mod built: "
                    + (mod.getMod() == null ? "none on this side" : mod.getMod().getClass().getName()));
        }
        System.out.println(CobblemonExtraMoveAnimations.MOD_ID + " loaded: "
                + ModList.get().isLoaded(CobblemonExtraMoveAnimations.MOD_ID));
    }
}
