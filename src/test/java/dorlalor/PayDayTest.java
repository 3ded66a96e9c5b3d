/*
 * Checks payday through the running game. Configs are written as JSON into config/ and reloaded by
 * posting a level-load event, payday scores on the scoreboard are advanced tick by tick, and the
 * summary lines sent to each payee are read. Balances, buffers, player contracts and bank
 * contracts are then read back to see what was paid, charged or cancelled. An after-each hook
 * deletes both JSON files and reloads, so each test starts from the default configs of the shared
 * game.
 */
package dorlalor;

import static dorlalor.TestGame.balance;
import static dorlalor.TestGame.player;
import static dorlalor.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import dorlalor.bank.BankManager;
import dorlalor.buffer.BufferManager;
import dorlalor.configuration.PayDayConfigConfiguration;
import dorlalor.configuration.TaxConfigManager;
import dorlalor.contracts.ContractManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PayDayTest {
	// Writes config/<file> as a server owner would and reloads the configs as the game does when the world loads.
	private static void config(String file, String json) throws Exception {
		ServerLevel level = level(); // the game is started first: it starts in a clean game directory
		Files.writeString(Path.of("config", file), json);
		NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
	}

	// Back to the default configs for the other tests of the shared game.
	@AfterEach
	void defaultConfigs() throws Exception {
		// deleteIfExists lets this cleanup run after tests that wrote neither file.
		Files.deleteIfExists(Path.of("config", "economy_jobs.json"));
		Files.deleteIfExists(Path.of("config", "economy_taxes.json"));
		NeoForge.EVENT_BUS.post(new LevelEvent.Load(level()));
	}

	private static ServerLevel level() throws Exception {
		return TestGame.get().server().overworld();
	}

	private static UUID uuid(String name) throws Exception {
		return player(name).getUUID();
	}

	// After one tick (the players' first makes the "payday" objective), brings their payday one tick near (as
	// "/scoreboard players set NAME payday 23999" would), lets that tick pass and returns what it printed.
	private static List<String> payday(String... names) throws Exception {
		run("tick 1");
		Scoreboard scoreboard = TestGame.get().server().getScoreboard();
		for (String name : names)
			scoreboard.getOrCreatePlayerScore(ScoreHolder.forNameOnly(name), scoreboard.getObjective("payday")).set(PayDayConfigConfiguration.PAYDAY_TICKS.get().intValue() - 1);
		return run("tick 1");
	}

	@Test
	void paydayComesEveryPaydayTicksWithTheSummary() throws Exception {
		config("economy_jobs.json", "{\"jobs\": [{\"name\": \"unemployed\", \"salary\": 200}]}");
		config("economy_taxes.json", "{\"fixed\": [{\"name\": \"Guild Tax\", \"amount\": -30}], \"useTaxBrackets\": true, \"brackets\": [{\"min\": 0, \"max\": -1, \"rate\": 10}]}");
		run("join Payee", "op Payee", "/cadd Payee 1000"); // a tick passes after each typed line
		// Counting the ticks of the three lines above, no summary comes within these 23996 ticks,
		// and one comes on exactly the next tick. The next payday then comes after a further 23999
		// silent ticks and 1 more.
		assertFalse(run("tick 23996").stream().anyMatch(l -> l.startsWith("[Payee]")));
		List<String> out = run("tick 1").stream().filter(l -> l.startsWith("[Payee]")).toList();
		// Amounts use a dot for thousands, as in $1.000. Interest on 1000 is 20. The bracket tax
		// of 22 is 10% of the 220 from interest and salary. The net is 20 + 200 - 30 - 22 = 168.
		assertEquals(List.of("[Payee] ======== PayDay Summary ========", "[Payee] Old balance: $1.000", "[Payee] + Interest: $20", "[Payee] + Job Salary: $200",
				"[Payee] - Guild Tax: $30", "[Payee] - Tax: $22", "[Payee] = Net change: $168", "[Payee] New balance: $1.168", "[Payee] ==============================="), out);
		assertEquals(1168, balance("Payee"));
		assertFalse(run("tick 23999").stream().anyMatch(l -> l.startsWith("[Payee]")));
		assertTrue(run("tick 1").contains("[Payee] Old balance: $1.168"));
	}

	@Test
	void taxBracketsApplyFromTheirMinimumToTheirMaximum() throws Exception {
		config("economy_taxes.json", "{\"fixed\": [], \"useTaxBrackets\": true, \"brackets\": [{\"min\": 0, \"max\": 999, \"rate\": 0},"
				+ " {\"min\": 1000, \"max\": 4999, \"rate\": 10}, {\"min\": 5000, \"max\": -1, \"rate\": 20}]}");
		// The rate of the bracket the amount falls in applies to the whole amount, not only to the
		// part above the bracket's minimum. So 1000 gives 100 rather than 0, 5000 gives 1000, and
		// a max of -1 leaves the top bracket open, so 1000000 gives 200000. 4999 gives 499, not
		// 499.9, so fractions are cut off.
		assertEquals(0, TaxConfigManager.calculateTax(999));
		assertEquals(100, TaxConfigManager.calculateTax(1000));
		assertEquals(499, TaxConfigManager.calculateTax(4999));
		assertEquals(1000, TaxConfigManager.calculateTax(5000));
		assertEquals(200000, TaxConfigManager.calculateTax(1000000));
	}

	@Test
	void noTaxWhenBracketsAreOff() throws Exception {
		// With useTaxBrackets false, the 50% bracket is ignored and no Tax line is printed, while
		// interest on 10000 still gives 200.
		config("economy_taxes.json", "{\"fixed\": [], \"useTaxBrackets\": false, \"brackets\": [{\"min\": 0, \"max\": -1, \"rate\": 50}]}");
		run("join NoTax", "op NoTax", "/cadd NoTax 10000");
		List<String> out = payday("NoTax");
		assertTrue(out.contains("[NoTax] + Interest: $200"), out.toString());
		assertFalse(out.stream().anyMatch(l -> l.contains("- Tax")), out.toString());
	}

	@Test
	void interestFromTheMinimumBalanceUpToTheMaximum() throws Exception {
		// Interest is paid from a balance of 500 (which gives 10) but not at 499. At 30 million it
		// is held to 500.000, which is below the 600.000 that the same 2% would give.
		run("join Int499", "op Int499", "/cadd Int499 499", "join Int500", "op Int500", "/cadd Int500 500", "join IntRich", "op IntRich", "/cadd IntRich 30000000");
		List<String> out = payday("Int499", "Int500", "IntRich");
		assertFalse(out.stream().anyMatch(l -> l.startsWith("[Int499] + Interest")), out.toString());
		assertTrue(out.contains("[Int500] + Interest: $10"), out.toString());
		assertTrue(out.contains("[IntRich] + Interest: $500.000"), out.toString());
	}

	@Test
	void bufferIncomeIsGroupedBySenderAndName() throws Exception {
		run("join Lender", "op Lender", "/cadd Lender 100", "join Seller", "join Buyer");
		// Lender pays Seller 15 per payday, so two of Lender's paydays put 15 twice into Seller's
		// buffer. Seller's payday prints one line per sender and name with the total and the
		// count, pluralizes "Shop Sale" to "Shop Sales", and empties the buffer.
		ContractManager.createContract(uuid("Lender"), uuid("Seller"), 15, "Lunch");
		payday("Lender");
		payday("Lender");
		BufferManager.addToBuffer(uuid("Seller"), new BufferManager.BufferEntry(uuid("Buyer"), 10, "Shop Sale"));
		BufferManager.addToBuffer(uuid("Seller"), new BufferManager.BufferEntry(uuid("Buyer"), 15, "Shop Sale"));
		List<String> out = payday("Seller");
		assertTrue(out.contains("[Seller] + Shop Sales: $25 (2x)"), out.toString());
		assertTrue(out.contains("[Seller] + Contract 'Lunch': $30 from Lender (2x)"), out.toString());
		assertTrue(BufferManager.readBuffer(uuid("Seller")).isEmpty());
	}

	@Test
	void positiveBankContractPaysInAndAffordableNegativeOneCharges() throws Exception {
		// With no fixed taxes and the brackets off, and a balance below the interest minimum, only
		// the two bank contracts act: 100 + 300 - 50 = 350. Contracts that were paid stay in
		// place.
		config("economy_taxes.json", "{\"fixed\": [], \"useTaxBrackets\": false, \"brackets\": []}");
		run("join Banked", "op Banked", "/cadd Banked 100");
		BankManager.createContract(uuid("Banked"), 300, "Grant", level());
		BankManager.createContract(uuid("Banked"), -50, "Loan", level());
		List<String> out = payday("Banked");
		assertTrue(out.containsAll(List.of("[Banked] + Grant: $300", "[Banked] - Loan: $50")), out.toString());
		assertEquals(350, balance("Banked"));
		assertEquals(2, BankManager.getContractsOf(uuid("Banked"), level()).size());
	}

	@Test
	void unaffordableNegativeBankContractIsCancelled() throws Exception {
		run("join Debtor");
		// Debtor starts with nothing, so the contract cannot be charged and is removed instead.
		BankManager.createContract(uuid("Debtor"), -1000000, "Car Loan", level());
		List<String> out = payday("Debtor");
		assertTrue(out.contains("[Debtor] ❌ Car Loan was cancelled (insufficient funds)."), out.toString());
		assertTrue(BankManager.getContractsOf(uuid("Debtor"), level()).isEmpty());
	}

	@Test
	void unaffordableContractIsCancelledOnBothSides() throws Exception {
		run("join Spender", "join Dealer");
		// Cancelling tells both sides and empties Spender's contract list read with false and
		// Dealer's list read with true.
		ContractManager.createContract(uuid("Spender"), uuid("Dealer"), 1000000, "Yacht");
		List<String> out = payday("Spender");
		assertTrue(out.contains("[Spender] ❌ Contract 'Yacht' to Dealer was cancelled (insufficient funds)."), out.toString());
		assertTrue(out.contains("[Dealer] ❌ Contract 'Yacht' from Spender was cancelled due to non-payment."), out.toString());
		assertTrue(ContractManager.loadContracts(uuid("Spender"), false).isEmpty());
		assertTrue(ContractManager.loadContracts(uuid("Dealer"), true).isEmpty());
	}
}
