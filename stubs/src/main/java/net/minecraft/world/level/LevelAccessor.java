// Stand-in for Minecraft (not the real game): what procedures may read of a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor {
	boolean isClientSide();

	MinecraftServer getServer();

	BlockState getBlockState(BlockPos pos);

	BlockEntity getBlockEntity(BlockPos pos);
}
