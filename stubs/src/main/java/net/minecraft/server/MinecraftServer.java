// Stand-in for Minecraft (not the real game): the integrated server: its levels, players, operators, scoreboard, game rules,
// commands and the saved world under world/ in the game directory.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
	private final Path worldDir;
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList();
	private final GameProfileCache profileCache = new GameProfileCache();
	private final Set<UUID> operators = new HashSet<>();
	private final Commands commands = new Commands();
	private final Scoreboard scoreboard = new Scoreboard();
	private final GameRules gameRules = new GameRules();

	public MinecraftServer(Path worldDir) {
		this.worldDir = worldDir;
		// Only the overworld exists here, whereas the game's server also creates the nether and
		// the end, so getLevel for those keys returns null.
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
	}

	public Path getWorldPath(LevelResource resource) {
		return worldDir.resolve(resource.id()).normalize();
	}

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels.values();
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public GameProfileCache getProfileCache() {
		return profileCache;
	}

	public Commands getCommands() {
		return commands;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public GameRules getGameRules() {
		return gameRules;
	}

	public void op(UUID id) {
		operators.add(id);
	}

	/**
	 * Every operator gets level 4 here, whereas the game uses the level stored with each operator
	 * entry.
	 */
	public int getProfilePermissions(GameProfile profile) {
		return operators.contains(profile.getId()) ? 4 : 0;
	}

	// The server console: permission 4, no entity.
	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(null, new Vec3(0, 0, 0), overworld(), 4, this);
	}
}
