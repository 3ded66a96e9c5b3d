/*
 * Turns every cash item in a player's inventory into balance. For each denomination it removes all
 * matching items and multiplies the count by the value at the same index of
 * WithdrawProcedure.VALUES. The sum is added to the balance once, at the end.
 */
package dorlalor.procedures;

import dorlalor.network.DorlalorModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class DepositAllProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		double total = 0;
		Item[] items = WithdrawProcedure.cashItems();
		if (entity instanceof Player _player) {
			for (int i = 0; i < WithdrawProcedure.VALUES.length; i++) {
				Item _item = items[i];
				// A maximum of -1 removes all matches and returns how many were removed. For
				// example, one $10 note and three coins add 10 + 3 = 13.
				total = total + WithdrawProcedure.VALUES[i] * _player.getInventory().clearOrCountMatchingItems(p -> _item == p.getItem(), -1, _player.inventoryMenu.getCraftSlots());
			}
		}
		// Non-players, and players holding no cash, leave the balance untouched.
		if (total > 0) {
			DorlalorModVariables.PlayerVariables _vars = entity.getData(DorlalorModVariables.PLAYER_VARIABLES);
			_vars.bal = entity.getData(DorlalorModVariables.PLAYER_VARIABLES).bal + total;
			_vars.markSyncDirty();
		}
	}
}
