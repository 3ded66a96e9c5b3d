// Stand-in for Minecraft (not the real game): the 16x16x16 section a block position lies in.
package net.minecraft.core;

public record SectionPos(int x, int y, int z) {
	public static SectionPos of(BlockPos pos) {
		return new SectionPos(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4);
	}
}
