// Stand-in for Minecraft's ParticleTypes: the vanilla particles the code shows.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType REVERSE_PORTAL = new SimpleParticleType(ResourceLocation.withDefaultNamespace("reverse_portal"));

    private ParticleTypes() {
    }
}
