// Stand-in for Minecraft's MobEffect: a status effect kind (a plain value here).
package net.minecraft.world.effect;

public class MobEffect {
}
