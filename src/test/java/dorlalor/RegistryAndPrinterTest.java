/*
 * Checks the mod's registry and its price printer through the test game: the creative tab listing;
 * that each block in the dorlalor namespace can be placed and opens a screen; and how the printer
 * and /sellprice store a price in cents in an item's custom data and show it in the item's name.
 */
package dorlalor;

import static dorlalor.TestGame.player;
import static dorlalor.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dorlalor.block.entity.PrinterBlockEntity;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

class RegistryAndPrinterTest {
	private static int price(ItemStack stack) {
		// A stack without custom data, or whose tag has no price, reads as 0 here, since getInt
		// returns 0 for a missing key.
		return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("price");
	}

	@Test
	void creativeTabListsTheModsItemsInOrder() throws Exception {
		List<String> out = run("join Tabby", "tab");
		int header = out.indexOf("Tab Dorlalor:");
		// The first two entries and the last are fixed, and 24 lines from the header on means 23
		// listed items.
		assertEquals(List.of("  dorlalor:dollar_coin (Dollar Coin)", "  dorlalor:dollar_5 ($5 Note)"), out.subList(header + 1, header + 3));
		assertEquals("  dorlalor:printer (Price Printer)", out.get(out.size() - 1));
		assertEquals(24, out.size() - header);
	}

	@Test
	void everyBlockIsPlacedAndOpensItsScreen() throws Exception {
		run("join Builder");
		int x = 100;
		for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
			if (!id.getNamespace().equals("dorlalor"))
				continue;
			// Each block gets its own x, two apart, so no block is placed where an earlier one
			// stands.
			x += 2;
			List<String> out = run("place " + id + " " + x + " 64 0", "tp " + x + " 64 0", "use " + x + " 64 0", "screen");
			assertTrue(out.stream().anyMatch(l -> l.startsWith("[Builder] opened ")), id + ": " + out);
			assertTrue(out.stream().anyMatch(l -> l.startsWith("Screen ")), id + ": " + out);
		}
	}

	@Test
	void printerPricesTheItemInItsSlotAndRemembersThePrice() throws Exception {
		// Prices are typed with a comma before the cents. "12,50" is stored as 1250 cents, and the
		// diamond clicked into slot 0 afterwards carries that price and the name suffix.
		List<String> out = run("join Printer1", "give diamond 2", "place printer 10 64 10", "tp 10 64 10", "use 10 64 10", "type 12,50", "press 1");
		assertTrue(out.contains("[Printer1] Price set to $12,50"), out.toString());
		run("click 28", "click 0");
		PrinterBlockEntity printer = (PrinterBlockEntity) player("Printer1").level().getBlockEntity(new BlockPos(10, 64, 10));
		assertEquals(1250, price(printer.getItem(0)));
		assertEquals("Diamond | $12,50", printer.getItem(0).getHoverName().getString());
		out = run("close", "tp 10 64 10", "use 10 64 10", "screen");
		assertTrue(out.contains("  [text field] 12,50"), out.toString());
		// Typing 0 turns the printer off, which is stored as -1 cents.
		assertTrue(run("type 0", "press 1").contains("[Printer1] Price printer disabled."));
		assertEquals(-1, printer.getPriceCents());
	}

	@Test
	void printerParsesPriceTexts() throws Exception {
		run("join Printer2", "place printer 12 64 10", "tp 12 64 10", "use 12 64 10");
		PrinterBlockEntity printer = (PrinterBlockEntity) player("Printer2").level().getBlockEntity(new BlockPos(12, 64, 10));
		// Dots group thousands, so "1.234,50" is 123450 cents. A "$" sign is accepted. A negative
		// number or text is refused and keeps the last price of 500.
		run("type 1.234,50", "press 1");
		assertEquals(123450, printer.getPriceCents());
		assertTrue(run("type $5", "press 1").contains("[Printer2] Price set to $5"));
		assertEquals(500, printer.getPriceCents());
		assertTrue(run("type -3", "press 1").contains("[Printer2] Invalid price."));
		assertTrue(run("type abc", "press 1").contains("[Printer2] Invalid price."));
		assertEquals(500, printer.getPriceCents());
	}

	@Test
	void sellpricePricesTheItemInHand() throws Exception {
		// Hotbar slot 8 is empty at this point, which gives the no-item message. /sellprice
		// accepts "3.5" with a dot and shows it as $3,50.
		List<String> out = run("join Seller", "hold 8", "/sellprice 5");
		assertTrue(out.contains("[Seller] You need an item in your hand!"), out.toString());
		out = run("give emerald", "hold 0", "/sellprice 3.5", "/sellprice -1");
		assertTrue(out.contains("[Seller] Price set to $3,50"), out.toString());
		assertTrue(out.contains("[Seller] Price must be >= 0."), out.toString());
		ItemStack held = player("Seller").getMainHandItem();
		assertEquals(350, price(held));
		assertEquals("Emerald | $3,50", held.getHoverName().getString());
	}
}
