/*
 * Pays out part of an entity's balance as cash items. VALUES and cashItems() are parallel arrays:
 * index i of one holds the value of the item at index i of the other, and DepositAllProcedure
 * relies on the same pairing. execute refuses with a message and an error sound when the balance
 * is below the amount. Otherwise it debits the full amount, splits it into notes starting from the
 * largest, and plays a cash register sound.
 */
package dorlalor.procedures;

import dorlalor.init.DorlalorModItems;
import dorlalor.init.DorlalorModSounds;
import dorlalor.network.DorlalorModVariables;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class WithdrawProcedure {
	// The cash items from the largest note down to the coin, and their values
	public static final int[] VALUES = {500, 100, 50, 10, 5, 1};

	/**
	 * A new array is built on every call from the item holders, so this can only run once the
	 * items are registered.
	 */
	public static Item[] cashItems() {
		return new Item[] {DorlalorModItems.DOLLAR_500.get(), DorlalorModItems.DOLLAR_100.get(), DorlalorModItems.DOLLAR_50.get(), DorlalorModItems.DOLLAR_10.get(), DorlalorModItems.DOLLAR_5.get(), DorlalorModItems.DOLLAR_COIN.get()};
	}

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, double amount) {
		if (entity == null)
			return;
		// A balance exactly equal to the amount passes and ends at 0.
		if (entity.getData(DorlalorModVariables.PLAYER_VARIABLES).bal < amount) {
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("\u00A7cInsufficient funds."), false);
			if (world instanceof Level _level && !_level.isClientSide())
				_level.playSound(null, BlockPos.containing(x, y, z), DorlalorModSounds.ERROR.get(), SoundSource.NEUTRAL, 1, 1);
			return;
		}
		{
			DorlalorModVariables.PlayerVariables _vars = entity.getData(DorlalorModVariables.PLAYER_VARIABLES);
			_vars.bal = entity.getData(DorlalorModVariables.PLAYER_VARIABLES).bal - amount;
			_vars.markSyncDirty();
		}
		// Paid out in the largest notes first, then the coin
		double rest = amount;
		Item[] items = cashItems();
		for (int i = 0; i < VALUES.length; i++) {
			// The split is greedy. For 1166 it gives 2 × 500, then 1 each of 100, 50, 10, 5 and 1,
			// and rest reaches 0.
			int count = (int) (rest / VALUES[i]);
			rest = rest - count * VALUES[i];
			// Entities that are not players are still debited, but they receive no items.
			if (count > 0 && entity instanceof Player _player)
				_player.getInventory().placeItemBackInInventory(new ItemStack(items[i], count));
		}
		// Both sounds play at the block position, not at the entity.
		if (world instanceof Level _level && !_level.isClientSide())
			_level.playSound(null, BlockPos.containing(x, y, z), DorlalorModSounds.CASHREG.get(), SoundSource.NEUTRAL, 1, 1);
	}
}
