/*
 * Pass reader block that opens the check-pass menu through ScreenBlock and picks its sound from
 * the player's ID.
 */
package dorlalor.block;

import dorlalor.init.DorlalorModMenus;
import dorlalor.init.DorlalorModSounds;
import dorlalor.procedures.IdCityNameReturnProcedure;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPassReaderBlock extends ScreenBlock {
	public BlockPassReaderBlock() {
		super("Pass Reader", DorlalorModMenus.CHECK_PASS);
	}

	@Override
	public InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		// An empty city name from IdCityNameReturnProcedure plays the incorrect sound, otherwise
		// the accept sound. The menu opens in both cases.
		if (!world.isClientSide())
			world.playSound(null, pos, (IdCityNameReturnProcedure.execute(entity).isEmpty() ? DorlalorModSounds.ID_INCORRECT : DorlalorModSounds.ID_ACCEPT).get(), SoundSource.NEUTRAL, 1, 1);
		return super.useWithoutItem(blockstate, world, pos, entity, hit);
	}
}
