// Stand-in for Minecraft (not the real game): a player's inventory: slots 0-8 hotbar, 9-35 main, 36-39
// armour, 40 off hand.
package net.minecraft.world.entity.player;

import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
	public static final int INVENTORY_SIZE = 36, OFFHAND = 40;
	public final Player player;
	public int selected;

	public Inventory(Player player) {
		super(41);
		this.player = player;
	}

	public ItemStack getSelected() {
		return getItem(selected);
	}

	// The first empty main slot, or -1.
	public int getFreeSlot() {
		for (int i = 0; i < INVENTORY_SIZE; i++)
			if (getItem(i).isEmpty())
				return i;
		return -1;
	}

	// Merges into matching stacks, then fills free slots; whatever fits is taken out of the stack.
	public boolean add(ItemStack stack) {
		// Unlike the game, which tops up the selected slot and the off hand first, this merges in
		// main-slot order only and never into the off hand.
		for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
			ItemStack in = getItem(i);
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
			setItem(free, stack.copyWithCount(moved));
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
		for (int i = 0; i < getContainerSize(); i++)
			if (predicate.test(getItem(i)))
				return true;
		return false;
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
		for (int i = 0; i < getContainerSize(); i++)
			setItem(i, other.getItem(i).copy());
		selected = other.selected;
	}
}
