// Stand-in for YAWP (not the real mod): a group of a region ("owners", "members"): players by UUID with the
// name they had when added.
package de.z0rdak.yawp.core.group;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PlayerContainer {
	private final Map<UUID, String> players = new LinkedHashMap<>();

	public Map<UUID, String> getPlayers() {
		return players;
	}
}
