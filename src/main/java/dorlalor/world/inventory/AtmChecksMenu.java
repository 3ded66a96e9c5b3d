/*
 * Slotless menu for the ATM checks screen; ScreenMenu reads the opening position and syncs the
 * player's variables.
 */
package dorlalor.world.inventory;

import dorlalor.init.DorlalorModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class AtmChecksMenu extends ScreenMenu {
	public AtmChecksMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(DorlalorModMenus.ATM_CHECKS.get(), id, inv, extraData);
	}
}
