/*
 * Base for menus with their own slots: subclasses call readPos, add their slots with addOwnSlot,
 * then call addPlayerInventory. That order lets quickMoveStack treat indices below the own-slot
 * count as the menu's slots and the rest as the player's. customSlots and menuState are exposed
 * through the MenuAccessor methods.
 */
package dorlalor.world.inventory;

import java.util.HashMap;
import java.util.Map;

import dorlalor.init.DorlalorModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// A menu with its own item slots first and the player's inventory after them; shift-click moves between the two.
public abstract class ItemSlotsMenu extends AbstractContainerMenu implements DorlalorModMenus.MenuAccessor {
	public final Map<String, Object> menuState = new HashMap<>();
	public final Level world;
	public final Player entity;
	public int x, y, z;
	protected final Map<Integer, Slot> customSlots = new HashMap<>();

	protected ItemSlotsMenu(MenuType<?> type, int id, Inventory inv) {
		super(type, id);
		this.entity = inv.player;
		this.world = inv.player.level();
	}

	// Reads the position the menu was opened at; null without extra data.
	protected BlockPos readPos(FriendlyByteBuf extraData) {
		if (extraData == null)
			return null;
		BlockPos pos = extraData.readBlockPos();
		this.x = pos.getX();
		this.y = pos.getY();
		this.z = pos.getZ();
		return pos;
	}

	protected void addOwnSlot(Slot slot) {
		// Keys run 0, 1, 2 in the order slots are added, so they equal the menu slot indices only
		// while every own slot is added before any player slot.
		this.customSlots.put(customSlots.size(), this.addSlot(slot));
	}

	protected void addPlayerInventory(Inventory inv, int top) {
		// Main inventory slots 9 to 35 come first, in three rows, then hotbar slots 0 to 8, placed
		// 58 pixels below top.
		for (int si = 0; si < 3; ++si)
			for (int sj = 0; sj < 9; ++sj)
				this.addSlot(new Slot(inv, sj + (si + 1) * 9, 8 + sj * 18, top + si * 18));
		for (int si = 0; si < 9; ++si)
			this.addSlot(new Slot(inv, si, 8 + si * 18, top + 58));
	}

	@Override
	public ItemStack quickMoveStack(Player playerIn, int index) {
		int own = customSlots.size();
		ItemStack itemstack = ItemStack.EMPTY;
		Slot slot = this.slots.get(index);
		if (slot != null && slot.hasItem()) {
			ItemStack itemstack1 = slot.getItem();
			itemstack = itemstack1.copy();
			if (index < own) {
				// Moving out of the menu fills the player's slots from the last one backwards, so
				// the hotbar is tried first; moving in fills the own slots from the first.
				if (!this.moveItemStackTo(itemstack1, own, this.slots.size(), true))
					return ItemStack.EMPTY;
			} else if (!this.moveItemStackTo(itemstack1, 0, own, false)) {
				return ItemStack.EMPTY;
			}
			if (itemstack1.isEmpty())
				slot.set(ItemStack.EMPTY);
			else
				slot.setChanged();
		}
		// Returns the copy taken before the move, or EMPTY when nothing moved; for example, with
		// 18 own slots, index 20 targets slots 0 to 17.
		return itemstack;
	}

	@Override
	public Map<Integer, Slot> getSlots() {
		return customSlots;
	}

	@Override
	public Map<String, Object> getMenuState() {
		return menuState;
	}
}
