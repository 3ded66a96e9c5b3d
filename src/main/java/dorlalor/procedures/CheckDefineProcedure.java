/*
 * Command handler that writes an amount onto a blank check held in the main hand: it stores the
 * amount in the stack's custom data, renames the stack to show the amount, and reports back to the
 * player.
 */
package dorlalor.procedures;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.text.DecimalFormat;

import dorlalor.init.DorlalorModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class CheckDefineProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		ItemStack itemstack = (entity instanceof LivingEntity _livEnt) ? _livEnt.getMainHandItem() : ItemStack.EMPTY;
		// A blank check is a check item whose custom data has no writer key; anything else,
		// including an empty hand or a non-living entity's empty stack, stops here.
		if (itemstack.getItem() != DorlalorModItems.CHECK_ITEM.get() || itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().contains("writer")) {
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("\u00A7cYou need a blank check in your hand!"), false);
			return;
		}
		double amount = DoubleArgumentType.getDouble(arguments, "amount");
		CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> tag.putDouble("amount", amount));
		// DecimalFormat groups by three and keeps at most two decimals, so 1234.5 shows as
		// $1,234.5 and 1234567.891 as $1,234,567.89.
		String formatted = "$" + new DecimalFormat("##,###.##").format(amount);
		itemstack.set(DataComponents.CUSTOM_NAME, itemstack.getItem().getDescription().copy().append(Component.literal(" | ").withStyle(ChatFormatting.GRAY)).append(Component.literal(formatted).withStyle(ChatFormatting.GREEN)));
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal("\u00A7aCheck amount set to " + formatted), false);
	}
}
