// Stand-in for Cobblemon's DamageCategories: the categories the starts and tests use, shown from lang key cobblemon.move.category.<name>.
package com.cobblemon.mod.common.api.moves.categories;

import net.minecraft.network.chat.Component;

public final class DamageCategories {
    public static final DamageCategory PHYSICAL = new DamageCategory("physical", Component.translatable("cobblemon.move.category.physical"));
    public static final DamageCategory SPECIAL = new DamageCategory("special", Component.translatable("cobblemon.move.category.special"));

    private DamageCategories() {
    }
}
