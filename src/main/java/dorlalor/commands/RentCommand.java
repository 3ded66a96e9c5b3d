/*
 * Implements the /rent and /unrent player commands and the per-payday rent charge for estates
 * defined as YAWP regions and tracked by EstateManager. Renting runs a fixed chain of checks,
 * withdraws the first rent from the player's balance, adds the player as a region member and
 * records the tenant. Each later failure step refunds the money and rolls back what was done.
 * Contracts and bank entries for one estate share the name built by rentContractNameForEstateKey,
 * so rent, unrent and the payday handler all address the same records. Unrent resolves the estate
 * from the current region or a typed argument, then removes contracts, membership and the tenant
 * record.
 */
package dorlalor.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import dorlalor.PayDayManager;
import dorlalor.YawpCompat;
import dorlalor.bank.BankManager;
import dorlalor.buffer.BufferManager;
import dorlalor.contracts.ContractManager;
import dorlalor.estate.EstateManager;
import dorlalor.network.DorlalorModVariables;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Listens on the event bus only to register commands. The static initializer runs once when the
 * class is initialized and hooks the payday rent handler into PayDayManager's expense handlers.
 */
@EventBusSubscriber(modid = "dorlalor")
public class RentCommand {
    static {
        PayDayManager.registerExpenseHandler(RentCommand::handleRentPayday);
    }

