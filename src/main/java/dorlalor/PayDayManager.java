/*
 * Settles one player's payday in a fixed order. It credits interest on the opening balance, money
 * other players left in the player's buffer, job salary and positive bank contracts. It then
 * applies fixed tax payments, bracket tax on taxable income, negative bank contracts and outgoing
 * personal contracts, and runs any registered extension handlers. Only interest, buffer income and
 * salary count as taxable, so the tax step must follow them. Outgoing contracts write into the
 * receivers' buffers, which those players collect at their own payday. Handlers share the player's
 * variables, summary and running totals through one PaydayContext. The run ends by resetting the
 * player's "payday" score, sending a chat report and marking the variables for sync.
 */
package dorlalor;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import dorlalor.bank.BankManager;
import dorlalor.buffer.BufferManager;
import dorlalor.configuration.JobConfigManager;
import dorlalor.configuration.PayDayConfigConfiguration;
import dorlalor.configuration.TaxConfigManager;
import dorlalor.contracts.ContractManager;
import dorlalor.estate.EstateManager;
import dorlalor.network.DorlalorModVariables;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ScoreAccess;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.Scoreboard;

public class PayDayManager {

    /**
     * Static and shared by every payday run. Handlers run in registration order, and a handler
     * registered twice runs twice.
     */
    private static final List<PaydayExpenseHandler> EXPENSE_HANDLERS = new ArrayList<>();

    // Register handler
    public static void registerExpenseHandler(PaydayExpenseHandler handler) {
        // Null handlers are ignored, so the loop in processPayDay never meets a null entry.
        if (handler != null) EXPENSE_HANDLERS.add(handler);
    }

    // Other code can implement this and register it
    public interface PaydayExpenseHandler {
        /**
         * Called once per payday, after all built-in steps including tax, so charges made here see
         * the post-tax balance.
         */
        void handle(PaydayContext ctx);
    }

    // One shared context used by the main payday flow + handlers
    public static class PaydayContext {
        public final ServerPlayer player;
        public final MinecraftServer server;
        public final UUID playerUUID;
        public final DorlalorModVariables.PlayerVariables vars;
        /**
         * Summary and totals are the same objects processPayDay uses, so lines added here appear
         * in the final report in the order they were added.
         */
        private final List<Component> summary;
        private final MutableDouble totalIncome;
        private final MutableDouble totalExpense;
        private final MutableDouble taxableIncome;

        /**
         * Private, so only processPayDay creates contexts, and only when at least one handler is
         * registered.
         */
        private PaydayContext(ServerPlayer player,
                              MinecraftServer server,
                              UUID playerUUID,
                              DorlalorModVariables.PlayerVariables vars,
                              List<Component> summary,
                              MutableDouble totalIncome,
                              MutableDouble totalExpense,
                              MutableDouble taxableIncome) {
            this.player = player;
            this.server = server;
            this.playerUUID = playerUUID;
            this.vars = vars;
            this.summary = summary;
            this.totalIncome = totalIncome;
            this.totalExpense = totalExpense;
            this.taxableIncome = taxableIncome;
        }

        // Light helper to charge with standard logging/summary
        public boolean tryCharge(String label, double amount, UUID receiverUUID, String bufferName, Runnable onFail) {
            // Zero or negative amounts count as success and change nothing.
            if (amount <= 0) return true;
            // All or nothing: a charge the balance can't fully cover takes nothing and fails.
            if (vars.bal >= amount) {
                vars.bal -= amount;
                totalExpense.add(amount);
                // The receiver gets the amount rounded to whole money (12.5 becomes 13) as a
                // buffer entry, credited at the receiver's next payday. The buffer entry name
                // falls back to the label.
                if (receiverUUID != null) {
                    BufferManager.addToBuffer(
                            receiverUUID,
                            new BufferManager.BufferEntry(playerUUID, (int) Math.round(amount), bufferName != null ? bufferName : label)
                    );
                }
                String toName = "";
                if (receiverUUID != null) {
                    toName = " to " + ContractManager.getNameFromUUIDOrOffline(server, receiverUUID);
                }
                summary.add(Component.literal("- " + label + ": $" + formatMoney(amount) + toName).withStyle(ChatFormatting.RED));
                return true;
            } else {
                // On failure, onFail is the only place a handler can react, for example by
                // cancelling whatever it was charging for.
                summary.add(Component.literal("❌ " + label + " failed – not enough balance").withStyle(ChatFormatting.RED));
                if (onFail != null) onFail.run();
                return false;
            }
        }
    }

