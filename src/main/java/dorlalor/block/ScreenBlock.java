/*
 * Base for blocks that, when used with an empty hand, pass their coordinates, the user, a menu
 * type and a title to OpenBlockMenuProcedure. Subclasses supply the title and the menu type
 * through the constructor.
 */
package dorlalor.block;

import java.util.function.Supplier;

import dorlalor.procedures.OpenBlockMenuProcedure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

// A block that opens its screen on use; the menu is told the block's position.
public abstract class ScreenBlock extends Block {
	private final String title;
	private final Supplier<? extends MenuType<?>> menuType;

	protected ScreenBlock(String title, Supplier<? extends MenuType<?>> menuType) {
		// Every subclass gets hardness 1 and explosion resistance 10.
		super(BlockBehaviour.Properties.of().strength(1f, 10f));
		this.title = title;
		this.menuType = menuType;
	}

	@Override
	public InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		// The parent's result is discarded, and success is reported on both sides.
		super.useWithoutItem(blockstate, world, pos, entity, hit);
		// The supplier is resolved on each use, not at construction.
		OpenBlockMenuProcedure.execute(pos.getX(), pos.getY(), pos.getZ(), entity, menuType.get(), title);
		return InteractionResult.SUCCESS;
	}
}
