// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.server.players;

import java.util.*;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Joins the list only; adding the player to its level is separate. */
    public void addPlayer(ServerPlayer player) { players.add(player); }

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer m_11259_(UUID id) {
        return players.stream().filter(player -> player.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer m_11255_(String name) {
        return players.stream().filter(player -> player.m_6302_().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
