// Stand-in for Minecraft's SoundEvents: the vanilla sounds the code plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent PORTAL_AMBIENT = new SoundEvent(ResourceLocation.withDefaultNamespace("block.portal.ambient"));

    private SoundEvents() {
    }
}
