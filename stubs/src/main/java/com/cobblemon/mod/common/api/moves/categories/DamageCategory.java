// Stand-in for Cobblemon's DamageCategory: physical, special or status, with its shown name.
package com.cobblemon.mod.common.api.moves.categories;

import net.minecraft.network.chat.MutableComponent;

public class DamageCategory {
    private final String name;
    private final MutableComponent displayName;

    public DamageCategory(String name, MutableComponent displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public MutableComponent getDisplayName() {
        return displayName;
    }
}
