/*
 * Detects whether a player is riding a Cobblemon Pokemon entity and can send it back, using
 * reflection so the Pokemon class is only looked up by name at runtime. A missing class, a missing
 * method or a failed call makes each check return false instead of throwing.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.portal;

import java.lang.reflect.Method;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Optional compatibility for Cobblemon rideable Pokemon without a compile-time dependency.
 */
public final class USCobblemonRidingCompat {

    private static final String POKEMON_ENTITY = "com.cobblemon.mod.common.entity.pokemon.PokemonEntity";

    private USCobblemonRidingCompat() {
    }

    public static boolean isMountedCobblemon(Entity entity) {
        // Only players count; a non-player or an unmounted player gives false.
        if (entity instanceof Player player && player.isPassenger()) {
            return isPokemonEntity(player.getVehicle());
        }
        return false;
    }

    /**
     * Return the live Pokemon to its Poke Ball while leaving the player free.
     *
     * @return whether a mounted Pokemon was recalled
     */
    public static boolean recallMountedPokemon(Entity entity) {
        if (entity instanceof Player player && isMountedCobblemon(player)) {
            Entity pokemon = player.getVehicle();
            try {
                // getMethod finds only a public, no-argument recallWithAnimation on the vehicle's
                // class or its supertypes.
                Method recall = pokemon.getClass().getMethod("recallWithAnimation");
                recall.invoke(pokemon);
                // Dismounts only if the recall left the player riding, and reports true either way
                // once the call succeeded.
                if (player.isPassenger()) {
                    player.stopRiding();
                }
                return true;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                return false;
            }
        }
        return false;
    }

    private static boolean isPokemonEntity(Entity entity) {
        if (entity == null) {
            return false;
        }
        try {
            // Loads the class through the entity's own class loader without initialising it; if it
            // cannot be found, the vehicle is not treated as a Pokemon.
            Class<?> pokemonClass = Class.forName(
                    POKEMON_ENTITY,
                    false,
                    entity.getClass().getClassLoader()
            );
            return pokemonClass.isInstance(entity);
        } catch (ClassNotFoundException | LinkageError ignored) {
            return false;
        }
    }
}
