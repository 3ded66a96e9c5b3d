// Stand-in for Minecraft (not the real game): access to the registries while reading and writing NBT.
package net.minecraft.core;

public interface HolderLookup {
	interface Provider {
	}
}
