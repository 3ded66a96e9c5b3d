// Stand-in for Minecraft (not the real game): the client's side of its connection to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientPacketListener {
	private final Connection connection;

	public ClientPacketListener(Connection connection) {
		this.connection = connection;
	}

	public void closeContainer() {
		connection.closeFromClient();
	}

	public void send(CustomPacketPayload payload) {
		connection.send(payload, PacketFlow.SERVERBOUND);
	}
}
