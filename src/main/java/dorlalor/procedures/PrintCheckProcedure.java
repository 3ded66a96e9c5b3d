/*
 * Gives the player a new check item with no custom data, which CheckDefineProcedure treats as
 * blank, and plays the ATM print sound at the given position.
 */
package dorlalor.procedures;

import dorlalor.init.DorlalorModItems;
import dorlalor.init.DorlalorModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class PrintCheckProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof Player _player)
			_player.getInventory().placeItemBackInInventory(new ItemStack(DorlalorModItems.CHECK_ITEM.get()));
		// Passing null as the player leaves no nearby player out of hearing the sound; the sound
		// plays on the server side only.
		if (world instanceof Level _level && !_level.isClientSide())
			_level.playSound(null, BlockPos.containing(x, y, z), DorlalorModSounds.ATM_PRINT.get(), SoundSource.NEUTRAL, 1, 1);
	}
}
