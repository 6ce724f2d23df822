// Stand-in for Minecraft's SoundEvent: a sound, named by id (a plain value here).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
