// Stand-in for FML's FMLEnvironment: the side the loader runs as, set by ModLoader.load before mixins start.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
