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

	private int slot(int i) {
		return side == null ? i : inv.getSlotsForFace(side)[i];
	}

	@Override
	public int getSlots() {
		return side == null ? inv.getContainerSize() : inv.getSlotsForFace(side).length;
	}

	@Override
	public ItemStack getStackInSlot(int i) {
		return inv.getItem(slot(i));
	}

	@Override
	public void setStackInSlot(int i, ItemStack stack) {
		inv.setItem(slot(i), stack);
	}

	@Override
	public ItemStack insertItem(int i, ItemStack stack, boolean simulate) {
		int s = slot(i);
		if (stack.isEmpty() || !isItemValid(i, stack))
			return stack;
		ItemStack in = inv.getItem(s);
		if (!in.isEmpty() && !ItemStack.isSameItemSameComponents(in, stack))
			return stack;
		int moved = Math.min(Math.min(inv.getMaxStackSize(), stack.getMaxStackSize()) - in.getCount(), stack.getCount());
		if (moved <= 0)
			return stack;
		if (!simulate)
			inv.setItem(s, in.isEmpty() ? stack.copyWithCount(moved) : in.copyWithCount(in.getCount() + moved));
		return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
	}

	@Override
	public ItemStack extractItem(int i, int amount, boolean simulate) {
		int s = slot(i);
		ItemStack in = inv.getItem(s);
		if (amount <= 0 || in.isEmpty() || (side != null && !inv.canTakeItemThroughFace(s, in, side)))
			return ItemStack.EMPTY;
		int moved = Math.min(amount, in.getCount());
		if (simulate)
			return in.copyWithCount(moved);
		ItemStack out = in.copyWithCount(moved);
		inv.setItem(s, moved == in.getCount() ? ItemStack.EMPTY : in.copyWithCount(in.getCount() - moved));
		return out;
	}

	@Override
	public int getSlotLimit(int i) {
		return inv.getMaxStackSize();
	}

	@Override
	public boolean isItemValid(int i, ItemStack stack) {
		int s = slot(i);
		return inv.canPlaceItem(s, stack) && (side == null || inv.canPlaceItemThroughFace(s, stack, side));
	}
}
