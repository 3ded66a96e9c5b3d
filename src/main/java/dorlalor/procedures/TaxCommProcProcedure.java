/*
 * Runs the tax command: the amount is taken from the balance of every player the "name" selector
 * matches, such as @a. Each target is told what it paid, and the sender gets one new-balance line
 * per target. If the selector fails to parse or matches nobody, the error goes to the source and
 * no balance changes.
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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class TaxCommProcProcedure {

    public static void execute(CommandContext<CommandSourceStack> arguments) {
        double amount = DoubleArgumentType.getDouble(arguments, "amount");
        try {
            for (ServerPlayer target : EntityArgument.getPlayers(arguments, "name")) {
                DorlalorModVariables.PlayerVariables _vars = target.getData(DorlalorModVariables.PLAYER_VARIABLES);
                // No lower bound applies, so a target holding 5 who is taxed 10 ends at -5.
                _vars.bal = _vars.bal - amount;
                _vars.markSyncDirty();
                // A sender who is also a target gets both this line and the balance line.
                target.displayClientMessage(Component.literal("\u00A7cYou paid \u00A7e" + new DecimalFormat("##,###").format(amount) + "\u00A7r$\u00A7c in taxes to the \u00A7ebank\u00A7r\u00A7c."), false);
                if (arguments.getSource().getEntity() instanceof Player _player && !_player.level().isClientSide())
                    _player.displayClientMessage(Component.literal("The balance of \u00A7a" + target.getDisplayName().getString() + "\u00A7r has been set to \u00A7e"
                            + new DecimalFormat("##,###").format(_vars.bal) + "\u00A7r$"), false);
            }
        } catch (CommandSyntaxException exception) {
            // getPlayers throws before the loop starts, so a failing selector charges no one.
            arguments.getSource().sendFailure(Component.literal(exception.getMessage()));
        }
    }
}
