/*
 * Handles the ATM deposit screen the same way as the other ATM button messages: a button number
 * and block position are sent to the server, where handleButtonAction picks a deposit procedure
 * from the number. The numbers are not in amount order, so the sending screen and this method must
 * agree on each one.
 */
package dorlalor.network;

import dorlalor.DorlalorMod;
import dorlalor.init.DorlalorModMenus;
import dorlalor.procedures.Deposit100Procedure;
import dorlalor.procedures.Deposit10Procedure;
import dorlalor.procedures.Deposit1Procedure;
import dorlalor.procedures.Deposit500Procedure;
import dorlalor.procedures.Deposit50Procedure;
import dorlalor.procedures.Deposit5Procedure;
import dorlalor.procedures.DepositAllProcedure;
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
public record AtmDepositButtonMessage(int buttonID, int x, int y, int z) implements ButtonMessage {

	public static final Type<AtmDepositButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DorlalorMod.MODID, "atm_deposit_buttons"));
	public static final StreamCodec<RegistryFriendlyByteBuf, AtmDepositButtonMessage> STREAM_CODEC = ButtonMessage.codec(AtmDepositButtonMessage::new);

	@Override
	public Type<AtmDepositButtonMessage> type() {
		return TYPE;
	}

	public static void handleData(final AtmDepositButtonMessage message, final IPayloadContext context) {
		ButtonMessage.handle(message, context, AtmDepositButtonMessage::handleButtonAction);
	}

	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		// Buttons 0 to 4 call the Deposit5, Deposit10, Deposit50, Deposit100 and Deposit500
		// procedures in order, 6 calls Deposit1 and 7 DepositAll, while 5 returns to the ATM menu;
		// so button 6 runs Deposit1Procedure, not a next amount after 500.
		if (buttonID == 0) {
			Deposit5Procedure.execute(entity);
		}
		if (buttonID == 1) {
			Deposit10Procedure.execute(entity);
		}
		if (buttonID == 2) {
			Deposit50Procedure.execute(entity);
		}
		if (buttonID == 3) {
			Deposit100Procedure.execute(entity);
		}
		if (buttonID == 4) {
			Deposit500Procedure.execute(entity);
		}
		if (buttonID == 5) {
			// Unlike the other branches, this one uses the position, reopening the ATM menu at the
			// same block.
			OpenBlockMenuProcedure.execute(x, y, z, entity, DorlalorModMenus.ATM.get(), "ATM");
		}
		if (buttonID == 6) {
			Deposit1Procedure.execute(entity);
		}
		if (buttonID == 7) {
			DepositAllProcedure.execute(entity);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		DorlalorMod.addNetworkMessage(AtmDepositButtonMessage.TYPE, AtmDepositButtonMessage.STREAM_CODEC, AtmDepositButtonMessage::handleData);
	}
}
