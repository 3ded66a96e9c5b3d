// Stand-in for Minecraft (not the real game): a dimension on the server.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.Scoreboard;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(false, dimension);
		this.server = server;
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		changedBlocks.add(pos);
		return super.setBlock(pos, state, flags);
	}

	@Override
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
		changedBlocks.add(pos);
	}

	// Every position with a block: what a joining client is sent.
	public Set<BlockPos> blockPositions() {
		return blocks.keySet();
	}

	// The blocks changed since the last call: what the clients are sent at the end of a tick.
	public List<BlockPos> takeChangedBlocks() {
		List<BlockPos> changed = new ArrayList<>(changedBlocks);
		changedBlocks.clear();
		return changed;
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
