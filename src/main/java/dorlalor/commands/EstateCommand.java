/*
 * Registers the /estate command tree and carries out its handlers: operators price or remove YAWP
 * regions as estates, and players inspect, buy and sell them back. Most handlers resolve the
 * region the player stands in through YawpCompat and combine it with the player's dimension id
 * into a register key for EstateManager. They then read or update that register entry, move money
 * through the player's synced balance attachment, and change ownership in YAWP. Sale and most
 * removal paths cancel a tenant's rent contracts in ContractManager and BankManager before the
 * entry is dropped or ownership is cleared. Buying also asks YawpCompat by reflection whether the
 * region has residents.
 */
package dorlalor.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import dorlalor.YawpCompat;
import dorlalor.bank.BankManager;
import dorlalor.contracts.ContractManager;
import dorlalor.estate.EstateManager;
import dorlalor.estate.EstateManager.EstateEntry;
import dorlalor.network.DorlalorModVariables;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * All members are static, and the NeoForge bus annotation for the "dorlalor" mod id is what makes
 * the bus call onRegisterCommands.
 */
@EventBusSubscriber(modid = "dorlalor")
public class EstateCommand {

	/* ========== FORMATTING ========== */

private static Component prefix() {
	// A new chat header is built on each call. Its declared type is Component, which has no
	// append, so callers take copy() to get a MutableComponent before they add text.
	return Component.literal("◆ ").withStyle(ChatFormatting.GOLD)
		.append(Component.literal("ESTATE").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
		.append(Component.literal(" ◆ ").withStyle(ChatFormatting.GOLD));
}

/**
 * Every handler uses this for region names so they look the same in all messages.
 */
private static MutableComponent estateName(String name) {
	return Component.literal(name).withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD);
}

/**
 * A new formatter is built on each call. Dots group thousands, a comma marks decimals, and two
 * decimals are always printed before a trailing ",00" is removed. For example, 1234567.5 becomes
 * "$1.234.567,50" and 2500 becomes "$2.500".
 */
private static String formatMoney(double amount) {
	DecimalFormatSymbols symbols = new DecimalFormatSymbols(java.util.Locale.GERMANY);
	symbols.setGroupingSeparator('.');
	symbols.setDecimalSeparator(',');
	DecimalFormat df = new DecimalFormat("#,##0.00", symbols);
	String formatted = df.format(amount);
	if (formatted.endsWith(",00")) {
		formatted = formatted.substring(0, formatted.length() - 3);
	}
	return "$" + formatted;
}

/**
 * A locked flag shows red "Not Rentable" and an unlocked flag shows green "For Rent". Only the
 * status line of /estate info uses it.
 */
private static Component lockStateText(boolean locked) {
	return Component.literal(locked ? "Not Rentable" : "For Rent").withStyle(locked ? ChatFormatting.RED : ChatFormatting.GREEN, ChatFormatting.BOLD);
}
	/* ========== BALANCE HELPERS ========== */

private static double getBalance(ServerPlayer p) {
	// The balance is the bal field of the player's variable attachment, and every money change in
	// this class passes through it.
	return p.getData(DorlalorModVariables.PLAYER_VARIABLES).bal;
}

/**
 * The attachment object is fetched, changed, marked dirty so its sync resends it, and then set
 * back on the player.
 */
private static void setBalance(ServerPlayer p, double newBal) {
	DorlalorModVariables.PlayerVariables vars = p.getData(DorlalorModVariables.PLAYER_VARIABLES);
	vars.bal = newBal;
	vars.markSyncDirty();
	p.setData(DorlalorModVariables.PLAYER_VARIABLES, vars);
}

/**
 * If the balance is below the amount, it returns false and the balance is unchanged. An equal
 * balance is allowed: 100 minus 100 leaves 0 and returns true.
 */
private static boolean withdraw(ServerPlayer p, double amount) {
	double bal = getBalance(p);
	if (bal < amount)
		return false;
	setBalance(p, bal - amount);
	return true;
}

/**
 * There is no check on the amount here. Callers pass a refund of the purchase price or a
 * half-price sale refund.
 */
private static void deposit(ServerPlayer p, double amount) {
	setBalance(p, getBalance(p) + amount);
}
	/* ========== COMMAND REGISTRATION ========== */

@SubscribeEvent
public static void onRegisterCommands(RegisterCommandsEvent event) {
	// The event hands over the server's dispatcher, and the whole tree is added to it in one call.
	register(event.getDispatcher());
}

/**
 * setprice and remove require permission level 2, while info, buy and sell are open to everyone.
 * The prices are longs of at least 0. remove takes a single word, but sell takes a string argument
 * so that quoted names with spaces can be given, which matches the escaping in
 * suggestOwnedEstates.
 */
public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
	dispatcher.register(Commands.literal("estate")
		// Admin: set market price and rent for current YAWP region
		.then(Commands.literal("setprice")
			.requires(src -> src.hasPermission(2))
			.then(Commands.argument("price", LongArgumentType.longArg(0))
				.executes(EstateCommand::setPriceCurrentPriceOnly)
				.then(Commands.argument("rent", LongArgumentType.longArg(0))
					.executes(EstateCommand::setPriceCurrentPriceAndRent))))
		// Admin: remove current estate or estate by name
		.then(Commands.literal("remove").requires(src -> src.hasPermission(2))
			.executes(EstateCommand::removeCurrentEstate)
			.then(Commands.argument("estate", StringArgumentType.word())
				.suggests(EstateCommand::suggestAllRegisteredEstatesAllDims)
				.executes(EstateCommand::removeEstateByArg)))
		// Player: show estate info for current region
		.then(Commands.literal("info")
			.executes(EstateCommand::info))
		// Player: buy the estate you're standing in
		.then(Commands.literal("buy")
			.executes(EstateCommand::buy))
		// Player: sell current or given estate back to state (refund 50%)
		.then(Commands.literal("sell")
			.executes(EstateCommand::sellToState)
			.then(Commands.argument("estate", StringArgumentType.string())
				.suggests(EstateCommand::suggestOwnedEstates)
				.executes(EstateCommand::sellToStateWithEstate))));
}

