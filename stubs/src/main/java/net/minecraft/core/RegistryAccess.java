// Stand-in for Minecraft (not the real game): the game's registries, given to NBT reading and writing.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
	RegistryAccess EMPTY = new RegistryAccess() {};
}
