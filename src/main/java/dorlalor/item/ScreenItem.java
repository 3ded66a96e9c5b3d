/*
 * Base for single-stack items that open a menu when used, on the server only. The subclass builds
 * the menu from a buffer holding the player's block position and a hand byte, and the title given
 * here names the screen.
 */
package dorlalor.item;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// An item that opens its screen on use; the menu is told the player's position and the hand holding the item.
public abstract class ScreenItem extends Item {
	private final String title;

	protected ScreenItem(String title) {
		super(new Item.Properties().stacksTo(1));
		this.title = title;
	}

	/**
	 * The buffer holds the block position followed by one byte: 0 for the main hand, 1 for the off
	 * hand.
	 */
	protected abstract AbstractContainerMenu createMenu(int id, Inventory inventory, FriendlyByteBuf extraData);

	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player entity, InteractionHand hand) {
		// The parent's result is returned unchanged, whether or not a menu opened.
		InteractionResultHolder<ItemStack> ar = super.use(world, entity, hand);
		// Only a server player opens the menu; on the client the call goes straight to the return.
		if (entity instanceof ServerPlayer serverPlayer) {
			serverPlayer.openMenu(new MenuProvider() {
				@Override
				public Component getDisplayName() {
					return Component.literal(title);
				}

				@Override
				public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
					// The server-side menu reads its own buffer with the same bytes that are sent
					// to the client below, so both sides agree on position and hand.
					FriendlyByteBuf packetBuffer = new FriendlyByteBuf(Unpooled.buffer());
					packetBuffer.writeBlockPos(entity.blockPosition());
					packetBuffer.writeByte(hand == InteractionHand.MAIN_HAND ? 0 : 1);
					return ScreenItem.this.createMenu(id, inventory, packetBuffer);
				}
			}, buf -> {
				// The write order must match createMenu above: position first, then the hand byte.
				buf.writeBlockPos(entity.blockPosition());
				buf.writeByte(hand == InteractionHand.MAIN_HAND ? 0 : 1);
			});
		}
		return ar;
	}
}