/**
 * When YAWP is absent, it sends the failure itself and returns false, and the caller then only
 * returns 0.
 */
private static boolean requireYawp(CommandContext<CommandSourceStack> ctx) {
	if (!YawpCompat.isYawpLoaded()) {
		ctx.getSource().sendFailure(
			prefix().copy().append(Component.literal(" YAWP is not installed.").withStyle(ChatFormatting.RED)));
		return false;
	}
	return true;
}

/**
 * Both failures send their own message and return null. Callers only test for null and return 0.
 */
private static String getCurrentRegionOrFail(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
	if (!requireYawp(ctx))
		return null;

	String regionName = YawpCompat.getRegionAtPlayer(player);
	if (regionName == null) {
		ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" You are not inside an estate zone.").withStyle(ChatFormatting.RED)));
		return null;
	}
	return regionName;
}

/**
 * This is the dimension's resource location as text, for example "minecraft:overworld". It is
 * stored with entries and used in keys.
 */
private static String dimId(ServerLevel level) {
	return level.dimension().location().toString();
}

private static String dimId(ServerPlayer p) {
	return dimId(p.serverLevel());
}

/**
 * Keys always use the player's current dimension, so a region with the same name in another
 * dimension is never found through this helper.
 */
private static String keyOf(ServerPlayer p, String regionName) {
	return EstateManager.makeKey(dimId(p), regionName);
}

private static EstateEntry entryOf(ServerPlayer p, String regionName) {
	return EstateManager.get(keyOf(p, regionName));
}

/**
 * Keys are split at the first "__", and the text after it is suggested. For example,
 * "minecraft:overworld__Villa" gives "Villa". Keys without "__", keys that start with it, and keys
 * with nothing or only blanks after it are skipped. Duplicates are dropped ignoring case, and the
 * first spelling seen is kept. Any exception ends the loop quietly but keeps the suggestions
 * already added.
 */
private static CompletableFuture<Suggestions> suggestAllRegisteredEstatesAllDims(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
	try {
    	Map<String, EstateEntry> all = EstateManager.readAll();
    	Set<String> seen = new HashSet<>();

    	for (String key : all.keySet()) {
        		if (key == null)
				continue;

        		int idx = key.indexOf("__");
        		if (idx <= 0 || idx + 2 >= key.length())
				continue;

        		String regionPart = key.substring(idx + 2);
        		if (regionPart.isBlank())
				continue;

        		String low = regionPart.toLowerCase(java.util.Locale.ROOT);
        		if (!seen.add(low))
				continue;

        		builder.suggest(regionPart);
		}
	} catch (Exception ignored) {
	}

	return builder.buildFuture();
}

/**
 * It returns empty suggestions for a non-player source, when YAWP is missing, when the lookup
 * throws, or when the list is null or empty.
 */
private static CompletableFuture<Suggestions> suggestOwnedEstates(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
	ServerPlayer owner = ctx.getSource().getPlayer();
	if (owner == null)
		return builder.buildFuture();
	if (!YawpCompat.isYawpLoaded())
		return builder.buildFuture();

	List<String> owned;
	try {
    	owned = YawpCompat.getOwnedLocalRegionNames(owner);
	} catch (Exception ignored) {
    	return builder.buildFuture();
	}
	if (owned == null || owned.isEmpty())
		return builder.buildFuture();

	// escapeIfRequired quotes names that the string argument would otherwise split, such as names
	// with spaces, and blank names are left out. SharedSuggestionProvider then matches the escaped
	// names against what has been typed.
	java.util.List<String> escaped = new java.util.ArrayList<>(owned.size());
	for (String name : owned) {
		if (name == null || name.isBlank())
			continue;
		escaped.add(StringArgumentType.escapeIfRequired(name));
	}

	return net.minecraft.commands.SharedSuggestionProvider.suggest(escaped, builder);
}

