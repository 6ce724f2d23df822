// Stand-in for NeoForge's AddPackFindersEvent: posted on the mod buses; a pack added for its type is the
// folder at the location's path inside the namespace's mod file.
package net.neoforged.neoforge.event;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;

public class AddPackFindersEvent extends Event implements IModBusEvent {
    private final PackType packType;
    private final List<Pack> packs;

    public AddPackFindersEvent(PackType packType, List<Pack> packs) {
        this.packType = packType;
        this.packs = packs;
    }

    /**
     * packNameDisplay and packSource go unused here, and the pack joins the list directly;
     * NeoForge instead adds a repository source carrying both.
     */
    public void addPackFinders(ResourceLocation packLocation, PackType packType, Component packNameDisplay,
            PackSource packSource, boolean alwaysActive, Pack.Position packPosition) {
        if (packType != this.packType) {
            return;
        }
        Path root = ModList.get().getModContainerById(packLocation.getNamespace()).orElseThrow().findResource(packLocation.getPath());
        if (!Files.isRegularFile(root.resolve("pack.mcmeta"))) {
            throw new IllegalStateException("Pack " + packLocation + " has no pack.mcmeta");
        }
        packs.add(new Pack("mod/" + packLocation, alwaysActive, packPosition, root));
    }
}
