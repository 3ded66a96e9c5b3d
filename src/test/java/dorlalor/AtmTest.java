/*
 * Plays ATM scenarios through TestGame scripts and checks the chat, screen and inventory results.
 * run takes lines such as join, op, place, use, press and screen, and returns output lines.
 * balance and player read back a named player's state. Each test uses its own player names and its
 * own x coordinate for the machine.
 */
package dorlalor;

import static dorlalor.TestGame.balance;
import static dorlalor.TestGame.player;
import static dorlalor.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dorlalor.init.DorlalorModItems;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;

class AtmTest {
	/**
	 * A maximum of 0 only counts matches and removes nothing, unlike the -1 that
	 * DepositAllProcedure passes.
	 */
	private static int count(String name, Item item) throws Exception {
		Inventory inv = player(name).getInventory();
		return inv.clearOrCountMatchingItems(s -> s.getItem() == item, 0, player(name).inventoryMenu.getCraftSlots());
	}

	@Test
	void screenShowsBalanceNameAndTimeAndEachButtonOpensItsScreen() throws Exception {
		List<String> out = run("join AtmViewer", "place atm_block 2000 64 0", "use 2000 64 0", "screen");
		// Each screen line carries coordinates, a hex color and the text. The check only needs the
		// balance, the greeting and the player's name to be among them.
		assertTrue(out.containsAll(List.of("  123,35 #009900 0$", "  78,53 #3C3C3C Welcome", "  123,53 #009999 AtmViewer")), out.toString());
		// The clock is matched by pattern because it shows real time: hours 01 to 12 and minutes
		// 00 to 59, with AM or PM drawn as a separate line.
		assertTrue(out.stream().anyMatch(l -> l.matches("  321,35 #3C3C3C (0[1-9]|1[0-2]):[0-5]\\d")), out.toString());
		assertTrue(out.contains("  303,35 #3C3C3C AM") || out.contains("  303,35 #3C3C3C PM"), out.toString());
		// Each row lists the button that opens a sub-screen, that screen's name, and the button on
		// it that goes back to the main ATM screen.
		String[][] screens = {{"1", "AtmWithdrawScreen", "11"}, {"2", "AtmDepositScreen", "6"}, {"3", "AtmChecksScreen", "3"}};
		for (String[] s : screens) {
			assertTrue(run("press " + s[0]).contains("[AtmViewer] opened " + s[1]), s[1]);
			assertTrue(run("press " + s[2]).contains("[AtmViewer] opened AtmScreen"), s[1]);
		}
	}

	@Test
	void openScreenShowsTheBalanceThatAPaydaySendsTheClient() throws Exception {
		// "tick 24000" runs one full game day, so one payday falls inside it.
		run("join AtmPayee", "op AtmPayee", "/cadd AtmPayee 1000", "place atm_block 2014 64 0", "use 2014 64 0", "tick 24000");
		assertTrue(run("screen").contains("  123,35 #009900 1,040$")); // interest 20, default fixed payments 20
	}

	@Test
	void withdrawPaysInNotesOnceAndRefusesWhenShort() throws Exception {
		// Press 1 opens the withdraw screen, and press 7 there withdraws 2000 of the 2500. It is
		// paid as four 500 notes, leaving 500.
		run("join AtmTaker", "op AtmTaker", "/cadd AtmTaker 2500", "place atm_block 2002 64 0", "use 2002 64 0", "press 1", "press 7");
		assertEquals(500, balance("AtmTaker"));
		assertEquals(4, count("AtmTaker", DorlalorModItems.DOLLAR_500.get()));
		// Press 10 asks for more than the 500 left, so it is refused and the balance stays the
		// same.
		assertTrue(run("press 10").contains("[AtmTaker] Insufficient funds."));
		assertEquals(500, balance("AtmTaker"));
	}

	@Test
	void depositTakesOneNotePerPressAndAllCash() throws Exception {
		// Press 2 opens the deposit screen, and the second press 2 deposits one $10 note.
		run("join AtmSaver", "give dollar_10 2", "give dollar_coin 3", "place atm_block 2004 64 0", "use 2004 64 0", "press 2", "press 2");
		assertEquals(10, balance("AtmSaver"));
		assertEquals(1, count("AtmSaver", DorlalorModItems.DOLLAR_10.get()));
		// Press 1 adds nothing from this inventory, so the balance stays at 10.
		run("press 1");
		assertEquals(10, balance("AtmSaver"));
		// Press 8 deposits all the cash: 10 from the first press, plus the remaining $10 note,
		// plus 3 coins, making 23.
		run("press 8");
		assertEquals(23, balance("AtmSaver"));
		assertTrue(player("AtmSaver").getInventory().isEmpty());
	}

