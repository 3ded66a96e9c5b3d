// Stand-in for YAWP (not the real mod): the region manager, one region API per dimension of the running server.
package de.z0rdak.yawp.api.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import de.z0rdak.yawp.core.region.IProtectedRegion;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class RegionManager {
	private static final RegionManager INSTANCE = new RegionManager();
	private final Map<ResourceKey<Level>, DimensionRegionApi> dimensions = new HashMap<>();

	public static RegionManager get() {
		return INSTANCE;
	}

	// Empty when the server has no such dimension.
	public Optional<DimensionRegionApi> getDimRegionApi(ResourceKey<Level> dim) {
		ServerLevel level = ServerLifecycleHooks.getCurrentServer().getLevel(dim);
		if (level == null)
			return Optional.empty();
		return Optional.of(dimensions.computeIfAbsent(dim, k -> new DimensionRegionApi(level)));
	}

	// Writes the regions of the dimension that holds this region.
	public void save(IProtectedRegion region) {
		for (DimensionRegionApi api : dimensions.values())
			if (api.getAllLocalRegions().contains(region))
				api.save();
	}
}
