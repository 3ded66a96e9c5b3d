// Stand-in for Minecraft (not the real game): a menu of slots with the game's click rules (left/right pick
// up and place, shift-click through quickMoveStack) and the stack carried by the mouse.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
	public final List<Slot> slots = new ArrayList<>();
	public final int containerId;
	private final MenuType<?> menuType;
	private ItemStack carried = ItemStack.EMPTY;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	public abstract boolean stillValid(Player player);

	public abstract ItemStack quickMoveStack(Player player, int index);

	protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
		return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.blockPosition().distSqr(pos) <= 64, true);
	}

	public ItemStack getCarried() {
		return carried;
	}

	public void setCarried(ItemStack stack) {
		carried = stack.isEmpty() ? ItemStack.EMPTY : stack;
	}

	/**
	 * Does nothing in this stub, while Minecraft's menu sends changed slots and the carried stack
	 * to the clients listening to it.
	 */
	public void broadcastChanges() {
	}

	/**
	 * Always puts the carried stack back into the inventory, while Minecraft drops it instead when
	 * the player is dead or has disconnected.
	 */
	public void removed(Player player) {
		if (!carried.isEmpty())
			player.getInventory().placeItemBackInInventory(carried);
		carried = ItemStack.EMPTY;
	}

	/**
	 * Only QUICK_MOVE and PICKUP clicks are handled here, so SWAP, CLONE, THROW, QUICK_CRAFT and
	 * PICKUP_ALL clicks do nothing, unlike in Minecraft.
	 */
	public void clicked(int slotId, int button, ClickType type, Player player) {
		if (type == ClickType.QUICK_MOVE && slotId >= 0) {
			Slot slot = slots.get(slotId);
			if (!slot.mayPickup(player))
				return;
			ItemStack moved = quickMoveStack(player, slotId);
			while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved))
				moved = quickMoveStack(player, slotId);
		} else if (type == ClickType.PICKUP && slotId == -999) {
			if (!carried.isEmpty())
				player.drop(button == 0 ? carried : carried.split(1), true);
			if (button == 0)
				setCarried(ItemStack.EMPTY);
		} else if (type == ClickType.PICKUP && slotId >= 0) {
			pickup(slots.get(slotId), button, player);
		}
	}

	private void pickup(Slot slot, int button, Player player) {
		ItemStack inSlot = slot.getItem();
		if (inSlot.isEmpty()) {
			if (!carried.isEmpty() && slot.mayPlace(carried))
				slot.set(carried.split(Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried))));
		} else if (slot.mayPickup(player)) {
			if (carried.isEmpty()) {
				setCarried(slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2));
				slot.onTake(player, carried);
			} else if (slot.mayPlace(carried)) {
				if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
					int n = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - inSlot.getCount());
					if (n > 0) {
						inSlot.grow(n);
						carried.shrink(n);
						slot.setChanged();
					}
				} else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
					slot.set(carried);
					setCarried(inSlot);
				}
			} else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
				int n = Math.min(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount());
				if (n > 0) {
					carried.grow(slot.remove(n).getCount());
					slot.onTake(player, carried);
				}
			}
		}
		setCarried(carried);
	}

	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
			Slot slot = slots.get(i);
			ItemStack in = slot.getItem();
			if (!in.isEmpty() && ItemStack.isSameItemSameComponents(stack, in)) {
				int n = Math.min(stack.getCount(), slot.getMaxStackSize(in) - in.getCount());
				if (n > 0) {
					stack.shrink(n);
					in.grow(n);
					slot.setChanged();
					moved = true;
				}
			}
		}
		for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
			Slot slot = slots.get(i);
			if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
				slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
				moved = true;
				break;
			}
		}
		return moved;
	}
}