/**
 * Offline-safe: if we can't reliably check tenants/members, return false.
 */
private static boolean hasAnyMemberTargetsOfflineSafe(MinecraftServer server, ServerLevel level, String regionName) {
	// Missing inputs count as having no residents, so the check does not block a purchase.
	if (server == null || level == null || regionName == null)
		return false;

	// Each candidate name is tried with four signatures in turn: server, level and name; level and
	// name; server and name; and name alone. The first non-empty result returns true. For example,
	// if only getMemberEntries(ServerLevel, String) exists and returns two entries, the loop stops
	// on the third name at its second signature.
	String[] candidateNames = new String[] {
		"getMemberTargets",
		"getMemberTargetsRaw",
		"getMemberEntries",
		"getMemberEntriesRaw",
		"getMembersRaw",
		"getMembersTargets",
		"getRegionMembersRaw"};

	for (String mName : candidateNames) {
		if (invokeAndNonEmpty(mName, new Class[] {MinecraftServer.class, ServerLevel.class, String.class},
			new Object[] {server, level, regionName}))
			return true;

		if (invokeAndNonEmpty(mName, new Class[] {ServerLevel.class, String.class},
			new Object[] {level, regionName}))
			return true;

		if (invokeAndNonEmpty(mName, new Class[] {MinecraftServer.class, String.class},
			new Object[] {server, regionName}))
			return true;

		if (invokeAndNonEmpty(mName, new Class[] {String.class},
			new Object[] {regionName}))
			return true;
	}

	return hasAnyResidentsFallback(server, level, regionName);
}

/**
 * getDeclaredMethod needs exact parameter types declared on YawpCompat itself, and invoke with a
 * null target only works for static methods. A missing method, an access error or a thrown
 * exception all give false, the same as "no members".
 */
private static boolean invokeAndNonEmpty(String methodName, Class<?>[] sig, Object[] args) {
	try {
		java.lang.reflect.Method m = YawpCompat.class.getDeclaredMethod(methodName, sig);
		Object out = m.invoke(null, args);

		// Only a non-empty Collection, a non-empty array, or an Optional holding one of these
		// counts as members. A Map, null or any other type gives false.
		if (out instanceof java.util.Collection<?> col)
			return !col.isEmpty();
		if (out instanceof Object[] arr)
			return arr.length > 0;

		if (out instanceof java.util.Optional<?> opt) {
			Object inner = opt.orElse(null);
			if (inner instanceof java.util.Collection<?> col2)
				return !col2.isEmpty();
			if (inner instanceof Object[] arr2)
				return arr2.length > 0;
			return false;
		}
		return false;
	} catch (NoSuchMethodException e) {
		return false;
	} catch (Exception e) {
		return false;
	}
}

/**
 * Only the server, level and name signature is tried here. A missing method, an exception or an
 * unexpected return type moves on to the next name.
 */
private static boolean hasAnyResidentsFallback(MinecraftServer server, ServerLevel level, String regionName) {
	String[] candidateNames = new String[] {
		"getMemberUUIDs",
		"getMemberUuids",
		"getMemberIds",
		"getMemberUUIDList",
		"getMemberUuidsList"};

	for (String mName : candidateNames) {
		try {
			java.lang.reflect.Method m = YawpCompat.class.getDeclaredMethod(mName,
				MinecraftServer.class, ServerLevel.class, String.class);

			Object out = m.invoke(null, server, level, regionName);

			// A method that is found and returns an empty collection or array ends the fallback
			// with false at once, skipping later names and getMemberNames.
			if (out instanceof java.util.Collection<?> col)
				return !col.isEmpty();
			if (out instanceof Object[] arr)
				return arr.length > 0;
		} catch (NoSuchMethodException ignored) {
		} catch (Exception ignored) {
		}
	}

	try {
		// This direct call runs only if no UUID candidate returned a collection or array, and an
		// exception here means false.
		java.util.List<String> names = YawpCompat.getMemberNames(server, level, regionName);
		return names != null && !names.isEmpty();
	} catch (Exception ignored) {
		return false;
	}
}
	/* ========== COMMANDS ========== */

	/**
	 * /estate setprice <price>
	 *
	 * - Operates on the YAWP region you are standing in
	 * - Price is required; rent is optional
	 * - Admins can keep re-setting prices even if owned
	 */
