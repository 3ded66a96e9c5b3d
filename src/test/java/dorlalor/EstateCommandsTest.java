/*
 * Drives buying, selling, renting and landlord management of estates through chat commands in the
 * shared test game. Each result is checked in three places: the printed messages, the
 * EstateManager entry keyed by dimension and region, and the owner and members that YawpCompat
 * reports for the region. Balances are read after the steps to trace prices, refunds and rents.
 * Each test uses its own region names and its own x range, so estates left in the one game by one
 * test do not overlap another's.
 */
package dorlalor;

import static dorlalor.TestGame.balance;
import static dorlalor.TestGame.player;
import static dorlalor.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import dorlalor.bank.BankManager;
import dorlalor.buffer.BufferManager;
import dorlalor.estate.EstateManager;
import dorlalor.estate.EstateManager.EstateEntry;

import org.junit.jupiter.api.Test;

class EstateCommandsTest {
	/**
	 * Looks up the overworld entry under the key the mod itself builds; after /estate remove this
	 * returns null.
	 */
	private static EstateEntry entry(String region) {
		return EstateManager.get(EstateManager.makeKey("minecraft:overworld", region));
	}

	/**
	 * Owner name of the region as YawpCompat resolves it, with the given player supplying the
	 * context; it is null once the estate has been sold back.
	 */
	private static String owner(String player, String region) throws Exception {
		return YawpCompat.getOwnerName(player(player), region);
	}

	/**
	 * Resolves through EsAdmin's server and level, so EsAdmin must have joined before this is
	 * called; every caller runs after a script that joins EsAdmin.
	 */
	private static List<String> members(String region) throws Exception {
		return YawpCompat.getMemberNames(player("EsAdmin").getServer(), player("EsAdmin").serverLevel(), region);
	}

	/**
	 * Needs an exact line match and shows all the output when the line is missing.
	 */
	private static void assertSays(List<String> out, String line) {
		assertTrue(out.contains(line), out.toString());
	}

	// An admin prices a region at x..x+10 (y 60..70, z 0..10); the landlord buys it, unlocks it and sets the rent.
	private static void ownedRentable(String landlord, String region, int x, int rent) throws Exception {
		// After /cadd 1000 and a $500 purchase the landlord keeps $500. The unlock right after the
		// buy is needed because buying locks the rent, as the "(Rent locked)" message shows.
		run("join EsAdmin", "op EsAdmin", "join " + landlord, "as EsAdmin", "/cadd " + landlord + " 1000",
				"region " + region + " " + x + " 60 0 " + (x + 10) + " 70 10", "tp " + (x + 5) + " 64 5", "/estate setprice 500 " + rent,
				"as " + landlord, "tp " + (x + 5) + " 64 5", "/estate buy", "/landlord estate unlock");
	}

	@Test
	void estateCommandsSellBuyShowAndRemove() throws Exception {
		// Trace: EsBuyer's first buy is refused because no price is set yet. EsPoor, with $10,
		// cannot pay $500. EsBuyer then pays and has 600 - 500 = 100 left. EsPoor meets an estate
		// that is already owned, and at 1500 64 1500 is in no zone at all.
		List<String> out = run("join EsPoor", "join EsBuyer", "join EsAdmin", "op EsAdmin", "/cadd EsBuyer 600", "/cadd EsPoor 10",
				"region es_home 1000 60 0 1010 70 10", "as EsBuyer", "tp 1005 64 5", "/estate buy",
				"as EsAdmin", "tp 1005 64 5", "/estate setprice 500 20",
				"as EsPoor", "tp 1005 64 5", "/estate buy",
				"as EsBuyer", "/estate buy", "/estate info",
				"as EsPoor", "/estate buy", "tp 1500 64 1500", "/estate buy");
		assertSays(out, "[EsBuyer] ◆ ESTATE ◆  This estate is not for sale.");
		assertSays(out, "[EsAdmin] ◆ ESTATE ◆  Set market price for es_home to $500 and rent to $20");
		assertSays(out, "[EsPoor] ◆ ESTATE ◆  You don't have enough money. Need $500");
		assertSays(out, "[EsBuyer] ◆ ESTATE ◆  You purchased es_home for $500. (Rent locked)");
		assertSays(out, "[EsBuyer] • Owner: EsBuyer");
		assertSays(out, "[EsPoor] ◆ ESTATE ◆  This estate already has an owner.");
		assertSays(out, "[EsPoor] ◆ ESTATE ◆  You are not inside an estate zone.");
		assertEquals(100, balance("EsBuyer"));
		assertEquals(10, balance("EsPoor"));
		assertEquals("EsBuyer", owner("EsBuyer", "es_home"));

		// Selling back refunds half the $500 price, so 100 + 250 = 350. The region owner, the
		// entry's owner and the rent lock are all cleared.
		out = run("as EsBuyer", "/estate sell es_home");
		assertSays(out, "[EsBuyer] ◆ ESTATE ◆  You sold es_home back to the state for $250.");
		assertEquals(350, balance("EsBuyer"));
		assertNull(owner("EsBuyer", "es_home"));
		assertNull(entry("es_home").ownerUUID);
		assertFalse(entry("es_home").rentLocked);

		// Removing drops the whole entry, so the lookup returns null rather than an entry without
		// an owner.
		out = run("as EsAdmin", "/estate remove es_home");
		assertSays(out, "[EsAdmin] ◆ ESTATE ◆  Estate es_home has been removed and ownership cleared.");
		assertNull(entry("es_home"));
	}

