// Stand-in for YAWP (not the real mod): what the region manager and the spatial cache use of a region.
package de.z0rdak.yawp.core.region;

import de.z0rdak.yawp.core.area.CuboidArea;

public interface IProtectedRegion {
	String getName();

	CuboidArea getArea();
}
