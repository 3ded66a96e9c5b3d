/*
 * Registers the /checkdefine command, which takes a non-negative double "amount".
 */
package dorlalor.command;

import com.mojang.brigadier.arguments.DoubleArgumentType;

import dorlalor.procedures.CheckDefineProcedure;

import net.minecraft.commands.Commands;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber
public class CheckdefineCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.literal("checkdefine").then(Commands.argument("amount", DoubleArgumentType.doubleArg(0)).executes(arguments -> {
			Entity entity = arguments.getSource().getEntity();
			// The entity is null when the command runs from a source without an entity, such as
			// the server console.
			CheckDefineProcedure.execute(arguments, entity);
			return 0;
		})));
	}
}
