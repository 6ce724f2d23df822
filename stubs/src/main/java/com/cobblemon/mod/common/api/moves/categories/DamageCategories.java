// Stand-in for Cobblemon's DamageCategories: the three categories, shown names from lang key cobblemon.move.category.<name>.
package com.cobblemon.mod.common.api.moves.categories;

import net.minecraft.network.chat.Component;

public final class DamageCategories {
    public static final DamageCategory PHYSICAL = category("physical");
    public static final DamageCategory SPECIAL = category("special");
    public static final DamageCategory STATUS = category("status");

    private DamageCategories() {
    }

    private static DamageCategory category(String name) {
        return new DamageCategory(name, Component.translatable("cobblemon.move.category." + name));
    }
}
