// Stand-in for Minecraft's Attributes: the vanilla attributes the code changes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> GRAVITY = Holder.direct(new Attribute(0.08D));
    public static final Holder<Attribute> JUMP_STRENGTH = Holder.direct(new Attribute(0.42D));

    private Attributes() {
    }
}
