// Stand-in for Cobblemon's ElementalTypes: the eighteen types, shown names from lang key cobblemon.type.<name>.
package com.cobblemon.mod.common.api.types;

import net.minecraft.network.chat.Component;

public final class ElementalTypes {
    public static final ElementalType NORMAL = type("normal", 0xA8A878);
    public static final ElementalType FIRE = type("fire", 0xF08030);
    public static final ElementalType WATER = type("water", 0x6890F0);
    public static final ElementalType GRASS = type("grass", 0x78C850);
    public static final ElementalType ELECTRIC = type("electric", 0xF8D030);
    public static final ElementalType ICE = type("ice", 0x98D8D8);
    public static final ElementalType FIGHTING = type("fighting", 0xC03028);
    public static final ElementalType POISON = type("poison", 0xA040A0);
    public static final ElementalType GROUND = type("ground", 0xE0C068);
    public static final ElementalType FLYING = type("flying", 0xA890F0);
    public static final ElementalType PSYCHIC = type("psychic", 0xF85888);
    public static final ElementalType BUG = type("bug", 0xA8B820);
    public static final ElementalType ROCK = type("rock", 0xB8A038);
    public static final ElementalType GHOST = type("ghost", 0x705898);
    public static final ElementalType DRAGON = type("dragon", 0x7038F8);
    public static final ElementalType DARK = type("dark", 0x705848);
    public static final ElementalType STEEL = type("steel", 0xB8B8D0);
    public static final ElementalType FAIRY = type("fairy", 0xEE99AC);

    private ElementalTypes() {
    }

    private static ElementalType type(String name, int color) {
        return new ElementalType(name, Component.translatable("cobblemon.type." + name), color);
    }
}