	@Test
	void landlordCommandsManageTheirEstate() throws Exception {
		ownedRentable("EsLord", "es_flat", 1100, 20);
		List<String> out = run("join EsFriend", "join EsHeir", "as EsLord", "/landlord estate list", "/landlord estate lock",
				"/landlord estate rent 40", "/landlord member add EsFriend es_flat", "/landlord estate info es_flat");
		assertSays(out, "[EsLord] • es_flat [UNLOCKED]");
		assertSays(out, "[EsLord] ◆ ESTATE ◆  Set es_flat to LOCKED.");
		assertSays(out, "[EsLord] ◆ ESTATE ◆  Set rent for es_flat to $40 per payday.");
		assertSays(out, "[EsFriend] ◆ ESTATE ◆  You were added as a resident of es_flat by EsLord.");
		// The location shown is the middle of the 1100..1110, 60..70, 0..10 box, which is 1105 65
		// 5.
		assertSays(out, "[EsLord] • Location: 1105 65 5");
		assertSays(out, "[EsLord]   - EsFriend");
		assertTrue(entry("es_flat").rentLocked);
		assertEquals(40, entry("es_flat").rentPrice);
		assertEquals(List.of("EsFriend"), members("es_flat"));

		// After the member is removed the member list is empty. EsFriend, who is not an owner, is
		// refused the info. After the transfer, both YawpCompat and the entry name EsHeir, which
		// leaves EsLord's list empty.
		out = run("/landlord member remove EsFriend es_flat", "as EsFriend", "/landlord estate info es_flat",
				"as EsLord", "/landlord estate transfer es_flat EsHeir");
		assertSays(out, "[EsLord] ◆ ESTATE ◆  Removed EsFriend from es_flat.");
		assertSays(out, "[EsFriend] ◆ ESTATE ◆  You don't own that estate.");
		assertSays(out, "[EsHeir] ◆ ESTATE ◆  You received ownership of es_flat (transferred by EsLord).");
		assertEquals(List.of(), members("es_flat"));
		assertEquals("EsHeir", owner("EsLord", "es_flat"));
		assertEquals(player("EsHeir").getUUID(), entry("es_flat").ownerUUID);
		assertSays(run("as EsLord", "/landlord estate list"), "[EsLord] ◆ ESTATE ◆  You don't own any estates.");
	}

	@Test
	void rentMakesTenantAndUnrentEndsIt() throws Exception {
		ownedRentable("EsLandlord", "es_loft", 1200, 30);
		// The first rent is charged at once, so 100 - 30 = 70. The tenant becomes the region's
		// only member, and the landlord's $30 waits in the landlord's buffer under "Rent:" plus
		// the sanitized estate key.
		List<String> out = run("join EsTenant", "as EsAdmin", "/cadd EsTenant 100", "as EsTenant", "tp 1205 64 5", "/rent");
		assertSays(out, "[EsTenant] ◆ RENT ◆  You are now renting es_loft for $30 per payday.");
		assertSays(out, "[EsTenant] First Rent was charged: $30");
		assertEquals(70, balance("EsTenant"));
		assertEquals(List.of("EsTenant"), members("es_loft"));
		assertEquals(player("EsTenant").getUUID(), entry("es_loft").tenantUUID);
		List<BufferManager.BufferEntry> paid = BufferManager.readBuffer(player("EsLandlord").getUUID());
		assertEquals(30, paid.get(0).amount);
		assertEquals("Rent:minecraft_overworld__es_loft", paid.get(0).name);

		// Unrent names the estate, so it works from outside the zone at 1500 64 1500.
		out = run("tp 1500 64 1500", "/unrent es_loft");
		assertSays(out, "[EsTenant] ◆ RENT ◆  You stopped renting es_loft.");
		assertEquals(List.of(), members("es_loft"));
		assertNull(entry("es_loft").tenantUUID);
	}

