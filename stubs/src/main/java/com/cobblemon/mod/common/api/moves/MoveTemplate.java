// Stand-in for Cobblemon's MoveTemplate: a move's definition, its name (shown from lang key cobblemon.move.<name>), type and damage category.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class MoveTemplate {
    private final String name;
    private final ElementalType elementalType;
    private final DamageCategory damageCategory;

    public MoveTemplate(String name, ElementalType elementalType, DamageCategory damageCategory) {
        this.name = name;
        this.elementalType = elementalType;
        this.damageCategory = damageCategory;
    }

    public String getName() {
        return name;
    }

    public MutableComponent getDisplayName() {
        return Component.translatable("cobblemon.move." + name);
    }

    public ElementalType getElementalType() {
        return elementalType;
    }

    public DamageCategory getDamageCategory() {
        return damageCategory;
    }

    public Move create() {
        return new Move(this);
    }
}
