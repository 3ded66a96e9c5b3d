/*
 * Network message for the creative vending screen's buttons. It carries a button ID and a block
 * position, and on arrival runs one of two vending procedures for the sending player. It is
 * registered during common setup through DorlalorMod.addNetworkMessage.
 */
package dorlalor.network;

import dorlalor.DorlalorMod;
import dorlalor.procedures.VendingPayoutProcedure;
import dorlalor.procedures.VendingRemoveItemsProcedure;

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
public record CreativeVendingGuiButtonMessage(int buttonID, int x, int y, int z) implements ButtonMessage {

	/**
	 * Both sides must use the same resource ID for the payload to be matched to this type.
	 */
	public static final Type<CreativeVendingGuiButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DorlalorMod.MODID, "creative_vending_gui_buttons"));
	public static final StreamCodec<RegistryFriendlyByteBuf, CreativeVendingGuiButtonMessage> STREAM_CODEC = ButtonMessage.codec(CreativeVendingGuiButtonMessage::new);

	@Override
	public Type<CreativeVendingGuiButtonMessage> type() {
		return TYPE;
	}

	/**
	 * Decoding and dispatch are left to ButtonMessage.handle, which is given handleButtonAction as
	 * the action to run.
	 */
	public static void handleData(final CreativeVendingGuiButtonMessage message, final IPayloadContext context) {
		ButtonMessage.handle(message, context, CreativeVendingGuiButtonMessage::handleButtonAction);
	}

	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		// The procedures run in the player's own level: ID 0 runs VendingRemoveItemsProcedure, ID
		// 1 runs VendingPayoutProcedure, and any other ID does nothing.
		Level world = entity.level();
		if (buttonID == 0) {
			VendingRemoveItemsProcedure.execute(world, x, y, z, entity);
		}
		if (buttonID == 1) {
			VendingPayoutProcedure.execute(world, x, y, z, entity);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		DorlalorMod.addNetworkMessage(CreativeVendingGuiButtonMessage.TYPE, CreativeVendingGuiButtonMessage.STREAM_CODEC, CreativeVendingGuiButtonMessage::handleData);
	}
}
