/*
 * Menu of the main ATM screen, the one the button messages reopen through DorlalorModMenus.ATM; it
 * has no slots.
 */
package dorlalor.world.inventory;

import dorlalor.init.DorlalorModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class AtmMenu extends ScreenMenu {
	public AtmMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(DorlalorModMenus.ATM.get(), id, inv, extraData);
	}
}
