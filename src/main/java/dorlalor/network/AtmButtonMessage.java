/*
 * Packet sent by ATM screen buttons, carrying a button ID and a block position. ButtonMessage
 * builds its codec and, in handle, passes the sending player and the fields to handleButtonAction.
 * That method then reopens the block with the matching ATM submenu. Registration is queued in
 * common setup through DorlalorMod.addNetworkMessage, which throws if the payload event has
 * already run.
 */
package dorlalor.network;

import dorlalor.DorlalorMod;
import dorlalor.init.DorlalorModMenus;
import dorlalor.procedures.OpenBlockMenuProcedure;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public record AtmButtonMessage(int buttonID, int x, int y, int z) implements ButtonMessage {

	/**
	 * The payload id is "atm_buttons" in the mod's namespace, and it must match on both sides.
	 */
	public static final Type<AtmButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DorlalorMod.MODID, "atm_buttons"));
	/**
	 * The record constructor is passed to the shared codec, which reads the four ints into a new
	 * message.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, AtmButtonMessage> STREAM_CODEC = ButtonMessage.codec(AtmButtonMessage::new);

	@Override
	public Type<AtmButtonMessage> type() {
		return TYPE;
	}

	public static void handleData(final AtmButtonMessage message, final IPayloadContext context) {
		ButtonMessage.handle(message, context, AtmButtonMessage::handleButtonAction);
	}

	/**
	 * Button 0 opens withdraw, 1 deposit and 2 checks, each at the same position under the title
	 * "ATM". Any other ID does nothing.
	 */
	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		if (buttonID == 0) {
			OpenBlockMenuProcedure.execute(x, y, z, entity, DorlalorModMenus.ATM_WITHDRAW.get(), "ATM");
		}
		if (buttonID == 1) {
			OpenBlockMenuProcedure.execute(x, y, z, entity, DorlalorModMenus.ATM_DEPOSIT.get(), "ATM");
		}
		if (buttonID == 2) {
			OpenBlockMenuProcedure.execute(x, y, z, entity, DorlalorModMenus.ATM_CHECKS.get(), "ATM");
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		DorlalorMod.addNetworkMessage(AtmButtonMessage.TYPE, AtmButtonMessage.STREAM_CODEC, AtmButtonMessage::handleData);
	}
}
