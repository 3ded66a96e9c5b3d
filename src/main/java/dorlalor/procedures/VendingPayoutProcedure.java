/*
 * Moves a vending machine's stored "profit" into its owner's balance and resets the profit to 0.
 * The move only happens on the server, and only for the owner as judged by IsBlockOwnerProcedure.
 */
package dorlalor.procedures;

import dorlalor.network.DorlalorModVariables;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;

public class VendingPayoutProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || world.isClientSide() || !IsBlockOwnerProcedure.execute(world, x, y, z, entity))
			return;
		// This is never null here, because the ownership check returns false when the block has no
		// block entity.
		BlockEntity blockEntity = world.getBlockEntity(BlockPos.containing(x, y, z));
		{
			DorlalorModVariables.PlayerVariables _vars = entity.getData(DorlalorModVariables.PLAYER_VARIABLES);
			_vars.bal = _vars.bal + blockEntity.getPersistentData().getDouble("profit");
			_vars.markSyncDirty();
		}
		blockEntity.getPersistentData().putDouble("profit", 0);
		// setChanged marks the block entity so that the zeroed profit is saved.
		blockEntity.setChanged();
	}
}
