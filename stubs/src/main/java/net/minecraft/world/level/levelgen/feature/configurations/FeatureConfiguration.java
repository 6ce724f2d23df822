// Stand-in for Minecraft's FeatureConfiguration: a feature configuration (shell, filled in by its owner).
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
