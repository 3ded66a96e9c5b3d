/*
 * Owned container block whose block entity is a ShopBlockAdminBlockEntity, so using it opens the
 * admin shop menu.
 */
package dorlalor.block;

import dorlalor.block.entity.ShopBlockAdminBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ShopBlockAdminBlock extends OwnedContainerBlock {
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ShopBlockAdminBlockEntity(pos, state);
	}
}