private static int setPriceCurrentPriceOnly(CommandContext<CommandSourceStack> ctx) {
	ServerPlayer player;
	try {
		// getPlayerOrException throws for sources without a player, such as the console. The
		// handler then returns 0 without a message, and the other handlers follow the same
		// pattern.
		player = ctx.getSource().getPlayerOrException();
	} catch (Exception e) {
		return 0;
	}

	String regionName = getCurrentRegionOrFail(ctx, player);
	if (regionName == null)
		return 0;

	long price = LongArgumentType.getLong(ctx, "price");

	final String dimensionId = dimId(player);
	final String estateKey = EstateManager.makeKey(dimensionId, regionName);

	long keepRent = 0L; // default if no existing entry
	// The entry is normalized before rentPrice is read, so a re-price keeps the current rent and
	// only the price changes.
	EstateEntry existing = EstateManager.get(estateKey);
	if (existing != null) {
    		existing.normalizeAfterLoad();
    		keepRent = existing.rentPrice; // keep the current rent of the register (if there is one)
	}
	// keepRent is assigned twice, so it is not effectively final. This final copy lets the
	// sendSuccess lambda capture it.
	final long rentFinal = keepRent;

	// Store in register
	EstateManager.setPrice(estateKey, price, rentFinal, dimensionId, regionName);

	// Passing false means the message goes only to the executor and is not broadcast to other
	// operators.
	ctx.getSource().sendSuccess(() -> prefix().copy()
    		.append(Component.literal(" Set market price for ").withStyle(ChatFormatting.GRAY))
    		.append(estateName(regionName))
    		.append(Component.literal(" to ").withStyle(ChatFormatting.GRAY))
    		.append(Component.literal(formatMoney(price)).withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD))
    		.append(Component.literal(" (rent: ").withStyle(ChatFormatting.GRAY))
    		.append(Component.literal(formatMoney(rentFinal)).withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD))
    		.append(Component.literal(")").withStyle(ChatFormatting.GRAY)), false);

	return 1;
}

private static int setPriceCurrentPriceAndRent(CommandContext<CommandSourceStack> ctx) {
	ServerPlayer player;
	try {player = ctx.getSource().getPlayerOrException();
	} catch (Exception e) {
		return 0;
	}

	String regionName = getCurrentRegionOrFail(ctx, player);
	if (regionName == null)
		return 0;

	long price = LongArgumentType.getLong(ctx, "price");
	// A rent of 0 is accepted. /estate info then shows "Not rentable", because it prints an amount
	// only when rent is above 0.
	long rent  = LongArgumentType.getLong(ctx, "rent");

	final String dimensionId = dimId(player);
	final String estateKey = EstateManager.makeKey(dimensionId, regionName);

	// Store in register
	EstateManager.setPrice(estateKey, price, rent, dimensionId, regionName);

	ctx.getSource().sendSuccess(() -> prefix().copy()
		.append(Component.literal(" Set market price for ").withStyle(ChatFormatting.GRAY))
		.append(estateName(regionName))
		.append(Component.literal(" to ").withStyle(ChatFormatting.GRAY))
		.append(Component.literal(formatMoney(price)).withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD))
		.append(Component.literal(" and rent to ").withStyle(ChatFormatting.GRAY))
		.append(Component.literal(formatMoney(rent)).withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)), false);

	return 1;
}

	/**
 	* /estate remove
 	*
 	* Remove estate for the YAWP region you are standing in.
 	* - Allowed for server operators (permission level 2).
 	* - Removes the estate from the register.
 	* - Clears all owners/members in YAWP.
 	*/
private static int removeCurrentEstate(CommandContext<CommandSourceStack> ctx) {
	ServerPlayer executor;
	try {executor = ctx.getSource().getPlayerOrException();
	} catch (Exception e) {
		return 0;
	}
	String regionName = getCurrentRegionOrFail(ctx, executor);
	if (regionName == null)
		return 0;

	final String estateKey = keyOf(executor, regionName);
	EstateEntry entry = EstateManager.get(estateKey);
	// An unregistered zone fails here, before any contract or YAWP state is changed.
	if (entry == null) {
		ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" This zone is not registered as an estate.").withStyle(ChatFormatting.RED)));
    		return 0;
	}

	// Cancel/remove any active rent contracts for this estate (prevents orphaned bank contracts)
	cleanupRentForEstate(executor.getServer(), executor.serverLevel(), estateKey);

	// This must come after cleanupRentForEstate, because the cleanup reads the tenant from this
	// register entry. Removing first would leave it nothing to find.
	EstateManager.removeEstate(estateKey);
	// Clear all owners/members in YAWP
	boolean ok = YawpCompat.clearOwnersAndMembers(executor.getServer(), executor.serverLevel(), regionName);
	// By this point the register entry and the rent contracts are already gone, so a failed YAWP
	// clear only changes the message and the return value.
	if (!ok) {
    		ctx.getSource().sendFailure(prefix().copy()
        		.append(Component.literal(" Failed to clear ownership for ").withStyle(ChatFormatting.RED))
        		.append(estateName(regionName))
        		.append(Component.literal(".").withStyle(ChatFormatting.RED)));
    		return 0;
	}
	ctx.getSource().sendSuccess(() -> prefix().copy()
    		.append(Component.literal(" Estate ").withStyle(ChatFormatting.GRAY))
    		.append(estateName(regionName))
    		.append(Component.literal(" has been removed and ownership cleared.").withStyle(ChatFormatting.YELLOW)), false);

	return 1;
}

	/**
 	* /estate remove <estate>
 	*
 	* Allowed for operators (permission level 2).
 	* Removes an estate from the register by its region id.
 	* - Removes from registry
 	* - Clears all owners and members of the estate in the dimension it is stored for.
 	*/
