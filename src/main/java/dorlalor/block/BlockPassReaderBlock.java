package dorlalor.block;

import dorlalor.world.inventory.CheckPassMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class BlockPassReaderBlock extends ScreenBlock {
	public BlockPassReaderBlock() {
		super("Pass Reader");
	}

	@Override
	protected AbstractContainerMenu createMenu(int id, Inventory inventory, FriendlyByteBuf extraData) {
		return new CheckPassMenu(id, inventory, extraData);
	}
}
