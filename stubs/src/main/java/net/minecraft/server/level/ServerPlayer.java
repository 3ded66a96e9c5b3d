// Stand-in for Minecraft (not the real game): a player on the server; what is sent to its chat is printed.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.client.main.Main;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	private final MinecraftServer server;
	public Connection connection;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, profile);
		this.server = server;
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	public ServerLevel serverLevel() {
		return (ServerLevel) level;
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, position(), serverLevel(), server.getProfilePermissions(getGameProfile()), server);
	}

	public boolean hasPermissions(int level) {
		return server.getProfilePermissions(getGameProfile()) >= level;
	}

	@Override
	public void sendSystemMessage(Component message) {
		Main.print("[" + getGameProfile().getName() + "] " + ChatFormatting.stripFormatting(message.getString()));
	}

	@Override
	public void displayClientMessage(Component message, boolean actionBar) {
		Main.print("[" + getGameProfile().getName() + (actionBar ? " action bar] " : "] ") + ChatFormatting.stripFormatting(message.getString()));
	}
}
