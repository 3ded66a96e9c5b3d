// Stand-in for NeoForge (not the real loader): handles one kind of payload.
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {
	void handle(T payload, IPayloadContext context);
}
