// Stand-in for NeoForge (not the real loader): the kinds of mod config.
package net.neoforged.fml.config;

public class ModConfig {
	public enum Type {
		COMMON, CLIENT, SERVER, STARTUP
	}
}
