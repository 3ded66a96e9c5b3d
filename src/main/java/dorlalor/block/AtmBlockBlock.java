/*
 * ATM block that plays a boot sound and then opens the ATM menu through ScreenBlock under the
 * title "ATM".
 */
package dorlalor.block;

import dorlalor.init.DorlalorModMenus;
import dorlalor.init.DorlalorModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class AtmBlockBlock extends ScreenBlock {
	public AtmBlockBlock() {
		super("ATM", DorlalorModMenus.ATM);
	}

	@Override
	public InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		// The sound plays only on the server; the null player means no one is excluded, so the
		// user hears it too.
		if (!world.isClientSide())
			world.playSound(null, pos, DorlalorModSounds.ATM_BOOT.get(), SoundSource.NEUTRAL, 1, 1);
		return super.useWithoutItem(blockstate, world, pos, entity, hit);
	}
}
