/*
 * Registers the "csub" command for sources with permission level 2. It takes one player target and
 * a double amount, and passes only the command context to CsubprocProcedure, so the entity worked
 * out below is not handed on.
 */
package dorlalor.command;

import com.mojang.brigadier.arguments.DoubleArgumentType;

import dorlalor.procedures.CsubprocProcedure;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber
public class CsubCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		event.getDispatcher()
				.register(Commands.literal("csub")
						.requires(s -> s.hasPermission(2))
						.then(Commands.argument("name", EntityArgument.player())
								.then(Commands.argument("amount", DoubleArgumentType.doubleArg()).executes(arguments -> {
									Level world = arguments.getSource().getUnsidedLevel();
									double x = arguments.getSource().getPosition().x();
									double y = arguments.getSource().getPosition().y();
									double z = arguments.getSource().getPosition().z();
									Entity entity = arguments.getSource().getEntity();
									// With no source entity on a ServerLevel, the
									// FakePlayerFactory player fills the entity variable. Here
									// that only affects the direction read below.
									if (entity == null && world instanceof ServerLevel _servLevel)
										entity = FakePlayerFactory.getMinecraft(_servLevel);
									Direction direction = Direction.DOWN;
									if (entity != null)
										direction = entity.getDirection();
									CsubprocProcedure.execute(arguments);
									// The result is 0 on every run, so callers that read the
									// command's result cannot tell outcomes apart.
									return 0;
								}))));
	}
}
