/*
 * Entry point for the "dorlalor" mod. The constructor attaches the networking listener to the mod
 * event bus, hands each deferred register (sounds, blocks, block entities, items, tabs, villager
 * professions, attachment types and menus) to that bus, and registers two server configs. Packet
 * types are gathered in a static map through addNetworkMessage. When the payload event fires,
 * registerNetworking registers every gathered type as bidirectional and closes the map. So
 * addNetworkMessage must be called before that event; later calls throw.
 */
package dorlalor;

import java.util.HashMap;
import java.util.Map;

import dorlalor.configuration.EconomyConfigConfiguration;
import dorlalor.configuration.PayDayConfigConfiguration;
import dorlalor.init.DorlalorModBlockEntities;
import dorlalor.init.DorlalorModBlocks;
import dorlalor.init.DorlalorModItems;
import dorlalor.init.DorlalorModMenus;
import dorlalor.init.DorlalorModSounds;
import dorlalor.init.DorlalorModTabs;
import dorlalor.init.DorlalorModVillagerProfessions;
import dorlalor.network.DorlalorModVariables;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod("dorlalor")
public class DorlalorMod {
	public static final String MODID = "dorlalor";

	public DorlalorMod(IEventBus modEventBus, ModContainer modContainer) {
		modEventBus.addListener(this::registerNetworking);
		DorlalorModSounds.REGISTRY.register(modEventBus);
		DorlalorModBlocks.REGISTRY.register(modEventBus);
		DorlalorModBlockEntities.REGISTRY.register(modEventBus);
		DorlalorModItems.REGISTRY.register(modEventBus);
		DorlalorModTabs.REGISTRY.register(modEventBus);
		DorlalorModVillagerProfessions.PROFESSIONS.register(modEventBus);
		DorlalorModVariables.ATTACHMENT_TYPES.register(modEventBus);
		DorlalorModMenus.REGISTRY.register(modEventBus);
		// Server configs belong to the running server or world; the strings fix the toml file
		// names.
		modContainer.registerConfig(ModConfig.Type.SERVER, PayDayConfigConfiguration.SPEC, "paydayconfig.toml");
		modContainer.registerConfig(ModConfig.Type.SERVER, EconomyConfigConfiguration.SPEC, "economyconfig.toml");
	}

	/**
	 * Flipped once by registerNetworking so that late registrations fail loudly instead of being
	 * silently dropped.
	 */
	private static boolean networkingRegistered = false;
	/**
	 * Keyed by payload type, so adding the same type twice replaces the earlier codec and handler.
	 */
	private static final Map<CustomPacketPayload.Type<?>, NetworkMessage<?>> MESSAGES = new HashMap<>();

	private record NetworkMessage<T extends CustomPacketPayload>(StreamCodec<? extends FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
	}

	/**
	 * Callers such as AtmButtonMessage queue their packet during common setup.
	 */
	public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type<T> id, StreamCodec<? extends FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
		if (networkingRegistered)
			throw new IllegalStateException("Cannot register new network messages after networking has been registered");
		MESSAGES.put(id, new NetworkMessage<>(reader, handler));
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void registerNetworking(final RegisterPayloadHandlersEvent event) {
		final PayloadRegistrar registrar = event.registrar(MODID);
		// Raw casts are needed because the wildcard map cannot tie key and value to one T;
		// addNetworkMessage paired them with matching types.
		MESSAGES.forEach((id, networkMessage) -> registrar.playBidirectional(id, ((NetworkMessage) networkMessage).reader(), ((NetworkMessage) networkMessage).handler()));
		// Set only after the loop, so every message queued before the event is registered.
		networkingRegistered = true;
	}
}
