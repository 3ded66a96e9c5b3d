/*
 * Tests the wallet, the identity cards and the card-reading blocks by passing text commands to
 * TestGame.run and checking the lines it returns, such as an open screen's slot list or its text
 * draws. Each test calls run several times and relies on game state carrying over between calls,
 * so the player who joins in the first call is the one that later calls act on.
 */
package dorlalor;

import static dorlalor.TestGame.player;
import static dorlalor.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

class WalletAndIdTest {
	@Test
	void walletKeepsItsOwnNineSlots() throws Exception {
		List<String> out = run("join Wally", "give wallet", "give diamond 3", "give wallet", "useitem", "click 37", "click 8", "close", "useitem", "screen");
		assertTrue(out.contains("[Wally] opened WalletGuiScreen"), out.toString());
		// Reopening the wallet after the clicks still lists three diamonds in slot 8, so the moved
		// stack stayed inside the wallet.
		assertTrue(out.contains("  slot 8: 3 minecraft:diamond"), out.toString());
		IItemHandler wallet = player("Wally").getMainHandItem().getCapability(Capabilities.ItemHandler.ITEM);
		assertEquals(9, wallet.getSlots());
		assertEquals(3, wallet.getStackInSlot(8).getCount());
		wallet.insertItem(0, new ItemStack(Items.EMERALD), false);
		// An insert made through the held stack's capability, not simulated, shows up on the next
		// opening, so the screen reads its slots from the item.
		assertTrue(run("close", "useitem", "screen").contains("  slot 0: 1 minecraft:emerald"));
		out = run("close", "hold 2", "useitem", "screen");
		// Holding the second wallet given earlier shows no slot lines at all, so its contents are
		// kept apart from the first wallet's.
		assertFalse(out.stream().anyMatch(l -> l.startsWith("  slot ")), out.toString());
	}

	@Test
	void idCardAndLicenseShowNameAndCity() throws Exception {
		List<String> out = run("join Ida", "give id2", "useitem", "screen");
		assertTrue(out.containsAll(List.of("  175,95 #3C3C3C Ida", "  175,110 #3C3C3C Purple city")), out.toString());
		out = run("close", "give drivers_license", "hold 1", "useitem", "screen");
		assertTrue(out.contains("  175,95 #3C3C3C Ida"), out.toString());
	}

	@Test
	void passReaderShowsTheCardsCityAndIdCheckerTheCard() throws Exception {
		List<String> out = run("join Reader", "place block_pass_reader 4000 64 0", "use 4000 64 0", "screen");
		assertTrue(out.contains("  132,95 #990000 No ID card in hand"), out.toString());
		out = run("close", "give id_3", "use 4000 64 0", "screen");
		assertTrue(out.contains("  175,95 #3C3C3C Red city"), out.toString());
		out = run("close", "place id_checker 4002 64 0", "use 4002 64 0", "screen");
		assertTrue(out.containsAll(List.of("  175,95 #3C3C3C Reader", "  175,110 #3C3C3C Red city")), out.toString());
	}
}
