/*
 * Shop menu bound to a ShopBlockAdminBlockEntity; BlockSlotsMenu supplies its 18 slots, the
 * binding check and the player inventory.
 */
package dorlalor.world.inventory;

import dorlalor.block.entity.ShopBlockAdminBlockEntity;
import dorlalor.init.DorlalorModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class ShopGuiMenu extends BlockSlotsMenu {
	public ShopGuiMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(DorlalorModMenus.SHOP_GUI.get(), id, inv, extraData, ShopBlockAdminBlockEntity.class);
	}
}
