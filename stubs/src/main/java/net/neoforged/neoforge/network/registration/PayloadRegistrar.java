// Stand-in for NeoForge (not the real loader): the registered payload types with their codecs and handlers.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
	public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
	}

	/**
	 * One static map serves every registrar instance; the version, thread and optional settings
	 * that NeoForge's registrar keeps are absent here.
	 */
	private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();

	public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		if (PAYLOADS.put(type.id(), new Registration<>(codec, handler)) != null)
			throw new IllegalStateException("Payload " + type.id() + " registered twice");
		return this;
	}

	public static Registration<?> get(ResourceLocation id) {
		Registration<?> r = PAYLOADS.get(id);
		if (r == null)
			throw new IllegalStateException("Unknown payload " + id + ": it was never registered");
		return r;
	}
}
