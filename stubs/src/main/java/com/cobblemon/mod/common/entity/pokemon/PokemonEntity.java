// Stand-in for Cobblemon's PokemonEntity: a Pokemon out in the world that a player can ride, and recall to its ball.
package com.cobblemon.mod.common.entity.pokemon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class PokemonEntity extends LivingEntity {
    public static final EntityType<PokemonEntity> TYPE = EntityType.Builder.of(PokemonEntity::new, MobCategory.CREATURE)
            .sized(1.0F, 1.0F).build("cobblemon:pokemon");

    public PokemonEntity(EntityType<? extends PokemonEntity> type, Level level) {
        super(type, level);
    }

    /** Sends the Pokemon back into its ball: it leaves the world and its rider is let off. */
    public void recallWithAnimation() {
        discard();
    }
}
