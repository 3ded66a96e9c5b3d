/*
 * Per-player data stored as a NeoForge attachment: a balance, a suspended flag and a reason. The
 * server turns it into NBT both for saving and for a sync packet. It sends that packet at login
 * and, for any tick in which markSyncDirty was called, once after that tick. The client copies the
 * received values into its own player's attachment.
 */
package dorlalor.network;

import java.util.function.Supplier;

import dorlalor.DorlalorMod;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class DorlalorModVariables {
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, DorlalorMod.MODID);
	/**
	 * copyOnDeath carries the values over to the respawned player, and the serializable form saves
	 * them through the NBT methods below.
	 */
	public static final Supplier<AttachmentType<PlayerVariables>> PLAYER_VARIABLES = ATTACHMENT_TYPES.register("player_variables", () -> AttachmentType.serializable(() -> new PlayerVariables()).copyOnDeath().build());

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// Registers the sync payload's type, codec and handler during common setup, so both sides
		// can encode and decode it.
		DorlalorMod.addNetworkMessage(PlayerVariablesSyncMessage.TYPE, PlayerVariablesSyncMessage.STREAM_CODEC, PlayerVariablesSyncMessage::handleData);
	}

	/**
	 * Listens on the game event bus, the default for EventBusSubscriber, unlike the outer class,
	 * which is on the mod bus.
	 */
	@EventBusSubscriber
	public static class EventBusVariableHandlers {
		@SubscribeEvent
		public static void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
			// The whole data is sent at login, so the client starts from the saved values instead
			// of the defaults.
			if (event.getEntity() instanceof ServerPlayer player)
				player.getData(PLAYER_VARIABLES).syncPlayerVariables(event.getEntity());
		}

		@SubscribeEvent
		public static void onPlayerTickUpdateSyncPlayerVariables(PlayerTickEvent.Post event) {
			// Any number of changes marked within one tick go out as at most one packet per
			// player, sent after the tick.
			if (event.getEntity() instanceof ServerPlayer player && player.getData(PLAYER_VARIABLES)._syncDirty) {
				player.getData(PLAYER_VARIABLES).syncPlayerVariables(event.getEntity());
				// Cleared only after sending; a mark made later is picked up on the next tick.
				player.getData(PLAYER_VARIABLES)._syncDirty = false;
			}
		}
	}

	public static class PlayerVariables implements INBTSerializable<CompoundTag> {
		/**
		 * Set by markSyncDirty and read and cleared only by the tick handler; it is never saved or
		 * sent.
		 */
		boolean _syncDirty = false;
		/**
		 * New players start at 0, as does saved data without a "bal" key.
		 */
		public double bal = 0;
		public boolean suspended = false;
		public String suspendReason = "";

		@Override
		public CompoundTag serializeNBT(HolderLookup.Provider lookupProvider) {
			CompoundTag nbt = new CompoundTag();
			nbt.putDouble("bal", bal);
			nbt.putBoolean("suspended", suspended);
			nbt.putString("suspendReason", suspendReason);
			return nbt;
		}

		@Override
		public void deserializeNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
			// Missing keys read as 0, false or an empty string, which match the field defaults.
			bal = nbt.getDouble("bal");
			suspended = nbt.getBoolean("suspended");
			suspendReason = nbt.getString("suspendReason");
		}

		/**
		 * Sends nothing for an entity that is not a server player.
		 */
		public void syncPlayerVariables(Entity entity) {
			if (entity instanceof ServerPlayer serverPlayer)
				PacketDistributor.sendToPlayer(serverPlayer, new PlayerVariablesSyncMessage(this));
		}

		/**
		 * Only sets the flag; the packet itself is sent from the tick handler.
		 */
		public void markSyncDirty() {
			_syncDirty = true;
		}
	}

	public record PlayerVariablesSyncMessage(PlayerVariables data) implements CustomPacketPayload {
		public static final Type<PlayerVariablesSyncMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(DorlalorMod.MODID, "player_variables_sync"));
		/**
		 * Encodes all the data as one NBT compound, using the buffer's registry access.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, PlayerVariablesSyncMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, PlayerVariablesSyncMessage message) -> buffer.writeNbt(message.data().serializeNBT(buffer.registryAccess())),
				(RegistryFriendlyByteBuf buffer) -> {
					// Decoding fills a fresh PlayerVariables rather than reusing an existing
					// instance.
					PlayerVariablesSyncMessage message = new PlayerVariablesSyncMessage(new PlayerVariables());
					message.data.deserializeNBT(buffer.registryAccess(), buffer.readNbt());
					return message;
				});

		@Override
		public Type<PlayerVariablesSyncMessage> type() {
			return TYPE;
		}

		public static void handleData(final PlayerVariablesSyncMessage message, final IPayloadContext context) {
			// Only packets travelling from the server to the client are applied; any other
			// direction is ignored.
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null) {
				// Queued onto the main thread, where the values are copied into the existing
				// attachment by serialising and deserialising rather than by replacing the object.
				context.enqueueWork(() -> context.player().getData(PLAYER_VARIABLES).deserializeNBT(context.player().registryAccess(), message.data.serializeNBT(context.player().registryAccess()))).exceptionally(e -> {
					// Any exception while applying the values disconnects the client, using the
					// exception's message as the reason.
					context.connection().disconnect(Component.literal(e.getMessage()));
					return null;
				});
			}
		}
	}
}
