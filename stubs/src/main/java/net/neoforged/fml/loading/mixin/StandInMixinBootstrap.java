// Stand-in for the launcher's sponge-mixin service bootstrap: names StandInMixinService.
package net.neoforged.fml.loading.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class StandInMixinBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "NeoForge stand-in";
    }

    @Override
    public String getServiceClassName() {
        return StandInMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