	@Test
	void estateKeysAreSanitizedDimensionAndRegion() throws Exception {
		// In this example, "__Villa--Nova 2!" becomes villa_nova_2: the case is folded, the "--"
		// and the space each become one underscore, and the leading "__" and the trailing "!"
		// disappear. The colon of the dimension becomes an underscore, and a double underscore
		// joins the dimension to the region.
		assertEquals("minecraft_overworld__villa_nova_2", EstateManager.makeKey("minecraft:overworld", "__Villa--Nova 2!"));
		run("join EsAdmin", "op EsAdmin", "region Es-Key 1300 60 0 1310 70 10", "tp 1305 64 5", "/estate setprice 70");
		EstateEntry e = EstateManager.get("minecraft_overworld__es_key");
		// The entry keeps the region name as typed and the dimension id unsanitized. Lookup by
		// region name ignores case, as "ES-KEY" still finds es_key.
		assertEquals("Es-Key", e.regionName);
		assertEquals("minecraft:overworld", e.dimensionId);
		assertEquals("minecraft_overworld__es_key", EstateManager.findKeyByRegionName("ES-KEY"));
	}

	@Test
	void buyingLocksRentAndRepricingKeepsOwnerTenantAndLock() throws Exception {
		ownedRentable("EsKeeper", "es_lock", 1400, 25);
		// Locking again right after ownedRentable unlocked the estate is what makes the /rent
		// below refuse EsGuest.
		run("/landlord estate lock");
		assertSays(run("join EsGuest", "as EsAdmin", "/cadd EsGuest 100", "as EsGuest", "tp 1405 64 5", "/rent"),
				"[EsGuest] ◆ RENT ◆  This estate is currently locked by the landlord. It cannot be rented right now.");
		// Owners are refused even when the estate is unlocked.
		assertSays(run("as EsKeeper", "/landlord estate unlock", "/rent"), "[EsKeeper] ◆ RENT ◆  You cannot rent your own estate.");
		// Repricing with a sale price alone keeps the rent at 25, the owner and the tenant.
		// EsLate, the next would-be renter, then finds the estate already rented.
		run("as EsGuest", "/rent", "as EsAdmin", "tp 1405 64 5", "/estate setprice 900");
		EstateEntry e = entry("es_lock");
		assertEquals(900, e.price);
		assertEquals(25, e.rentPrice);
		assertEquals(player("EsKeeper").getUUID(), e.ownerUUID);
		assertEquals(player("EsGuest").getUUID(), e.tenantUUID);
		assertSays(run("join EsLate", "as EsAdmin", "/cadd EsLate 100", "as EsLate", "tp 1405 64 5", "/rent"),
				"[EsLate] ◆ RENT ◆  This estate is already rented.");

		// Making the tenant the owner ends the tenancy.
		EstateManager.setOwnerUUID(EstateManager.makeKey("minecraft:overworld", "es_lock"), player("EsGuest").getUUID());
		assertNull(entry("es_lock").tenantUUID);
	}

