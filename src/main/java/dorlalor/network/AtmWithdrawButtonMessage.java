/*
 * Handles the ATM withdraw screen: a button number and block position are sent to the server and
 * dispatched like the other ATM button messages. Withdrawal buttons look up their amount in
 * AMOUNTS, so a single WithdrawProcedure call serves all of them, with the level and position
 * passed along.
 */
package dorlalor.network;

import dorlalor.DorlalorMod;
import dorlalor.init.DorlalorModMenus;
import dorlalor.procedures.OpenBlockMenuProcedure;
import dorlalor.procedures.WithdrawProcedure;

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
public record AtmWithdrawButtonMessage(int buttonID, int x, int y, int z) implements ButtonMessage {

	/**
	 * The path atm_withdraw_buttons has to stay distinct from the other button messages' paths in
	 * the same namespace.
	 */
	public static final Type<AtmWithdrawButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DorlalorMod.MODID, "atm_withdraw_buttons"));
	public static final StreamCodec<RegistryFriendlyByteBuf, AtmWithdrawButtonMessage> STREAM_CODEC = ButtonMessage.codec(AtmWithdrawButtonMessage::new);

	@Override
	public Type<AtmWithdrawButtonMessage> type() {
		return TYPE;
	}

	public static void handleData(final AtmWithdrawButtonMessage message, final IPayloadContext context) {
		ButtonMessage.handle(message, context, AtmWithdrawButtonMessage::handleButtonAction);
	}

	// The dollar amounts of buttons 0 to 9; button 11 withdraws $1.
	private static final int[] AMOUNTS = {5, 10, 50, 100, 500, 1000, 2000, 5000, 10000, 50000};

	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		Level world = entity.level();
		// The bounds test keeps AMOUNTS[buttonID] inside the ten entries; button 3, for example,
		// withdraws AMOUNTS[3] = 100, while 10 and 11 skip this branch.
		if (buttonID >= 0 && buttonID <= 9) {
			WithdrawProcedure.execute(world, x, y, z, entity, AMOUNTS[buttonID]);
		}
		if (buttonID == 10) {
			OpenBlockMenuProcedure.execute(x, y, z, entity, DorlalorModMenus.ATM.get(), "ATM");
		}
		// Button 11 sits outside the table, so its amount of 1 is passed directly; a new button
		// needs either a longer AMOUNTS or its own branch here.
		if (buttonID == 11) {
			WithdrawProcedure.execute(world, x, y, z, entity, 1);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		DorlalorMod.addNetworkMessage(AtmWithdrawButtonMessage.TYPE, AtmWithdrawButtonMessage.STREAM_CODEC, AtmWithdrawButtonMessage::handleData);
	}
}
