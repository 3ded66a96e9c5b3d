/*
 * Adds the command's amount argument to the balance of the entity named by the name argument and
 * flags that balance for syncing. It then tells the player who ran the command the new total, and
 * tells the target it received a payment. The target is resolved again through
 * commandParameterEntity at every use.
 */
package dorlalor.procedures;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.text.DecimalFormat;

import dorlalor.network.DorlalorModVariables;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class BaladdprocProcedure {

    public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) {
        // A failed lookup has already sent its error to the command source, so this stops without
        // touching any balance.
        if (entity == null || commandParameterEntity(arguments, "name") == null)
            return;
        {
            DorlalorModVariables.PlayerVariables _vars = commandParameterEntity(arguments, "name").getData(DorlalorModVariables.PLAYER_VARIABLES);
            _vars.bal = commandParameterEntity(arguments, "name").getData(DorlalorModVariables.PLAYER_VARIABLES).bal + DoubleArgumentType.getDouble(arguments, "amount");
            _vars.markSyncDirty();
        }
        // The "##,###" pattern prints no decimals and rounds half-even with the default locale's
        // grouping, so a balance of 12.5 shows as 12.
        if (entity instanceof Player _player && !_player.level().isClientSide())
            _player.displayClientMessage(Component.literal("The balance of \u00A7a" + commandParameterEntity(arguments, "name").getDisplayName().getString() + "\u00A7r has been set to \u00A7e"
                    + new DecimalFormat("##,###").format(commandParameterEntity(arguments, "name").getData(DorlalorModVariables.PLAYER_VARIABLES).bal) + "\u00A7r$"), false);
        if (commandParameterEntity(arguments, "name") instanceof Player _player && !_player.level().isClientSide())
            _player.displayClientMessage(Component.literal("\u00A7aYou received a payment of \u00A7e" + new DecimalFormat("##,###").format(DoubleArgumentType.getDouble(arguments, "amount"))
                    + "\u00A7r$ \u00A7afrom the \u00A7ebank\u00A7r\u00A7a."), false);
    }

    /**
     * Resolves the named entity argument; on a CommandSyntaxException it sends the message as a
     * command failure and returns null, so each failed call repeats that message.
     */
    private static Entity commandParameterEntity(CommandContext<CommandSourceStack> arguments, String parameter) {
        try {
            return EntityArgument.getEntity(arguments, parameter);
        } catch (CommandSyntaxException exception) {
            arguments.getSource().sendFailure(Component.literal(exception.getMessage()));
        }
        return null;
    }
}
