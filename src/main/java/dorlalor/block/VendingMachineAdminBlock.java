/*
 * Owned container block whose block entity is a VendingMachineAdminBlockEntity, which supplies the
 * menu that opens on use.
 */
package dorlalor.block;

import dorlalor.block.entity.VendingMachineAdminBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class VendingMachineAdminBlock extends OwnedContainerBlock {
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new VendingMachineAdminBlockEntity(pos, state);
	}
}
