// Stand-in for NeoForge (not the real loader): gives a capability of an object, for a context (a side).
package net.neoforged.neoforge.capabilities;

public interface ICapabilityProvider<O, C, T> {
	T getCapability(O object, C context);
}
