/*
 * Screen item titled "Red ID". It opens an IdCardScreenMenu built from the extra data that
 * ScreenItem supplies.
 */
package dorlalor.item;

import dorlalor.world.inventory.IdCardScreenMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class Id3Item extends ScreenItem {
	public Id3Item() {
		super("Red ID");
	}

	@Override
	protected AbstractContainerMenu createMenu(int id, Inventory inventory, FriendlyByteBuf extraData) {
		return new IdCardScreenMenu(id, inventory, extraData);
	}
}
