/*
 * Checks that a payday interval of 50 ticks, written into world/serverconfig/paydayconfig.toml
 * before the game starts, is the one used: no summary comes after join's tick and 48 more, and the
 * summary comes on the next tick.
 */
package dorlalor;

import static dorlalor.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ServerConfigTest {
	@Test
	void paydayTicksWrittenIntoTheServerConfigBeforeTheWorldLoadsAreTheOnesUsed() throws Exception {
		TestGame.start("world/serverconfig/paydayconfig.toml", "[interval]\n\"PayDay Ticks\" = 50.0\n");
		run("join Payee"); // its first tick
		assertFalse(run("tick 48").contains("[Payee] ======== PayDay Summary ========"));
		assertTrue(run("tick 1").contains("[Payee] ======== PayDay Summary ========"));
	}
}