private static int removeEstateByArg(CommandContext<CommandSourceStack> ctx) {
	ServerPlayer executor;
	try {
    	executor = ctx.getSource().getPlayerOrException();
	} catch (Exception e) {
    	return 0;
	}

	if (!requireYawp(ctx))
		return 0;

	final String arg = StringArgumentType.getString(ctx, "estate");
	if (arg == null || arg.isBlank()) {
		ctx.getSource().sendFailure(prefix().copy()
			.append(Component.literal(" Invalid estate id.").withStyle(ChatFormatting.RED)));
		return 0;
	}

	// Two passes are made. The first compares the sanitized argument, ignoring case, with the text
	// after "__" in each key. The second compares the raw argument with each entry's stored
	// regionName. Each pass takes the first match in the map's iteration order, so one call
	// removes a single entry even when several dimensions hold the same region name.
	final String wantedSan = EstateManager.sanitizeId(arg);

	Map<String, EstateEntry> all = EstateManager.readAll();

	String foundKey = null;
	EstateEntry foundEntry = null;

	// 1) Match exact: suggestion uses regionPart after "__" (unsanitized). We sanitize and compare to regionPart.
	for (Map.Entry<String, EstateEntry> e : all.entrySet()) {
		String key = e.getKey();
		if (key == null)
			continue;

		int idx = key.indexOf("__");
		if (idx <= 0 || idx + 2 >= key.length())
			continue;

		String regionPart = key.substring(idx + 2);
		if (regionPart.equalsIgnoreCase(wantedSan)) {
			foundKey = key;
			foundEntry = e.getValue();
			break;
		}
	}

	// 2) If not found, accept the first entry whose stored region name matches
	if (foundEntry == null) {
		for (Map.Entry<String, EstateEntry> e : all.entrySet()) {
			EstateEntry v = e.getValue();
			if (v == null || v.regionName == null)
				continue;
			if (v.regionName.equalsIgnoreCase(arg)) {
				foundKey = e.getKey();
				foundEntry = v;
				break;
			}
		}
	}

	// Both key and entry are set together in each pass, so this only fails when neither pass
	// matched.
	if (foundEntry == null || foundKey == null) {
		ctx.getSource().sendFailure(prefix().copy()
			.append(Component.literal(" That estate is not registered.").withStyle(ChatFormatting.RED)));
		return 0;
	}

	// The stored dimension and region fields are read only after normalizing. The next block
	// depends on both.
	foundEntry.normalizeAfterLoad();

	// Ownership can only be cleared if the entry has its stored dimension and region
	if (foundEntry.dimensionId == null || foundEntry.dimensionId.isBlank() ||
		foundEntry.regionName == null || foundEntry.regionName.isBlank()) {
			// In this branch the entry leaves the register without a rent cleanup or a YAWP
			// change, and the command returns 0.
			EstateManager.removeEstate(foundKey);
			ctx.getSource().sendFailure(prefix().copy()
    			.append(Component.literal(" Estate removed from register, but cannot clear ownership (missing stored dimension/region). Re-set price once in that estate and try again.")
				.withStyle(ChatFormatting.RED)));
			return 0;
	}

	// Need the correct ServerLevel for this estate
	ServerLevel targetLevel = executor.getServer().getLevel(resolveDimKey(foundEntry.dimensionId));
	// getLevel gives null when the resolved dimension is not loaded, or when the stored id does
	// not name a level on this server.
	if (targetLevel == null) {
		// the rent contracts live in the world folder, which any level reaches
		cleanupRentForEstate(executor.getServer(), executor.serverLevel(), foundKey);
		EstateManager.removeEstate(foundKey);
		ctx.getSource().sendFailure(prefix().copy()
		.append(Component.literal(" Estate removed from register, but target dimension is not loaded: ").withStyle(ChatFormatting.RED))
			.append(Component.literal(foundEntry.dimensionId).withStyle(ChatFormatting.RED, ChatFormatting.BOLD)));
    		return 0;
	}

	// Cancel/remove any active rent contracts for this estate (prevents orphaned bank contracts)
	cleanupRentForEstate(executor.getServer(), targetLevel, foundKey);

	// Remove first
	EstateManager.removeEstate(foundKey);

	// Clear members/owners
	final String removedRegionName = foundEntry.regionName;
	// Using the estate's own level lets an operator in the overworld clear a region stored for
	// another dimension.
	boolean ok = YawpCompat.clearOwnersAndMembers(executor.getServer(), targetLevel, removedRegionName);
	if (!ok) {
		ctx.getSource().sendFailure(prefix().copy()
			.append(Component.literal(" Failed to clear ownership for ").withStyle(ChatFormatting.RED))
			.append(estateName(removedRegionName))
			.append(Component.literal(".").withStyle(ChatFormatting.RED)));
    	return 0;
    }

	ctx.getSource().sendSuccess(() -> prefix().copy()
		.append(Component.literal(" Estate ").withStyle(ChatFormatting.GRAY))
		.append(estateName(removedRegionName))
		.append(Component.literal(" has been removed and ownership cleared.").withStyle(ChatFormatting.YELLOW)), false);

	return 1;
}

