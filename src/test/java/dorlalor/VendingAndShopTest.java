/*
 * Checks the vending machines and shops through the test game. Owners stock emeralds priced with
 * /sellprice, and buyers pay either with note and coin items or with their bank balance. The tests
 * read back messages, inventories, block-entity containers, stored profit, balances and the
 * owner's buffer. Each test places its blocks at its own x from 3000 up, so the shared game keeps
 * their state apart. The last test calls the button handlers directly to show that only the owner,
 * acting on the server, can pay out or take stock back.
 */
package dorlalor;

import static dorlalor.TestGame.balance;
import static dorlalor.TestGame.player;
import static dorlalor.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dorlalor.buffer.BufferManager;
import dorlalor.network.CreativeVendingGuiButtonMessage;
import dorlalor.network.ShopGuiCommonButtonMessage;
import dorlalor.network.VendingMachineGuiButtonMessage;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntity;

class VendingAndShopTest {
	// The owner places the block at x 64 0, opens it and puts COUNT emeralds priced with /sellprice into slot 0.
	private static List<String> listForSale(String owner, String block, int x, int count, String price) throws Exception {
		// The owner's first hotbar slot has a different menu index in the two kinds of screen, 45
		// in shops and 48 in machines. The emeralds given first are clicked from there into slot
		// 0.
		int hotbar = block.startsWith("shop") ? 45 : 48;
		return run("join " + owner, "give emerald " + count, "/sellprice " + price, "place " + block + " " + x + " 64 0", "tp " + x + " 64 0", "use " + x + " 64 0", "click " + hotbar, "click 0");
	}

	private static BlockEntity at(int x) throws Exception {
		return TestGame.get().server().overworld().getBlockEntity(new BlockPos(x, 64, 0));
	}

	private static String inv(String name) throws Exception {
		// The inventory comes back as one string, so contains checks look for a whole slot line
		// inside it.
		return run("as " + name, "inv").toString();
	}

	@Test
	void vendingMachineSellsForCashAndPaysItsOwner() throws Exception {
		// The unpriced diamond is refused by slot 0 and stays on the cursor. The four priced
		// emeralds are then split: a right click puts one into slot 1, and the other three go into
		// slot 2.
		List<String> out = run("join VOwner", "give emerald 4", "/sellprice 5", "give diamond", "place vending_machine 3000 64 0", "tp 3000 64 0", "use 3000 64 0",
				"click 49", "click 0", "click 49", "click 48", "click 1 right", "click 2", "screen");
		assertTrue(out.contains("VOwner carries 1 minecraft:diamond"), "unpriced items stay out: " + out);
		// the owner buttons show from the client's own copy of the block entity, as its update packet sent it
		assertTrue(out.containsAll(List.of("  slot 2: 3 minecraft:emerald \"Emerald | $5,00\" {price:500}", "  [9] Pay out", "  [10] Remove all")), out.toString());
		// With two $5 notes the buyer gets two emeralds at $5 each, and the next purchase finds
		// not enough cash. The owner-only buttons never show on the buyer's screen.
		out = run("join VBuyer", "give dollar_5 2", "tp 3000 64 0", "use 3000 64 0", "screen", "click 2", "press 3", "click 1", "click 1 right");
		assertFalse(out.stream().anyMatch(l -> l.contains("Pay out") || l.contains("Remove all")), out.toString());
		assertEquals(2, out.stream().filter(l -> l.equals("[VBuyer] Purchased for $5.00")).count(), out.toString());
		assertTrue(out.contains("[VBuyer] Not enough cash"), out.toString());
		assertTrue(inv("VBuyer").contains("  slot 1: 2 minecraft:emerald"));
		// Pay out moves the $10 profit into the owner's balance and leaves the profit at 0. Remove
		// all returns the unsold emeralds with their price removed, beside the diamond.
		out = run("as VOwner", "click 1 right", "press 9", "press 10", "inv");
		assertEquals(10, balance("VOwner"));
		assertTrue(out.contains("  slot 0: 2 minecraft:emerald") && out.contains("  slot 1: 1 minecraft:diamond"), "back without price: " + out);
		assertEquals(0, at(3000).getPersistentData().getDouble("profit"));
	}

