/*
 * Registers the /landlord command tree for estate owners and runs each subcommand: listing owned
 * estates, locking or unlocking them, setting rent, showing info, adding or removing residents,
 * and transferring ownership. Region lookup, ownership and membership go through YawpCompat.
 * Stored estate data such as price, rent, lock state and tenant comes from EstateManager, found by
 * a key built from the caller's current dimension and the region name. Most subcommands have two
 * entry points, one using the region the player stands in and one taking an explicit estate name,
 * and both share one internal method after an ownership check. Removing a tenant, or transferring
 * to one, first runs cleanupRentForEstate, which clears rent contracts before EstateManager evicts
 * the tenant.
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
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import dorlalor.YawpCompat;
import dorlalor.bank.BankManager;
import dorlalor.contracts.ContractManager;
import dorlalor.estate.EstateManager;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Subscribes to the mod event bus under the "dorlalor" mod id, so the static onRegisterCommands is
 * called whenever the server rebuilds its command dispatcher. Every handler below returns 1 on
 * success and 0 on failure, as Brigadier's command result.
 */
@EventBusSubscriber(modid = "dorlalor")
public class LandlordCommand {

    // =====================================================
    // Branding / UI helpers
    // =====================================================

    private static Component prefix() {
        // Builds a fresh header component on each call, so callers can copy and append to it
        // without affecting other messages.
        return Component.literal("◆ ").withStyle(ChatFormatting.GOLD)
                .append(Component.literal("ESTATE").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                .append(Component.literal(" ◆ ").withStyle(ChatFormatting.GOLD));
    }

    /**
     * Styles an estate name the same way in every message, so names stand out from the gray text
     * around them.
     */
    private static MutableComponent estateName(String name) {
        return Component.literal(name).withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD);
    }

