/*
 * Owned container block whose block entity is a VendingMachineBlockEntity, so using it opens the
 * vending menu.
 */
package dorlalor.block;

import dorlalor.block.entity.VendingMachineBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class VendingMachineBlock extends OwnedContainerBlock {
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new VendingMachineBlockEntity(pos, state);
	}
}
