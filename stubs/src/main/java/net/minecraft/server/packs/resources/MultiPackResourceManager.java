// Stand-in for Minecraft's MultiPackResourceManager: server data read from every class-path root holding
// data/ (the mods' own files, bottom) and then from each data pack that mods added (top).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModLoader;

public final class MultiPackResourceManager implements ResourceManager {
    private final Map<String, Path> dataDirsByPack;

    private MultiPackResourceManager(Map<String, Path> dataDirsByPack) {
        this.dataDirsByPack = dataDirsByPack;
    }

    /** Call after ModLoader.load, which collects the added packs. */
    public static MultiPackResourceManager serverData() {
        Map<String, Path> dataDirs = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("data"))) {
                dataDirs.put(url.toString(), ModLoader.toPath(url));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        ModLoader.packs().forEach(pack -> dataDirs.put(pack.getId(), pack.getRoot().resolve("data")));
        return new MultiPackResourceManager(dataDirs);
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        dataDirsByPack.forEach((packId, dataDir) -> {
            if (Files.isDirectory(dataDir)) {
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(dataDir)) {
                    for (Path namespace : namespaces) {
                        Path dir = namespace.resolve(folder);
                        if (!Files.isDirectory(dir)) {
                            continue;
                        }
                        try (Stream<Path> files = Files.walk(dir)) {
                            files.filter(Files::isRegularFile).forEach(file -> {
                                ResourceLocation id = ResourceLocation.tryParse(namespace.getFileName().toString().replace("/", "") + ":"
                                        + folder + "/" + dir.relativize(file).toString().replace('\\', '/'));
                                if (id != null && filter.test(id)) {
                                    found.put(id, new Resource(packId, file));
                                }
                            });
                        }
                    }
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            }
        });
        return found;
    }
}
