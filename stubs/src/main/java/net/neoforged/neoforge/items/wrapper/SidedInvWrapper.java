// Stand-in for NeoForge (not the real loader): an item handler over a worldly container, as seen from a side
// (null: every slot, no side checks).
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class SidedInvWrapper implements IItemHandlerModifiable {
	private final WorldlyContainer inv;
	private final Direction side;

	public SidedInvWrapper(WorldlyContainer inv, Direction side) {
		this.inv = inv;
		this.side = side;
	}

	private int toContainerSlot(int slot) {
		// A slot past the face's slot list throws here. NeoForge's wrapper maps it to no slot, so
		// an insert there gives back the stack and an extract gives an empty stack.
		return side == null ? slot : inv.getSlotsForFace(side)[slot];
	}

	@Override
	public int getSlots() {
		return side == null ? inv.getContainerSize() : inv.getSlotsForFace(side).length;
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		return inv.getItem(toContainerSlot(slot));
	}

	@Override
	public void setStackInSlot(int slot, ItemStack stack) {
		inv.setItem(toContainerSlot(slot), stack);
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		int containerSlot = toContainerSlot(slot);
		if (stack.isEmpty() || !isItemValid(slot, stack))
			return stack;
		ItemStack in = inv.getItem(containerSlot);
		if (!in.isEmpty() && !ItemStack.isSameItemSameComponents(in, stack))
			return stack;
		int moved = Math.min(Math.min(inv.getMaxStackSize(), stack.getMaxStackSize()) - in.getCount(), stack.getCount());
		if (moved <= 0)
			return stack;
		if (!simulate)
			inv.setItem(containerSlot, in.isEmpty() ? stack.copyWithCount(moved) : in.copyWithCount(in.getCount() + moved));
		return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		int containerSlot = toContainerSlot(slot);
		ItemStack in = inv.getItem(containerSlot);
		if (amount <= 0 || in.isEmpty() || (side != null && !inv.canTakeItemThroughFace(containerSlot, in, side)))
			return ItemStack.EMPTY;
		int moved = Math.min(amount, in.getCount());
		if (simulate)
			return in.copyWithCount(moved);
		ItemStack out = in.copyWithCount(moved);
		inv.setItem(containerSlot, moved == in.getCount() ? ItemStack.EMPTY : in.copyWithCount(in.getCount() - moved));
		return out;
	}

	@Override
	public int getSlotLimit(int slot) {
		return inv.getMaxStackSize();
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		int containerSlot = toContainerSlot(slot);
		return inv.canPlaceItem(containerSlot, stack) && (side == null || inv.canPlaceItemThroughFace(containerSlot, stack, side));
	}
}
