/*
 * Cashes the written check in the entity's main hand. The amount stored on the check is added to
 * the balance, and one item is removed from the stack. A check counts as written only when its
 * custom data has a "writer" entry, which WriteCheckProcedure adds. Blank checks and other items
 * are refused with a message and change nothing.
 */
package dorlalor.procedures;

import java.text.DecimalFormat;

import dorlalor.init.DorlalorModItems;
import dorlalor.network.DorlalorModVariables;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class RedeemCheckProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		ItemStack itemstack = (entity instanceof LivingEntity _livEnt) ? _livEnt.getMainHandItem() : ItemStack.EMPTY;
		// copyTag returns a copy, so reading from it never alters the stack. A stack without
		// custom data gives an empty tag.
		CompoundTag tag = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		if (itemstack.getItem() != DorlalorModItems.CHECK_ITEM.get() || !tag.contains("writer")) {
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("\u00A7cHold a written check to redeem it."), false);
			return;
		}
		// getDouble gives 0 when there is no "amount" entry.
		double amount = tag.getDouble("amount");
		{
			DorlalorModVariables.PlayerVariables _vars = entity.getData(DorlalorModVariables.PLAYER_VARIABLES);
			_vars.bal = entity.getData(DorlalorModVariables.PLAYER_VARIABLES).bal + amount;
			_vars.markSyncDirty();
		}
		// The held stack is shrunk in place, so a single check leaves the hand empty.
		itemstack.shrink(1);
		// The "##,###.##" pattern shows up to two decimals. For example, 100 reads "100" and
		// 1234.5 reads "1,234.5".
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal("\u00A7aCheck from " + tag.getString("writer") + " redeemed: +$" + new DecimalFormat("##,###.##").format(amount)), false);
	}
}
