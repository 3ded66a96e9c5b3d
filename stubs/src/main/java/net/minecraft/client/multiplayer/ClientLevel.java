// Stand-in for Minecraft (not the real game): a client's copy of a level.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
	private final ServerLevel serverLevel;
	private final List<LocalPlayer> players = new ArrayList<>();
	private final Scoreboard scoreboard = new Scoreboard();
	private final GameRules gameRules = new GameRules();

	public ClientLevel(ServerLevel serverLevel) {
		super(true, serverLevel.dimension());
		this.serverLevel = serverLevel;
	}

	// A client has no server.
	@Override
	public MinecraftServer getServer() {
		return null;
	}

	// The client sees the server's blocks and block entities.
	@Override
	public BlockState getBlockState(BlockPos pos) {
		return serverLevel.getBlockState(pos);
	}

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		return serverLevel.getBlockEntity(pos);
	}

	@Override
	public List<LocalPlayer> players() {
		return players;
	}

	// The client's own scoreboard; the host sends it no scores.
	@Override
	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	// The client's own game rules; the host sends it none.
	@Override
	public GameRules getGameRules() {
		return gameRules;
	}
}
