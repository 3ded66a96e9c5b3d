/*
 * Base for menus that show a block entity's 18 item slots. The constructor reads the position from
 * the extra data and binds to the block entity if it has the expected class; otherwise it uses a
 * fresh 18-slot handler, so the layout still builds.
 */
package dorlalor.world.inventory;

import dorlalor.block.entity.ContainerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

// The 18 slots of a block entity of the given kind, in two rows, and the player's inventory.
public abstract class BlockSlotsMenu extends ItemSlotsMenu {
	private ContainerLevelAccess access = ContainerLevelAccess.NULL;
	private ContainerBlockEntity boundBlockEntity = null;

	protected BlockSlotsMenu(MenuType<?> type, int id, Inventory inv, FriendlyByteBuf extraData, Class<? extends ContainerBlockEntity> boundType) {
		super(type, id, inv);
		IItemHandler internal = new ItemStackHandler(18);
		BlockPos pos = readPos(extraData);
		if (pos != null) {
			access = ContainerLevelAccess.create(world, pos);
			// The class check is needed because the block at the position may be of another kind;
			// once bound, stillValid ties the menu to that block.
			if (boundType.isInstance(world.getBlockEntity(pos))) {
				boundBlockEntity = (ContainerBlockEntity) world.getBlockEntity(pos);
				internal = boundBlockEntity.getItemHandler(null);
			}
		}
		for (int i = 0; i < 18; i++)
			addOwnSlot(new SlotItemHandler(internal, i, 7 + (i % 9) * 18, 26 + (i / 9) * 18));
		addPlayerInventory(inv, 84);
	}

	@Override
	public boolean stillValid(Player player) {
		if (boundBlockEntity != null)
			return stillValid(access, player, boundBlockEntity.getBlockState().getBlock());
		return true;
	}
}
