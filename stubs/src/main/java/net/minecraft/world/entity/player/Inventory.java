// Stand-in for Minecraft (not the real game): a player's inventory: slots 0-8 hotbar, 9-35 main, 36-39
// armour, 40 off hand.
package net.minecraft.world.entity.player;

import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36, MAIN = INVENTORY_SIZE, OFFHAND = 40;
	public final Player player;
	private final NonNullList<ItemStack> items = NonNullList.withSize(41, ItemStack.EMPTY);
	public int selected;

	public Inventory(Player player) {
		this.player = player;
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
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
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
	public void setChanged() {
	}

	public ItemStack getSelected() {
		return items.get(selected);
	}

	// The first empty main slot, or -1.
	public int getFreeSlot() {
		for (int i = 0; i < MAIN; i++)
			if (items.get(i).isEmpty())
				return i;
		return -1;
	}

	// Merges into matching stacks, then fills free slots; whatever fits is taken out of the stack.
	public boolean add(ItemStack stack) {
		for (int i = 0; i < MAIN && !stack.isEmpty(); i++) {
			ItemStack in = items.get(i);
			if (!in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)) {
				int moved = Math.min(stack.getCount(), in.getMaxStackSize() - in.getCount());
				if (moved > 0) {
					in.grow(moved);
					stack.shrink(moved);
				}
			}
		}
		for (int free; !stack.isEmpty() && (free = getFreeSlot()) >= 0;) {
			int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
			items.set(free, stack.copyWithCount(moved));
			stack.shrink(moved);
		}
		return stack.isEmpty();
	}

	// Puts the stack into the inventory; what does not fit is dropped.
	public void placeItemBackInInventory(ItemStack stack) {
		if (!add(stack))
			player.drop(stack, false);
	}

	public boolean contains(Predicate<ItemStack> predicate) {
		return items.stream().anyMatch(predicate);
	}

	// Removes up to max matching items (all when max < 0, none when max is 0) and returns how many matched.
	public int clearOrCountMatchingItems(Predicate<ItemStack> predicate, int max, Container craftSlots) {
		int found = 0;
		for (Container c : new Container[] {this, craftSlots}) {
			for (int i = 0; i < c.getContainerSize(); i++) {
				ItemStack s = c.getItem(i);
				if (s.isEmpty() || !predicate.test(s))
					continue;
				int take = max < 0 ? s.getCount() : Math.min(max - found, s.getCount());
				found += max == 0 ? s.getCount() : take;
				if (max != 0) {
					s.shrink(take);
					if (s.isEmpty())
						c.setItem(i, ItemStack.EMPTY);
					if (max > 0 && found >= max)
						return found;
				}
			}
		}
		return found;
	}

	// Copies every stack of another inventory (the host's server-to-client sync).
	public void replaceWith(Inventory other) {
		for (int i = 0; i < items.size(); i++)
			items.set(i, other.items.get(i).copy());
		selected = other.selected;
	}
}
