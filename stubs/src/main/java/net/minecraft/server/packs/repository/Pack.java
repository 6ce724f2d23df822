// Stand-in for Minecraft's Pack: a resource or data pack, with its files under root (pack.mcmeta, data/...).
package net.minecraft.server.packs.repository;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;

public class Pack {
    public enum Position {
        TOP,
        BOTTOM
    }

    private final String id;
    private final Component title;
    private final PackType packType;
    private final PackSource packSource;
    private final boolean required;
    private final Position defaultPosition;
    private final Path root;

    public Pack(String id, Component title, PackType packType, PackSource packSource, boolean required,
            Position defaultPosition, Path root) {
        this.id = id;
        this.title = title;
        this.packType = packType;
        this.packSource = packSource;
        this.required = required;
        this.defaultPosition = defaultPosition;
        this.root = root;
    }

    public String getId() {
        return id;
    }

    public Component getTitle() {
        return title;
    }

    public PackType getPackType() {
        return packType;
    }

    public PackSource getPackSource() {
        return packSource;
    }

    /** Always active: it cannot be turned off. */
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
