/*
 * Declares the NeoForge mod entry class through the @Mod annotation, identified by the MOD_ID
 * constant.
 */
package com.garlania.cobblemon.cobblemon_extra_move_animation;

import net.neoforged.fml.common.Mod;

@Mod(CobblemonExtraMoveAnimations.MOD_ID)
public final class CobblemonExtraMoveAnimations {
    public static final String MOD_ID = "cobblemon_extra_move_animation";
}
