// Stand-in for NeoForge (not the real loader): the kind of mod config that the mod registers (a server config,
// read from the world's serverconfig folder).
package net.neoforged.fml.config;

public class ModConfig {
	/**
	 * This stub has only SERVER; NeoForge also has COMMON and CLIENT.
	 */
	public enum Type {
		SERVER
	}
}
