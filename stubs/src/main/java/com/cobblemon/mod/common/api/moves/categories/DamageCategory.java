// Stand-in for Cobblemon's DamageCategory: physical, special or status, with its shown name.
package com.cobblemon.mod.common.api.moves.categories;

import net.minecraft.network.chat.MutableComponent;

public record DamageCategory(String getName, MutableComponent getDisplayName) {
}
