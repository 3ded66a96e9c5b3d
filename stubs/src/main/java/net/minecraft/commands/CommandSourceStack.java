// Stand-in for Minecraft (not the real game): who runs a command, where, and with which permission level.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
	private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
	private final Entity entity;
	private final Vec3 position;
	private final ServerLevel level;
	private final int permission;
	private final MinecraftServer server;
	private final boolean silent;

	public CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, int permission, MinecraftServer server) {
		this(entity, position, level, permission, server, false);
	}

	private CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, int permission, MinecraftServer server, boolean silent) {
		this.entity = entity;
		this.position = position;
		this.level = level;
		this.permission = permission;
		this.server = server;
		this.silent = silent;
	}

	public CommandSourceStack withPermission(int level) {
		return new CommandSourceStack(entity, position, this.level, level, server, silent);
	}

	public CommandSourceStack withSuppressedOutput() {
		return new CommandSourceStack(entity, position, level, permission, server, true);
	}

	public boolean hasPermission(int level) {
		return permission >= level;
	}

	public Entity getEntity() {
		return entity;
	}

	public ServerPlayer getPlayer() {
		return entity instanceof ServerPlayer p ? p : null;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (entity instanceof ServerPlayer p)
			return p;
		throw NOT_PLAYER.create();
	}

	public Vec3 getPosition() {
		return position;
	}

	public ServerLevel getLevel() {
		return level;
	}

	// NeoForge's side-independent access to the level.
	public Level getUnsidedLevel() {
		return level;
	}

	public MinecraftServer getServer() {
		return server;
	}

	/**
	 * broadcastToOps is ignored here, whereas the game, when it is true, also relays the message
	 * to other operators and the server log.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
		send(message.get());
	}

	public void sendFailure(Component message) {
		send(Component.literal("").append(message).withStyle(ChatFormatting.RED));
	}

	private void send(Component message) {
		if (silent)
			return;
		if (entity != null)
			entity.sendSystemMessage(message);
		else
			Main.print("[Server] " + ChatFormatting.stripFormatting(message.getString()));
	}
}
