// Stand-in for Minecraft (not the real game): what procedures may read of a level.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public interface LevelAccessor {
	boolean isClientSide();

	MinecraftServer getServer();
}
