// Stand-in for Cobblemon's ElementalType: a Pokémon or move type with its name, shown name and colour.
package com.cobblemon.mod.common.api.types;

import net.minecraft.network.chat.MutableComponent;

public class ElementalType {
    private final String name;
    private final MutableComponent displayName;
    private final int primaryColor;

    public ElementalType(String name, MutableComponent displayName, int primaryColor) {
        this.name = name;
        this.displayName = displayName;
        this.primaryColor = primaryColor;
    }

    public String getName() {
        return name;
    }

    public MutableComponent getDisplayName() {
        return displayName;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }
}
