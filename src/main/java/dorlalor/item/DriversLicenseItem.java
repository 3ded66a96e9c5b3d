/*
 * Screen item titled "Driver's License". It opens a DriversLicenseScreenMenu built from the extra
 * data that ScreenItem supplies.
 */
package dorlalor.item;

import dorlalor.world.inventory.DriversLicenseScreenMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class DriversLicenseItem extends ScreenItem {
	public DriversLicenseItem() {
		super("Driver's License");
	}

	@Override
	protected AbstractContainerMenu createMenu(int id, Inventory inventory, FriendlyByteBuf extraData) {
		return new DriversLicenseScreenMenu(id, inventory, extraData);
	}
}
