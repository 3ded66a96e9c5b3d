// Stand-in for NeoForge (not the real loader): a menu slot showing one slot of an item handler.
package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * This stub does not override mayPickup, while NeoForge refuses pickup when the handler yields
 * nothing to extract.
 */
public class SlotItemHandler extends Slot {
	private final IItemHandler handler;
	private final int slot;

	public SlotItemHandler(IItemHandler handler, int slot, int x, int y) {
		super(new SimpleContainer(0), slot, x, y);
		this.handler = handler;
		this.slot = slot;
	}

	public IItemHandler getItemHandler() {
		return handler;
	}

	@Override
	public ItemStack getItem() {
		return handler.getStackInSlot(slot);
	}

	@Override
	public void set(ItemStack stack) {
		((IItemHandlerModifiable) handler).setStackInSlot(slot, stack);
	}

	// Writes the (possibly changed in place) stack back, so handlers that store their stacks elsewhere keep it.
	@Override
	public void setChanged() {
		if (handler instanceof IItemHandlerModifiable modifiable)
			modifiable.setStackInSlot(slot, getItem());
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		return !stack.isEmpty() && handler.isItemValid(slot, stack);
	}

	@Override
	public ItemStack remove(int count) {
		return handler.extractItem(slot, count, false);
	}

	@Override
	public int getMaxStackSize() {
		return handler.getSlotLimit(slot);
	}
}