	@Test
	void adminVendingKeepsItsStockAndStackVendingSellsWholeStacks() throws Exception {
		// The buyer gets all 4 emeralds for $2.50, yet the owner still takes 4 back afterwards, so
		// the admin machine's stock is not used up. Pay out moves the 2.5 into AOwner's balance.
		listForSale("AOwner", "vending_machine_admin", 3010, 4, "2.5");
		List<String> out = run("join ABuyer", "give dollar_5", "tp 3010 64 0", "use 3010 64 0", "screen", "click 0");
		assertTrue(out.contains("[ABuyer] Purchased 4x for $2.50") && !out.contains("  [1] Pay out"), out.toString());
		out = run("as AOwner", "screen", "press 1", "press 2", "inv");
		assertTrue(out.contains("  [1] Pay out") && out.contains("  slot 0: 4 minecraft:emerald"), out.toString());
		assertEquals(2.5, balance("AOwner"));
		listForSale("AStack", "vending_machine_stack", 3020, 6, "3");
		// The stack machine sells all 6 emeralds in one purchase at the $3 price, paid from three
		// dollar_coin items, so the buyer ends with 4 + 6 = 10.
		out = run("as ABuyer", "give dollar_coin 3", "tp 3020 64 0", "use 3020 64 0", "press 1");
		assertTrue(out.contains("[ABuyer] Purchased 6x for $3.00"), out.toString());
		assertTrue(inv("ABuyer").contains("  slot 0: 10 minecraft:emerald"));
	}

	@Test
	void shopSellsForBankBalanceIntoTheOwnersBuffer() throws Exception {
		listForSale("SOwner", "shop_block", 3030, 3, "2.5");
		// SBuyer has 3 from /cadd. The 250-cent price is charged as $3, so the first purchase
		// takes everything and the second fails. The sale goes into SOwner's buffer as a "Shop
		// Sale" of 3 from SBuyer.
		List<String> out = run("op SOwner", "join SBuyer", "as SOwner", "/cadd SBuyer 3", "as SBuyer", "tp 3030 64 0", "use 3030 64 0", "screen", "click 0", "click 0");
		assertFalse(out.contains("  [1] Remove all"), out.toString());
		assertTrue(out.containsAll(List.of("[SBuyer] You bought Emerald for $3!", "[SBuyer] You don't have enough money!")), out.toString());
		assertEquals(0, balance("SBuyer"));
		BufferManager.BufferEntry sale = BufferManager.readBuffer(player("SOwner").getUUID()).get(0);
		assertEquals(List.of(player("SBuyer").getUUID(), 3, "Shop Sale"), List.of(sale.from, sale.amount, sale.name));
		out = run("as SOwner", "screen", "press 1", "inv");
		assertTrue(out.contains("  [1] Remove all") && out.contains("  slot 0: 2 minecraft:emerald"), out.toString());
	}

	@Test
	void adminVendingDropsWhatTheInventoryCannotHold() throws Exception {
		listForSale("AFull", "vending_machine_admin", 3090, 4, "2");
		// The inventory is filled on purpose: the coins take one slot, 2176 dirt takes 34 full
		// stacks, and 62 emeralds take the last of the 36 slots. Only 2 of the 4 bought emeralds
		// fit, so the other 2 are dropped.
		List<String> out = run("join AFullBuyer", "give dollar_coin 3", "give dirt 2176", "give emerald 62", "tp 3090 64 0", "use 3090 64 0", "click 0");
		assertTrue(out.contains("[AFullBuyer] Purchased 4x for $2.00") && out.contains("AFullBuyer dropped 2 minecraft:emerald"), out.toString());
	}

	@Test
	void adminAndServerShopsOpenOnTheirEighteenSlots() throws Exception {
		run("join Shopper", "give diamond");
		for (String block : List.of("shop_block_admin", "shop_block_server")) {
			// These shops have 18 slots, so menu slot 45 is the first hotbar slot, and the last
			// shop slot, 17, takes the diamond.
			int x = block.endsWith("admin") ? 3040 : 3050;
			run("place " + block + " " + x + " 64 0", "tp " + x + " 64 0", "use " + x + " 64 0", "click 45", "click 17");
			assertEquals(Items.DIAMOND, ((Container) at(x)).getItem(17).getItem(), block);
			// The diamond is taken back before closing, so the next shop starts with it in hand
			// again.
			run("click 17", "click 45", "close");
		}
	}

