// Stand-in for Minecraft's ParticleOptions: what a particle to show is (a plain value here).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
