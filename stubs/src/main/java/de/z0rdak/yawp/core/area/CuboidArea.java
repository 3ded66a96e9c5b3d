// Stand-in for YAWP (not the real mod): the block box of a region, given by two opposite corners.
package de.z0rdak.yawp.core.area;

import net.minecraft.core.BlockPos;

public class CuboidArea {
	private final BlockPos p1;
	private final BlockPos p2;

	public CuboidArea(BlockPos a, BlockPos b) {
		p1 = new BlockPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
		p2 = new BlockPos(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
	}

	public boolean contains(BlockPos pos) {
		return pos.getX() >= p1.getX() && pos.getX() <= p2.getX() && pos.getY() >= p1.getY() && pos.getY() <= p2.getY()
				&& pos.getZ() >= p1.getZ() && pos.getZ() <= p2.getZ();
	}

	public BlockPos getCenterPos() {
		return new BlockPos((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2, (p1.getZ() + p2.getZ()) / 2);
	}

	public BlockPos getAreaP1() {
		return p1;
	}

	public BlockPos getAreaP2() {
		return p2;
	}
}
