// Stand-in for NeoForge (not the real loader): the loaded mods; "yawp" counts as loaded when its
// stand-in is on the class path.
package net.neoforged.fml;

import java.util.Set;

public class ModList {
	private static final ModList INSTANCE = new ModList();

	public static ModList get() {
		return INSTANCE;
	}

	public boolean isLoaded(String modId) {
		// These ids always count as loaded in this stub, unlike NeoForge, which checks the mods it
		// actually loaded.
		if (Set.of("dorlalor", "minecraft", "neoforge").contains(modId))
			return true;
		if (modId.equals("yawp")) {
			try {
				Class.forName("de.z0rdak.yawp.api.core.RegionManager");
				return true;
			} catch (ClassNotFoundException e) {
				return false;
			}
		}
		return false;
	}
}
