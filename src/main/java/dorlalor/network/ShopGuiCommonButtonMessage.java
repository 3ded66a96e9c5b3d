/*
 * Sends a press on the shop screen to the server as a button id plus a block position, then runs
 * the matching action there. sendToServer builds the record and sends it. The shared codec from
 * ButtonMessage decodes it, and handleData passes handleButtonAction to ButtonMessage.handle. Only
 * button 0 has an action: it returns the machine's stored items through
 * VendingRemoveItemsProcedure, which itself turns away non-owners and client-side levels.
 */
package dorlalor.network;

import dorlalor.DorlalorMod;
import dorlalor.procedures.VendingRemoveItemsProcedure;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public record ShopGuiCommonButtonMessage(int buttonID, int x, int y, int z) implements ButtonMessage {

	public static final Type<ShopGuiCommonButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DorlalorMod.MODID, "shop_gui_common_buttons"));
	public static final StreamCodec<RegistryFriendlyByteBuf, ShopGuiCommonButtonMessage> STREAM_CODEC = ButtonMessage.codec(ShopGuiCommonButtonMessage::new);

	@Override
	public Type<ShopGuiCommonButtonMessage> type() {
		return TYPE;
	}

	public static void sendToServer(int buttonID, int x, int y, int z) {
		PacketDistributor.sendToServer(new ShopGuiCommonButtonMessage(buttonID, x, y, z));
	}

	public static void handleData(final ShopGuiCommonButtonMessage message, final IPayloadContext context) {
		ButtonMessage.handle(message, context, ShopGuiCommonButtonMessage::handleButtonAction);
	}

	/**
	 * Any id other than 0 does nothing.
	 */
	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		Level world = entity.level();
		if (buttonID == 0) {
			// The world comes from the pressing player, while the position comes from the message.
			VendingRemoveItemsProcedure.execute(world, x, y, z, entity);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		DorlalorMod.addNetworkMessage(ShopGuiCommonButtonMessage.TYPE, ShopGuiCommonButtonMessage.STREAM_CODEC, ShopGuiCommonButtonMessage::handleData);
	}
}
