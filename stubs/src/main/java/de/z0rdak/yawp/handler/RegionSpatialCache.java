// Stand-in for YAWP (not the real mod): per dimension, the regions indexed by the 16x16x16 sections their areas
// reach, so a position is looked up among a few regions only.
package de.z0rdak.yawp.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.z0rdak.yawp.api.core.RegionManager;
import de.z0rdak.yawp.core.region.IProtectedRegion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class RegionSpatialCache {
	private static final Map<ResourceKey<Level>, RegionSpatialCache> CACHES = new HashMap<>();
	private final Map<SectionPos, List<IProtectedRegion>> sections = new HashMap<>();

	// Null until initRegions has run for the dimension.
	public static RegionSpatialCache get(ResourceKey<Level> dim) {
		return CACHES.get(dim);
	}

	// A level without regions has nothing to look up.
	public static boolean excludes(ServerLevel level) {
		return RegionManager.get().getDimRegionApi(level.dimension()).map(api -> api.getAllLocalRegions().isEmpty()).orElse(true);
	}

	public static void initRegions(ServerLevel level) {
		RegionSpatialCache cache = new RegionSpatialCache();
		RegionManager.get().getDimRegionApi(level.dimension()).ifPresent(api -> api.getAllLocalRegions().forEach(cache::add));
		CACHES.put(level.dimension(), cache);
	}

	public void add(IProtectedRegion region) {
		BlockPos a = region.getArea().getAreaP1(), b = region.getArea().getAreaP2();
		for (int x = a.getX() >> 4; x <= b.getX() >> 4; x++)
			for (int y = a.getY() >> 4; y <= b.getY() >> 4; y++)
				for (int z = a.getZ() >> 4; z <= b.getZ() >> 4; z++)
					sections.computeIfAbsent(new SectionPos(x, y, z), k -> new ArrayList<>()).add(region);
	}

	public List<IProtectedRegion> getRegionsAtSection(SectionPos pos) {
		return sections.getOrDefault(pos, List.of());
	}
}
