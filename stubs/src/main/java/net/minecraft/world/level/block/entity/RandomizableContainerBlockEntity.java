// Stand-in for Minecraft (not the real game): a block entity that is a container and opens a menu; the
// loot table part is not used by the mod.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
	protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	protected abstract NonNullList<ItemStack> getItems();

	protected abstract void setItems(NonNullList<ItemStack> items);

	protected abstract Component getDefaultName();

	protected abstract AbstractContainerMenu createMenu(int id, Inventory inventory);

	/**
	 * Always false here, so no loot table is read, while Minecraft loads one named in the tag and
	 * returns true.
	 */
	protected boolean tryLoadLootTable(CompoundTag tag) {
		return false;
	}

	protected boolean trySaveLootTable(CompoundTag tag) {
		return false;
	}

	@Override
	public Component getDisplayName() {
		return getDefaultName();
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		// Opens the menu for any player, while Minecraft first checks the container's lock and may
		// give null.
		return createMenu(id, inventory);
	}

	@Override
	public ItemStack getItem(int slot) {
		return getItems().get(slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		getItems().set(slot, stack);
		setChanged();
	}

	@Override
	public ItemStack removeItem(int slot, int count) {
		ItemStack part = getItems().get(slot).split(count);
		if (getItems().get(slot).isEmpty())
			getItems().set(slot, ItemStack.EMPTY);
		setChanged();
		return part;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return getItems().set(slot, ItemStack.EMPTY);
	}
}