private static ResourceKey<Level> resolveDimKey(String dimensionId) {
	// The three vanilla ids map straight to their constants. Any other id, for example
	// "mymod:moon", becomes a key in the dimension registry, and the caller's getLevel decides
	// whether it exists.
	if ("minecraft:overworld".equals(dimensionId)) return Level.OVERWORLD;
	if ("minecraft:the_nether".equals(dimensionId)) return Level.NETHER;
	if ("minecraft:the_end".equals(dimensionId)) return Level.END;

	// fallback: custom dimension, parsed as "namespace:path"; unparsable ids fall back to the overworld
	net.minecraft.resources.ResourceLocation rl = net.minecraft.resources.ResourceLocation.tryParse(dimensionId);
	if (rl == null)
		return Level.OVERWORLD;

	return ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, rl);
}

	/**
	 * /estate info
	 *
	 * Shows estate name, current price, rent, rent status and owner (if any).
	 */
private static int info(CommandContext<CommandSourceStack> ctx) {
	ServerPlayer player;
	try {
		player = ctx.getSource().getPlayerOrException();
	} catch (Exception e) {
		return 0;
	}

	String regionName = getCurrentRegionOrFail(ctx, player);
	if (regionName == null)
		return 0;

	// A null entry is not an error here. An unregistered region still gets the info lines, with
	// placeholder values.
	EstateEntry entry = entryOf(player, regionName);

	// The owner is taken from YAWP, not from the owner UUID stored in the register entry.
	String ownerName = YawpCompat.getOwnerName(player, regionName);

	// The header is sent as its own line. Each later sendSuccess becomes a separate chat line in
	// the order shown.
	ctx.getSource().sendSuccess(EstateCommand::prefix, false);
	ctx.getSource().sendSuccess(() -> Component.literal("Estate: ").withStyle(ChatFormatting.GRAY)
		.append(estateName(regionName)), false);

	if (entry != null) {
    		entry.normalizeAfterLoad();
    		// These are final copies of the entry fields, so the supplier lambdas below can
    		// capture them.
    		final long priceFinal = entry.price;
    		final long rentFinal  = entry.rentPrice;
    		final boolean lockedFinal = entry.rentLocked;

    		ctx.getSource().sendSuccess(() -> Component.literal("• Price: ").withStyle(ChatFormatting.DARK_GRAY)
				.append(Component.literal(formatMoney(priceFinal)).withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD)), false);

    		// A rent of 0 or below reads "Not rentable" whatever the lock flag says. The status
    		// line shows the flag separately, so "Not rentable" can appear next to "For Rent".
    		ctx.getSource().sendSuccess(() -> Component.literal("• Rent: ").withStyle(ChatFormatting.DARK_GRAY)
				.append(Component.literal(rentFinal > 0 ? formatMoney(rentFinal) : "Not rentable")
	    		.withStyle(rentFinal > 0 ? ChatFormatting.AQUA : ChatFormatting.GRAY)), false);

    		ctx.getSource().sendSuccess(() -> Component.literal("• Status: ").withStyle(ChatFormatting.DARK_GRAY)
				.append(lockStateText(lockedFinal)), false);
	} else {
    		ctx.getSource().sendSuccess(() -> Component.literal("• Price: ").withStyle(ChatFormatting.DARK_GRAY)
				.append(Component.literal("Not for sale").withStyle(ChatFormatting.GRAY)), false);

    		ctx.getSource().sendSuccess(() -> Component.literal("• Rent: ").withStyle(ChatFormatting.DARK_GRAY)
				.append(Component.literal("Not rentable").withStyle(ChatFormatting.GRAY)), false);

    		ctx.getSource().sendSuccess(() -> Component.literal("• Status: ").withStyle(ChatFormatting.DARK_GRAY)
				.append(Component.literal("Unknown").withStyle(ChatFormatting.GRAY)), false);
	}

	ctx.getSource().sendSuccess(() -> Component.literal("• Owner: ").withStyle(ChatFormatting.DARK_GRAY)
    		.append(Component.literal(ownerName != null ? ownerName : "None").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)), false);

	return 1;
}

	/**
	 * /estate buy
	 */
