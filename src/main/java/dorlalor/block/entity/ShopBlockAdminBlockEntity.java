/*
 * Admin shop block entity with 18 slots. Its menu is a ShopGuiMenu built from a buffer holding
 * this block's position.
 */
package dorlalor.block.entity;

import io.netty.buffer.Unpooled;

import dorlalor.init.DorlalorModBlockEntities;
import dorlalor.world.inventory.ShopGuiMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public class ShopBlockAdminBlockEntity extends ContainerBlockEntity {
	public ShopBlockAdminBlockEntity(BlockPos position, BlockState state) {
		// Size 18 sets the number of stack slots in the base class.
		super(DorlalorModBlockEntities.SHOP_BLOCK_ADMIN.get(), position, state, 18);
	}

	@Override
	public Component getDefaultName() {
		return Component.literal("Admin Shop");
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory) {
		// The buffer carries only the block position, matching what openMenu sends the client, so
		// the server-side menu reads the same data.
		return new ShopGuiMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(this.worldPosition));
	}
}
