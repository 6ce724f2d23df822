// Stand-in for Minecraft's MobEffectInstance: an effect on an entity, counting down its duration (the display flags show nowhere here).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    /** One tick of the effect; false once its duration has run out. */
    public boolean tick(LivingEntity entity, Runnable onExpirationUpdate) {
        return --duration > 0;
    }
}
