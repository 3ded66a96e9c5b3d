/*
 * Checks the banker villager through the test game's text commands: the list of its offers by
 * level, and the bankervillager gamerule, which when false refuses banker trading with an
 * action-bar message while other professions still open their trade screen.
 */
package dorlalor;

import static dorlalor.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class BankerVillagerTest {
	@Test
	void bankerTradesNotesAndVendingMachinesByLevel() throws Exception {
		// The trades command prints a header and then one line per offer, so the expected list
		// fixes the offers, their counts, limits and experience, and also their order.
		List<String> out = run("trades banker");
		assertEquals(List.of("Trades of banker:",
				"  level 1: 1 minecraft:diamond -> 5 dorlalor:dollar_10 (max 100 trades, 1 xp)",
				"  level 1: 1 minecraft:diamond -> 1 dorlalor:dollar_50 (max 50 trades, 1 xp)",
				"  level 2: 2 minecraft:diamond -> 1 dorlalor:dollar_100 (max 50 trades, 1 xp)",
				"  level 2: 10 minecraft:diamond -> 1 dorlalor:dollar_500 (max 25 trades, 3 xp)",
				"  level 3: 2 dorlalor:dollar_500 -> 1 dorlalor:vending_machine (max 10 trades, 5 xp)",
				"  level 3: 2 dorlalor:dollar_500 -> 1 dorlalor:vending_machine_stack (max 10 trades, 5 xp)"), out);
	}

	@Test
	void gameruleSwitchesBankerTradingOnlyForBankers() throws Exception {
		try {
			List<String> out = run("join Trader", "gamerule bankervillager false", "villager banker", "interact");
			assertTrue(out.contains("[Trader action bar] Banker trades are disabled!"), out.toString());
			assertFalse(out.stream().anyMatch(l -> l.contains("opened the trade screen")), out.toString());
			// The farmer is tried while the rule is still false, which shows that the refusal
			// applies only to bankers and not to villager trading in general.
			out = run("villager farmer", "interact");
			assertTrue(out.contains("Trader opened the trade screen of a farmer villager:"), out.toString());
			out = run("gamerule bankervillager true", "villager banker", "interact");
			assertTrue(out.contains("Trader opened the trade screen of a banker villager:"), out.toString());
			assertTrue(out.contains("  1 minecraft:diamond -> 5 dorlalor:dollar_10 (max 100 trades, 1 xp)"), out.toString());
		} finally {
			// The gamerule lives in the game shared by this class's tests, so it is set back to
			// true even when an assertion fails; otherwise a later test would find banker trading
			// off.
			run("gamerule bankervillager true");
		}
	}
}
