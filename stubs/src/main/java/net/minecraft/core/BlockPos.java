// Stand-in for Minecraft (not the real game): a block position.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public double distSqr(BlockPos o) {
		double dx = getX - o.getX, dy = getY - o.getY, dz = getZ - o.getZ;
		return dx * dx + dy * dy + dz * dz;
	}

	public String toShortString() {
		return getX + ", " + getY + ", " + getZ;
	}
}
