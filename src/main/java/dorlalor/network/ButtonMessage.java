/*
 * Shared wire format and server handling for the mod's button payloads: each record supplies its
 * constructor as a Factory, gets a four-int codec from codec, and routes incoming messages through
 * handle with its own Action.
 */
package dorlalor.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

// What the button messages of the mod's screens share: the button pressed and the block position of the screen.
public interface ButtonMessage extends CustomPacketPayload {
	int buttonID();

	int x();

	int y();

	int z();

	interface Factory<T> {
		T create(int buttonID, int x, int y, int z);
	}

	interface Action {
		void run(Player entity, int buttonID, int x, int y, int z);
	}

	/**
	 * Writes buttonID, x, y, z in that order; Java evaluates the four readInt arguments left to
	 * right, so decoding fills the factory's parameters in the same order.
	 */
	static <T extends ButtonMessage> StreamCodec<RegistryFriendlyByteBuf, T> codec(Factory<T> factory) {
		return StreamCodec.of((RegistryFriendlyByteBuf buffer, T message) -> {
			buffer.writeInt(message.buttonID());
			buffer.writeInt(message.x());
			buffer.writeInt(message.y());
			buffer.writeInt(message.z());
		}, (RegistryFriendlyByteBuf buffer) -> factory.create(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt()));
	}

	// Runs the button's action for the server player who pressed it.
	static void handle(ButtonMessage message, IPayloadContext context, Action action) {
		// Messages flowing to the client are ignored; enqueueWork moves the action onto the game
		// thread, and an exception from it disconnects the sender with the exception's message.
		if (context.flow() == PacketFlow.SERVERBOUND) {
			context.enqueueWork(() -> action.run(context.player(), message.buttonID(), message.x(), message.y(), message.z())).exceptionally(e -> {
				context.connection().disconnect(Component.literal(e.getMessage()));
				return null;
			});
		}
	}
}
