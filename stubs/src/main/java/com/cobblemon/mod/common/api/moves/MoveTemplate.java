// Stand-in for Cobblemon's MoveTemplate: a move's name (shown from lang key cobblemon.move.<name>), type and damage category.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public record MoveTemplate(String getName, ElementalType getElementalType, DamageCategory getDamageCategory) {
    public MutableComponent getDisplayName() {
        return Component.translatable("cobblemon.move." + getName);
    }

    public Move create() {
        return new Move(this);
    }
}
