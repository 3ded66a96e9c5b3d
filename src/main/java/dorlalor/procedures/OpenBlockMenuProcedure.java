/*
 * Ignores null entities and entities that are not server players. The server-side menu is built
 * from a new buffer holding only the block position, which is the same position handed to
 * openMenu.
 */
package dorlalor.procedures;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

// Opens the menu of a screen at the block position for the server player, with the title given.
public class OpenBlockMenuProcedure {
	public static void execute(double x, double y, double z, Entity entity, MenuType<?> menuType, String title) {
		if (entity == null)
			return;
		if (entity instanceof ServerPlayer _ent) {
			BlockPos _bpos = BlockPos.containing(x, y, z);
			_ent.openMenu(new MenuProvider() {
				@Override
				public Component getDisplayName() {
					// The title is shown as literal text, not looked up as a translation key.
					return Component.literal(title);
				}

				@Override
				public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
					// A fresh buffer is made for each call and read once by the menu type's
					// factory. It needs the player's registry access because
					// RegistryFriendlyByteBuf is built with one.
					RegistryFriendlyByteBuf _buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
					_buf.writeBlockPos(_bpos);
					return menuType.create(id, inventory, _buf);
				}
			}, _bpos);
		}
	}
}