	@Test
	void writtenCheckIsRedeemedByAnotherPlayer() throws Exception {
		// Press 3 opens the checks screen and press 4 hands out one blank check, which
		// /checkdefine then prices.
		run("join AtmCasher", "join AtmWriter", "op AtmWriter", "/cadd AtmWriter 300", "place atm_block 2006 64 0", "use 2006 64 0", "press 3", "press 4");
		assertTrue(run("/checkdefine 100").contains("[AtmWriter] Check amount set to $100"));
		assertTrue(run("press 2").contains("[AtmWriter] Check written for $100"));
		assertEquals(200, balance("AtmWriter"));
		assertEquals("Check | $100 | AtmWriter", player("AtmWriter").getMainHandItem().getHoverName().getString());
		// The check moves straight from the writer's slot 0 into the casher's inventory, so the
		// redeemer is not the writer.
		player("AtmCasher").getInventory().add(player("AtmWriter").getInventory().removeItem(0, 1));
		assertTrue(run("as AtmCasher", "use 2006 64 0", "press 3", "press 1").contains("[AtmCasher] Check from AtmWriter redeemed: +$100"));
		assertEquals(100, balance("AtmCasher"));
		assertTrue(player("AtmCasher").getInventory().isEmpty());
	}

	@Test
	void changeIsMadeWithTheLargestNotesFirst() throws Exception {
		run("join AtmChanger", "op AtmChanger", "/cadd AtmChanger 1166", "place atm_block 2008 64 0", "use 2008 64 0", "press 1");
		// $100, $50, $1,000, $10, $5 and $1, each paid into the next free slot
		List<String> slots = run("press 4", "press 3", "press 6", "press 2", "press 1", "press 12", "inv").stream().filter(l -> l.startsWith("  slot ")).toList();
		assertEquals(List.of("  slot 0: 1 dorlalor:dollar_100", "  slot 1: 1 dorlalor:dollar_50", "  slot 2: 2 dorlalor:dollar_500", "  slot 3: 1 dorlalor:dollar_10",
				"  slot 4: 1 dorlalor:dollar_5", "  slot 5: 1 dorlalor:dollar_coin"), slots);
		assertEquals(0, balance("AtmChanger"));
	}

	@Test
	void debtIsShownInRedWithTheDebtLabel() throws Exception {
		// /csub on a zero balance leaves -50. The balance is drawn in a different color with an
		// extra debt line, and the positive-balance color appears nowhere.
		List<String> out = run("join AtmDebtor", "op AtmDebtor", "/csub AtmDebtor 50", "place atm_block 2010 64 0", "use 2010 64 0", "screen");
		assertTrue(out.contains("  123,35 #990000 -50$"), out.toString());
		assertTrue(out.contains("  78,71 #660000 Your account is in debt!"), out.toString());
		assertFalse(out.stream().anyMatch(l -> l.contains("#009900")), out.toString());
	}

	@Test
	void checksAreWrittenOnceAndOnlyWrittenChecksAreRedeemed() throws Exception {
		// Starting from 150: pressing redeem on a blank check keeps the check, a 200 check is
		// refused, writing a 100 check leaves 50, and a written check can be neither rewritten nor
		// redefined.
		run("join AtmSigner", "op AtmSigner", "/cadd AtmSigner 150", "place atm_block 2012 64 0", "use 2012 64 0", "press 3", "press 4");
		assertTrue(run("press 1").contains("[AtmSigner] Hold a written check to redeem it."));
		assertEquals(1, count("AtmSigner", DorlalorModItems.CHECK_ITEM.get()));
		assertTrue(run("/checkdefine 200", "press 2").contains("[AtmSigner] Insufficient funds."));
		run("/checkdefine 100", "press 2");
		assertTrue(run("press 2").contains("[AtmSigner] This check has already been written."));
		assertTrue(run("/checkdefine 5").contains("[AtmSigner] You need a blank check in your hand!"));
		assertEquals(50, balance("AtmSigner"));
	}
}
