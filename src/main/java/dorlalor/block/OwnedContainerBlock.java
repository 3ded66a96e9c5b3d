/*
 * Base for container blocks. On placement it writes the placer's UUID string under "owner" in the
 * block entity's persistent data. On use it opens the block entity's menu on the server.
 * Subclasses only supply newBlockEntity.
 */
package dorlalor.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

// A block whose block entity holds items and opens its menu on use; the player who places it is its "owner".
public abstract class OwnedContainerBlock extends Block implements EntityBlock {
	protected OwnedContainerBlock() {
		// Hardness 1 with blast resistance 10.
		super(BlockBehaviour.Properties.of().strength(1f, 10f));
	}

	@Override
	public void setPlacedBy(Level world, BlockPos pos, BlockState blockstate, LivingEntity entity, ItemStack itemstack) {
		super.setPlacedBy(world, pos, blockstate, entity, itemstack);
		BlockEntity blockEntity = world.getBlockEntity(pos);
		// With a null placer no "owner" key is written, so code reading it must allow for its
		// absence.
		if (blockEntity != null && entity != null)
			blockEntity.getPersistentData().putString("owner", entity.getUUID().toString());
	}

	@Override
	public InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		super.useWithoutItem(blockstate, world, pos, entity, hit);
		// The menu opens only on the server and only when the block entity is a MenuProvider.
		// Passing pos sends the position to the client side of the menu.
		if (entity instanceof ServerPlayer player && world.getBlockEntity(pos) instanceof MenuProvider menuProvider)
			player.openMenu(menuProvider, pos);
		// SUCCESS is returned on both sides, so the client also counts the click as handled.
		return InteractionResult.SUCCESS;
	}
}
