// Stand-in for Minecraft (not the real game): a client's own copy of a level, with the blocks and block
// entities that the server has sent it.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
	private final Scoreboard scoreboard = new Scoreboard();
	private final GameRules gameRules = new GameRules();

	public ClientLevel(ResourceKey<Level> dimension) {
		super(true, dimension);
	}

	// A client has no server.
	@Override
	public MinecraftServer getServer() {
		return null;
	}

	// The client's own scoreboard; the host sends it no scores.
	@Override
	public Scoreboard getScoreboard() {
		// Minecraft fills the client scoreboard from server packets; this one stays empty.
		return scoreboard;
	}

	// The client's own game rules; the host sends it none.
	@Override
	public GameRules getGameRules() {
		return gameRules;
	}
}
