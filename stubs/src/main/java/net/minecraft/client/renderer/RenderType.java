// Stand-in for Minecraft's RenderType: a named way of drawing vertices; the stand-in keeps only the name.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType LIGHTNING = new RenderType("lightning");
    private static final RenderType DRAGON_RAYS = new RenderType("dragon_rays");

    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    /** Translucent, untextured quads. */
    public static RenderType lightning() {
        return LIGHTNING;
    }

    /** Additive, untextured triangles. */
    public static RenderType dragonRays() {
        return DRAGON_RAYS;
    }

    @Override
    public String toString() {
        return name;
    }
}
