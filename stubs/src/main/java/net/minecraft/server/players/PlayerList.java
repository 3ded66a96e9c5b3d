// Stand-in for Minecraft (not the real game): the players online on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final List<ServerPlayer> players = new ArrayList<>();

	public List<ServerPlayer> getPlayers() {
		return players;
	}

	public ServerPlayer getPlayer(UUID id) {
		return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
	}

	public ServerPlayer getPlayerByName(String name) {
		return players.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}
}
