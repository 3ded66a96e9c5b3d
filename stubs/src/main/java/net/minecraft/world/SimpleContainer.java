// Stand-in for Minecraft (not the real game): a plain container of a fixed number of slots.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final NonNullList<ItemStack> items;

	public SimpleContainer(int size) {
		items = NonNullList.withSize(size, ItemStack.EMPTY);
	}

	@Override
	public int getContainerSize() {
		return items.size();
	}

	@Override
	public boolean isEmpty() {
		return items.stream().allMatch(ItemStack::isEmpty);
	}

	@Override
	public ItemStack getItem(int slot) {
		return items.get(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int count) {
		ItemStack part = items.get(slot).split(count);
		if (items.get(slot).isEmpty())
			items.set(slot, ItemStack.EMPTY);
		return part;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return items.set(slot, ItemStack.EMPTY);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
	}

	/**
	 * Does nothing in this stub, while Minecraft's SimpleContainer tells its listeners of the
	 * change.
	 */
	@Override
	public void setChanged() {
	}
}
