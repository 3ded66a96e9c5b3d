// Stand-in for Minecraft (not the real game): something holding item stacks in numbered slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
	int getContainerSize();

	boolean isEmpty();

	ItemStack getItem(int slot);

	ItemStack removeItem(int slot, int count);

	ItemStack removeItemNoUpdate(int slot);

	void setItem(int slot, ItemStack stack);

	void setChanged();

	/**
	 * Always true; abstract in the game.
	 */
	default boolean stillValid(Player player) {
		return true;
	}

	default boolean canPlaceItem(int slot, ItemStack stack) {
		return true;
	}

	default int getMaxStackSize() {
		return 99;
	}
}
