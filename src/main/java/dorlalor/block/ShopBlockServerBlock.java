/*
 * Owned container block whose block entity is a ShopBlockServerBlockEntity, which supplies the
 * menu that opens on use.
 */
package dorlalor.block;

import dorlalor.block.entity.ShopBlockServerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ShopBlockServerBlock extends OwnedContainerBlock {
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ShopBlockServerBlockEntity(pos, state);
	}
}
