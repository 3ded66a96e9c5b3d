// Stand-in for Minecraft (not the real game): the link between a player's client and the server. A payload
// really goes through its codec, then to the handler registered for its type.
package net.minecraft.network;

import io.netty.buffer.Unpooled;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Connection {
	private final ServerPlayer serverPlayer;
	private final Player clientPlayer;

	public Connection(ServerPlayer serverPlayer, Player clientPlayer) {
		this.serverPlayer = serverPlayer;
		this.clientPlayer = clientPlayer;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void send(CustomPacketPayload payload, PacketFlow flow) {
		PayloadRegistrar.Registration registration = PayloadRegistrar.get(payload.type().id());
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
		registration.codec().encode(buffer, payload);
		Object received = registration.codec().decode(buffer);
		Player receiver = flow == PacketFlow.SERVERBOUND ? serverPlayer : clientPlayer;
		registration.handler().handle(received, new IPayloadContext() {
			@Override
			public PacketFlow flow() {
				return flow;
			}

			@Override
			public Player player() {
				return receiver;
			}

			@Override
			public Connection connection() {
				return Connection.this;
			}
		});
	}

	// The client side of opening a menu: its own menu from the extra data, and the screen paired with the type.
	public void openScreen(MenuType<?> type, int id, Component title, RegistryFriendlyByteBuf extraData) {
		AbstractContainerMenu menu = type.create(id, clientPlayer.getInventory(), extraData);
		clientPlayer.containerMenu = menu;
		@SuppressWarnings({"unchecked", "rawtypes"})
		Screen screen = MenuScreens.create((MenuType) type, menu, clientPlayer.getInventory(), title);
		Minecraft.getInstance().setScreen(screen);
		Main.print("[" + serverPlayer.getGameProfile().getName() + "] opened " + screen.getClass().getSimpleName());
	}

	public void closeScreen() {
		clientPlayer.containerMenu = clientPlayer.inventoryMenu;
		if (Minecraft.getInstance().player == clientPlayer && Minecraft.getInstance().screen != null) {
			Minecraft.getInstance().setScreen(null);
			Main.print("[" + serverPlayer.getGameProfile().getName() + "] closed the screen");
		}
	}

	public void closeFromClient() {
		serverPlayer.closeContainer();
	}

	/**
	 * Only prints the reason, whereas the game's disconnect also closes the channel.
	 */
	public void disconnect(Component reason) {
		Main.print("[" + serverPlayer.getGameProfile().getName() + " disconnected] " + ChatFormatting.stripFormatting(reason.getString()));
	}
}