private static int buy(CommandContext<CommandSourceStack> ctx) {
	ServerPlayer player;
	try {
		player = ctx.getSource().getPlayerOrException();
	} catch (Exception e) {
		return 0;
	}

	String regionName = getCurrentRegionOrFail(ctx, player);
	if (regionName == null)
		return 0;

	// The key comes from the player's current dimension and region, so only estates registered in
	// that dimension can be bought.
	String estateKey = keyOf(player, regionName);
	EstateEntry entry = EstateManager.get(estateKey);
	// An entry only exists once an operator has run setprice here, so a missing entry means there
	// is no price.
	if (entry == null) {
		ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" This estate is not for sale.").withStyle(ChatFormatting.RED)));
		return 0;
	}
	entry.normalizeAfterLoad();

	// Checks
	if (YawpCompat.hasOwner(player, regionName)) {
		ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" This estate already has an owner.").withStyle(ChatFormatting.RED)));
		return 0;
	}
	// The tenant is read from the register, while ownership above and residents below are asked of
	// YAWP. All three checks run before any money moves.
	if (entry.tenantUUID != null) {
		ctx.getSource().sendFailure(prefix().copy()
		.append(Component.literal(" This estate is currently rented.").withStyle(ChatFormatting.RED))
		.append(Component.literal(" You can't buy it while it has a tenant.").withStyle(ChatFormatting.RED)));
		return 0;
	}

	// This is true only when the reflective probe finds a non-empty member list. Lookups that fail
	// count as no residents.
	boolean hasMemberTargets = hasAnyMemberTargetsOfflineSafe(player.getServer(), player.serverLevel(), regionName);
	if (hasMemberTargets) {
		ctx.getSource().sendFailure(prefix().copy()
		.append(Component.literal(" This estate is currently occupied.").withStyle(ChatFormatting.RED))
		.append(Component.literal(" You can't buy it while it has residents.").withStyle(ChatFormatting.RED)));
		return 0;
	}

	// The long price becomes a double to match the balance. For example, a price of 2500 with a
	// balance of 3000 leaves 500.
	double priceFinal = entry.price;

	// Withdraw
	if (!withdraw(player, priceFinal)) {
		ctx.getSource().sendFailure(prefix().copy()
		.append(Component.literal(" You don't have enough money. Need ").withStyle(ChatFormatting.RED))
		.append(Component.literal(formatMoney(priceFinal)).withStyle(ChatFormatting.RED, ChatFormatting.BOLD)));
		return 0;
	}

	// Transfer ownership and lock rent
	boolean ok = YawpCompat.setOwner(player.getServer(), player.serverLevel(), regionName, player);
	// If YAWP refuses the owner change, the same amount is deposited back and the register is left
	// as it was.
	if (!ok) {
		// Refund on failure
		deposit(player, priceFinal);
		ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" Purchase failed. Money refunded.").withStyle(ChatFormatting.RED)));
		return 0;
	}

	// The register is updated only after YAWP has accepted the new owner. Locking rent makes info
	// show "Not Rentable" for the owned estate.
	EstateManager.setOwnerUUID(estateKey, player.getUUID());
	EstateManager.setRentLocked(estateKey, true);

	ctx.getSource().sendSuccess(() -> prefix().copy()
		.append(Component.literal(" You purchased ").withStyle(ChatFormatting.GRAY))
		.append(estateName(regionName))
		.append(Component.literal(" for ").withStyle(ChatFormatting.GRAY))
		.append(Component.literal(formatMoney(priceFinal)).withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD))
		.append(Component.literal(".").withStyle(ChatFormatting.GRAY))
		.append(Component.literal(" (Rent locked)").withStyle(ChatFormatting.DARK_GRAY)), false);

	return 1;
}

	/**
	 * /estate sell
	 *
	 * Sells the estate you're currently standing in back to the state for 50% of its market price.
	 */
private static int sellToState(CommandContext<CommandSourceStack> ctx) {
	ServerPlayer player;
	try {
		player = ctx.getSource().getPlayerOrException();
	} catch (Exception e) {
		return 0;
	}

	// The region under the player is used; the named variant instead takes it from the argument.
	String regionName = getCurrentRegionOrFail(ctx, player);
	if (regionName == null)
		return 0;

	// "Me" variant: current region
	return sellToStateInternal(ctx, player, regionName);
}

	/**
	 * /estate sell <estate>
	 *
	 * Sells a specific owned estate back to the state.
	 */
private static int sellToStateWithEstate(CommandContext<CommandSourceStack> ctx) {
	ServerPlayer player;
	try {player = ctx.getSource().getPlayerOrException();
	} catch (Exception e) {
		return 0;
	}

	// This path skips getCurrentRegionOrFail, so the YAWP check has to be done here.
	if (!requireYawp(ctx))
		return 0;

	// The string argument arrives with its quotes removed, so a region name containing spaces
	// reaches YAWP intact. A blank name returns 0 with no message.
	final String regionName = StringArgumentType.getString(ctx, "estate");
	if (regionName == null || regionName.isBlank())
		return 0;

	// Must be owner
	if (!YawpCompat.isOwnerOfRegion(player, player.serverLevel(), regionName)) {
		// Ownership is checked in the player's current level. sellToStateInternal checks it again
		// before selling.
		ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" You don't own that estate.").withStyle(ChatFormatting.RED)));
    		return 0;
	}

	return sellToStateInternal(ctx, player, regionName);
}