    // Simple mutable double for the context
    private static class MutableDouble {
        /**
         * Boxed running total that processPayDay and the context share by reference, so additions
         * from either side reach the same number.
         */
        private double v;
        public MutableDouble(double v) { this.v = v; }
        public double get() { return v; }
        public void add(double d) { v += d; }
    }

    public static void runPayDay(ServerPlayer player) {
        // Uses the player's own server, for callers that have no server at hand.
        processPayDay(player, player.getServer());
    }

    private static String formatMoney(double amount) {
        // Dots group thousands and a comma separates decimals, so 1234.5 becomes "1.234,50".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        DecimalFormat df = new DecimalFormat("#,##0.00", symbols);
        String formatted = df.format(amount);
        // A whole amount drops its decimals, so 1234.0 becomes "1.234,00" and then "1.234", and -5
        // becomes "-5".
        if (formatted.endsWith(",00")) {
            return formatted.substring(0, formatted.length() - 3);
        }
        return formatted;
    }

    // Pretty display names / helpers

    private static String prettyBankContractLabel(String rawName) {
        if (rawName == null || rawName.isBlank()) return "Bank Contract";
        // For "Rent: plot7", everything after the prefix is trimmed to the estate key "plot7" and
        // shown as the estate's region name. An unknown estate or a blank region shows "Rent:
        // Unknown Estate".
        if (rawName.startsWith("Rent:")) {
            String estateKey = rawName.substring("Rent:".length()).trim();
            if (!estateKey.isEmpty()) {
                EstateManager.EstateEntry e = EstateManager.get(estateKey);
                if (e != null) {
                    // Normalised before the region name is read, so a freshly loaded entry gives
                    // its settled value.
                    e.normalizeAfterLoad();
                    if (e.regionName != null && !e.regionName.isBlank()) {
                        return "Rent: " + e.regionName;
                    }
                }
            }
            return "Rent: Unknown Estate";
        }
        return rawName;
    }

    /**
     * Same rules as prettyBankContractLabel, but blank names fall back to "Contract".
     */
    private static String prettyContractLabel(String rawName) {
        if (rawName == null || rawName.isBlank()) return "Contract";
        if (rawName.startsWith("Rent:")) {
            String estateKey = rawName.substring("Rent:".length()).trim();
            if (!estateKey.isEmpty()) {
                EstateManager.EstateEntry e = EstateManager.get(estateKey);
                if (e != null) {
                    e.normalizeAfterLoad();
                    if (e.regionName != null && !e.regionName.isBlank()) {
                        return "Rent: " + e.regionName;
                    }
                }
            }
            return "Rent: Unknown Estate";
        }
        return rawName;
    }

    /**
     * Builds the " to <owner>" suffix for rent lines. Any missing piece (server, "Rent:" prefix,
     * key, estate or owner) yields an empty suffix instead of failing.
     */
    private static String rentOwnerTextIfAny(MinecraftServer server, String rawName) {
        if (server == null || rawName == null) return "";
        if (!rawName.startsWith("Rent:")) return "";
        String estateKey = rawName.substring("Rent:".length()).trim();
        if (estateKey.isEmpty()) return "";
        EstateManager.EstateEntry e = EstateManager.get(estateKey);
        if (e == null) return "";
        e.normalizeAfterLoad();
        UUID ownerUUID = e.ownerUUID;
        if (ownerUUID == null) return "";
        String ownerName = ContractManager.getNameFromUUIDOrOffline(server, ownerUUID);
        return " to " + ownerName;
    }

