// Stand-in for Minecraft's MultiPackResourceManager: server data read from every class-path root that
// holds data/ (the mods' own files, bottom) and then from each SERVER_DATA pack that mods added (top).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.neoforged.fml.ModLoader;

public final class MultiPackResourceManager implements ResourceManager {
    private record Source(String packId, Path dataDir) {
    }

    private final List<Source> sources;

    private MultiPackResourceManager(List<Source> sources) {
        this.sources = sources;
    }

    /** Call after ModLoader.load, which collects the added packs. */
    public static MultiPackResourceManager serverData() {
        List<Source> sources = new ArrayList<>();
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("data"))) {
                sources.add(new Source(url.toString(), ModLoader.toPath(url)));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        for (Pack pack : ModLoader.packs()) {
            if (pack.getPackType() == PackType.SERVER_DATA) {
                sources.add(new Source(pack.getId(), pack.getRoot().resolve("data")));
            }
        }
        return new MultiPackResourceManager(sources);
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        for (Source source : sources) {
            if (!Files.isDirectory(source.dataDir())) {
                continue;
            }
            try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(source.dataDir())) {
                for (Path namespace : namespaces) {
                    Path dir = namespace.resolve(folder);
                    if (!Files.isDirectory(dir)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            ResourceLocation id = ResourceLocation.tryParse(namespace.getFileName().toString().replace("/", "")
                                    + ":" + folder + "/" + dir.relativize(file).toString().replace('\\', '/'));
                            if (id != null && filter.test(id)) {
                                found.put(id, new Resource(source.packId(), file));
                            }
                        }
                    }
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return found;
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation id) {
        for (Source source : sources.reversed()) {
            Path file = source.dataDir().resolve(id.getNamespace()).resolve(id.getPath());
            if (Files.isRegularFile(file)) {
                return Optional.of(new Resource(source.packId(), file));
            }
        }
        return Optional.empty();
    }
}
