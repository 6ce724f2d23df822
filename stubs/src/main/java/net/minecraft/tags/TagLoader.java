// Stand-in for Minecraft's TagLoader: merges every class-path copy of data/<ns>/tags/<directory>/<path>.json ("#" names another tag) and binds the tags to a registry.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;

public final class TagLoader {
    private TagLoader() {
    }

    public static <T> void bind(MappedRegistry<T> registry, String directory, Collection<TagKey<T>> tags) {
        Map<TagKey<T>, List<ResourceLocation>> bound = new HashMap<>();
        tags.forEach(tag -> bound.put(tag, List.copyOf(members(directory, tag.location()))));
        registry.bindTags(bound);
    }

    private static Set<ResourceLocation> members(String directory, ResourceLocation tag) {
        Set<ResourceLocation> members = new LinkedHashSet<>();
        String path = "data/" + tag.getNamespace() + "/tags/" + directory + "/" + tag.getPath() + ".json";
        try {
            for (URL copy : Collections.list(TagLoader.class.getClassLoader().getResources(path))) {
                try (Reader reader = new InputStreamReader(copy.openStream(), StandardCharsets.UTF_8)) {
                    // Only the "values" array is read, so a "replace" flag is ignored and each
                    // copy is merged, and an object entry carrying "id" and "required" fails in
                    // getAsString, where the game accepts both.
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        String id = value.getAsString();
                        members.addAll(id.startsWith("#") ? members(directory, ResourceLocation.parse(id.substring(1))) : Set.of(ResourceLocation.parse(id)));
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return members;
    }
}
