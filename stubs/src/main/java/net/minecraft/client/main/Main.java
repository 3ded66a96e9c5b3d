// Stand-in for Minecraft and NeoForge (not the real game): the start program. It loads the mod, starts an
// integrated server in the working directory (the game directory) and plays the game's part for typed lines:
// players joining, chat commands, moves, YAWP regions, ticks. Tests drive the same object through run(line).
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import de.z0rdak.yawp.api.core.RegionManager;
import de.z0rdak.yawp.core.area.CuboidArea;
import de.z0rdak.yawp.core.region.LocalRegion;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class Main {
	private static final List<String> TRANSCRIPT = new ArrayList<>();
	private static Main instance;
	private final ModContainer mod;
	private final MinecraftServer server;
	private final Map<ServerPlayer, LocalPlayer> clients = new LinkedHashMap<>();
	private ServerPlayer current;

	public static void print(String line) {
		System.out.println(line);
		TRANSCRIPT.add(line);
	}

	// Loads the mod and starts the server; a JVM runs one game.
	public static synchronized Main start() throws Exception {
		if (instance != null)
			throw new IllegalStateException("The game is already running");
		instance = new Main();
		return instance;
	}

	private Main() throws Exception {
		Files.createDirectories(FMLPaths.CONFIGDIR.get()); // as FML makes it before loading mods
		mod = ModLoader.load(Dist.CLIENT);
		print("Loaded mod " + mod.getModId());
		for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, NeoForgeRegistries.ATTACHMENT_TYPES))
			postMod(new RegisterEvent(registry));
		postMod(new FMLCommonSetupEvent());
		postMod(new RegisterPayloadHandlersEvent());
		postMod(new FMLClientSetupEvent());
		server = new MinecraftServer(FMLPaths.GAMEDIR.get().resolve("world"));
		ServerLifecycleHooks.setCurrentServer(server);
		mod.loadConfigs();
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
		for (ServerLevel level : server.getAllLevels())
			NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
		print("Server started in " + FMLPaths.GAMEDIR.get());
	}

	private void postMod(Event event) {
		mod.getEventBus().post(event);
	}

	public MinecraftServer server() {
		return server;
	}

	public ServerPlayer player() {
		return current;
	}

	public LocalPlayer client() {
		return clients.get(current);
	}

	// Runs one typed line and returns what it printed.
	public List<String> run(String line) {
		int from = TRANSCRIPT.size();
		try {
			perform(line.trim());
		} catch (Exception e) {
			print("Error: " + e);
		}
		syncClients();
		return new ArrayList<>(TRANSCRIPT.subList(from, TRANSCRIPT.size()));
	}

	private void perform(String line) throws Exception {
		if (line.isEmpty())
			return;
		String[] w = line.split(" +");
		if (line.startsWith("/")) {
			needPlayer();
			server.getCommands().performPrefixedCommand(current.createCommandSourceStack(), line);
			return;
		}
		switch (w[0]) {
			case "join" -> join(w[1]);
			case "as" -> switchTo(w[1]);
			case "op" -> {
				server.op(profile(w[1]).getId());
				print(w[1] + " is now an operator");
			}
			case "tp" -> {
				needPlayer();
				current.setPos(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
				print(current.getGameProfile().getName() + " is now at " + current.blockPosition().toShortString());
			}
			case "region" -> region(w);
			case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
			default -> print("Unknown line: " + line);
		}
	}

	private void needPlayer() {
		if (current == null)
			throw new IllegalStateException("no player has joined");
	}

	private static GameProfile profile(String name) {
		return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
	}

	private void join(String name) {
		if (server.getPlayerList().getPlayerByName(name) != null) {
			switchTo(name);
			return;
		}
		GameProfile profile = profile(name);
		ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
		player.setPos(0.5, 64, 0.5);
		LocalPlayer client = new LocalPlayer(new ClientLevel(server.overworld()), profile);
		Connection connection = new Connection(player, client);
		player.connection = connection;
		client.connection = new ClientPacketListener(connection);
		server.getProfileCache().add(profile);
		server.getPlayerList().getPlayers().add(player);
		clients.put(player, client);
		current = player;
		Minecraft.getInstance().player = client;
		print(name + " joined the game");
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	// A YAWP region in the current player's dimension, with YAWP's default priority of a local region (10).
	private void region(String[] w) {
		needPlayer();
		BlockPos a = new BlockPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
		BlockPos b = new BlockPos(Integer.parseInt(w[5]), Integer.parseInt(w[6]), Integer.parseInt(w[7]));
		boolean added = RegionManager.get().getDimRegionApi(current.serverLevel().dimension()).orElseThrow()
				.addLocalRegion(new LocalRegion(w[1], new CuboidArea(a, b), 10));
		print(added ? "Created region " + w[1] + " from " + a.toShortString() + " to " + b.toShortString() : "Region " + w[1] + " already exists");
	}

	private void switchTo(String name) {
		ServerPlayer player = server.getPlayerList().getPlayerByName(name);
		if (player == null) {
			print("No player " + name + " (join first)");
			return;
		}
		current = player;
		Minecraft.getInstance().player = clients.get(player);
		print("Now playing as " + name);
	}

	private void tick(int count) {
		for (int i = 0; i < count; i++) {
			NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
			for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers())) {
				NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
				NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
			}
			NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
		}
	}

	// The clients see what the server holds after each action.
	private void syncClients() {
		clients.forEach((serverPlayer, client) -> client.copyDataFrom(serverPlayer));
	}

	public static void main(String[] args) throws Exception {
		Main game = start();
		String first = args.length > 0 ? args[0] : "Steve";
		game.run("join " + first);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");)
			game.run(line);
		print("Stopping the game");
	}
}
