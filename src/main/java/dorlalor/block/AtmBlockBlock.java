package dorlalor.block;

import dorlalor.world.inventory.AtmMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class AtmBlockBlock extends ScreenBlock {
	public AtmBlockBlock() {
		super("ATM");
	}

	@Override
	protected AbstractContainerMenu createMenu(int id, Inventory inventory, FriendlyByteBuf extraData) {
		return new AtmMenu(id, inventory, extraData);
	}
}
