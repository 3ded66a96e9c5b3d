// Stand-in for YAWP (not the real mod): a named region of one dimension: a cuboid area, a priority (the higher
// one wins where regions overlap) and the player groups "owners" and "members".
package de.z0rdak.yawp.core.region;

import java.util.Map;
import java.util.UUID;

import de.z0rdak.yawp.core.area.CuboidArea;
import de.z0rdak.yawp.core.group.PlayerContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class LocalRegion implements IProtectedRegion {
	private final String name;
	private final CuboidArea area;
	private final int priority;
	private final Map<String, PlayerContainer> groups = Map.of("owners", new PlayerContainer(), "members", new PlayerContainer());

	public LocalRegion(String name, CuboidArea area, int priority) {
		this.name = name;
		this.area = area;
		this.priority = priority;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public CuboidArea getArea() {
		return area;
	}

	public int getPriority() {
		return priority;
	}

	public boolean contains(BlockPos pos) {
		return area.contains(pos);
	}

	public PlayerContainer getGroup(String group) {
		return groups.get(group);
	}

	public boolean hasPlayer(UUID player, String group) {
		return groups.containsKey(group) && groups.get(group).getPlayers().containsKey(player);
	}

	public void addPlayer(Player player, String group) {
		groups.get(group).getPlayers().put(player.getUUID(), player.getName().getString());
	}

	public void removePlayer(UUID player, String group) {
		groups.get(group).getPlayers().remove(player);
	}

	public void resetGroups() {
		groups.values().forEach(g -> g.getPlayers().clear());
	}
}
