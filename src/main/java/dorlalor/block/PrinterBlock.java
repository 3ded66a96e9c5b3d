/*
 * Printer block that faces away from the player who places it and opens its PrinterBlockEntity
 * menu when used. The facing is a horizontal direction property added to the state definition. It
 * is set on the default state and at placement. Use mirrors the container blocks: the menu opens
 * on the server and SUCCESS is returned.
 */
package dorlalor.block;

import dorlalor.block.entity.PrinterBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public class PrinterBlock extends Block implements EntityBlock {
	/**
	 * Reuses the vanilla horizontal facing property, so the state can only hold north, south, east
	 * or west.
	 */
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

	public PrinterBlock() {
		// noOcclusion keeps neighbouring faces rendered behind a model that is not a full cube.
		super(BlockBehaviour.Properties.of().strength(1f, 10f).noOcclusion());
		// The default state needs a FACING value, and north is used until placement overrides it.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		// Without this, setting FACING in the constructor would fail because the property would
		// not exist in the state.
		builder.add(FACING);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The opposite of the placer's horizontal look direction, so the front faces the placer. A
		// player looking east places a west-facing printer.
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		super.useWithoutItem(blockstate, world, pos, entity, hit);
		// The menu opens only for a server player when the block entity is a MenuProvider, with
		// the position sent along.
		if (entity instanceof ServerPlayer player && world.getBlockEntity(pos) instanceof MenuProvider menuProvider)
			player.openMenu(menuProvider, pos);
		return InteractionResult.SUCCESS;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new PrinterBlockEntity(pos, state);
	}
}
