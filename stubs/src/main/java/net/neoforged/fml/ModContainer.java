// Stand-in for FML's ModContainer: one mod found by the loader, with its own event bus, its configs and
// the instance of its @Mod class once built (none on a side the class is not for).
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Path root;
    private final IEventBus eventBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    final List<ModConfig> configs = new ArrayList<>();
    Object mod;

    ModContainer(String modId, Path root) {
        this.modId = modId;
        this.root = root;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.add(new ModConfig(type, spec, this));
    }

    /** Null when the mod's class is not for this side. */
    public Object getMod() {
        return mod;
    }

    public Path findResource(String path) {
        return root.resolve(path);
    }
}
