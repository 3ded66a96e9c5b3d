/*
 * Checks the balance commands through TestGame scripts: /cadd and /csub on one player, /tax on a
 * selector, and refusals for a player without op and for unknown names. Tests that change balances
 * op a separate bank player first, then read results back through balance and the chat lines.
 */
package dorlalor;

import static dorlalor.TestGame.balance;
import static dorlalor.TestGame.player;
import static dorlalor.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class BalanceCommandsTest {
	@Test
	void joiningPlayerGetsUnemployedJob() throws Exception {
		assertTrue(run("join Jo").contains("Jo joined the game"));
		// Joining sets a "job" string of "unemployed" in the player's persistent data.
		assertEquals("unemployed", player("Jo").getPersistentData().getString("job"));
	}

	@Test
	void caddRaisesBalanceAndTellsBothPlayers() throws Exception {
		List<String> out = run("join Cara", "join Bank1", "op Bank1", "/cadd Cara 1500");
		assertEquals(1500, balance("Cara"));
		assertTrue(out.contains("[Bank1] The balance of Cara has been set to 1,500$"), out.toString());
		assertTrue(out.contains("[Cara] You received a payment of 1,500$ from the bank."), out.toString());
	}

	@Test
	void balanceOutlivesDeath() throws Exception {
		// "as Mortal" makes the kill apply to Mortal, so the test checks that the balance is kept
		// across death.
		run("join Mortal", "join Bank4", "op Bank4", "/cadd Mortal 40", "as Mortal", "kill");
		assertEquals(40, balance("Mortal"));
	}

	@Test
	void csubLowersOnePlayersBalance() throws Exception {
		run("join Sub", "join Bank2", "op Bank2", "/cadd Sub 100", "/csub Sub 30");
		assertEquals(70, balance("Sub"));
	}

	@Test
	void taxLowersEverySelectedPlayer() throws Exception {
		run("join TaxA", "join TaxB", "op TaxB", "/cadd TaxA 100", "/cadd TaxB 100");
		// @a matches both players, including the op'd sender, so both drop from 100 to 90.
		run("/tax @a 10");
		assertEquals(90, balance("TaxA"));
		assertEquals(90, balance("TaxB"));
	}

	@Test
	void playerWithoutPermissionIsRefused() throws Exception {
		// Without op the command is unknown to the player, so it fails as an unknown command and
		// the balance stays at 0.
		List<String> out = run("join Nope", "/cadd Nope 1000");
		assertEquals(0, balance("Nope"));
		assertTrue(out.contains("[Nope] Unknown command"), out.toString());
	}

	@Test
	void unknownPlayerGivesTheCommandError() throws Exception {
		List<String> out = run("join Bank3", "op Bank3", "/cadd Nobody 5", "/csub Nobody 5", "/tax Nobody 5");
		// Each of the three commands reports the selector's own error, and only the last three
		// output lines are compared.
		assertEquals(List.of("[Bank3] No player was found", "[Bank3] No player was found", "[Bank3] No player was found"), out.subList(out.size() - 3, out.size()));
	}
}
