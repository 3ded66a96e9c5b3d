/*
 * Prices the item in the command runner's main hand. The price argument, in dollars, is checked,
 * rounded to cents and written as an int under price in the item's custom data. For players the
 * item is also renamed to its base name, a grey bar and the green price. For example, 12.5 is
 * stored as 1250 and shown as $12,50.
 */
package dorlalor.procedures;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class DefineSellPriceProcProcedure {
    public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) {
        if (entity == null)
            return;

        // Entities that are not living have no hand, so they get the empty stack and stop at the
        // check below, which only messages players.
        ItemStack itemstack = (entity instanceof LivingEntity _livEnt) ? _livEnt.getMainHandItem() : ItemStack.EMPTY;
        if (itemstack.isEmpty()) {
            if (entity instanceof Player _player && !_player.level().isClientSide())
                _player.displayClientMessage(Component.literal("\u00A7cYou need an item in your hand!"), false);
            return;
        }

        // Accept both integers and floats
        double input = DoubleArgumentType.getDouble(arguments, "price");

        // Reject negative prices, and prices beyond what the stored cents can hold
        if (input < 0 || input * 100 > Integer.MAX_VALUE) {
            if (entity instanceof Player _player && !_player.level().isClientSide())
                _player.displayClientMessage(Component.literal(input < 0 ? "\u00A7cPrice must be >= 0." : "\u00A7cPrice is too high."), false);
            return;
        }

        // Internally store in cents
        final int price = (int) Math.round(input * 100);

        // Store price in CUSTOM_DATA
        CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> {
            // The price was rounded to the nearest cent from a value already checked to be at most
            // Integer.MAX_VALUE cents, so it fits the int tag; zero passes and is stored as 0.
            tag.remove("price");
            tag.putInt("price", price);
        });

        // Display formatted price
        if (entity instanceof Player _player) {
            // The displayed text formats the original double rather than the stored cents, always
            // with two decimals and German-style separators.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.GERMAN);
            symbols.setDecimalSeparator(',');
            symbols.setGroupingSeparator('.');

            DecimalFormat df = new DecimalFormat("#,##0.00", symbols);
            String formatted = "$" + df.format(input);

            // Build styled custom name
            Component baseName = itemstack.getItem().getDescription().copy().withStyle(s -> s.withItalic(false));

            // Custom names render in italics by default, so each part switches italic off.
            Component separator = Component.literal(" | ").withStyle(ChatFormatting.GRAY).withStyle(s -> s.withItalic(false));

            Component priceComponent = Component.literal(formatted).withStyle(ChatFormatting.GREEN).withStyle(s -> s.withItalic(false));

            // The base name comes from the item type's description, so any earlier custom name,
            // including a previous price, is replaced rather than extended.
            Component fullName = baseName.copy().append(separator).append(priceComponent);

            // Apply the custom name
            itemstack.set(DataComponents.CUSTOM_NAME, fullName);

            // Player feedback
            if (!_player.level().isClientSide())
                _player.displayClientMessage(Component.literal("§aPrice set to " + formatted), false);
        }

    }
}
