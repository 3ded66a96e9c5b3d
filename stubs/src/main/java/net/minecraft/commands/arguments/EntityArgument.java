// Stand-in for Minecraft (not the real game): a player argument, given by name or as @s, @p or @a.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
	public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
	private final boolean single;

	private EntityArgument(boolean single) {
		this.single = single;
	}

	public static EntityArgument player() {
		return new EntityArgument(true);
	}

	public static EntityArgument players() {
		return new EntityArgument(false);
	}

	@Override
	public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		if (reader.canRead() && reader.peek() == '@')
			reader.skip();
		// Bracketed selector arguments such as @a[...] are not read here, because reading stops at
		// '['; the game's selector parser reads them.
		String text = reader.getString().substring(start, reader.getCursor()) + reader.readUnquotedString();
		EntitySelector selector = new EntitySelector(text);
		if (single && selector.allowsMany()) {
			reader.setCursor(start);
			throw ERROR_NOT_SINGLE_PLAYER.create();
		}
		return selector;
	}

	public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
	}

	public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		return context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
	}

	/**
	 * Only a player can come back here, whereas the game's getEntity resolves any single entity
	 * the selector matches.
	 */
	public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		return getPlayer(context, name);
	}
}
