/*
 * Item handler for a wallet stack. It loads the stack's custom data when built and writes it back
 * on every change.
 */
package dorlalor.item.inventory;

import dorlalor.init.DorlalorModItems;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.items.ItemStackHandler;

// The wallet's 9 slots, kept in the wallet stack's custom data.
public class WalletInventoryCapability extends ItemStackHandler {
	private final ItemStack parent;

	public WalletInventoryCapability(ItemStack parent) {
		super(9);
		this.parent = parent;
		CustomData data = parent.get(DataComponents.CUSTOM_DATA);
		if (data != null)
			deserializeNBT(RegistryAccess.EMPTY, data.copyTag().getCompound("Inventory"));
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		// Any item except another wallet may go into a slot.
		return stack.getItem() != DorlalorModItems.WALLET.get();
	}

	@Override
	protected void onContentsChanged(int slot) {
		// Each change rewrites the whole serialized inventory into the parent's custom data. Other
		// keys in that data are kept.
		CustomData.update(DataComponents.CUSTOM_DATA, parent, tag -> tag.put("Inventory", serializeNBT(RegistryAccess.EMPTY)));
	}
}
