// Stand-in for Minecraft's Pack: a data pack, with its files under root (pack.mcmeta, data/...).
package net.minecraft.server.packs.repository;

import java.nio.file.Path;

public class Pack {
    public enum Position {
        TOP
    }

    private final String id;
    private final boolean required;
    private final Position defaultPosition;
    /**
     * The game's Pack reads its files through a resources supplier, not a root folder.
     */
    private final Path root;

    public Pack(String id, boolean required, Position defaultPosition, Path root) {
        this.id = id;
        this.required = required;
        this.defaultPosition = defaultPosition;
        this.root = root;
    }

    public String getId() {
        return id;
    }

    public boolean isRequired() {
        return required;
    }

    public Position getDefaultPosition() {
        return defaultPosition;
    }

    public Path getRoot() {
        return root;
    }

    @Override
    public String toString() {
        return id;
    }
}
