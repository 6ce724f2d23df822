// Stand-in for Minecraft's RenderType: a named way of drawing vertices (lightning: translucent quads, dragon rays: triangles).
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType LIGHTNING = new RenderType("lightning");
    private static final RenderType DRAGON_RAYS = new RenderType("dragon_rays");

    public static RenderType lightning() {
        return LIGHTNING;
    }

    public static RenderType dragonRays() {
        return DRAGON_RAYS;
    }
}
