/*
 * Nine-slot menu that binds to the item handler of a wallet stack held in one hand, when the extra
 * data says so.
 */
package dorlalor.world.inventory;

import java.util.function.Supplier;

import dorlalor.init.DorlalorModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class WalletGuiMenu extends ItemSlotsMenu {
	private IItemHandler internal = new ItemStackHandler(9);
	private Supplier<Boolean> boundItemMatcher = null;

	public WalletGuiMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(DorlalorModMenus.WALLET_GUI.get(), id, inv);
		// readPos runs first and consumes the position; a null buffer stops the test before
		// readableBytes is called. Exactly one remaining byte marks a held item: 0 for the main
		// hand, anything else for the offhand.
		if (readPos(extraData) != null && extraData.readableBytes() == 1) { // bound to item
			byte hand = extraData.readByte();
			ItemStack itemstack = hand == 0 ? this.entity.getMainHandItem() : this.entity.getOffhandItem();
			// The match is by identity, so the menu closes once that exact stack leaves the hand,
			// even if an equal copy replaces it.
			this.boundItemMatcher = () -> itemstack == (hand == 0 ? this.entity.getMainHandItem() : this.entity.getOffhandItem());
			IItemHandler cap = itemstack.getCapability(Capabilities.ItemHandler.ITEM);
			if (cap != null)
				this.internal = cap;
		}
		for (int i = 0; i < 9; i++)
			addOwnSlot(new SlotItemHandler(internal, i, 8 + i * 18, 20));
		addPlayerInventory(inv, 84);
	}

	@Override
	public boolean stillValid(Player player) {
		return boundItemMatcher == null || boundItemMatcher.get();
	}
}
