// Stand-in for Cobblemon's ElementalTypes: the types the starts and tests use, shown from lang key cobblemon.type.<name>.
package com.cobblemon.mod.common.api.types;

import net.minecraft.network.chat.Component;

public final class ElementalTypes {
    public static final ElementalType NORMAL = new ElementalType("normal", Component.translatable("cobblemon.type.normal"), 0xA8A878);
    public static final ElementalType FIRE = new ElementalType("fire", Component.translatable("cobblemon.type.fire"), 0xF08030);
    public static final ElementalType WATER = new ElementalType("water", Component.translatable("cobblemon.type.water"), 0x6890F0);
    public static final ElementalType ELECTRIC = new ElementalType("electric", Component.translatable("cobblemon.type.electric"), 0xF8D030);

    private ElementalTypes() {
    }
}
