// Stand-in for Minecraft's SimpleParticleType: a particle without options, named by id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public record SimpleParticleType(ResourceLocation location) implements ParticleOptions {
}
