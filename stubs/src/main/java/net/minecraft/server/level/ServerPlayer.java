// Stand-in for Minecraft (not the real game): a player on the server; what is sent to its chat is printed.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
	private final MinecraftServer server;
	public Connection connection;
	private int containerCounter;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, profile);
		this.server = server;
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	// Opens a menu: the server builds its menu, the player's client builds its own from the extra data.
	public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
		if (containerMenu != inventoryMenu)
			closeContainer();
		AbstractContainerMenu menu = provider.createMenu(++containerCounter, getInventory(), this);
		if (menu == null)
			return;
		containerMenu = menu;
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
		extraData.accept(buffer);
		if (connection != null)
			connection.openScreen(menu.getType(), menu.containerId, provider.getDisplayName(), buffer);
	}

	public void openMenu(MenuProvider provider, BlockPos pos) {
		openMenu(provider, buffer -> buffer.writeBlockPos(pos));
	}

	// Closes the menu on the server and tells the client.
	@Override
	public void closeContainer() {
		super.closeContainer();
		if (connection != null)
			connection.closeScreen();
	}

	public ServerLevel serverLevel() {
		return (ServerLevel) level;
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, position(), serverLevel(), server.getProfilePermissions(getGameProfile()), server);
	}

	@Override
	public void sendSystemMessage(Component message) {
		Main.print("[" + getGameProfile().getName() + "] " + ChatFormatting.stripFormatting(message.getString()));
	}
}
