/*
 * Menu of the ATM deposit screen, with no slots; all of its state and position handling comes from
 * ScreenMenu.
 */
package dorlalor.world.inventory;

import dorlalor.init.DorlalorModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class AtmDepositMenu extends ScreenMenu {
	public AtmDepositMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(DorlalorModMenus.ATM_DEPOSIT.get(), id, inv, extraData);
	}
}
