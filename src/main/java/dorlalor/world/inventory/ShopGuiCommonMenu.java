/*
 * A shop menu whose 18 slots are backed by a held item, an entity, or a ShopBlockBlockEntity,
 * chosen by the bytes that follow the block position; 36 player inventory slots follow. On the
 * server, an owner's right click on a shop slot returns the item with its price and name stripped.
 * A left click on an item with a positive "price" sells one unit, charged to the player's balance
 * in whole dollars rounded up, and records a sale entry for the block's owner. Ownership is read
 * on every check from the block entity at the menu's position. Opening the menu on the server also
 * sends the player's variables to that client.
 */
package dorlalor.world.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import dorlalor.block.entity.ShopBlockBlockEntity;
import dorlalor.init.DorlalorModMenus;
import dorlalor.network.DorlalorModVariables;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;

public class ShopGuiCommonMenu extends AbstractContainerMenu {
	public final static HashMap<String, Object> guistate = new HashMap<>();
	public final Level world;
	public final Player entity;
	public int x, y, z;
	private ContainerLevelAccess access = ContainerLevelAccess.NULL;
	private IItemHandler internal;
	private final Map<Integer, Slot> customSlots = new HashMap<>();
	private boolean bound = false;
	/**
	 * Compares by object identity against the hand stack captured when the menu opened.
	 */
	private Supplier<Boolean> boundItemMatcher = null;
	private Entity boundEntity = null;
	private BlockEntity boundBlockEntity = null;
	
	public ShopGuiCommonMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(DorlalorModMenus.SHOP_GUI_COMMON.get(), id);
		this.entity = inv.player;
		this.world = inv.player.level();
		this.internal = new ItemStackHandler(18);
		BlockPos pos = null;
		if (entity instanceof ServerPlayer serverPlayer) {
			// Pushes the player's current variables, including the balance, to the client when the
			// menu opens.
			PacketDistributor.sendToPlayer(serverPlayer, new DorlalorModVariables.PlayerVariablesSyncMessage(serverPlayer.getData(DorlalorModVariables.PLAYER_VARIABLES)));
		}

