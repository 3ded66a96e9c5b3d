// Stand-in for Minecraft (not the real game): a parsed player selector, resolved against the online players.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
	private static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
	private final String text;

	public EntitySelector(String text) {
		this.text = text;
	}

	public boolean allowsMany() {
		return text.equals("@a") || text.equals("@e");
	}

	public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
		List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
		List<ServerPlayer> found = switch (text) {
			// @e yields only the online players here, whereas the game's @e matches every entity.
			case "@a", "@e" -> online;
			case "@s" -> source.getEntity() instanceof ServerPlayer p ? List.of(p) : List.of();
			case "@p" -> online.stream().min(Comparator.comparingDouble(p -> p.position().distanceToSqr(source.getPosition()))).stream().toList();
			default -> online.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(text)).toList();
		};
		if (found.isEmpty())
			throw NO_PLAYERS.create();
		return found;
	}

	public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
		return findPlayers(source).get(0);
	}
}