	// Fixed payments of the default economy_taxes.json come to +20 each payday; balances stay under the interest minimum.
	@Test
	void paydayPaysRentToLandlordAndEvictsTenantWhoCannotPay() throws Exception {
		// Both estates belong to EsRich at a rent of 30. EsPayer pays the first 30 out of 100 and
		// has 70 left; EsBroke pays it out of 30 and has 0 left.
		ownedRentable("EsRich", "es_a", 1600, 30);
		run("as EsAdmin", "tp 1625 64 5", "region es_b 1620 60 0 1630 70 10", "/estate setprice 500 30",
				"as EsRich", "tp 1625 64 5", "/estate buy", "/landlord estate unlock",
				"join EsPayer", "join EsBroke", "as EsAdmin", "/cadd EsPayer 100", "/cadd EsBroke 30",
				"as EsPayer", "tp 1605 64 5", "/rent", "as EsBroke", "tp 1625 64 5", "/rent");
		double landlordBefore = balance("EsRich");

		// Each payday is run for one player. EsPayer goes to 70 - 30 + 20 = 60 and keeps the
		// tenancy. EsBroke, at 0, cannot pay the 30 and ends with 0 + 20 = 20, having lost both
		// the tenancy and the region membership.
		PayDayManager.runPayDay(player("EsPayer"));
		PayDayManager.runPayDay(player("EsBroke"));
		assertEquals(60, balance("EsPayer"));
		assertEquals(player("EsPayer").getUUID(), entry("es_a").tenantUUID);
		assertEquals(20, balance("EsBroke"));
		assertNull(entry("es_b").tenantUUID);
		assertEquals(List.of(), members("es_b"));

		// EsRich's payday collects the two first rents and EsPayer's payday rent from the buffer,
		// adds the fixed +20, and leaves the buffer empty.
		PayDayManager.runPayDay(player("EsRich"));
		assertEquals(landlordBefore + 30 + 30 + 30 + 20, balance("EsRich"));
		assertTrue(BufferManager.readBuffer(player("EsRich").getUUID()).isEmpty());
	}

	@Test
	void stateRentIsABankContractCancelledWithEvictionWhenUnpaid() throws Exception {
		// The admin priced es_state but nobody bought it, so renting it without an owner makes a
		// bank contract of -50 with the state.
		List<String> out = run("join EsAdmin", "op EsAdmin", "join EsState", "as EsAdmin", "/cadd EsState 50",
				"region es_state 1700 60 0 1710 70 10", "tp 1705 64 5", "/estate setprice 400 50",
				"as EsState", "tp 1705 64 5", "/rent");
		assertSays(out, "[EsState] ℹ Contract is with the state.");
		assertEquals(-50, BankManager.getContractsOf(player("EsState").getUUID(), player("EsState").serverLevel()).get(0).amount);
		assertEquals(List.of("EsState"), members("es_state"));

		// The -50 contract is not paid at this payday, so the contract, the tenancy and the
		// membership are all removed together.
		PayDayManager.runPayDay(player("EsState"));
		assertTrue(BankManager.getContractsOf(player("EsState").getUUID(), player("EsState").serverLevel()).isEmpty());
		assertNull(entry("es_state").tenantUUID);
		assertEquals(List.of(), members("es_state"));
	}

	// A data file damaged by a hand edit is kept aside as .corrupt, and the commands go on as with no file.
	@Test
	void damagedDataFilesAreKeptAsideAndCommandsGoOn() throws Exception {
		run("join EsAdmin", "op EsAdmin", "join EsMended", "as EsAdmin", "/cadd EsMended 100",
				"region es_mend 1800 60 0 1810 70 10", "tp 1805 64 5", "/estate setprice 400 50");
		String id = player("EsMended").getUUID().toString();
		// These are the tenant's outgoing-contract file and bank-contract file under
		// world/serverconfig, both named by UUID. Writing "[{" into each leaves them unreadable as
		// JSON before the rent is made.
		Path config = Path.of("world", "serverconfig"), contracts = config.resolve("contracts/" + id + "_outgoing.json"), bank = config.resolve("bankcontracts/" + id + ".json");
		for (Path file : List.of(contracts, bank)) {
			Files.createDirectories(file.getParent());
			Files.writeString(file, "[{");
		}
		// Renting still succeeds and a fresh bank contract is stored, while each damaged text is
		// kept beside its file under the same name plus .corrupt.
		assertSays(run("as EsMended", "tp 1805 64 5", "/rent"), "[EsMended] ◆ RENT ◆  You are now renting es_mend for $50 per payday.");
		assertEquals(-50, BankManager.getContractsOf(player("EsMended").getUUID(), player("EsMended").serverLevel()).get(0).amount);
		for (Path file : List.of(contracts, bank))
			assertEquals("[{", Files.readString(Path.of(file + ".corrupt")), file.toString());

		Path estates = config.resolve("estates.json");
		String kept = Files.readString(estates);
		try {
			Files.writeString(estates, "{");
			// With estates.json unreadable, the zone priced above reads as not for sale.
			assertSays(run("/estate info"), "[EsMended] • Price: Not for sale");
			assertEquals("{", Files.readString(Path.of(estates + ".corrupt")));
		} finally {
			// The original estates.json text is written back even when an assertion fails.
			Files.writeString(estates, kept);
		}
	}
}