		if (extraData != null) {
			pos = extraData.readBlockPos();
			this.x = pos.getX();
			this.y = pos.getY();
			this.z = pos.getZ();
			access = ContainerLevelAccess.create(world, pos);
		}
		// The number of bytes left picks the binding: exactly one byte means a hand, more than one
		// means a padding byte then an entity id, and none means the block at pos.
		if (pos != null) {
			if (extraData.readableBytes() == 1) { // bound to item
				byte hand = extraData.readByte();
				ItemStack itemstack = hand == 0 ? this.entity.getMainHandItem() : this.entity.getOffhandItem();
				// Identity comparison, so the menu closes once the held stack is replaced by
				// another object, even an equal one.
				this.boundItemMatcher = () -> itemstack == (hand == 0 ? this.entity.getMainHandItem() : this.entity.getOffhandItem());
				IItemHandler cap = itemstack.getCapability(Capabilities.ItemHandler.ITEM);
				if (cap != null) {
					this.internal = cap;
					this.bound = true;
				}
			} else if (extraData.readableBytes() > 1) {
				extraData.readByte(); // padding
				boundEntity = world.getEntity(extraData.readVarInt());
				if (boundEntity != null) {
					IItemHandler cap = boundEntity.getCapability(Capabilities.ItemHandler.ENTITY);
					if (cap != null) {
						this.internal = cap;
						this.bound = true;
					}
				}
			} else { // might be bound to block
				boundBlockEntity = world.getBlockEntity(pos);
				if (boundBlockEntity instanceof ShopBlockBlockEntity be) {
					IItemHandler cap = be.getItemHandler(null);
					if (cap != null) {
						this.internal = cap;
						this.bound = true;
					}
				}
			}
		}
		for (int i = 0; i < 18; i++) {
			// Two rows of nine; i=10 gives column 1, row 1, drawn at x=25, y=44.
			SlotItemHandler slot = new SlotItemHandler(internal, i, 7 + (i % 9) * 18, 26 + (i / 9) * 18) {
				@Override
				public boolean mayPlace(ItemStack stack) {
					return isOwner(entity) && hasPrice(stack);
				}

				@Override
				public boolean mayPickup(Player player) {
					return isOwner(player);
				}
			};
			this.customSlots.put(i, this.addSlot(slot));
		}
		// Player main inventory indices 9..35 become menu slots 18..44, and the hotbar becomes
		// slots 45..53.
		for (int si = 0; si < 3; ++si)
			for (int sj = 0; sj < 9; ++sj)
				this.addSlot(new Slot(inv, sj + (si + 1) * 9, 8 + sj * 18, 84 + si * 18));
		for (int si = 0; si < 9; ++si)
			this.addSlot(new Slot(inv, si, 8 + si * 18, 142));
	}

	private boolean isOwner(Player player) {
		// Reads the block at x, y, z on each call rather than the bound block entity, so the check
		// also applies to item and entity bindings.
		BlockEntity be = this.world.getBlockEntity(new BlockPos(x, y, z));
		if (be == null || !be.getPersistentData().contains("owner")) return false;
		try {
			java.util.UUID owner = java.util.UUID.fromString(be.getPersistentData().getString("owner"));
			return player.getUUID().equals(owner);
		} catch (Exception e) {
			return false;
		}
	}

	private CustomData getCustomData(ItemStack stack) {
		return stack.get(DataComponents.CUSTOM_DATA);
	}

	private boolean hasPrice(ItemStack stack) {
		CustomData cd = getCustomData(stack);
		if (cd == null) return false;
		CompoundTag tag = cd.copyTag();
		// A price can be stored as either an int tag or a double tag.
		return tag.contains("price", Tag.TAG_INT) || tag.contains("price", Tag.TAG_DOUBLE);
	}

	// returns the price in cents; integer prices below 100 are taken as whole dollars
	private int getPrice(ItemStack stack) {
		CustomData cd = getCustomData(stack);
		if (cd == null) return -1;
		CompoundTag tag = cd.copyTag();
		// For example, int 5 gives 500 cents, int 250 stays 250, and double 2.5 rounds to 250; no
		// custom data or no price gives -1.
		if (tag.contains("price", Tag.TAG_INT)) {
			int p = tag.getInt("price");
			if (p < 100) return p * 100;
			return p;
		} else if (tag.contains("price", Tag.TAG_DOUBLE)) {
			double p = tag.getDouble("price");
			return (int) Math.round(p * 100);
		}
		return -1;
	}

	/**
	 * Edits a copy of the tag and writes it back, and removes the component when the tag ends up
	 * empty, so no empty custom data is left behind.
	 */
	private void stripPriceAndName(ItemStack item) {
		CustomData cd = item.get(DataComponents.CUSTOM_DATA);
		if (cd != null) {
			CompoundTag tag = cd.copyTag();
			tag.remove("price");
			if (tag.contains("display", Tag.TAG_COMPOUND)) {
				CompoundTag displayTag = tag.getCompound("display");
				displayTag.remove("Name");
				if (displayTag.isEmpty()) {
					tag.remove("display");
				}
			}
			if (tag.isEmpty()) {
				item.remove(DataComponents.CUSTOM_DATA);
			} else {
				item.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
			}
		}
		item.remove(DataComponents.CUSTOM_NAME);
	}

	@Override
	public boolean stillValid(Player player) {
		// Unbound menus never close on their own; item binding is checked first, then block, then
		// entity, and a bound menu with none of these closes.
		if (!this.bound) {
			return true;
		}
		if (this.boundItemMatcher != null) {
			return this.boundItemMatcher.get();
		} else if (this.boundBlockEntity != null) {
			return stillValid(this.access, player, this.boundBlockEntity.getBlockState().getBlock());
		} else if (this.boundEntity != null) {
			return this.boundEntity.isAlive();
		}
		return false;
	}

	@Override
	public void clicked(int slotId, int button, ClickType clickType, Player player) {
		if (slotId >= 0 && slotId < 18) {
			Slot slot = slots.get(slotId);
			// Only server-side clicks on a filled shop slot are intercepted; everything else goes
			// to the default handling.
			if (slot != null && slot.hasItem() && !player.level().isClientSide) {
				ItemStack stack = slot.getItem();
				// The owner's right click is checked first, so it always removes the item and
				// never buys it.
				if (isOwner(player) && clickType == ClickType.PICKUP && button == 1) {
					ItemStack removed = stack.copy();
					stripPriceAndName(removed);
					player.getInventory().placeItemBackInInventory(removed);
					slot.set(ItemStack.EMPTY);
					player.sendSystemMessage(Component.literal("§eItem removed from shop."));
					return;
				}
				if (clickType == ClickType.PICKUP && button == 0 && hasPrice(stack)) {
					int price = getPrice(stack);
					// A price of zero or less, including the -1 for a missing tag, falls through
					// to the default click, where mayPickup restricts pickup to the owner.
					if (price > 0) {
						handleBuyOne(player, slot, stack, price);
						return;
					}
				}
			}
		}
		super.clicked(slotId, button, clickType, player);
	}

	private void handleBuyOne(Player player, Slot slot, ItemStack stack, int price) {
		DorlalorModVariables.PlayerVariables vars = player.getData(DorlalorModVariables.PLAYER_VARIABLES);
		if (vars == null) return;

		// Rounds cents up to whole dollars: 250 gives 2+1 = 3, while 500 gives exactly 5.
		int realCost = price / 100 + (price % 100 == 0 ? 0 : 1);
		if (vars.bal < realCost) {
			player.sendSystemMessage(Component.literal("§cYou don't have enough money!"));
			return;
		}

		// Needs an empty main slot, even when the item could merge into an existing stack.
		if (player.getInventory().getFreeSlot() == -1) {
			player.sendSystemMessage(Component.literal("§cYou don't have enough inventory space!"));
			return;
		}

		// The balance is charged before the item is handed over, and the player is flagged for
		// sync.
		vars.bal -= realCost;
		vars.markSyncDirty();

		BlockEntity be = this.world.getBlockEntity(new BlockPos(x, y, z));
		if (be != null && be.getPersistentData().contains("owner")) {
			try {
				java.util.UUID owner = java.util.UUID.fromString(be.getPersistentData().getString("owner"));
				// Credits the owner with the rounded dollar amount; a malformed owner UUID is
				// ignored and the sale still completes.
				dorlalor.buffer.BufferManager.addToBuffer(owner, new dorlalor.buffer.BufferManager.BufferEntry(
					player.getUUID(), realCost, "Shop Sale"));
			} catch (Exception e) {
			}
		}

		ItemStack bought = stack.copy();
		bought.setCount(1);
		this.stripPriceAndName(bought);

		// The name is read after stripping, so the message shows the item's name without the
		// shop's custom name.
		String itemName = bought.getHoverName().getString();
		player.getInventory().placeItemBackInInventory(bought);
		
		// Shrinks the stack held in the slot itself, then empties the slot or marks it changed.
		stack.shrink(1);
		if (stack.isEmpty()) {
			slot.set(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}

		player.level().playSound(null, player.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 1, 1);
		// realCost is in whole dollars, so the shown amount never has cents.
		player.sendSystemMessage(Component.literal("§aYou bought §e" + itemName + "§a for " + formatDollars(realCost * 100) + "!"));
	}

	/**
	 * Whole-dollar amounts print without decimals: 300 gives "$3", while 250 gives "$2.50".
	 */
	private String formatDollars(int cents) {
		if (cents % 100 == 0)
			return "$" + (cents / 100);
		return "$" + String.format("%.2f", cents / 100.0);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// Shop slots 0..17 move to the player slots, filling from the end of the menu; both
		// directions are limited to the owner.
		if (index >= 0 && index < 18) {
			if (!isOwner(player)) return ItemStack.EMPTY;
			Slot slot = slots.get(index);
			if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;
			ItemStack original = slot.getItem().copy();
			if (!this.moveItemStackTo(slot.getItem(), 18, this.slots.size(), true)) return ItemStack.EMPTY;
			if (slot.getItem().isEmpty()) {
				slot.set(ItemStack.EMPTY);
			} else {
				slot.setChanged();
			}
			return original;
		}
		if (!isOwner(player)) return ItemStack.EMPTY;
		Slot slot = slots.get(index);
		if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;
		ItemStack original = slot.getItem().copy();
		// Player items move into the shop slots in order, from index 0 up.
		if (!this.moveItemStackTo(slot.getItem(), 0, 18, false)) return ItemStack.EMPTY;
		if (slot.getItem().isEmpty()) {
			slot.set(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}
		return original;
	}

	/**
	 * Exposes the shop slots by index, 0..17.
	 */
	public Map<Integer, Slot> getCustomSlots() {
		return customSlots;
	}
}
