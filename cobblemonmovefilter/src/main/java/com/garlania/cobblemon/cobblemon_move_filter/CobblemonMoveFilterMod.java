/*
 * Client-only entry point that registers a client config holding the toolbar's X and Y offsets
 * from its default position. The static block defines both values and builds the spec before the
 * constructor registers it. The getters return 0 until the spec is loaded. saveToolbarOffset
 * writes to disk only when a loaded config receives a changed pair.
 */
package com.garlania.cobblemon.cobblemon_move_filter;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

@Mod(value = "cobblemon_move_filter", dist = Dist.CLIENT)
public final class CobblemonMoveFilterMod {
    private static final ModConfigSpec SPEC;
    private static final ModConfigSpec.IntValue OFFSET_X;
    private static final ModConfigSpec.IntValue OFFSET_Y;

    public CobblemonMoveFilterMod(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, SPEC);
    }

    public static int toolbarOffsetX() {
        return SPEC.isLoaded() ? OFFSET_X.get() : 0;
    }

    public static int toolbarOffsetY() {
        return SPEC.isLoaded() ? OFFSET_Y.get() : 0;
    }

    public static void saveToolbarOffset(int x, int y) {
        // Skipping an unchanged pair avoids rewriting the file, and skipping an unloaded spec
        // avoids touching values that have not been read yet.
        if (!SPEC.isLoaded() || (x == OFFSET_X.get() && y == OFFSET_Y.get())) return;
        OFFSET_X.set(x);
        OFFSET_Y.set(y);
        SPEC.save();
    }

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // The range covers the signed 16-bit integers and holds offsets relative to the default
        // toolbar spot, not absolute screen positions.
        OFFSET_X = builder.defineInRange("toolbarOffsetX", 0, -32768, 32767);
        OFFSET_Y = builder.defineInRange("toolbarOffsetY", 0, -32768, 32767);
        SPEC = builder.build();
    }
}
