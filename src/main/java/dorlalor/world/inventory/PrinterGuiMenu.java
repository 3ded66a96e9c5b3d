/*
 * Menu for the printer block: one slot backed by the PrinterBlockEntity at the opening position,
 * plus the player's inventory drawn from y 122. When there is no position or no printer there, the
 * slot falls back to a one-item SimpleContainer.
 */
package dorlalor.world.inventory;

import dorlalor.block.entity.PrinterBlockEntity;
import dorlalor.init.DorlalorModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;

public class PrinterGuiMenu extends ItemSlotsMenu {
	private ContainerLevelAccess access = ContainerLevelAccess.NULL;
	private Container internal = new SimpleContainer(1);
	private PrinterBlockEntity boundBlockEntity = null;

	public PrinterGuiMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(DorlalorModMenus.PRINTER_GUI.get(), id, inv);
		BlockPos pos = readPos(extraData);
		if (pos != null) {
			access = ContainerLevelAccess.create(world, pos);
			if (world.getBlockEntity(pos) instanceof PrinterBlockEntity printer) {
				boundBlockEntity = printer;
				// The printer block entity itself serves as the container, so the slot reads and
				// writes its items directly.
				this.internal = printer;
			}
		}
		addOwnSlot(new Slot(internal, 0, 79, 37));
		addPlayerInventory(inv, 122);
	}

	@Override
	public boolean stillValid(Player player) {
		// Only a bound menu checks distance and block type; the fallback menu stays open.
		if (boundBlockEntity != null)
			return stillValid(access, player, boundBlockEntity.getBlockState().getBlock());
		return true;
	}
}
