// Stand-in for Minecraft (not the real game): the packet that carries a block entity's update tag to clients.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

public record ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) {
	public static ClientboundBlockEntityDataPacket create(BlockEntity entity) {
		return new ClientboundBlockEntityDataPacket(entity.getBlockPos(), entity.getUpdateTag(RegistryAccess.EMPTY));
	}
}
