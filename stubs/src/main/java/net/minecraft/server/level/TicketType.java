// Stand-in for Minecraft's TicketType: the kind of a chunk ticket (what asked for the chunks to load).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

public final class TicketType<T> {
    public static final TicketType<BlockPos> PORTAL = new TicketType<>("portal");

    private final String name;

    private TicketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
