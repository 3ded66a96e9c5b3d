/*
 * Maps vending machine screen button ids, decoded on receipt, to actions for the player who
 * pressed. Ids 1 to 7 act as a left-click pickup on slots 0 to 6 of the player's open menu. Id 8
 * pays the machine's stored profit out to its owner, and id 9 returns its stored items. Both of
 * those procedures check ownership and side themselves.
 */
package dorlalor.network;

import java.util.function.Supplier;

import dorlalor.DorlalorMod;
import dorlalor.procedures.VendingPayoutProcedure;
import dorlalor.procedures.VendingRemoveItemsProcedure;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public record VendingMachineGuiButtonMessage(int buttonID, int x, int y, int z) implements ButtonMessage {

	public static final Type<VendingMachineGuiButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DorlalorMod.MODID, "vending_machine_gui_buttons"));
	public static final StreamCodec<RegistryFriendlyByteBuf, VendingMachineGuiButtonMessage> STREAM_CODEC = ButtonMessage.codec(VendingMachineGuiButtonMessage::new);

	@Override
	public Type<VendingMachineGuiButtonMessage> type() {
		return TYPE;
	}

	public static void handleData(final VendingMachineGuiButtonMessage message, final IPayloadContext context) {
		ButtonMessage.handle(message, context, VendingMachineGuiButtonMessage::handleButtonAction);
	}

	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		Level world = entity.level();
		// 0 "cf" (configure) has no counterpart in this version
		if (buttonID >= 1 && buttonID <= 7 && entity instanceof ServerPlayer _player && _player.containerMenu instanceof Supplier) {
			_player.containerMenu.clicked(buttonID - 1, 0, ClickType.PICKUP, _player);
			// broadcastChanges sends the slot and carried-stack changes to the client straight
			// away.
			_player.containerMenu.broadcastChanges();
		}
		// These are separate ifs rather than else-ifs, but their id ranges don't overlap, so each
		// press runs at most one action.
		if (buttonID == 8) {
			VendingPayoutProcedure.execute(world, x, y, z, entity);
		}
		if (buttonID == 9) {
			VendingRemoveItemsProcedure.execute(world, x, y, z, entity);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		DorlalorMod.addNetworkMessage(VendingMachineGuiButtonMessage.TYPE, VendingMachineGuiButtonMessage.STREAM_CODEC, VendingMachineGuiButtonMessage::handleData);
	}
}
