// Stand-in for Minecraft and NeoForge (not the real game): the start program. It loads the mod, starts an
// integrated server in the working directory (the game directory) and plays the game's part for typed lines:
// players joining, chat commands, moves, YAWP regions, ticks, game rules, villagers. Tests drive the same
// object through run(line).
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import de.z0rdak.yawp.api.core.RegionManager;
import de.z0rdak.yawp.core.area.CuboidArea;
import de.z0rdak.yawp.core.region.LocalRegion;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * The game's Main parses launch options and starts the client window; nothing there keeps a
 * transcript, runs typed lines or switches between players as this host does.
 */
public class Main {
	static { // the event bus logs through log4j's API; its simple logger needs no log4j-core
		System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
	}

	private static final List<String> TRANSCRIPT = new ArrayList<>();
	private static Main instance;
	private final ModContainer mod;
	private final MinecraftServer server;
	private final Map<ServerPlayer, LocalPlayer> clients = new LinkedHashMap<>();
	private final Map<ServerPlayer, Screen> screens = new HashMap<>();
	private ServerPlayer current;
	private Villager villager;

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
		Files.createDirectories(FMLPaths.CONFIGDIR.get()); // the loader makes the config folder at launch
		mod = ModLoader.load(Dist.CLIENT);
		print("Loaded mod " + mod.getModId());
		Objects.requireNonNull(Items.AIR);
		Objects.requireNonNull(Blocks.AIR);
		Objects.requireNonNull(VillagerProfession.NONE);
		// NeoForge fires a RegisterEvent for each registry while loading; here only the registries
		// listed get one, posted straight on the mod's bus.
		for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU, BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.CREATIVE_MODE_TAB,
				BuiltInRegistries.VILLAGER_PROFESSION, NeoForgeRegistries.ATTACHMENT_TYPES))
			postMod(new RegisterEvent(registry));
		postMod(new RegisterCapabilitiesEvent());
		postMod(new FMLCommonSetupEvent());
		postMod(new RegisterPayloadHandlersEvent());
		postMod(new FMLClientSetupEvent());
		postMod(new RegisterMenuScreensEvent());
		server = new MinecraftServer(FMLPaths.GAMEDIR.get().resolve("world"));
		ServerLifecycleHooks.setCurrentServer(server);
		mod.loadConfigs(server.getWorldPath(LevelResource.ROOT).resolve("serverconfig"));
		for (ResourceLocation id : BuiltInRegistries.VILLAGER_PROFESSION.keySet()) {
			// NeoForge fills this map with the profession's default trades before posting the
			// event; here all five levels start empty, so only what handlers add is listed.
			Map<Integer, List<VillagerTrades.ItemListing>> trades = new TreeMap<>();
			for (int level = 1; level <= 5; level++)
				trades.put(level, new ArrayList<>());
			VillagerProfession profession = BuiltInRegistries.VILLAGER_PROFESSION.get(id);
			NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
			VillagerTrades.TRADES.put(profession, trades);
		}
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

	public LocalPlayer client() {
		return clients.get(current);
	}

	// Runs one typed line and returns what it printed.
	public List<String> run(String line) {
		int from = TRANSCRIPT.size();
		try {
			perform(line.trim());
			// The game ticks twenty times a second on its own; here time moves only when a line
			// runs: one tick after each action, or as many as a tick line asks for.
			if (!line.trim().startsWith("tick")) // the game goes on while a player acts
				tick(1);
		} catch (Exception e) {
			print("Error: " + e);
		}
		syncClients();
		return new ArrayList<>(TRANSCRIPT.subList(from, TRANSCRIPT.size()));
	}

	private void perform(String line) throws Exception {
		if (line.isEmpty())
			return;
		String[] words = line.split(" +");
		if (line.startsWith("/")) {
			needPlayer();
			server.getCommands().performPrefixedCommand(current.createCommandSourceStack(), line);
			return;
		}
		switch (words[0]) {
			case "join" -> join(words[1]);
			case "as" -> switchTo(words[1]);
			case "op" -> {
				server.op(profile(words[1]).getId());
				print(words[1] + " is now an operator");
			}
			case "tp" -> {
				needPlayer();
				current.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
				print(current.getGameProfile().getName() + " is now at " + current.blockPosition().toShortString());
			}
			case "region" -> region(words);
			case "kill" -> kill();
			case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
			case "give" -> give(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
			case "hold" -> {
				current.getInventory().selected = Integer.parseInt(words[1]);
				print(playerName() + " holds " + current.getMainHandItem());
			}
			case "inv" -> printInventory();
			case "place" -> place(words[1], pos(words, 2));
			case "use" -> {
				BlockPos pos = pos(words, 1);
				current.serverLevel().getBlockState(pos).useWithoutItem(current.serverLevel(), current, new BlockHitResult(new Vec3(pos.getX(), pos.getY(), pos.getZ()), Direction.UP, pos, false));
			}
			case "useitem" -> current.getMainHandItem().getItem().use(current.serverLevel(), current, InteractionHand.MAIN_HAND);
			case "click" -> {
				ClickType type = words.length > 2 && words[2].equals("shift") ? ClickType.QUICK_MOVE : ClickType.PICKUP;
				current.containerMenu.clicked(Integer.parseInt(words[1]), words.length > 2 && words[2].equals("right") ? 1 : 0, type, current);
				if (!current.containerMenu.getCarried().isEmpty())
					print(playerName() + " carries " + current.containerMenu.getCarried());
			}
			case "press" -> press(Integer.parseInt(words[1]));
			case "type" -> type(line.substring(5));
			case "screen" -> printScreen();
			case "close" -> {
				if (Minecraft.getInstance().screen != null)
					Minecraft.getInstance().screen.keyPressed(256, 0, 0);
			}
			case "gamerule" -> print(server.getGameRules().set(words[1], words[2]) ? "Gamerule " + words[1] + " is now set to: " + words[2] : "Unknown game rule or value: " + line);
			case "villager" -> {
				needPlayer();
				villager = new Villager(current.serverLevel(), byId(BuiltInRegistries.VILLAGER_PROFESSION, words[1]));
				villager.setPos(current.getX() + 1, current.getY(), current.getZ());
				print("A " + villager.getVillagerData().getProfession().name() + " villager stands at " + villager.blockPosition().toShortString());
			}
			case "interact" -> interact();
			case "trades" -> {
				print("Trades of " + words[1] + ":");
				VillagerTrades.TRADES.get(byId(BuiltInRegistries.VILLAGER_PROFESSION, words[1])).forEach((level, trades) -> trades.forEach(t -> print("  level " + level + ": " + t)));
			}
			case "tab" -> {
				for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
					CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
					print("Tab " + tab.getDisplayName().getString() + ":");
					tab.getDisplayItems().forEach(stack -> print("  " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " (" + stack.getHoverName().getString() + ")"));
				}
			}
			default -> print("Unknown line: " + line);
		}
	}

	private String playerName() {
		return current.getGameProfile().getName();
	}

	private static BlockPos pos(String[] words, int from) {
		return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}

	private static <T> T byId(Registry<T> registry, String id) {
		T value = registry.get(ResourceLocation.parse(id.contains(":") ? id : "dorlalor:" + id));
		if (value == null)
			value = registry.get(ResourceLocation.parse(id));
		if (value == null)
			throw new IllegalArgumentException("unknown id " + id);
		return value;
	}

	private void give(String id, int count) {
		ItemStack stack = new ItemStack(byId(BuiltInRegistries.ITEM, id), count);
		print("Gave " + stack + " to " + playerName());
		current.getInventory().placeItemBackInInventory(stack);
	}

	private void printInventory() {
		print("Inventory of " + playerName() + ":");
		for (int i = 0; i < current.getInventory().getContainerSize(); i++)
			if (!current.getInventory().getItem(i).isEmpty())
				print("  slot " + i + ": " + current.getInventory().getItem(i));
	}

	// Places the block as the current player (who looks south) does.
	private void place(String id, BlockPos pos) {
		Block block = byId(BuiltInRegistries.BLOCK, id);
		ServerLevel level = current.serverLevel();
		BlockState state = block.getStateForPlacement(new BlockPlaceContext(level, current, pos));
		level.setBlock(pos, state, 3);
		block.setPlacedBy(level, pos, state, current, new ItemStack(block));
		print("Placed " + state + " at " + pos.toShortString());
	}

	private GuiGraphics renderScreen() {
		Screen screen = Minecraft.getInstance().screen;
		if (screen == null)
			throw new IllegalStateException("no screen is open");
		GuiGraphics graphics = new GuiGraphics();
		screen.render(graphics, 0, 0, 0);
		return graphics;
	}

	private void printScreen() {
		GuiGraphics graphics = renderScreen();
		print("Screen " + Minecraft.getInstance().screen.getClass().getSimpleName() + ":");
		for (GuiGraphics.Text t : graphics.texts)
			print(String.format("  %d,%d #%06X %s", t.x(), t.y(), t.color() & 0xFFFFFF, ChatFormatting.stripFormatting(t.text())));
		if (Minecraft.getInstance().screen instanceof AbstractContainerScreen<?> containerScreen)
			for (Slot slot : containerScreen.getMenu().slots)
				if (!(slot.container instanceof Inventory) && slot.hasItem())
					print("  slot " + slot.index + ": " + slot.getItem());
		int n = 0;
		for (AbstractWidget widget : graphics.widgets)
			print(widget instanceof EditBox box ? "  [text field] " + box.getValue() : "  [" + ++n + "] " + widget.getMessage().getString());
	}

	private void press(int number) {
		List<AbstractWidget> buttons = renderScreen().widgets.stream().filter(b -> b instanceof Button && b.active).toList();
		Button button = (Button) buttons.get(number - 1);
		print(playerName() + " pressed " + button.getMessage().getString());
		button.onPress();
	}

	private void type(String text) {
		EditBox box = (EditBox) renderScreen().widgets.stream().filter(b -> b instanceof EditBox).findFirst().orElseThrow(() -> new IllegalStateException("no text field"));
		box.setFocused(true);
		box.setValue("");
		box.insertText(text);
		print(playerName() + " typed " + text);
	}

	// Right-clicks the villager with the main hand, and with the off hand when that is cancelled; unless both are
	// cancelled, its trade screen opens (a new villager is a novice: it offers its profession's level-1 trades).
	private void interact() {
		needPlayer();
		Objects.requireNonNull(villager, "no villager (spawn one with: villager PROFESSION)");
		if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(current, InteractionHand.MAIN_HAND, villager)).isCanceled()
				&& NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(current, InteractionHand.OFF_HAND, villager)).isCanceled())
			return;
		VillagerProfession profession = villager.getVillagerData().getProfession();
		print(playerName() + " opened the trade screen of a " + profession.name() + " villager:");
		// Every level-1 listing is printed, while a novice villager in the game is offered only
		// two of them, picked at random.
		VillagerTrades.TRADES.get(profession).get(1).forEach(t -> print("  " + t));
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
		// A fixed spawn point; the game places a new player at the level's spawn position or the
		// player's saved one.
		player.setPos(0.5, 64, 0.5);
		LocalPlayer client = new LocalPlayer(new ClientLevel(player.serverLevel().dimension()), profile);
		for (BlockPos pos : player.serverLevel().blockPositions()) // the chunks around the player
			sendBlock(player.serverLevel(), client, pos, true);
		Connection connection = new Connection(player, client);
		player.connection = connection;
		client.connection = new ClientPacketListener(connection);
		server.getProfileCache().add(profile);
		server.getPlayerList().getPlayers().add(player);
		clients.put(player, client);
		screens.put(current, Minecraft.getInstance().screen);
		current = player;
		Minecraft.getInstance().player = client;
		Minecraft.getInstance().screen = null;
		print(name + " joined the game");
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	// A YAWP region in the current player's dimension, with YAWP's default priority of a local region (10).
	private void region(String[] words) {
		needPlayer();
		BlockPos a = new BlockPos(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
		BlockPos b = new BlockPos(Integer.parseInt(words[5]), Integer.parseInt(words[6]), Integer.parseInt(words[7]));
		boolean added = RegionManager.get().getDimRegionApi(current.serverLevel().dimension()).orElseThrow()
				.addLocalRegion(new LocalRegion(words[1], new CuboidArea(a, b), 10));
		print(added ? "Created region " + words[1] + " from " + a.toShortString() + " to " + b.toShortString() : "Region " + words[1] + " already exists");
	}

	// The current player dies and respawns at the spawn point: the open menu closes, the inventory drops and of
	// the player's data attachments only those copied on death stay.
	private void kill() {
		needPlayer();
		current.closeContainer();
		// Every slot is dropped whatever the keepInventory game rule says, which the game does
		// check on death.
		for (int i = 0; i < current.getInventory().getContainerSize(); i++)
			current.drop(current.getInventory().removeItemNoUpdate(i), false);
		current.keepAttachmentsCopiedOnDeath();
		current.setPos(0.5, 64, 0.5);
		print(playerName() + " died and respawned at " + current.blockPosition().toShortString());
	}

	private void switchTo(String name) {
		ServerPlayer player = server.getPlayerList().getPlayerByName(name);
		if (player == null) {
			print("No player " + name + " (join first)");
			return;
		}
		screens.put(current, Minecraft.getInstance().screen);
		current = player;
		Minecraft.getInstance().player = clients.get(player);
		Minecraft.getInstance().screen = screens.get(player);
		print("Now playing as " + name);
	}

	private void tick(int count) {
		// A tick here only closes menus that are no longer valid and posts the player tick event;
		// the game's tick also runs levels, entities and block updates.
		for (int i = 0; i < count; i++)
			for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers())) {
				if (!p.containerMenu.stillValid(p)) // the server closes a menu that is no longer valid
					p.closeContainer();
				NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
			}
	}

	// The clients see what the server sends after each action (changed blocks, inventory, open menu's slots);
	// the open screen ticks.
	private void syncClients() {
		Map<ServerLevel, List<BlockPos>> changed = new HashMap<>();
		for (ServerLevel level : server.getAllLevels())
			changed.put(level, level.takeChangedBlocks());
		clients.forEach((serverPlayer, client) -> {
			for (BlockPos pos : changed.get(serverPlayer.serverLevel()))
				sendBlock(serverPlayer.serverLevel(), client, pos, false);
			client.getInventory().replaceWith(serverPlayer.getInventory());
			if (client.containerMenu.containerId == serverPlayer.containerMenu.containerId) // the menu's changed slots
				for (Slot slot : client.containerMenu.slots)
					if (!ItemStack.matches(slot.getItem(), serverPlayer.containerMenu.getSlot(slot.index).getItem()))
						slot.set(serverPlayer.containerMenu.getSlot(slot.index).getItem().copy());
		});
		if (Minecraft.getInstance().screen != null)
			Minecraft.getInstance().screen.tick();
	}

	// A block as the client gets it: its state, and its block entity loaded from the update tag (with the chunk)
	// or from the update packet (when the block changed, or the server called sendBlockUpdated), if it has one.
	private static void sendBlock(ServerLevel level, LocalPlayer client, BlockPos pos, boolean withChunk) {
		client.level().setBlock(pos, level.getBlockState(pos), 3);
		BlockEntity blockEntity = level.getBlockEntity(pos);
		if (blockEntity == null)
			return;
		ClientboundBlockEntityDataPacket packet = withChunk ? null : blockEntity.getUpdatePacket();
		CompoundTag tag = withChunk ? blockEntity.getUpdateTag(client.registryAccess()) : packet == null ? null : packet.tag();
		if (tag != null)
			client.level().getBlockEntity(pos).loadWithComponents(tag, client.registryAccess());
	}

	/**
	 * Unlike the game's launcher, which reads named options such as the user name, this takes the
	 * first argument as the first player's name (Steve if none) and then runs each line from
	 * standard input until quit or end of input.
	 */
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
