/*
 * Uses the same 18-slot layout as the shop menu, but binds only when the block entity at the
 * position is a ShopBlockServerBlockEntity.
 */
package dorlalor.world.inventory;

import dorlalor.block.entity.ShopBlockServerBlockEntity;
import dorlalor.init.DorlalorModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class ShopGuiServerMenu extends BlockSlotsMenu {
	public ShopGuiServerMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(DorlalorModMenus.SHOP_GUI_SERVER.get(), id, inv, extraData, ShopBlockServerBlockEntity.class);
	}
}
