/*
 * Menu for the check pass screen; it holds no slots and takes its position and player sync from
 * ScreenMenu.
 */
package dorlalor.world.inventory;

import dorlalor.init.DorlalorModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class CheckPassMenu extends ScreenMenu {
	public CheckPassMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(DorlalorModMenus.CHECK_PASS.get(), id, inv, extraData);
	}
}
