/*
 * Menu of the ID card screen; like the other ScreenMenu subclasses, it has no slots and never
 * closes itself.
 */
package dorlalor.world.inventory;

import dorlalor.init.DorlalorModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class IdCardScreenMenu extends ScreenMenu {
	public IdCardScreenMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(DorlalorModMenus.ID_CARD_SCREEN.get(), id, inv, extraData);
	}
}
