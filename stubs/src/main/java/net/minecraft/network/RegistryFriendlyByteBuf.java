// Stand-in for Minecraft (not the real game): a packet buffer that also knows the registries.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.HolderLookup;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
	private final HolderLookup.Provider registries;

	public RegistryFriendlyByteBuf(ByteBuf source, HolderLookup.Provider registries) {
		super(source);
		this.registries = registries;
	}

	public HolderLookup.Provider registryAccess() {
		return registries;
	}
}