    /* ---------- UI ---------- */
    private static Component prefix() {
        // Gold and yellow chat header put before every message. Callers append to a copy() of it.
        return Component.literal("◆ ").withStyle(ChatFormatting.GOLD)
                .append(Component.literal("RENT").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                .append(Component.literal(" ◆ ").withStyle(ChatFormatting.GOLD));
    }
    private static String money(long amt) {
        // Plain dollar text with no grouping or decimals; for example, 1500 becomes "$1500".
        return "$" + amt;
    }

    /* ---------- IDs ---------- */
    private static String rentContractNameForEstateKey(String estateKey) {
        // The single source of the per-estate contract name. Creation, cancellation and payday
        // charging must all produce the same string, for example "Rent:" followed by the full
        // estate key, or old contracts will not be found and removed.
        return "Rent:" + estateKey;
    }

    /* ---------- YAWP ---------- */
    private static boolean requireYawp(CommandContext<CommandSourceStack> ctx) {
        // Sends the player an error and returns false when YAWP is absent. Callers return 0 right
        // away so no region call is made.
        if (!YawpCompat.isYawpLoaded()) {
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" YAWP is not installed.").withStyle(ChatFormatting.RED)));
            return false;
        }
        return true;
    }

    /**
     * Reports whether the region already has members. It tries each named YawpCompat static method
     * with the (server, level, region) signature by reflection. The first one that exists and
     * returns a collection or array decides the answer. If none does, it falls back to
     * getMemberNames. Every reflective or lookup failure is swallowed, so when nothing answers the
     * result is false and renting is allowed.
     */
    private static boolean hasAnyRealPlayerResidents(MinecraftServer server, ServerLevel level, String regionName) {
        if (server == null || level == null || regionName == null) return false;

        // Try UUID-based member lookups first
        String[] uuidMethods = new String[]{
                "getMemberUUIDs",
                "getMemberUuids",
                "getMemberIds",
                "getMemberUUIDList",
                "getMemberUuidsList"
        };

        // A method that exists but returns some other type gives no answer, and the loop moves on
        // to the next name.
        for (String mName : uuidMethods) {
            try {
                var m = YawpCompat.class.getDeclaredMethod(mName, MinecraftServer.class, ServerLevel.class, String.class);
                Object out = m.invoke(null, server, level, regionName);
                if (out instanceof Collection<?> col) return !col.isEmpty();
                if (out instanceof Object[] arr) return arr.length > 0;
            } catch (NoSuchMethodException ignored) {
            } catch (Exception ignored) {
            }
        }

        // Fallback: member names
        try {
            var names = YawpCompat.getMemberNames(server, level, regionName);
            return names != null && !names.isEmpty();
        } catch (Exception ignored) {}

        return false;
    }

    /* ---------- Region helpers ---------- */
    private static UUID resolveLandlordUUID(MinecraftServer server, ServerLevel level, String regionName, EstateManager.EstateEntry entry) {
        // The owner stored on the estate entry wins over anything YAWP reports. The entry is
        // normalized first so ownerUUID is read in its loaded form.
        if (entry != null) {
            entry.normalizeAfterLoad();
            if (entry.ownerUUID != null) return entry.ownerUUID;
        }
        if (server == null || level == null || regionName == null) return null;

        // Each candidate name is tried with three signatures, from widest to narrowest, before
        // moving to the next name. The first UUID found wins. A null result means no landlord,
        // which callers treat as a state-owned estate.
        String[] candidateNames = new String[]{
                "getOwnerUUID",
                "getOwnerUuid",
                "getOwnerId",
                "getOwnerPlayerUUID",
                "getOwnerPlayerUuid"
        };

        for (String mName : candidateNames) {
            UUID u;

            u = tryInvokeOwnerUuid(mName, new Class[]{MinecraftServer.class, ServerLevel.class, String.class}, new Object[]{server, level, regionName});
            if (u != null) return u;

            u = tryInvokeOwnerUuid(mName, new Class[]{ServerLevel.class, String.class}, new Object[]{level, regionName});
            if (u != null) return u;

            u = tryInvokeOwnerUuid(mName, new Class[]{String.class}, new Object[]{regionName});
            if (u != null) return u;
        }

        return null;
    }


    /**
     * Calls a static YawpCompat method by exact parameter types. It accepts a UUID or a parseable
     * UUID string. Any other return type, a malformed string, a missing method or an invocation
     * error gives null, so the caller keeps searching.
     */
    private static UUID tryInvokeOwnerUuid(String methodName, Class<?>[] sig, Object[] args) {
        try {
            java.lang.reflect.Method m = YawpCompat.class.getDeclaredMethod(methodName, sig);
            Object out = m.invoke(null, args);

            if (out instanceof UUID uuid) return uuid;
            if (out instanceof String s) {
                try { return UUID.fromString(s); } catch (Exception ignored) { return null; }
            }
            return null;
        } catch (NoSuchMethodException ignored) {
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }


    /* ---------- Money ---------- */
    private static double getBalance(ServerPlayer p) {
        // Balance is a double stored in the player's attached variables, even though rent amounts
        // are longs.
        return p.getData(DorlalorModVariables.PLAYER_VARIABLES).bal;
    }

    private static void setBalance(ServerPlayer p, double newBal) {
        // Writes the new balance, marks the variables for client sync, and stores them back on the
        // player.
        var vars = p.getData(DorlalorModVariables.PLAYER_VARIABLES);
        vars.bal = newBal;
        vars.markSyncDirty();
        p.setData(DorlalorModVariables.PLAYER_VARIABLES, vars);
    }

    /**
     * Succeeds only when the balance covers the full amount; an equal balance is allowed and
     * leaves zero. For example, a balance of 100 and rent of 100 gives 0 and true. A balance of
     * 99.5 gives false and nothing changes.
     */
    private static boolean withdraw(ServerPlayer p, double amount) {
        double bal = getBalance(p);
        if (bal < amount) return false;
        setBalance(p, bal - amount);
        return true;
    }

    /**
     * Adds without any check. It is used only to refund a withdrawal that was just made.
     */
    private static void deposit(ServerPlayer p, double amount) {
        setBalance(p, getBalance(p) + amount);
    }

    /* ---------- Suggestions ---------- */
    private static CompletableFuture<Suggestions> suggestRentedEstates(
            CommandContext<CommandSourceStack> ctx,
            SuggestionsBuilder builder
    ) {
        // Builds tab completions for /unrent from the estates the player rents. Any error, such as
        // a non-player source, ends with whatever suggestions were added so far.
        try {
            ServerPlayer p = ctx.getSource().getPlayerOrException();
            UUID uuid = p.getUUID();

            Map<String, EstateManager.EstateEntry> rented = EstateManager.getEstatesRentedBy(uuid);
            if (rented == null || rented.isEmpty()) return builder.buildFuture();

            Set<String> seen = new HashSet<>();

            for (var it : rented.entrySet()) {
                String key = it.getKey(); // estateKey
                EstateManager.EstateEntry e = it.getValue();
                if (e != null) e.normalizeAfterLoad();

                String suggestion = null;

                // Prefer the readable region name
                if (e != null && e.regionName != null && !e.regionName.isBlank()) {
                    suggestion = e.regionName;
                } else {
                    // Fallback: derive region part from estateKey after "__"
                    if (key != null) {
                        // Keys without a readable region name are trimmed after the first "__".
                        // For example, "a__b" suggests "b". A key with no "__", or one ending in
                        // it, is suggested whole.
                        int idx = key.indexOf("__");
                        if (idx >= 0 && idx + 2 < key.length()) {
                            suggestion = key.substring(idx + 2);
                        } else {
                            suggestion = key;
                        }
                    }
                }

                if (suggestion != null && !suggestion.isBlank()) {
                    // avoid duplicates
                    String low = suggestion.toLowerCase(Locale.ROOT);
                    if (seen.add(low)) builder.suggest(suggestion);
                }
            }
        } catch (Exception ignored) {}

        return builder.buildFuture();
    }



    /* ---------------- Commands ---------------- */

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Called by the event bus when commands are registered. It passes the dispatcher to
        // register.
        register(event.getDispatcher());
    }

    /**
     * Payday expense handler for one player. It charges each estate they rent that has a positive
     * rent and an owner. Estates with no owner are skipped here because, at rent time, they got a
     * bank contract instead.
     */
    private static void handleRentPayday(PayDayManager.PaydayContext ctx) {
        var rented = EstateManager.getEstatesRentedBy(ctx.playerUUID);
        if (rented == null || rented.isEmpty()) return;

        for (var it : rented.entrySet()) {
            final String estateKey = it.getKey();
            final EstateManager.EstateEntry e = it.getValue();
            if (estateKey == null || e == null) continue;

            // Normalizing before reading rentPrice and ownerUUID keeps the values the same as
            // those the rent command used.
            e.normalizeAfterLoad();

            long rent = e.rentPrice;
            if (rent <= 0) continue;

            UUID landlord = e.ownerUUID; // rental => owner set; state => null
            if (landlord == null) continue;

            String niceName = (e.regionName != null && !e.regionName.isBlank())
                    ? e.regionName
                    : fallbackRegionFromKey(estateKey);

            // The label shown for the charge prefers the readable region name, then the part of
            // the key after "__", then the whole key.
            String label = "Rent: " + (niceName != null ? niceName : estateKey);

            String contractName = rentContractNameForEstateKey(estateKey);

            // Charges under the same contract name as the rent command. It hands PayDayManager an
            // eviction action that captures this estate's key and the reason "Non-payment".
            ctx.tryCharge(label, rent, landlord, contractName,
                    () -> EstateManager.evictTenantIfRented(ctx.server, estateKey, "Non-payment")
            );
        }
    }



    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Registers /rent with no arguments; it always acts on the region the player stands in.
        dispatcher.register(
                Commands.literal("rent")
                        .executes(RentCommand::rentCurrentEstate)
        );

        // /unrent without an argument uses the current region. With a single-word argument it
        // looks the estate up among the player's rentals, and its completions come from
        // suggestRentedEstates.
        dispatcher.register(
                Commands.literal("unrent")
                        .executes(RentCommand::unrentCurrentEstate)
                        .then(
                                Commands.argument("estate", StringArgumentType.word())
                                        .suggests(RentCommand::suggestRentedEstates)
                                        .executes(RentCommand::unrentByArg)
                        )
        );
    }

    /**
     * /rent
     */
    private static int rentCurrentEstate(CommandContext<CommandSourceStack> ctx) {
        // Only players can rent. Other sources return 0 with no message.
        ServerPlayer player;
        try {
            player = ctx.getSource().getPlayerOrException();
        } catch (Exception e) {
            return 0;
        }

        MinecraftServer server = player.getServer();
        ServerLevel level = player.serverLevel();

        if (!requireYawp(ctx)) return 0;

        String regionName = YawpCompat.getRegionAtPlayer(player);
        if (regionName == null) {
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" You are not inside an estate zone.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        // The estate key combines the dimension id and the region name, so regions with the same
        // name in different dimensions are separate estates.
        String dim = level.dimension().location().toString();
        String estateKey = EstateManager.makeKey(dim, regionName);

        EstateManager.EstateEntry entry = EstateManager.get(estateKey);
        if (entry == null) {
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" This zone is not registered as an estate.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        entry.normalizeAfterLoad();

        // Checks run in a fixed order before any money moves: landlord lock, rentable price,
        // existing tenant, existing members, then self-rent. Each check sends its own message and
        // returns 0.
        if (entry.rentLocked == true) {
            ctx.getSource().sendFailure(
                    prefix().copy()
                            .append(Component.literal(" This estate is currently locked by the landlord.")
                                    .withStyle(ChatFormatting.RED))
                            .append(Component.literal(" It cannot be rented right now.")
                                    .withStyle(ChatFormatting.RED))
            );
            return 0;
        }


        if (entry.rentPrice <= 0L) {
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" This estate is not rentable.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        if (entry.tenantUUID != null) {
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" This estate is already rented.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        if (hasAnyRealPlayerResidents(server, level, regionName)) {
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" This estate already has residents.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        UUID landlord = resolveLandlordUUID(server, level, regionName, entry);

        // Self-rent is refused if the resolved landlord is the player, or if YAWP reports the
        // player as a region owner, which covers estates whose entry has no owner stored.
        if ((landlord != null && landlord.equals(player.getUUID())) || YawpCompat.isOwner(player, regionName)) {
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" You cannot rent your own estate.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        long rentPrice = entry.rentPrice;
        // The first rent is taken up front. Every later failure path must refund it with deposit,
        // which is why membership and contract creation come after this line.
        if (!withdraw(player, rentPrice)) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" Not enough money. Need ").withStyle(ChatFormatting.RED))
                    .append(Component.literal(money(rentPrice)).withStyle(ChatFormatting.RED, ChatFormatting.BOLD)));
            return 0;
        }

        // Fills in missing location fields on the entry so unrent can later find the right
        // dimension and region.
        if (entry.dimensionId == null) entry.dimensionId = dim;
        if (entry.regionName == null) entry.regionName = regionName;

        // YAWP: add player as resident
        boolean okMember = YawpCompat.addMember(server, level, regionName, player);
        // Membership failed, so the withdrawn rent is refunded and nothing else has been changed
        // yet.
        if (!okMember) {
            deposit(player, rentPrice);
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" Failed to add you as a resident (YAWP).").withStyle(ChatFormatting.RED)));
            return 0;
        }

        // Make contract name consistent with unrent
        String contractName = rentContractNameForEstateKey(estateKey);

        // Clean old contract file (best effort)
        List<ContractManager.Contract> out = ContractManager.loadContracts(player.getUUID(), false);
        // Iterates over a copy because deleting a contract from both sides may change the loaded
        // list. Leftover contracts with this estate's name from an earlier rental are removed
        // before a new one is set up.
        if (out != null && !out.isEmpty()) {
            for (ContractManager.Contract c : new ArrayList<>(out)) {
                if (c != null && c.name != null && contractName.equals(c.name)) {
                    ContractManager.deleteContractFromBothSides(c);
                }
            }
        }

        // Remove bank balance entry by name
        BankManager.cancelContract(player.getUUID(), contractName, level);

        // State-owned estates (no landlord) get a bank contract
        boolean contractOk = true;
        try {
            if (landlord == null) {
                // Only state-owned estates get a bank contract, with the rent as a negative
                // amount. Landlord estates are charged through the payday handler instead.
                BankManager.createContract(player.getUUID(), -rentPrice, contractName, level);
            }
        } catch (Exception ex) {
            contractOk = false;
        }


        // Rolls back in reverse order: it removes the membership, which may itself fail quietly,
        // and then refunds the first rent.
        if (!contractOk) {
            try { YawpCompat.removeMember(server, level, regionName, player); } catch (Exception ignored) {}
            deposit(player, rentPrice);
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" Failed to create rent contract.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        // Persist tenant
        EstateManager.setTenant(estateKey, player.getUUID(), landlord);

        // Immediate first rent payment to the landlord buffer
        if (landlord != null) {
            // For landlord estates, the first payment withdrawn above goes into the landlord's
            // buffer under the contract name, with the rent cast to int.
            BufferManager.addToBuffer(
                    landlord,
                    new BufferManager.BufferEntry(player.getUUID(), (int) rentPrice, contractName)
            );
        }


        ctx.getSource().sendSuccess(() ->
                        prefix().copy()
                                .append(Component.literal(" You are now renting ").withStyle(ChatFormatting.GRAY))
                                .append(Component.literal(regionName).withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD))
                                .append(Component.literal(" for ").withStyle(ChatFormatting.GRAY))
                                .append(Component.literal(money(rentPrice)).withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD))
                                .append(Component.literal(" per payday.").withStyle(ChatFormatting.GRAY)),
                false
        );
        ctx.getSource().sendSuccess(() ->
                        Component.literal("First Rent was charged: " + money(rentPrice)).withStyle(ChatFormatting.YELLOW),
                false
        );

        if (landlord == null) {
            ctx.getSource().sendSuccess(() ->
                            Component.literal("\u2139 Contract is with the state.").withStyle(ChatFormatting.YELLOW),
                    false
            );
        }
        // Returns 1 so Brigadier counts the command as successful.
        return 1;
    }

    // -------------------------
    // /unrent
    // -------------------------
    private static int unrentCurrentEstate(CommandContext<CommandSourceStack> ctx) {
        // Non-player sources return 0 silently, as in /rent.
        ServerPlayer player;
        try {
            player = ctx.getSource().getPlayerOrException();
        } catch (Exception e) {
            return 0;
        }

        if (!requireYawp(ctx)) return 0;

        // Uses the region at the player's position, then resolves it against the player's rentals,
        // falling back to a key built from the current dimension.
        String regionName = YawpCompat.getRegionAtPlayer(player);
        if (regionName == null) {
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" You are not inside an estate zone.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        // try to find by regionName among rentedBy list
        return unrentByRegionName(ctx, player, regionName);
    }

    // -------------------------
    // /unrent <estate>
    // -------------------------
    private static int unrentByArg(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player;
        try {
            player = ctx.getSource().getPlayerOrException();
        } catch (Exception e) {
            return 0;
        }

        // The argument is matched against the player's rentals in two full passes. The exact
        // region-name pass runs over all entries before the sanitized-key pass.
        String arg = StringArgumentType.getString(ctx, "estate");
        if (arg == null || arg.isBlank()) return 0;

        // 1) exact region match
        UUID uuid = player.getUUID();
        Map<String, EstateManager.EstateEntry> rented = EstateManager.getEstatesRentedBy(uuid);
        if (rented == null || rented.isEmpty()) {
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" You are not renting anything.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        for (var it : rented.entrySet()) {
            String estateKey = it.getKey();
            EstateManager.EstateEntry e = it.getValue();
            if (e != null) e.normalizeAfterLoad();

            // The first pass compares the stored region name, ignoring case.
            if (e != null && e.regionName != null && e.regionName.equalsIgnoreCase(arg)) {
                return unrentByEstateKey(ctx, player, estateKey, e);
            }
        }

        // 2) sanitized match
        String wantedSan = EstateManager.sanitizeId(arg);
        for (var it : rented.entrySet()) {
            String estateKey = it.getKey();
            EstateManager.EstateEntry e = it.getValue();
            if (estateKey == null) continue;

            int idx = estateKey.indexOf("__");
            String regionPart = (idx >= 0 && idx + 2 < estateKey.length()) ? estateKey.substring(idx + 2) : estateKey;

            if (regionPart != null && regionPart.equalsIgnoreCase(wantedSan)) {
                // An entry here may be null, and unrentByEstateKey then returns 0 without a
                // message.
                return unrentByEstateKey(ctx, player, estateKey, e);
            }
        }

        ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" You are not renting that estate.").withStyle(ChatFormatting.RED)));
        return 0;
    }

    /**
     * Prefers an entry in the player's rental map whose region name matches, ignoring case. Only
     * if none matches does it build the key from the player's current dimension.
     */
    private static int unrentByRegionName(CommandContext<CommandSourceStack> ctx, ServerPlayer player, String regionName) {
        UUID uuid = player.getUUID();
        Map<String, EstateManager.EstateEntry> rented = EstateManager.getEstatesRentedBy(uuid);
        if (rented == null || rented.isEmpty()) {
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" You are not renting anything.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        for (var it : rented.entrySet()) {
            String estateKey = it.getKey();
            EstateManager.EstateEntry e = it.getValue();
            if (e != null) e.normalizeAfterLoad();

            String rn = (e != null) ? e.regionName : null;
            if (rn != null && rn.equalsIgnoreCase(regionName)) {
                return unrentByEstateKey(ctx, player, estateKey, e);
            }
        }

        // fallback: reconstruct estateKey from current dim
        ServerLevel level = player.serverLevel();
        String dim = level.dimension().location().toString();
        String estateKey = EstateManager.makeKey(dim, regionName);

        EstateManager.EstateEntry e = EstateManager.get(estateKey);
        if (e == null) {
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" You are not renting this estate.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        e.normalizeAfterLoad();
        // The rebuilt key must name an estate whose tenant is this player, otherwise nothing is
        // cancelled.
        if (e.tenantUUID == null || !e.tenantUUID.equals(uuid)) {
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" You are not renting this estate.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        return unrentByEstateKey(ctx, player, estateKey, e);
    }

    /**
     * Common end of every unrent path. It checks the tenant once more, then removes contracts, the
     * bank entry, membership and the tenant record in that order, with no refund.
     */
    private static int unrentByEstateKey(CommandContext<CommandSourceStack> ctx, ServerPlayer player, String estateKey, EstateManager.EstateEntry entry) {
        if (estateKey == null || entry == null) return 0;

        MinecraftServer server = player.getServer();

        entry.normalizeAfterLoad();
        // Checked here as well because the suggestion and fallback paths can reach this method
        // without a tenant check.
        if (entry.tenantUUID == null || !entry.tenantUUID.equals(player.getUUID())) {
            ctx.getSource().sendFailure(prefix().copy().append(Component.literal(" You are not renting that estate.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        ServerLevel level = player.serverLevel();
        // Uses the estate's stored dimension, so unrenting works from any dimension. If the server
        // has no such level, the player's current level is kept.
        if (entry.dimensionId != null) {
            var k = resolveDimKey(entry.dimensionId);
            ServerLevel sl = server.getLevel(k);
            if (sl != null) level = sl;
        }

        String regionName = (entry.regionName != null && !entry.regionName.isBlank())
                ? entry.regionName
                : fallbackRegionFromKey(estateKey);

        // Make contract name consistent with creation
        String contractName = rentContractNameForEstateKey(estateKey);

        // Clean contract file for this player (best effort)
        List<ContractManager.Contract> out = ContractManager.loadContracts(player.getUUID(), false);
        if (out != null && !out.isEmpty()) {
            // Iterates over a copy, as in rentCurrentEstate, while deleting matching contracts.
            for (ContractManager.Contract c : new ArrayList<>(out)) {
                if (c != null && c.name != null && contractName.equals(c.name)) {
                    ContractManager.deleteContractFromBothSides(c);
                }
            }
        }

        BankManager.cancelContract(player.getUUID(), contractName, level);

        boolean okRemove = false;
        if (regionName != null && !regionName.isBlank()) {
            // Membership is removed only when a region name is known. Otherwise okRemove stays
            // false and the player gets the warning below.
            okRemove = YawpCompat.removeMember(server, level, regionName, player);
        }

        // The tenant is cleared even when membership removal failed, so the rental ends either
        // way.
        EstateManager.clearTenant(estateKey);

        // A failed removal adds a yellow warning, but the normal success message still follows and
        // the command returns 1.
        if (!okRemove) {
            ctx.getSource().sendSuccess(() ->
                            prefix().copy()
                                    .append(Component.literal(" Rent cancelled, but could not remove you from residents (YAWP).")
                                            .withStyle(ChatFormatting.YELLOW)),
                    false
            );
        }

        // Shows the region name, or the full key when no name is known.
        String showName = (regionName != null && !regionName.isBlank()) ? regionName : estateKey;

        ctx.getSource().sendSuccess(() ->
                        prefix().copy()
                                .append(Component.literal(" You stopped renting ").withStyle(ChatFormatting.GRAY))
                                .append(Component.literal(showName).withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD))
                                .append(Component.literal(".").withStyle(ChatFormatting.GRAY)),
                false
        );
        return 1;
    }

    /**
     * Returns the text after the first "__" in an estate key. For example, "x__shop" gives "shop".
     * A key without "__", or one ending with it, is returned unchanged, and null gives null.
     */
    private static String fallbackRegionFromKey(String estateKey) {
        if (estateKey == null) return null;
        int idx = estateKey.indexOf("__");
        if (idx >= 0 && idx + 2 < estateKey.length()) {
            return estateKey.substring(idx + 2);
        }
        return estateKey;
    }

    /**
     * The three vanilla dimension ids map straight to their constants. Any other id is parsed into
     * a dimension registry key, and an unparseable id falls back to the overworld. The caller then
     * checks whether the server actually has that level.
     */
    private static net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> resolveDimKey(String dimensionId) {
        if ("minecraft:overworld".equals(dimensionId)) return Level.OVERWORLD;
        if ("minecraft:the_nether".equals(dimensionId)) return Level.NETHER;
        if ("minecraft:the_end".equals(dimensionId)) return Level.END;

        var rl = net.minecraft.resources.ResourceLocation.tryParse(dimensionId);
        if (rl == null) return Level.OVERWORLD;
        return net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, rl);
    }
}