	@Test
	void cashIsPaidSmallestFirstAndChangeComesInLargestNotes() throws Exception {
		listForSale("COwner", "vending_machine", 3060, 1, "4");
		run("give emerald", "/sellprice 3", "click 48", "click 1", "join CBuyer", "give dollar_coin", "give dollar_5", "give dollar_50", "tp 3060 64 0", "use 3060 64 0");
		List<String> out = run("click 0");
		// For the $4 emerald, the coin and the $5 note are used before the $50. That pays 6, the
		// change of 2 comes back as two coins, and the $50 stays in slot 2.
		assertTrue(out.contains("CBuyer dropped 2 dorlalor:dollar_coin") && inv("CBuyer").contains("  slot 2: 1 dorlalor:dollar_50"), out.toString());
		out = run("click 1");
		// Only the $50 is left for the $3 emerald, so the change of 47 comes in the largest notes
		// first: four $10, one $5 and two coins.
		assertEquals(List.of("CBuyer dropped 4 dorlalor:dollar_10", "CBuyer dropped 1 dorlalor:dollar_5", "CBuyer dropped 2 dorlalor:dollar_coin"), out.subList(0, 3));
		// With no cash left the $1 diamond cannot be bought. After a $5 note and 2240 dirt (35
		// full stacks) are given, the purchase is refused for lack of space instead.
		out = run("as COwner", "give diamond", "/sellprice 1", "click 48", "click 2", "as CBuyer", "click 2", "give dollar_5", "give dirt 2240", "click 2");
		assertTrue(out.containsAll(List.of("[CBuyer] Not enough cash", "[CBuyer] Not enough space")), out.toString());
	}

	@Test
	void shopPricesAreWholeDollarsBelowOneHundredCentsFromItAndDoublesInDollars() throws Exception {
		run("join POwner", "op POwner", "place shop_block 3070 64 0", "join PBuyer", "as POwner", "/cadd PBuyer 100");
		Container shop = (Container) at(3070);
		for (int i = 0; i < 3; i++) {
			CompoundTag tag = new CompoundTag();
			if (i < 2)
				tag.putInt("price", i == 0 ? 40 : 250);
			else
				tag.putDouble("price", 7.25);
			ItemStack stack = new ItemStack(Items.EMERALD);
			stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
			shop.setItem(i, stack);
		}
		// A price stored as an int is whole dollars below 100 and cents from 100 up, a double is
		// dollars, and charges round up. So 40 costs $40, 250 costs $3 and 7.25 costs $8, leaving
		// 100 - 40 - 3 - 8 = 49.
		List<String> out = run("as PBuyer", "tp 3070 64 0", "use 3070 64 0", "click 0", "click 1", "click 2");
		assertTrue(out.containsAll(List.of("[PBuyer] You bought Emerald for $40!", "[PBuyer] You bought Emerald for $3!", "[PBuyer] You bought Emerald for $8!")), out.toString());
		assertEquals(100 - 40 - 3 - 8, balance("PBuyer"));
	}

	@Test
	void onlyTheOwnerOnTheServerPaysOutOrTakesBack() throws Exception {
		listForSale("OOwner", "vending_machine", 3080, 2, "5");
		listForSale("OOwner", "vending_machine_admin", 3081, 2, "5");
		listForSale("OOwner", "shop_block", 3082, 2, "5");
		// OBuyer buys one emerald and then tries to put a priced emerald of its own into slot 1,
		// which stays empty.
		run("join OBuyer", "give dollar_5", "tp 3080 64 0", "use 3080 64 0", "click 0", "give emerald", "/sellprice 1", "click 48 shift", "click 48", "click 1");
		assertTrue(((Container) at(3080)).getItem(1).isEmpty(), "a buyer puts nothing in");
		// The handlers are called with OBuyer as the actor: buttons 8 and 9 of the machine, and
		// button 0 of the other two blocks.
		VendingMachineGuiButtonMessage.handleButtonAction(player("OBuyer"), 8, 3080, 64, 0);
		VendingMachineGuiButtonMessage.handleButtonAction(player("OBuyer"), 9, 3080, 64, 0);
		CreativeVendingGuiButtonMessage.handleButtonAction(player("OBuyer"), 0, 3081, 64, 0);
		ShopGuiCommonButtonMessage.handleButtonAction(player("OBuyer"), 0, 3082, 64, 0);
		run("as OOwner");
		// Even after switching to OOwner, the calls made with TestGame's client leave the profit
		// at 5, the stock in place and OOwner's balance at 0.
		VendingMachineGuiButtonMessage.handleButtonAction(TestGame.get().client(), 8, 3080, 64, 0);
		VendingMachineGuiButtonMessage.handleButtonAction(TestGame.get().client(), 9, 3080, 64, 0);
		assertEquals(5, at(3080).getPersistentData().getDouble("profit"));
		for (int x = 3080; x <= 3082; x++)
			assertFalse(((Container) at(x)).getItem(0).isEmpty(), "x " + x);
		assertEquals(0, balance("OOwner"));
	}
}
