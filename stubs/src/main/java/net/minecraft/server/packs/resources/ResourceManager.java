// Stand-in for Minecraft's ResourceManager: the files of all packs of one type, a higher pack hiding the same id.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** The files under data/<namespace>/<folder>/, by id "namespace:folder/rest", sorted by id. */
    Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter);
}
