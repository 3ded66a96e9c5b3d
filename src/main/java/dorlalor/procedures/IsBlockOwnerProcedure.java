/*
 * Decides whether an entity owns the block at a position by comparing its UUID string with the
 * "owner" string in the block entity's persistent data.
 */
package dorlalor.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;

public class IsBlockOwnerProcedure {
	public static boolean execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return false;
		BlockEntity blockEntity = world.getBlockEntity(BlockPos.containing(x, y, z));
		// A position with no block entity gives false.
		return blockEntity != null && entity.getStringUUID().equals(blockEntity.getPersistentData().getString("owner"));
	}
}
