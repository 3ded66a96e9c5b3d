/*
 * Shop block entity with 18 slots. Its menu is a ShopGuiCommonMenu built from a buffer holding
 * this block's position.
 */
package dorlalor.block.entity;

import io.netty.buffer.Unpooled;

import dorlalor.init.DorlalorModBlockEntities;
import dorlalor.world.inventory.ShopGuiCommonMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public class ShopBlockBlockEntity extends ContainerBlockEntity {
	public ShopBlockBlockEntity(BlockPos position, BlockState state) {
		// Size 18 sets the number of stack slots in the base class.
		super(DorlalorModBlockEntities.SHOP_BLOCK.get(), position, state, 18);
	}

	@Override
	public Component getDefaultName() {
		return Component.literal("Shop");
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory) {
		// The buffer carries only the block position, matching what openMenu sends the client, so
		// the server-side menu reads the same data.
		return new ShopGuiCommonMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(this.worldPosition));
	}
}
