// Stand-in for NeoForge (not the real loader): where a received payload came from and who handles it.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
	PacketFlow flow();

	// The server player for a serverbound payload, the client's own player for a clientbound one.
	Player player();

	Connection connection();

	// The host handles payloads on the main thread already, so the work runs at once.
	default CompletableFuture<Void> enqueueWork(Runnable work) {
		try {
			work.run();
			return CompletableFuture.completedFuture(null);
		} catch (RuntimeException e) {
			return CompletableFuture.failedFuture(e);
		}
	}
}
