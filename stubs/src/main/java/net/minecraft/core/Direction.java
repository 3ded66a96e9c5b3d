// Stand-in for Minecraft (not the real game): the six directions.
package net.minecraft.core;

public enum Direction {
	DOWN, UP, NORTH, SOUTH, WEST, EAST;

	public Direction getOpposite() {
		return values()[ordinal() ^ 1];
	}

	public String getName() {
		return name().toLowerCase();
	}

	// The horizontal direction of a yaw angle in degrees (0 = south, 90 = west).
	public static Direction fromYRot(double yRot) {
		return new Direction[] {SOUTH, WEST, NORTH, EAST}[Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4)];
	}
}
