/*
 * Carries a press on the ATM checks screen to the server as the button number plus the block
 * position, encoded as four ints by ButtonMessage.codec. On the server, ButtonMessage.handle
 * queues handleButtonAction on the game thread, which turns the number into one check action or a
 * return to the main ATM menu. registerMessage runs at common setup and hands the type, codec and
 * handler to the mod so the payload can be registered.
 */
package dorlalor.network;

import dorlalor.DorlalorMod;
import dorlalor.init.DorlalorModMenus;
import dorlalor.procedures.OpenBlockMenuProcedure;
import dorlalor.procedures.PrintCheckProcedure;
import dorlalor.procedures.RedeemCheckProcedure;
import dorlalor.procedures.WriteCheckProcedure;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public record AtmChecksButtonMessage(int buttonID, int x, int y, int z) implements ButtonMessage {

	public static final Type<AtmChecksButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DorlalorMod.MODID, "atm_checks_buttons"));
	public static final StreamCodec<RegistryFriendlyByteBuf, AtmChecksButtonMessage> STREAM_CODEC = ButtonMessage.codec(AtmChecksButtonMessage::new);

	@Override
	public Type<AtmChecksButtonMessage> type() {
		return TYPE;
	}

	public static void handleData(final AtmChecksButtonMessage message, final IPayloadContext context) {
		ButtonMessage.handle(message, context, AtmChecksButtonMessage::handleButtonAction);
	}

	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		Level world = entity.level();
		// Only numbers 0 to 3 are acted on; any other value passes every test and does nothing.
		if (buttonID == 0) {
			RedeemCheckProcedure.execute(entity);
		}
		if (buttonID == 1) {
			WriteCheckProcedure.execute(entity);
		}
		if (buttonID == 2) {
			OpenBlockMenuProcedure.execute(x, y, z, entity, DorlalorModMenus.ATM.get(), "ATM");
		}
		if (buttonID == 3) {
			// The message's position goes on to PrintCheckProcedure, which plays its print sound
			// at that block.
			PrintCheckProcedure.execute(world, x, y, z, entity);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		DorlalorMod.addNetworkMessage(AtmChecksButtonMessage.TYPE, AtmChecksButtonMessage.STREAM_CODEC, AtmChecksButtonMessage::handleData);
	}
}
