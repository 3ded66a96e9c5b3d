// Stand-in for Minecraft (not the real game): a dimension on the server.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ServerLevel extends Level {
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(false, dimension);
		this.server = server;
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public List<ServerPlayer> players() {
		return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
	}

	@Override
	public Scoreboard getScoreboard() {
		return server.getScoreboard();
	}

	@Override
	public GameRules getGameRules() {
		return server.getGameRules();
	}
}
