// Stand-in for NeoForge (not the real loader): the game directory (the working directory) and its config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
	GAMEDIR(""), CONFIGDIR("config");

	private final String relative;

	FMLPaths(String relative) {
		this.relative = relative;
	}

	/**
	 * This stub resolves paths from the working directory, while NeoForge uses the game directory
	 * it was launched with.
	 */
	public Path get() {
		return Paths.get(relative).toAbsolutePath();
	}
}
