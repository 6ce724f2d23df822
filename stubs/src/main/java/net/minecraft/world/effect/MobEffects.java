// Stand-in for Minecraft's MobEffects: the vanilla effects the code gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> SLOW_FALLING = Holder.direct(new MobEffect());

    private MobEffects() {
    }
}
