// Stand-in for Minecraft's ResourceManager: the files of all packs of one type, a higher pack hiding the
// same id below it.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** The files under <type dir>/<namespace>/<folder>/, by id "namespace:folder/rest", sorted by id. */
    Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter);

    Optional<Resource> getResource(ResourceLocation id);
}
