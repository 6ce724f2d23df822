// Stand-in for Minecraft's TagLoader: reads tag files ({"replace", "values"}, "#" naming another tag) from every copy on the class path and binds them to a registry.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;

public final class TagLoader {
    private TagLoader() {
    }

    /** directory: the registry's tag folder, e.g. "block" for data/<ns>/tags/block/<path>.json. */
    public static <T> void bind(MappedRegistry<T> registry, String directory, Collection<TagKey<T>> tags) {
        Map<TagKey<T>, List<ResourceLocation>> bound = new HashMap<>();
        for (TagKey<T> tag : tags) {
            bound.put(tag, List.copyOf(members(directory, tag.location(), new LinkedHashSet<>())));
        }
        registry.bindTags(bound);
    }

    private static Set<ResourceLocation> members(String directory, ResourceLocation tag, Set<ResourceLocation> visiting) {
        Set<ResourceLocation> members = new LinkedHashSet<>();
        if (!visiting.add(tag)) {
            return members;
        }
        String path = "data/" + tag.getNamespace() + "/tags/" + directory + "/" + tag.getPath() + ".json";
        try {
            Enumeration<URL> copies = TagLoader.class.getClassLoader().getResources(path);
            while (copies.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(copies.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) {
                        members.clear();
                    }
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (id.startsWith("#")) {
                            members.addAll(members(directory, ResourceLocation.parse(id.substring(1)), visiting));
                        } else {
                            members.add(ResourceLocation.parse(id));
                        }
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException("Cannot read tag " + path, exception);
        }
        return members;
    }
}
