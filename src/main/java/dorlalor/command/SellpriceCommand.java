/*
 * Registers the /sellprice command, which takes any double "price".
 */
package dorlalor.command;

import com.mojang.brigadier.arguments.DoubleArgumentType;

import dorlalor.procedures.DefineSellPriceProcProcedure;

import net.minecraft.commands.Commands;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber
public class SellpriceCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		// Unlike checkdefine there is no lower bound, so negative prices reach the procedure.
		event.getDispatcher().register(Commands.literal("sellprice").then(Commands.argument("price", DoubleArgumentType.doubleArg()).executes(arguments -> {
			Entity entity = arguments.getSource().getEntity();
			DefineSellPriceProcProcedure.execute(arguments, entity);
			return 0;
		})));
	}
}
