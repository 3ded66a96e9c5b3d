/*
 * Base for the mod's slotless screens: on the server side, construction sends the player's
 * variables to that client, and the optional extra data gives the block position the screen was
 * opened at.
 */
package dorlalor.world.inventory;

import java.util.HashMap;
import java.util.Map;

import dorlalor.init.DorlalorModMenus;
import dorlalor.network.DorlalorModVariables;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

// The menu of a screen without slots, opened at a block or by an item: where it was opened and for whom.
public abstract class ScreenMenu extends AbstractContainerMenu implements DorlalorModMenus.MenuAccessor {
	public final Map<String, Object> menuState = new HashMap<>();
	public final Level world;
	public final Player entity;
	public int x, y, z;
	/**
	 * Nothing in this class adds slots, so getSlots returns an empty map.
	 */
	private final Map<Integer, Slot> customSlots = new HashMap<>();

	protected ScreenMenu(MenuType<?> type, int id, Inventory inv, FriendlyByteBuf extraData) {
		super(type, id);
		this.entity = inv.player;
		this.world = inv.player.level();
		// Runs only for a ServerPlayer, so the client's copy of the menu sends nothing.
		if (entity instanceof ServerPlayer serverPlayer)
			PacketDistributor.sendToPlayer(serverPlayer, new DorlalorModVariables.PlayerVariablesSyncMessage(serverPlayer.getData(DorlalorModVariables.PLAYER_VARIABLES)));
		// Without extra data, x, y and z keep their default of 0.
		if (extraData != null) {
			BlockPos pos = extraData.readBlockPos();
			this.x = pos.getX();
			this.y = pos.getY();
			this.z = pos.getZ();
		}
	}

	@Override
	public boolean stillValid(Player player) {
		// Always true, so the screen is never closed for distance or a broken block;
		// quickMoveStack likewise moves nothing.
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player playerIn, int index) {
		return ItemStack.EMPTY;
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