    // ---------------------------------------------
    // Core payday logic (uses PaydayContext)
    // ---------------------------------------------
    public static void processPayDay(ServerPlayer player, MinecraftServer server) {
        UUID playerUUID = player.getUUID();
        var vars = player.getData(DorlalorModVariables.PLAYER_VARIABLES);
        // Kept before any change, so interest is computed on the opening balance and net change
        // covers the whole run.
        double oldBalance = vars.bal;

        MutableDouble totalIncome = new MutableDouble(0);
        MutableDouble totalExpense = new MutableDouble(0);
        MutableDouble taxableIncome = new MutableDouble(0);

        // Build summary with pretty, expandable lines
        List<Component> summary = new ArrayList<>();

        // --- Interest ---
        if (PayDayConfigConfiguration.INTEREST.get()) {
            // The config value is a percent, so 2 becomes 0.02.
            double rate = PayDayConfigConfiguration.INTERESTPER.get() / 100.0;
            double minBalance = PayDayConfigConfiguration.INTERESTMIN.get();
            double maxInterest = PayDayConfigConfiguration.INTERESTMAX.get();

            // With a rate of 2%, a minimum of 1000 and a cap of 150, a balance of 10000 earns 200,
            // capped to 150. A balance of 999 earns nothing.
            if (oldBalance >= minBalance) {
                double interest = oldBalance * rate;
                if (interest > maxInterest) interest = maxInterest;
                vars.bal += interest;
                totalIncome.add(interest);
                taxableIncome.add(interest);
                summary.add(Component.literal("+ Interest: $" + formatMoney(interest)).withStyle(ChatFormatting.GREEN));
            }
        }

        // --- Buffer income grouped by (from|name) ---
        List<BufferManager.BufferEntry> buffer = BufferManager.readBuffer(playerUUID);
        // Entries with the same sender and name merge into one line. Two "Rent:plot7" entries of
        // 50 from one player show as $100 (2x). HashMap order means these lines have no fixed
        // order among themselves.
        Map<String, GroupedBuffer> grouped = new HashMap<>();
        for (BufferManager.BufferEntry entry : buffer) {
            String key = entry.from.toString() + "|" + entry.name;
            grouped.computeIfAbsent(key, k -> new GroupedBuffer(entry.from, entry.name)).addAmount(entry.amount);
        }
        for (GroupedBuffer g : grouped.values()) {
            vars.bal += g.totalAmount;
            totalIncome.add(g.totalAmount);
            taxableIncome.add(g.totalAmount);
            // Shop sales show only the total and count; the sender's name is not shown.
            if ("Shop Sale".equals(g.name)) {
                summary.add(Component.literal("+ Shop Sales: $" + formatMoney(g.totalAmount) + (g.count > 1 ? " (" + g.count + "x)" : ""))
                        .withStyle(ChatFormatting.GREEN));
            } else {
                String fromName = ContractManager.getNameFromUUIDOrOffline(server, g.fromUUID);
                String prettyName = prettyContractLabel(g.name);
                if (g.name != null && g.name.startsWith("Rent:")) {
                    summary.add(Component.literal("+ " + prettyName + ": $" + formatMoney(g.totalAmount) + " from " + fromName + (g.count > 1 ? " (" + g.count + "x)" : ""))
                            .withStyle(ChatFormatting.GREEN));
                } else {
                    summary.add(Component.literal("+ Contract '" + prettyName + "': $" + formatMoney(g.totalAmount) + " from " + fromName + (g.count > 1 ? " (" + g.count + "x)" : ""))
                            .withStyle(ChatFormatting.GREEN));
                }
            }
        }
        // Cleared only after every entry has been credited, so a buffer is consumed exactly once
        // per payday.
        if (!buffer.isEmpty()) BufferManager.clearBuffer(playerUUID);

        // --- Salary ---
        String job = player.getPersistentData().getString("job");
        // Credited only when positive. A player with no "job" tag is looked up with an empty job
        // name.
        double salary = JobConfigManager.getSalary(job);
        if (salary > 0) {
            vars.bal += salary;
            totalIncome.add(salary);
            taxableIncome.add(salary);
            summary.add(Component.literal("+ Job Salary: $" + formatMoney(salary)).withStyle(ChatFormatting.GREEN));
        }

        // --- Bank Contracts ---
        ServerLevel lvl = (ServerLevel) player.level();
        List<BankManager.BankContract> bankContracts = BankManager.getContractsOf(playerUUID, lvl);
        // Loops over a copy, so cancelling contracts inside the loop can't disturb the iteration.
        for (BankManager.BankContract contract : new ArrayList<>(bankContracts)) {
            if (contract == null) continue;
            double amt = contract.amount;
            String rawName = (contract.name == null || contract.name.isBlank()) ? "Bank Contract" : contract.name;
            String label = prettyBankContractLabel(rawName);
            // A negative amount is a payment by the player. A positive one is income that isn't
            // taxable. Zero is skipped.
            if (amt < 0) {
                double need = Math.abs(amt);
                if (vars.bal >= need) {
                    vars.bal -= need;
                    totalExpense.add(need);
                    String toOwner = rentOwnerTextIfAny(server, rawName);
                    summary.add(Component.literal("- " + label + ": $" + formatMoney(need) + toOwner).withStyle(ChatFormatting.RED));
                } else {
                    // An unaffordable payment cancels every bank contract with this name, not just
                    // this one, and takes nothing from the balance.
                    BankManager.cancelAllContracts(playerUUID, rawName, lvl);
                    summary.add(Component.literal("❌ " + label + " was cancelled (insufficient funds).").withStyle(ChatFormatting.RED));
                    // Missing rent also evicts the tenant from the estate named after the "Rent:"
                    // prefix.
                    if (rawName.startsWith("Rent:")) {
                        String estateKey = rawName.substring("Rent:".length()).trim();
                        if (!estateKey.isEmpty()) {
                            EstateManager.evictTenantIfRented(server, estateKey, "Non-payment");
                        }
                    }
                }
            } else if (amt > 0) {
                vars.bal += amt;
                totalIncome.add(amt);
                summary.add(Component.literal("+ " + label + ": $" + formatMoney(amt)).withStyle(ChatFormatting.GREEN));
            }
        }

        // --- Tax Fixed Payments ---
        for (TaxConfigManager.FixedPayment fp : TaxConfigManager.getFixedPayments()) {
            // Added without a balance check, so a negative fixed payment can push the balance
            // below zero. These payments are never taxable.
            vars.bal += fp.amount;
            if (fp.amount < 0) {
                totalExpense.add(Math.abs(fp.amount));
                summary.add(Component.literal("- " + fp.name + ": $" + formatMoney(Math.abs(fp.amount))).withStyle(ChatFormatting.RED));
            } else {
                totalIncome.add(fp.amount);
                summary.add(Component.literal("+ " + fp.name + ": $" + formatMoney(fp.amount)).withStyle(ChatFormatting.GREEN));
            }
        }

        // --- Tax brackets ---
        if (TaxConfigManager.useTaxBrackets()) {
            // Taxable income is rounded to whole money first (1234.6 becomes 1235). Tax is then
            // taken without a balance check.
            int tax = TaxConfigManager.calculateTax((int) Math.round(taxableIncome.get()));
            if (tax > 0) {
                vars.bal -= tax;
                totalExpense.add(tax);
                summary.add(Component.literal("- Tax: $" + formatMoney(tax)).withStyle(ChatFormatting.RED));
            }
        }

        // --- Outgoing personal contracts ---
        List<ContractManager.Contract> outgoing = ContractManager.loadContracts(playerUUID, false);
        for (ContractManager.Contract contract : new ArrayList<>(outgoing)) {
            if (contract == null) continue;
            UUID toUUID = contract.receiverUUID;
            String cname = (contract.name == null || contract.name.isBlank()) ? "Contract" : contract.name;
            double camt = contract.amount;
            String toName = ContractManager.getNameFromUUIDOrOffline(server, toUUID);
            String prettyName = prettyContractLabel(cname);
            // Unlike bank contracts, there is no sign check here. The whole amount moves only when
            // the balance covers it.
            if (vars.bal >= camt) {
                vars.bal -= camt;
                totalExpense.add(camt);
                // The receiver's buffer gets the rounded amount (10.6 becomes 11) under the raw
                // name, so prettyContractLabel formats it at the receiver's payday.
                BufferManager.addToBuffer(toUUID, new BufferManager.BufferEntry(playerUUID, (int) Math.round(camt), cname));
                summary.add(Component.literal("- Contract '" + prettyName + "': $" + formatMoney(camt) + " to " + toName).withStyle(ChatFormatting.RED));
            } else {
                // An unaffordable contract is deleted for both parties. The payer is told directly
                // as well as in the summary, and the receiver is told only if online.
                ContractManager.deleteContractFromBothSides(contract);
                player.sendSystemMessage(Component.literal("❌ Contract '" + prettyName + "' to " + toName + " was cancelled (insufficient funds).").withStyle(ChatFormatting.RED));
                ServerPlayer receiver = server.getPlayerList().getPlayer(toUUID);
                if (receiver != null) {
                    receiver.sendSystemMessage(Component.literal("❌ Contract '" + prettyName + "' from " + player.getName().getString() + " was cancelled due to non-payment.").withStyle(ChatFormatting.RED));
                }
                summary.add(Component.literal("❌ Cancelled contract '" + prettyName + "' – not enough balance").withStyle(ChatFormatting.RED));
            }
        }

        // --- Extension payments (registered handlers) ---
        if (!EXPENSE_HANDLERS.isEmpty()) {
            // Totals are handed over as live objects, so handler charges add to the same totals
            // this run has built.
            PaydayContext ctx = new PaydayContext(player, server, playerUUID, vars, summary, totalIncome, totalExpense, taxableIncome);
            // Loops over a copy, so a handler that registers another handler doesn't break the
            // loop. The new handler first runs at the next payday.
            for (PaydayExpenseHandler h : new ArrayList<>(EXPENSE_HANDLERS)) {
                try {
                    h.handle(ctx);
                } catch (Exception ex) {
                    // A failing handler is logged and noted in the summary. Later handlers, the
                    // score reset and the report still run.
                    ex.printStackTrace();
                    summary.add(Component.literal("⚠ Payday handler error: " + ex.getClass().getSimpleName()).withStyle(ChatFormatting.YELLOW));
                }
            }
        }

        // --- Reset payday scoreboard ---
        Scoreboard scoreboard = player.level().getScoreboard();
        // Without a "payday" objective, the reset is skipped.
        Objective paydayObjective = scoreboard.getObjective("payday");
        if (paydayObjective != null) {
            ScoreHolder holder = ScoreHolder.forNameOnly(player.getScoreboardName());
            ScoreAccess access = scoreboard.getOrCreatePlayerScore(holder, paydayObjective);
            // Sets the score to 0, creating it if absent, keyed by the player's scoreboard name.
            access.set(0);
        }

        // --- Final Report ---
        String header = String.valueOf(ChatFormatting.GOLD) + ChatFormatting.BOLD + "======== PayDay Summary ========";
        String footer = String.valueOf(ChatFormatting.GOLD) + ChatFormatting.BOLD + "===============================";
        player.sendSystemMessage(Component.literal(header));
        player.sendSystemMessage(Component.literal("Old balance: $" + formatMoney(oldBalance)).withStyle(ChatFormatting.GRAY));
        for (Component line : summary) player.sendSystemMessage(line);
        double newBalance = vars.bal;
        // Net change is the new balance minus the opening one, so it includes every step, handler
        // charges included.
        double netChange = newBalance - oldBalance;
        player.sendSystemMessage(Component.literal("= Net change: $" + formatMoney(netChange)).withStyle(ChatFormatting.AQUA));
        player.sendSystemMessage(Component.literal("New balance: $" + formatMoney(newBalance)).withStyle(ChatFormatting.GREEN));
        player.sendSystemMessage(Component.literal(footer));

        // --- Sync ---
        vars.markSyncDirty();
        // Stores the changed variables back and marks them for sync, so the new balance reaches
        // the client.
        player.setData(DorlalorModVariables.PLAYER_VARIABLES, vars);
    }

    /**
     * Sums the whole-money buffer amounts for one (sender, name) pair and counts how many entries
     * were merged.
     */
    private static class GroupedBuffer {
        public final UUID fromUUID;
        public final String name;
        public int totalAmount = 0;
        public int count = 0;

        public GroupedBuffer(UUID fromUUID, String name) {
            this.fromUUID = fromUUID;
            this.name = name;
        }

        /**
         * Each call is one buffer entry, so count drives the "(Nx)" suffix shown when more than
         * one entry merged.
         */
        public void addAmount(int amount) {
            totalAmount += amount;
            count++;
        }
    }

}
