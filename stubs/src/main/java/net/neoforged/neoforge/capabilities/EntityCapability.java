// Stand-in for NeoForge (not the real loader): a capability of entities; the mod registers none.
package net.neoforged.neoforge.capabilities;

public final class EntityCapability<T, C> {
}
