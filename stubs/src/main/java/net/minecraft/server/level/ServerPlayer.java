// Stand-in for Minecraft's ServerPlayer: a player on the server, with the chat it was sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** The stand-in has no game modes: every player is in survival. */
    @Override
    public boolean isSpectator() {
        return false;
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    /** Stand-in view of the chat this player's client would show. */
    public List<Component> receivedMessages() {
        return List.copyOf(messages);
    }
}