private static int sellToStateInternal(CommandContext<CommandSourceStack> ctx, ServerPlayer player, String regionName) {
	// Must be owner
	if (!YawpCompat.isOwner(player, regionName) && !YawpCompat.isOwnerOfRegion(player, player.serverLevel(), regionName)) {
		// Either of the two YAWP ownership checks is enough to proceed.
		ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" You are not the owner of this estate.").withStyle(ChatFormatting.RED)));
		return 0;
	}

	// The register is first searched by region name alone. Only if that finds nothing is a key
	// built from the player's current dimension.
	String estateKey = EstateManager.findKeyByRegionName(regionName);
	if (estateKey == null) {
		// fallback: try current dimension key
		estateKey = keyOf(player, regionName);
	}
	
	// A region the player owns but that has no register entry cannot be sold, because there is no
	// price to refund.
	EstateEntry entry = EstateManager.get(estateKey);
	if (entry == null) {
		ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" This estate has no market price set.").withStyle(ChatFormatting.RED)));
		return 0;
	}

	// Half the price is kept exactly as a double. For example, a price of 2501 refunds 1250.5,
	// shown as "$1.250,50".
	double refundFinal = entry.price / 2.0;

	// Cancel/remove any active rent contracts for this estate (prevents orphaned bank contracts)
	cleanupRentForEstate(player.getServer(), player.serverLevel(), estateKey);

	// Clear ownership + members
	boolean ok = YawpCompat.clearOwnersAndMembers(player.getServer(), player.serverLevel(), regionName);
	// Rent contracts are already cancelled at this point. A failed clear ends the sale with no
	// refund and with the owner fields unchanged.
	if (!ok) {
		ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" Sale failed.").withStyle(ChatFormatting.RED)));
		return 0;
	}

	// Pay refund to seller
	deposit(player, refundFinal);

	// Clear owner and unlock rent
	EstateManager.setOwnerUUID(estateKey, null);
	// The entry stays in the register with its price, so after the owner is cleared and rent is
	// unlocked the estate can be bought again at the same price.
	EstateManager.setRentLocked(estateKey, false);

	ctx.getSource().sendSuccess(() -> prefix().copy()
		.append(Component.literal(" You sold ").withStyle(ChatFormatting.GRAY))
		.append(estateName(regionName))
		.append(Component.literal(" back to the state for ").withStyle(ChatFormatting.GRAY))
		.append(Component.literal(formatMoney(refundFinal)).withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD))
		.append(Component.literal(".").withStyle(ChatFormatting.GRAY)), false);

	return 1;
}

private static String rentContractNameForEstateKey(String estateKey) {
	// Cleanup finds contracts by exact, case-sensitive equality with this text. For example, the
	// key "minecraft:overworld__Villa" gives "Rent:minecraft:overworld__Villa".
	return "Rent:" + estateKey;
}

/**
 * Removes the tenant's rent contract for this estate from both sides, cancels it in BankManager and evicts the tenant.
 * This prevents orphaned active bank contracts when estates are removed or sold back.
 */
private static void cleanupRentForEstate(MinecraftServer server, ServerLevel level, String estateKey) {
	// Missing inputs, a missing entry or a missing tenant each end the cleanup without any change.
	if (server == null || level == null || estateKey == null)
		return;

	EstateEntry entry = EstateManager.get(estateKey);
	if (entry == null)
		return;

	entry.normalizeAfterLoad();
	// Contracts are deleted and cancelled first, and the tenant is evicted last with a fixed
	// reason text.
	UUID tenant = entry.tenantUUID;
	if (tenant == null)
		return;

	String rentName = rentContractNameForEstateKey(estateKey);

	// 1) Remove local contracts from both sides
	List<ContractManager.Contract> outgoing = ContractManager.loadContracts(tenant, false);
	// The loop runs over a copy, so whatever deletion does to the loaded list cannot disturb the
	// iteration.
	for (ContractManager.Contract c : new ArrayList<>(outgoing)) {
		if (c == null || c.name == null)
			continue;

		if (!c.name.equals(rentName))
			continue;

		ContractManager.deleteContractFromBothSides(c);
	}

	// 2) Cancel active bank contracts as well
	try {
		// Catching Throwable also covers linkage errors if the bulk method cannot be called. The
		// single-contract fallback runs outside any try, so an exception it throws ends the
		// cleanup before the tenant is evicted.
		BankManager.cancelAllContracts(tenant, rentName, level);
	} catch (Throwable ignored) {
		// Fallback to cancelling a single contract
		BankManager.cancelContract(tenant, rentName, level);
	}

	// 3) Evict tenant
	EstateManager.evictTenantIfRented(server, estateKey, "Estate ownership changed");
}

}
