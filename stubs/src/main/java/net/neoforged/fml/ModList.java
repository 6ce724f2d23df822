// Stand-in for FML's ModList: the mods the loader found, plus the other mods a start declares present.
package net.neoforged.fml;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class ModList {
    private static ModList instance = new ModList(Map.of(), Set.of());

    private final Map<String, ModContainer> mods;
    private final Set<String> otherMods;

    ModList(Map<String, ModContainer> mods, Set<String> otherMods) {
        this.mods = mods;
        this.otherMods = otherMods;
    }

    public static ModList get() {
        return instance;
    }

    static void set(ModList list) {
        instance = list;
    }

    public boolean isLoaded(String modId) {
        // Ids only declared present at start count as loaded here although they have no container,
        // so getModContainerById gives empty for them, while in FML a loaded mod always has one.
        return mods.containsKey(modId) || otherMods.contains(modId);
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public List<ModContainer> getSortedMods() {
        return List.copyOf(mods.values());
    }
}
