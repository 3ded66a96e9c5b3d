package dorlalor.network;

import dorlalor.DorlalorMod;
import dorlalor.init.DorlalorModMenus;
import dorlalor.procedures.OpenAtmMenuProcedure;
import dorlalor.procedures.PrintCheckProcedure;
import dorlalor.procedures.RedeemCheckProcedure;
import dorlalor.procedures.WriteCheckProcedure;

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
public record AtmChecksButtonMessage(int buttonID, int x, int y, int z) implements CustomPacketPayload {

	public static final Type<AtmChecksButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DorlalorMod.MODID, "atm_checks_buttons"));
	public static final StreamCodec<RegistryFriendlyByteBuf, AtmChecksButtonMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, AtmChecksButtonMessage message) -> {
		buffer.writeInt(message.buttonID);
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
	}, (RegistryFriendlyByteBuf buffer) -> new AtmChecksButtonMessage(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt()));

	@Override
	public Type<AtmChecksButtonMessage> type() {
		return TYPE;
	}

	public static void handleData(final AtmChecksButtonMessage message, final IPayloadContext context) {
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
			RedeemCheckProcedure.execute(entity);
		}
		if (buttonID == 1) {
			WriteCheckProcedure.execute(entity);
		}
		if (buttonID == 2) {
			OpenAtmMenuProcedure.execute(x, y, z, entity, DorlalorModMenus.ATM.get());
		}
		if (buttonID == 3) {
			PrintCheckProcedure.execute(world, x, y, z, entity);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		DorlalorMod.addNetworkMessage(AtmChecksButtonMessage.TYPE, AtmChecksButtonMessage.STREAM_CODEC, AtmChecksButtonMessage::handleData);
	}
}
