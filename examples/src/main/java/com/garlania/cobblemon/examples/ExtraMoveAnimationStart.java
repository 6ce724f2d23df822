package com.garlania.cobblemon.examples;

import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;

/** Start for mod 001: loads the mods as a client (game directory: the working directory) and prints them. */
public final class ExtraMoveAnimationStart {
    public static void main(String[] args) {
        ModLoader.load(Dist.CLIENT, Path.of("").toAbsolutePath());
        for (ModContainer mod : ModList.get().getSortedMods()) {
            Object built = mod.getMod();
            System.out.println("loaded: " + mod.getModId() + "  (@Mod class built: " + (built == null ? "none on this side" : built.getClass().getName()) + ")");
        }
    }
}
