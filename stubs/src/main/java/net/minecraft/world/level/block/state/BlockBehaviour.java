// Stand-in for Minecraft (not the real game): the behaviour every block has, and the settings it is made with.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	public static class Properties {
		public static Properties of() {
			return new Properties();
		}

		public Properties strength(float hardness, float resistance) {
			return this;
		}

		public Properties noOcclusion() {
			return this;
		}
	}
}
