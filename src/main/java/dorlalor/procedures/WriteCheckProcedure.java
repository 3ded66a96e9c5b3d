/*
 * Signs the blank check in the entity's main hand. The check's stored amount is taken from the
 * balance, the writer's display name is stored on the check, and the name is also appended to the
 * item's shown name. Refusals are tested in order: wrong item or no amount, then already written,
 * then too little balance. Only the first that applies is sent, and a refused check changes
 * nothing.
 */
package dorlalor.procedures;

import java.text.DecimalFormat;

import dorlalor.init.DorlalorModItems;
import dorlalor.network.DorlalorModVariables;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class WriteCheckProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		ItemStack itemstack = (entity instanceof LivingEntity _livEnt) ? _livEnt.getMainHandItem() : ItemStack.EMPTY;
		CompoundTag tag = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		String refusal = "";
		if (itemstack.getItem() != DorlalorModItems.CHECK_ITEM.get() || !tag.contains("amount"))
			refusal = "Hold a check with its amount set (/checkdefine <amount>).";
		else if (tag.contains("writer"))
			refusal = "This check has already been written.";
		else if (entity.getData(DorlalorModVariables.PLAYER_VARIABLES).bal < tag.getDouble("amount"))
			refusal = "Insufficient funds.";
		if (!refusal.isEmpty()) {
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("\u00A7c" + refusal), false);
			return;
		}
		double amount = tag.getDouble("amount");
		{
			DorlalorModVariables.PlayerVariables _vars = entity.getData(DorlalorModVariables.PLAYER_VARIABLES);
			_vars.bal = entity.getData(DorlalorModVariables.PLAYER_VARIABLES).bal - amount;
			_vars.markSyncDirty();
		}
		String writer = entity.getDisplayName().getString();
		// update rewrites the stack's custom data, keeping "amount" and adding "writer". With that
		// entry present, RedeemCheckProcedure will accept the check and this method will refuse to
		// write it again.
		CustomData.update(DataComponents.CUSTOM_DATA, itemstack, _tag -> _tag.putString("writer", writer));
		// The gray suffix goes after the current hover name, so "Check | $100" written by
		// AtmWriter becomes "Check | $100 | AtmWriter".
		itemstack.set(DataComponents.CUSTOM_NAME, itemstack.getHoverName().copy().append(Component.literal(" | " + writer).withStyle(ChatFormatting.GRAY)));
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal("\u00A7aCheck written for $" + new DecimalFormat("##,###.##").format(amount)), false);
	}
}
