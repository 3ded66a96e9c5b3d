/*
 * Screen item titled "Wallet". It opens a WalletGuiMenu built from the extra data that ScreenItem
 * supplies.
 */
package dorlalor.item;

import dorlalor.world.inventory.WalletGuiMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class WalletItem extends ScreenItem {
	public WalletItem() {
		super("Wallet");
	}

	@Override
	protected AbstractContainerMenu createMenu(int id, Inventory inventory, FriendlyByteBuf extraData) {
		return new WalletGuiMenu(id, inventory, extraData);
	}
}
