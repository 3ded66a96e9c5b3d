/*
 * Slotless menu behind the ATM withdraw screen, built on ScreenMenu with the ATM_WITHDRAW menu
 * type.
 */
package dorlalor.world.inventory;

import dorlalor.init.DorlalorModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class AtmWithdrawMenu extends ScreenMenu {
	public AtmWithdrawMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(DorlalorModMenus.ATM_WITHDRAW.get(), id, inv, extraData);
	}
}
