// Stand-in for Minecraft (not the real game): a player, on the server (ServerPlayer) or on a client (LocalPlayer).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.ChatFormatting;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final GameProfile profile;
	private final Inventory inventory = new Inventory(this);
	public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
	public AbstractContainerMenu containerMenu = inventoryMenu;

	protected Player(Level level, GameProfile profile) {
		super(level);
		this.profile = profile;
		this.uuid = profile.getId();
	}

	public Inventory getInventory() {
		return inventory;
	}

	@Override
	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(Inventory.OFFHAND);
	}

	// Throws the stack into the world at the player's feet.
	public void drop(ItemStack stack, boolean thrown) {
		if (!stack.isEmpty() && !level.isClientSide())
			level.addDroppedItem(this, stack);
	}

	public void closeContainer() {
		containerMenu.removed(this);
		containerMenu = inventoryMenu;
	}

	public GameProfile getGameProfile() {
		return profile;
	}

	@Override
	public Component getName() {
		return Component.literal(profile.getName());
	}

	// Shows a message in the chat, or above the hotbar when actionBar is true.
	public void displayClientMessage(Component message, boolean actionBar) {
		// Unlike the game, which shows the message to the player, this stub only passes the
		// unformatted text to Main.print.
		Main.print("[" + profile.getName() + (actionBar ? " action bar] " : "] ") + ChatFormatting.stripFormatting(message.getString()));
	}
}
