// Stand-in for NeoForge (not the real loader): sends payloads between the client and the server.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor {
	public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
		var connection = Minecraft.getInstance().getConnection();
		connection.send(payload);
		for (CustomPacketPayload p : more)
			connection.send(p);
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
		if (player.connection == null)
			return;
		player.connection.send(payload, PacketFlow.CLIENTBOUND);
		// Each extra payload goes out as its own send here, whereas NeoForge bundles several into
		// one packet.
		for (CustomPacketPayload p : more)
			player.connection.send(p, PacketFlow.CLIENTBOUND);
	}
}
