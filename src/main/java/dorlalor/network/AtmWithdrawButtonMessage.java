package dorlalor.network;

import dorlalor.DorlalorMod;
import dorlalor.init.DorlalorModMenus;
import dorlalor.procedures.OpenAtmMenuProcedure;
import dorlalor.procedures.WithdrawProcedure;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public record AtmWithdrawButtonMessage(int buttonID, int x, int y, int z) implements CustomPacketPayload {

	public static final Type<AtmWithdrawButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DorlalorMod.MODID, "atm_withdraw_buttons"));
	public static final StreamCodec<RegistryFriendlyByteBuf, AtmWithdrawButtonMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, AtmWithdrawButtonMessage message) -> {
		buffer.writeInt(message.buttonID);
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
	}, (RegistryFriendlyByteBuf buffer) -> new AtmWithdrawButtonMessage(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt()));

	@Override
	public Type<AtmWithdrawButtonMessage> type() {
		return TYPE;
	}

	public static void handleData(final AtmWithdrawButtonMessage message, final IPayloadContext context) {
		if (context.flow() == PacketFlow.SERVERBOUND) {
			context.enqueueWork(() -> handleButtonAction(context.player(), message.buttonID, message.x, message.y, message.z)).exceptionally(e -> {
				context.connection().disconnect(Component.literal(e.getMessage()));
				return null;
			});
		}
	}

	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		Level world = entity.level();
		if (buttonID == 0) {
			WithdrawProcedure.execute(world, x, y, z, entity, 5);
		}
		if (buttonID == 1) {
			WithdrawProcedure.execute(world, x, y, z, entity, 10);
		}
		if (buttonID == 2) {
			WithdrawProcedure.execute(world, x, y, z, entity, 50);
		}
		if (buttonID == 3) {
			WithdrawProcedure.execute(world, x, y, z, entity, 100);
		}
		if (buttonID == 4) {
			WithdrawProcedure.execute(world, x, y, z, entity, 500);
		}
		if (buttonID == 5) {
			WithdrawProcedure.execute(world, x, y, z, entity, 1000);
		}
		if (buttonID == 6) {
			WithdrawProcedure.execute(world, x, y, z, entity, 2000);
		}
		if (buttonID == 7) {
			WithdrawProcedure.execute(world, x, y, z, entity, 5000);
		}
		if (buttonID == 8) {
			WithdrawProcedure.execute(world, x, y, z, entity, 10000);
		}
		if (buttonID == 9) {
			WithdrawProcedure.execute(world, x, y, z, entity, 50000);
		}
		if (buttonID == 10) {
			OpenAtmMenuProcedure.execute(x, y, z, entity, DorlalorModMenus.ATM.get());
		}
		if (buttonID == 11) {
			WithdrawProcedure.execute(world, x, y, z, entity, 1);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		DorlalorMod.addNetworkMessage(AtmWithdrawButtonMessage.TYPE, AtmWithdrawButtonMessage.STREAM_CODEC, AtmWithdrawButtonMessage::handleData);
	}
}
