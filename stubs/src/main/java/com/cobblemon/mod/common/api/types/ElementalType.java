// Stand-in for Cobblemon's ElementalType: a type with its name, shown name and colour.
package com.cobblemon.mod.common.api.types;

import net.minecraft.network.chat.MutableComponent;

public record ElementalType(String getName, MutableComponent getDisplayName, int getPrimaryColor) {
}
