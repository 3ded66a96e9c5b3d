/*
 * Empties a vending machine's storage into its owner's inventory, on the server only. Each
 * non-empty slot is copied and its custom data and custom name are removed. The slot is then
 * cleared in the block, and the copy is placed in the player's inventory.
 */
package dorlalor.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class VendingRemoveItemsProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Player _player) || world.isClientSide() || !IsBlockOwnerProcedure.execute(world, x, y, z, entity))
			return;
		// Only item handlers that allow direct slot setting are emptied. A block without an item
		// handler capability is left as it is.
		if (world instanceof Level _level && _level.getCapability(Capabilities.ItemHandler.BLOCK, BlockPos.containing(x, y, z), null) instanceof IItemHandlerModifiable _itemHandler) {
			for (int _slot = 0; _slot < _itemHandler.getSlots(); _slot++) {
				// The stack is copied before the slot is cleared, so the item given to the player
				// does not depend on the slot's contents.
				ItemStack _stack = _itemHandler.getStackInSlot(_slot).copy();
				if (_stack.isEmpty())
					continue;
				_stack.remove(DataComponents.CUSTOM_DATA);
				_stack.remove(DataComponents.CUSTOM_NAME);
				_itemHandler.setStackInSlot(_slot, ItemStack.EMPTY);
				// placeItemBackInInventory drops near the player anything that doesn't fit.
				_player.getInventory().placeItemBackInInventory(_stack);
			}
		}
	}
}
