// Stand-in for Minecraft's ServerPlayer: a player on the server, with its game mode and the chat it was sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private GameType gameMode = GameType.SURVIVAL;
    private final List<Component> messages = new ArrayList<>();
    private final List<Object> sent = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    /** Stand-in view of the chat this player's client would show. */
    public List<Component> receivedMessages() {
        return List.copyOf(messages);
    }

    /** What the server sends this player's client besides chat: sounds and block updates. */
    public void send(Object update) {
        sent.add(update);
    }
}
