/*
 * Slotless menu for the driver's license screen, relying on ScreenMenu for the optional position
 * and the variable sync.
 */
package dorlalor.world.inventory;

import dorlalor.init.DorlalorModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class DriversLicenseScreenMenu extends ScreenMenu {
	public DriversLicenseScreenMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(DorlalorModMenus.DRIVERS_LICENSE_SCREEN.get(), id, inv, extraData);
	}
}