    /**
     * Formats with '.' for grouping and ',' for decimals, then drops a ",00" tail. For example,
     * 1234567.5 becomes "$1.234.567,50" and 1500 becomes "$1.500". Rounding follows
     * DecimalFormat's default half-even mode at two decimals.
     */
    private static String formatMoney(double amount) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.GERMANY);
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        DecimalFormat df = new DecimalFormat("#,##0.00", symbols);

        String formatted = df.format(amount);
        // Only an exact zero fraction is cut, so 12.10 stays "$12,10" and is not shortened to
        // "$12,1".
        if (formatted.endsWith(",00")) {
            formatted = formatted.substring(0, formatted.length() - 3);
        }
        return "$" + formatted;
    }

    // =====================================================
    // Command Registration
    // =====================================================

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Delegates to register, so the same tree can be installed on any dispatcher, not only the
        // one from this event.
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("landlord")

                        .then(Commands.literal("member")

                                .then(Commands.literal("add")
                                        .then(Commands.argument("player", EntityArgument.player())
                                                .executes(LandlordCommand::memberAdd)
                                                .then(Commands.argument("estate", StringArgumentType.string())
                                                        .suggests(LandlordCommand::suggestOwnedEstates)
                                                        .executes(LandlordCommand::memberAddWithEstate)
                                                )
                                        )
                                )

                                .then(Commands.literal("remove")
                                        .then(Commands.argument("player", EntityArgument.player())
                                                .executes(LandlordCommand::memberRemove)
                                                .then(Commands.argument("estate", StringArgumentType.string())
                                                        .suggests(LandlordCommand::suggestOwnedEstates)
                                                        .executes(LandlordCommand::memberRemoveWithEstate)
                                                )
                                        )
                                )

                        )

                        .then(Commands.literal("estate")
                                .then(Commands.literal("list")
                                        .executes(LandlordCommand::landlordEstateList)
                                )

                                .then(Commands.literal("lock")
                                        .executes(LandlordCommand::landlordEstateLockCurrent)
                                        .then(Commands.argument("estate", StringArgumentType.string())
                                                .suggests(LandlordCommand::suggestOwnedEstates)
                                                .executes(LandlordCommand::landlordEstateLockWithEstate)
                                        )
                                )
                                .then(Commands.literal("unlock")
                                        .executes(LandlordCommand::landlordEstateUnlockCurrent)
                                        .then(Commands.argument("estate", StringArgumentType.string())
                                                .suggests(LandlordCommand::suggestOwnedEstates)
                                                .executes(LandlordCommand::landlordEstateUnlockWithEstate)
                                        )
                                )

                                .then(Commands.literal("info")
                                        .executes(LandlordCommand::landlordEstateInfo)
                                        .then(Commands.argument("estate", StringArgumentType.string())
                                                .suggests(LandlordCommand::suggestOwnedEstates)
                                                .executes(LandlordCommand::landlordEstateInfoWithEstate)
                                        )
                                )

                                .then(Commands.literal("rent")
                                        .then(Commands.argument("amount", LongArgumentType.longArg(0))
                                                .executes(LandlordCommand::landlordSetRentCurrentEstate)
                                                .then(Commands.argument("estate", StringArgumentType.string())
                                                        .suggests(LandlordCommand::suggestOwnedEstates)
                                                        .executes(LandlordCommand::landlordSetRentWithEstate)
                                                )
                                        )
                                )

                                .then(Commands.literal("transfer")
                                        .then(Commands.argument("estate", StringArgumentType.string())
                                                .suggests(LandlordCommand::suggestOwnedEstates)
                                                .then(Commands.argument("player", EntityArgument.player())
                                                        .executes(LandlordCommand::landlordEstateTransfer)
                                                )
                                        )
                                )
                        )
        );
    }

    // =====================================================
    // Helpers
    // =====================================================

    private static boolean requireYawp(CommandContext<CommandSourceStack> ctx) {
        // Every YawpCompat call below is gated behind this check. When YAWP is absent, the caller
        // gets a red failure message and the handler returns 0.
        if (!YawpCompat.isYawpLoaded()) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" YAWP is not installed.").withStyle(ChatFormatting.RED)));
            return false;
        }
        return true;
    }

    /**
     * Used by the "current estate" variants. It checks YAWP first, then resolves the region at the
     * player's position. It returns null after sending its own failure message, so callers only
     * need to return 0 on null.
     */
    private static String getCurrentRegionOrFail(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        if (!requireYawp(ctx)) return null;

        String regionName = YawpCompat.getRegionAtPlayer(player);
        if (regionName == null) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" You are not inside an estate zone.").withStyle(ChatFormatting.RED)));
            return null;
        }
        return regionName;
    }

    /**
     * Yields the dimension's resource location as "namespace:path", for example
     * "minecraft:overworld". This forms the first half of every estate key, so the same region
     * name in different dimensions maps to different entries.
     */
    private static String dimId(ServerLevel level) {
        return level.dimension().location().toString();
    }

    /**
     * Uses the player's current level. Explicit estate names are therefore always resolved in the
     * dimension the caller is in at the moment.
     */
    private static String dimId(ServerPlayer p) {
        return dimId(p.serverLevel());
    }

    private static String keyOf(ServerPlayer p, String regionName) {
        return EstateManager.makeKey(dimId(p), regionName);
    }

    /**
     * Returns null when EstateManager has no entry for this dimension and region. The info command
     * relies on that to print "Unknown" fields.
     */
    private static EstateManager.EstateEntry entryOf(ServerPlayer p, String regionName) {
        return EstateManager.get(keyOf(p, regionName));
    }

    /**
     * Red for locked and green for unlocked, both bold. The list, lock and info outputs all share
     * this wording.
     */
    private static Component lockStateText(boolean locked) {
        return Component.literal(locked ? "LOCKED" : "UNLOCKED")
                .withStyle(locked ? ChatFormatting.RED : ChatFormatting.GREEN, ChatFormatting.BOLD);
    }

    /**
     * Tells the added player directly. The null guard covers a missing target, and any send
     * failure is swallowed so the command itself still succeeds. The "an admin" wording only
     * appears when no acting player is passed.
     */
    private static void notifyAdded(ServerPlayer target, String regionName, ServerPlayer by) {
        if (target == null) return;
        try {
            target.sendSystemMessage(prefix().copy()
                    .append(Component.literal(" You were added as a resident of ").withStyle(ChatFormatting.GRAY))
                    .append(estateName(regionName))
                    .append(Component.literal(" by ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(by != null ? by.getName().getString() : "an admin")
                            .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                    .append(Component.literal(".").withStyle(ChatFormatting.GRAY)));
        } catch (Exception ignored) {}
    }

    /**
     * Mirror of notifyAdded for removals. It is used both for plain member removal and for
     * evicting a tenant.
     */
    private static void notifyRemoved(ServerPlayer target, String regionName, ServerPlayer by) {
        if (target == null) return;
        try {
            target.sendSystemMessage(prefix().copy()
                    .append(Component.literal(" You were removed from residents of ").withStyle(ChatFormatting.GRAY))
                    .append(estateName(regionName))
                    .append(Component.literal(" by ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(by != null ? by.getName().getString() : "an admin")
                            .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                    .append(Component.literal(".").withStyle(ChatFormatting.GRAY)));
        } catch (Exception ignored) {}
    }

    // =====================================================
    // Tab Suggestions
    // =====================================================

    private static CompletableFuture<Suggestions> suggestOwnedEstates(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        // Suggestions are best effort. A console source, a missing YAWP or a failing lookup all
        // produce an empty suggestion list instead of an error.
        ServerPlayer owner = ctx.getSource().getPlayer();
        if (owner == null) return builder.buildFuture();
        if (!YawpCompat.isYawpLoaded()) return builder.buildFuture();

        List<String> owned;
        try {
            owned = YawpCompat.getOwnedLocalRegionNames(owner);
        } catch (Exception ignored) {
            return builder.buildFuture();
        }
        if (owned == null || owned.isEmpty()) return builder.buildFuture();

        // The estate argument is a quotable string, so names with spaces or special characters
        // must be quoted to parse back. For example, My Home is suggested as "My Home" with
        // quotes, while plain names pass through unchanged. Blank names are skipped.
        List<String> escaped = new ArrayList<>(owned.size());
        for (String name : owned) {
            if (name == null || name.isBlank()) continue;
            escaped.add(StringArgumentType.escapeIfRequired(name));
        }
        return SharedSuggestionProvider.suggest(escaped, builder);
    }

    // =====================================================
    // /landlord estate list
    // =====================================================

    private static int landlordEstateList(CommandContext<CommandSourceStack> ctx) {
        // Only players can own estates. A non-player source gets 0 with no message, because
        // getPlayerOrException throws for it.
        ServerPlayer owner;
        try {
            owner = ctx.getSource().getPlayerOrException();
        } catch (Exception e) {
            return 0;
        }

        if (!requireYawp(ctx)) return 0;

        List<String> owned;
        try {
            // A YAWP read error is reported as a failure, not thrown out of the command.
            owned = YawpCompat.getOwnedLocalRegionNames(owner);
        } catch (Exception e) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" Failed to read owned estates.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        // An empty list counts as success, since the query itself worked.
        if (owned == null || owned.isEmpty()) {
            ctx.getSource().sendSuccess(() -> prefix().copy()
                    .append(Component.literal(" You don't own any estates.").withStyle(ChatFormatting.GRAY)), false);
            return 1;
        }

        // Nulls and blanks are dropped before counting, so the header count matches the lines
        // printed below it. Sorting ignores case, so "alpha", "Beta" and "gamma" list in that
        // order.
        List<String> cleaned = new ArrayList<>();
        for (String s : owned) {
            if (s == null || s.isBlank()) continue;
            cleaned.add(s);
        }
        cleaned.sort(String.CASE_INSENSITIVE_ORDER);

        ctx.getSource().sendSuccess(() -> prefix().copy()
                .append(Component.literal(" Your estates (" + cleaned.size() + "):").withStyle(ChatFormatting.GRAY)), false);

        // Lock state is looked up per name in the owner's current dimension. An estate not
        // registered in EstateManager, or one whose lookup throws, is shown as UNLOCKED.
        for (String name : cleaned) {
            boolean locked = false;
            try {
                String key = EstateManager.makeKey(dimId(owner), name);
                EstateManager.EstateEntry e = EstateManager.get(key);
                if (e != null) {
                    e.normalizeAfterLoad();
                    locked = e.rentLocked;
                }
            } catch (Exception ignored) {}

            // sendSuccess takes a supplier lambda, which can only capture effectively final
            // locals. The mutable flag is therefore copied into a final one before the lambda.
            boolean lockedFinal = locked;
            ctx.getSource().sendSuccess(() -> Component.literal("• ").withStyle(ChatFormatting.DARK_GRAY)
                    .append(estateName(name))
                    .append(Component.literal(" [").withStyle(ChatFormatting.DARK_GRAY))
                    .append(lockStateText(lockedFinal))
                    .append(Component.literal("]").withStyle(ChatFormatting.DARK_GRAY)), false);
        }

        return 1;
    }

    // =====================================================
    // /landlord estate lock / unlock
    // =====================================================

    private static int landlordEstateLockCurrent(CommandContext<CommandSourceStack> ctx) {
        // The current-region path needs no separate requireYawp call, because
        // getCurrentRegionOrFail performs it.
        ServerPlayer owner;
        try {
            owner = ctx.getSource().getPlayerOrException();
        } catch (Exception e) {
            return 0;
        }

        String regionName = getCurrentRegionOrFail(ctx, owner);
        if (regionName == null) return 0;

        // isOwner checks the named region by the player alone, while the explicit-name variants
        // use isOwnerOfRegion with the player's level.
        if (!YawpCompat.isOwner(owner, regionName)) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" You are not the owner of this estate.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        return setLockInternal(ctx, owner, regionName, true);
    }

    /**
     * The explicit-name variant rejects a blank name silently with 0, then requires ownership of
     * that region in the caller's current level before changing the lock.
     */
    private static int landlordEstateLockWithEstate(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer owner;
        try { owner = ctx.getSource().getPlayerOrException(); } catch (Exception e) { return 0; }
        if (!requireYawp(ctx)) return 0;

        String regionName = StringArgumentType.getString(ctx, "estate");
        if (regionName == null || regionName.isBlank()) return 0;

        if (!YawpCompat.isOwnerOfRegion(owner, owner.serverLevel(), regionName)) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" You don't own that estate.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        return setLockInternal(ctx, owner, regionName, true);
    }

    /**
     * Same flow as landlordEstateLockCurrent, but it ends with locked set to false.
     */
    private static int landlordEstateUnlockCurrent(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer owner;
        try {
            owner = ctx.getSource().getPlayerOrException();
        } catch (Exception e) {
            return 0;
        }

        String regionName = getCurrentRegionOrFail(ctx, owner);
        if (regionName == null) return 0;

        if (!YawpCompat.isOwner(owner, regionName)) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" You are not the owner of this estate.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        return setLockInternal(ctx, owner, regionName, false);
    }

    /**
     * Same flow as landlordEstateLockWithEstate, but it ends with locked set to false.
     */
    private static int landlordEstateUnlockWithEstate(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer owner;
        try { owner = ctx.getSource().getPlayerOrException(); } catch (Exception e) { return 0; }
        if (!requireYawp(ctx)) return 0;

        String regionName = StringArgumentType.getString(ctx, "estate");
        if (regionName == null || regionName.isBlank()) return 0;

        if (!YawpCompat.isOwnerOfRegion(owner, owner.serverLevel(), regionName)) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" You don't own that estate.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        return setLockInternal(ctx, owner, regionName, false);
    }

    /**
     * Shared by all four lock and unlock entry points. Ownership in YAWP has already been checked,
     * but the estate must also be registered in EstateManager. A YAWP region without an entry
     * fails here with "not registered".
     */
    private static int setLockInternal(CommandContext<CommandSourceStack> ctx, ServerPlayer owner, String regionName, boolean locked) {
        String dimensionId = dimId(owner);
        String estateKey = EstateManager.makeKey(dimensionId, regionName);

        EstateManager.EstateEntry entry = EstateManager.get(estateKey);
        if (entry == null) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" This estate is not registered.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        // The entry is normalized before EstateManager changes its lock flag, matching what every
        // other read of an entry in this class does first.
        entry.normalizeAfterLoad();
        EstateManager.setRentLocked(estateKey, locked);

        // The message echoes the requested state, so locking an already locked estate still
        // reports success.
        ctx.getSource().sendSuccess(() -> prefix().copy()
                .append(Component.literal(" Set ").withStyle(ChatFormatting.GRAY))
                .append(estateName(regionName))
                .append(Component.literal(" to ").withStyle(ChatFormatting.GRAY))
                .append(lockStateText(locked))
                .append(Component.literal(".").withStyle(ChatFormatting.GRAY)), false);

        return 1;
    }

    // =====================================================
    // /landlord estate rent
    // =====================================================

    private static int landlordSetRentCurrentEstate(CommandContext<CommandSourceStack> ctx) {
        // Entry point for /landlord estate rent <amount> without a name. It resolves the standing
        // region, then checks ownership.
        ServerPlayer owner;
        try {
            owner = ctx.getSource().getPlayerOrException();
        } catch (Exception e) {
            return 0;
        }

        String regionName = getCurrentRegionOrFail(ctx, owner);
        if (regionName == null) return 0;

        if (!YawpCompat.isOwner(owner, regionName)) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" You are not the owner of this estate.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        return landlordSetRentInternal(ctx, owner, regionName);
    }

    /**
     * Unlike lock and transfer, this variant does not reject a blank name up front. A blank name
     * fails the ownership check instead.
     */
    private static int landlordSetRentWithEstate(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer owner;
        try { owner = ctx.getSource().getPlayerOrException(); } catch (Exception e) { return 0; }
        if (!requireYawp(ctx)) return 0;

        String regionName = StringArgumentType.getString(ctx, "estate");
        if (!YawpCompat.isOwnerOfRegion(owner, owner.serverLevel(), regionName)) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" You don't own that estate.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        return landlordSetRentInternal(ctx, owner, regionName);
    }

    /**
     * Reads "amount" straight from the context, which works because both rent entry points sit
     * under the amount argument. An amount of 0 is accepted, and the info command then shows the
     * estate as "Not rentable".
     */
    private static int landlordSetRentInternal(CommandContext<CommandSourceStack> ctx, ServerPlayer owner, String regionName) {
        long newRentFinal = LongArgumentType.getLong(ctx, "amount");

        String dimensionId = dimId(owner);
        String estateKey = EstateManager.makeKey(dimensionId, regionName);

        EstateManager.EstateEntry entry = EstateManager.get(estateKey);
        if (entry == null) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" This estate is not registered.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        entry.normalizeAfterLoad();
        // Passes the entry's existing market price back unchanged, so only the rent changes.
        EstateManager.setPrice(estateKey, entry.price, newRentFinal, dimensionId, regionName);

        // When a tenant exists, the tenant's bank contracts named after this estate are cancelled
        // so no further payments run at the old amount. The tenant stays recorded. Errors in the
        // cancellation are ignored and the rent change still counts as success.
        UUID tenant = entry.tenantUUID;
        if (tenant != null) {
            String rentName = rentContractNameForEstateKey(estateKey);
            try { BankManager.cancelAllContracts(tenant, rentName, owner.serverLevel()); } catch (Exception ignored) {}
        }

        // The amount is formatted with formatMoney. For example, a rent of 250000 prints as
        // "$250.000 per payday".
        ctx.getSource().sendSuccess(() -> prefix().copy()
                .append(Component.literal(" Set rent for ").withStyle(ChatFormatting.GRAY))
                .append(estateName(regionName))
                .append(Component.literal(" to ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(formatMoney(newRentFinal)).withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD))
                .append(Component.literal(" per payday.").withStyle(ChatFormatting.GRAY)), false);

        return 1;
    }

    // =====================================================
    // /landlord member add/remove (current or explicit estate)
    // =====================================================

    private static int memberAdd(CommandContext<CommandSourceStack> ctx) { return memberAddInternal(ctx, false); }
    private static int memberAddWithEstate(CommandContext<CommandSourceStack> ctx) { return memberAddInternal(ctx, true); }

    /**
     * Shared body for member add. The flag selects how the region is found: from the "estate"
     * argument with a level-aware ownership check, or from the player's position with isOwner. The
     * target argument is resolved before the YAWP check, so a missing or invalid player returns 0
     * without a message.
     */
    private static int memberAddInternal(CommandContext<CommandSourceStack> ctx, boolean hasEstateArg) {
        ServerPlayer owner;
        ServerPlayer target;

        try {
            owner = ctx.getSource().getPlayerOrException();
            target = EntityArgument.getPlayer(ctx, "player");
        } catch (Exception e) {
            return 0;
        }

        if (!requireYawp(ctx)) return 0;

        String regionName;
        if (hasEstateArg) {
            regionName = StringArgumentType.getString(ctx, "estate");
            if (!YawpCompat.isOwnerOfRegion(owner, owner.serverLevel(), regionName)) {
                ctx.getSource().sendFailure(prefix().copy()
                        .append(Component.literal(" You don't own that estate.").withStyle(ChatFormatting.RED)));
                return 0;
            }
        } else {
            regionName = getCurrentRegionOrFail(ctx, owner);
            if (regionName == null) return 0;

            if (!YawpCompat.isOwner(owner, regionName)) {
                ctx.getSource().sendFailure(prefix().copy()
                        .append(Component.literal(" You are not the owner of this estate.").withStyle(ChatFormatting.RED)));
                return 0;
            }
        }

        // Membership lives only in YAWP. Nothing is written to EstateManager when a resident is
        // added.
        boolean ok = YawpCompat.addMember(owner.getServer(), owner.serverLevel(), regionName, target);
        if (!ok) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" Failed to add resident.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        // The target is notified before the owner's confirmation is sent. A failed notification
        // does not stop the confirmation.
        notifyAdded(target, regionName, owner);

        ctx.getSource().sendSuccess(() -> prefix().copy()
                .append(Component.literal(" Added ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(target.getName().getString()).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                .append(Component.literal(" as a resident of ").withStyle(ChatFormatting.GRAY))
                .append(estateName(regionName))
                .append(Component.literal(".").withStyle(ChatFormatting.GRAY)), false);

        return 1;
    }

    private static int memberRemove(CommandContext<CommandSourceStack> ctx) { return memberRemoveInternal(ctx, false); }
    private static int memberRemoveWithEstate(CommandContext<CommandSourceStack> ctx) { return memberRemoveInternal(ctx, true); }

    /**
     * Shared body for member remove. Region resolution and ownership checks match
     * memberAddInternal. Removing the current tenant takes a separate branch.
     */
    private static int memberRemoveInternal(CommandContext<CommandSourceStack> ctx, boolean hasEstateArg) {
        ServerPlayer owner;
        ServerPlayer target;

        try {
            owner = ctx.getSource().getPlayerOrException();
            target = EntityArgument.getPlayer(ctx, "player");
        } catch (Exception e) {
            return 0;
        }

        if (!requireYawp(ctx)) return 0;

        String regionName;
        if (hasEstateArg) {
            regionName = StringArgumentType.getString(ctx, "estate");
            if (!YawpCompat.isOwnerOfRegion(owner, owner.serverLevel(), regionName)) {
                ctx.getSource().sendFailure(prefix().copy()
                        .append(Component.literal(" You don't own that estate.").withStyle(ChatFormatting.RED)));
                return 0;
            }
        } else {
            regionName = getCurrentRegionOrFail(ctx, owner);
            if (regionName == null) return 0;

            if (!YawpCompat.isOwner(owner, regionName)) {
                ctx.getSource().sendFailure(prefix().copy()
                        .append(Component.literal(" You are not the owner of this estate.").withStyle(ChatFormatting.RED)));
                return 0;
            }
        }

        // The key uses the owner's current dimension, matching the dimension used for ownership
        // checks above.
        String estateKey = EstateManager.makeKey(dimId(owner), regionName);

        // Removing the current tenant ends the rental instead of a plain member removal
        try {
            EstateManager.EstateEntry entry = EstateManager.get(estateKey);
            if (entry != null) {
                entry.normalizeAfterLoad();
                // A tenant is recognized only by comparing UUIDs with the stored tenant. In that
                // case rent cleanup and eviction replace the plain YAWP member removal, and the
                // method returns 1 without calling removeMember. Any exception in this block falls
                // through to the plain removal below.
                if (entry.tenantUUID != null && entry.tenantUUID.equals(target.getUUID())) {
                    cleanupRentForEstate(owner.getServer(), owner.serverLevel(), estateKey);
                    notifyRemoved(target, regionName, owner);

                    ctx.getSource().sendSuccess(() -> prefix().copy()
                            .append(Component.literal(" Removed tenant ").withStyle(ChatFormatting.GRAY))
                            .append(Component.literal(target.getName().getString()).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                            .append(Component.literal(" from ").withStyle(ChatFormatting.GRAY))
                            .append(estateName(regionName))
                            .append(Component.literal(".").withStyle(ChatFormatting.GRAY)), false);
                    return 1;
                }
            }
        } catch (Exception ignored) {}

        // Plain region member removal
        boolean ok = YawpCompat.removeMember(owner.getServer(), owner.serverLevel(), regionName, target);
        // removeMember reporting false, for example for a player who was never a member, is shown
        // as a failure.
        if (!ok) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" Failed to remove resident.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        notifyRemoved(target, regionName, owner);

        ctx.getSource().sendSuccess(() -> prefix().copy()
                .append(Component.literal(" Removed ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(target.getName().getString()).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                .append(Component.literal(" from ").withStyle(ChatFormatting.GRAY))
                .append(estateName(regionName))
                .append(Component.literal(".").withStyle(ChatFormatting.GRAY)), false);

        return 1;
    }

    // =====================================================
    // /landlord estate info (current or explicit estate)
    // =====================================================

    private static int landlordEstateInfo(CommandContext<CommandSourceStack> ctx) {
        // Info is restricted to owners, just like the changing commands.
        ServerPlayer owner;
        try {
            owner = ctx.getSource().getPlayerOrException();
        } catch (Exception e) {
            return 0;
        }

        String regionName = getCurrentRegionOrFail(ctx, owner);
        if (regionName == null) return 0;

        if (!YawpCompat.isOwner(owner, regionName)) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" You are not the owner of this estate.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        return landlordEstateInfoInternal(ctx, owner, regionName);
    }

    /**
     * As with rent, a blank name is not rejected early and fails the ownership check instead.
     */
    private static int landlordEstateInfoWithEstate(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer owner;
        try { owner = ctx.getSource().getPlayerOrException(); } catch (Exception e) { return 0; }
        if (!requireYawp(ctx)) return 0;

        String regionName = StringArgumentType.getString(ctx, "estate");
        if (!YawpCompat.isOwnerOfRegion(owner, owner.serverLevel(), regionName)) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" You don't own that estate.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        return landlordEstateInfoInternal(ctx, owner, regionName);
    }

    /**
     * Location and residents come from YAWP, while price, rent and lock state come from
     * EstateManager. A region with no EstateManager entry still shows its location and residents,
     * with the estate fields printed as Unknown or "Not rentable".
     */
    private static int landlordEstateInfoInternal(CommandContext<CommandSourceStack> ctx, ServerPlayer owner, String regionName) {
        EstateManager.EstateEntry entry = entryOf(owner, regionName);

        String loc = YawpCompat.getAreaSummary(owner.serverLevel(), regionName);
        List<String> residents = YawpCompat.getMemberNames(owner.getServer(), owner.serverLevel(), regionName);

        // The first line is the bare prefix used as a header, passed as a method reference to
        // serve as the supplier.
        ctx.getSource().sendSuccess(LandlordCommand::prefix, false);
        ctx.getSource().sendSuccess(() -> Component.literal("Estate: ").withStyle(ChatFormatting.GRAY).append(estateName(regionName)), false);
        ctx.getSource().sendSuccess(() -> Component.literal("• Location: ").withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.literal(loc != null ? loc : "Unknown").withStyle(ChatFormatting.AQUA)), false);

        // The fields are copied into final locals so the supplier lambdas can capture them.
        if (entry != null) {
            entry.normalizeAfterLoad();
            long priceFinal = entry.price;
            long rentFinal = entry.rentPrice;
            boolean lockedFinal = entry.rentLocked;

            ctx.getSource().sendSuccess(() -> Component.literal("• Market Price: ").withStyle(ChatFormatting.DARK_GRAY)
                    .append(Component.literal(formatMoney(priceFinal)).withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD)), false);

            // A rent of 0 or less reads "Not rentable". Any positive rent is shown formatted, for
            // example 1200 as "$1.200".
            ctx.getSource().sendSuccess(() -> Component.literal("• Rent: ").withStyle(ChatFormatting.DARK_GRAY)
                    .append(Component.literal(rentFinal > 0 ? formatMoney(rentFinal) : "Not rentable")
                            .withStyle(rentFinal > 0 ? ChatFormatting.AQUA : ChatFormatting.GRAY)), false);

            ctx.getSource().sendSuccess(() -> Component.literal("• Status: ").withStyle(ChatFormatting.DARK_GRAY)
                    .append(lockStateText(lockedFinal)), false);
        } else {
            ctx.getSource().sendSuccess(() -> Component.literal("• Market Price: ").withStyle(ChatFormatting.DARK_GRAY)
                    .append(Component.literal("Unknown").withStyle(ChatFormatting.GRAY)), false);

            ctx.getSource().sendSuccess(() -> Component.literal("• Rent: ").withStyle(ChatFormatting.DARK_GRAY)
                    .append(Component.literal("Not rentable").withStyle(ChatFormatting.GRAY)), false);

            ctx.getSource().sendSuccess(() -> Component.literal("• Status: ").withStyle(ChatFormatting.DARK_GRAY)
                    .append(Component.literal("Unknown").withStyle(ChatFormatting.GRAY)), false);
        }

        // The count is printed before the names, and an empty list prints a single "None" line.
        ctx.getSource().sendSuccess(() -> Component.literal("• Residents: ").withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.literal(String.valueOf(residents.size())).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)), false);

        if (residents.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("  - None").withStyle(ChatFormatting.GRAY), false);
        } else {
            for (String name : residents) {
                ctx.getSource().sendSuccess(() -> Component.literal("  - ").withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(name).withStyle(ChatFormatting.YELLOW)), false);
            }
        }

        return 1;
    }

    // =====================================================
    // /landlord estate transfer (requires explicit estate)
    // =====================================================

    private static int landlordEstateTransfer(CommandContext<CommandSourceStack> ctx) {
        // Both the caller and the target must resolve as players, otherwise the command returns 0
        // without a message.
        ServerPlayer owner;
        ServerPlayer target;

        try {
            owner = ctx.getSource().getPlayerOrException();
            target = EntityArgument.getPlayer(ctx, "player");
        } catch (Exception e) {
            return 0;
        }

        if (!requireYawp(ctx)) return 0;

        String regionName = StringArgumentType.getString(ctx, "estate");
        // The estate name is required for transfer, and a blank one returns 0 silently.
        if (regionName == null || regionName.isBlank()) return 0;

        if (!YawpCompat.isOwnerOfRegion(owner, owner.serverLevel(), regionName)) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" You don't own that estate.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        // if transferring to a tenant, evict first
        String estateKey = EstateManager.makeKey(dimId(owner), regionName);
        // Transfer needs a registered estate, because the new owner UUID is written into its
        // EstateManager entry at the end.
        EstateManager.EstateEntry entry = EstateManager.get(estateKey);
        if (entry == null) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" This estate is not registered.").withStyle(ChatFormatting.RED)));
            return 0;
        }
        entry.normalizeAfterLoad();

        UUID targetId = target.getUUID();
        // Only when the target is the current tenant does the rental get cleaned up and the tenant
        // evicted. A transfer to anyone else leaves the tenant in place.
        if (entry.tenantUUID != null && entry.tenantUUID.equals(targetId)) {
            cleanupRentForEstate(owner.getServer(), owner.serverLevel(), estateKey);
            entry = EstateManager.get(estateKey);
            if (entry != null) entry.normalizeAfterLoad();
        }

        // Drop the target's member status before making them owner
        try { YawpCompat.removeMember(owner.getServer(), owner.serverLevel(), regionName, target); } catch (Exception ignored) {}

        // YAWP ownership is set first. The EstateManager owner is only updated after YAWP reports
        // success, so a failed transfer leaves the stored owner unchanged.
        boolean ok = YawpCompat.setOwner(owner.getServer(), owner.serverLevel(), regionName, target);
        if (!ok) {
            ctx.getSource().sendFailure(prefix().copy()
                    .append(Component.literal(" Transfer failed.").withStyle(ChatFormatting.RED)));
            return 0;
        }

        // Keeps EstateManager's owner in step with YAWP, so later lookups by owner see the new
        // holder.
        EstateManager.setOwnerUUID(estateKey, targetId);

        // The new owner is told directly, and any send failure is ignored so the transfer still
        // reports success.
        try {
            target.sendSystemMessage(prefix().copy()
                    .append(Component.literal(" You received ownership of ").withStyle(ChatFormatting.GRAY))
                    .append(estateName(regionName))
                    .append(Component.literal(" (transferred by ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(owner.getName().getString()).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                    .append(Component.literal(").").withStyle(ChatFormatting.GRAY)));
        } catch (Exception ignored) {}

        ctx.getSource().sendSuccess(() -> prefix().copy()
                .append(Component.literal(" Transferred ownership of ").withStyle(ChatFormatting.GRAY))
                .append(estateName(regionName))
                .append(Component.literal(" to ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(target.getName().getString()).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                .append(Component.literal(".").withStyle(ChatFormatting.GRAY)), false);

        return 1;
    }

    // =====================================================
    // Rent contract helpers
    // =====================================================

    private static String rentContractNameForEstateKey(String estateKey) {
        // Rent contracts are matched by this exact name, "Rent:" followed by the estate key. Bank
        // cancellation and contract deletion both depend on the same string, so changing the
        // format here would stop existing contracts from matching.
        return "Rent:" + estateKey;
    }

    /**
     * Ends a rental for the estate's recorded tenant. It deletes matching outgoing contracts from
     * ContractManager, cancels the matching bank contracts, then asks EstateManager to evict. Null
     * arguments, an unregistered estate, or an estate without a tenant make it return without
     * doing anything.
     */
    private static void cleanupRentForEstate(MinecraftServer server, ServerLevel level, String estateKey) {
        if (server == null || level == null || estateKey == null) return;

        EstateManager.EstateEntry entry = EstateManager.get(estateKey);
        if (entry == null) return;
        entry.normalizeAfterLoad();

        UUID tenant = entry.tenantUUID;
        if (tenant == null) return;

        String rentName = rentContractNameForEstateKey(estateKey);

        // Loads the tenant's contracts with the false flag. Only contracts whose name equals the
        // rent name are removed, and others are left alone.
        List<ContractManager.Contract> outgoing = ContractManager.loadContracts(tenant, false);
        // The loop runs over a copy, so it stays valid even if deleting a contract alters the
        // loaded list.
        for (ContractManager.Contract c : new ArrayList<>(outgoing)) {
            if (c != null && c.name != null && rentName.equals(c.name)) {
                ContractManager.deleteContractFromBothSides(c);
            }
        }

        // The tenant's bank contracts under the rent name are cancelled. If cancelAllContracts
        // throws, a single cancelContract is tried instead, and an error there is ignored too.
        try { BankManager.cancelAllContracts(tenant, rentName, level); }
        catch (Exception ignored) {
            try { BankManager.cancelContract(tenant, rentName, level); } catch (Exception ignored2) {}
        }

        // Eviction comes last, after the contracts are gone. It passes a fixed reason text, even
        // when called from member removal.
        EstateManager.evictTenantIfRented(server, estateKey, "Estate ownership changed");
    }
}
