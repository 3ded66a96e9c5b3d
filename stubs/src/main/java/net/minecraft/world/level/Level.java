// Stand-in for Minecraft (not the real game): a dimension of the world, on the server or a client: its
// blocks, block entities, dropped items and sounds (sounds are printed).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
	public final boolean isClientSide;
	private final ResourceKey<Level> dimension;
	protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

	protected Level(boolean isClientSide, ResourceKey<Level> dimension) {
		this.isClientSide = isClientSide;
		this.dimension = dimension;
	}

	@Override
	public boolean isClientSide() {
		return isClientSide;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	// Sets the block; a block with a block entity gets a new one unless the same block stays.
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		BlockState old = blocks.put(pos, state);
		if (old == null || !old.is(state.getBlock())) {
			blockEntities.remove(pos);
			if (state.getBlock() instanceof EntityBlock eb) {
				BlockEntity be = eb.newBlockEntity(pos, state);
				be.setLevel(this);
				blockEntities.put(pos, be);
			}
		}
		// Reports true every time, even when the state did not change, for which Minecraft returns
		// false.
		return true;
	}

	/**
	 * Does nothing here, while Minecraft sends the change on to listening clients.
	 */
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	/**
	 * Does nothing here, while Minecraft marks the chunk as needing to be saved.
	 */
	public void blockEntityChanged(BlockPos pos) {
	}

	/**
	 * Gives null for every id, unlike Minecraft, which looks the entity up in the level.
	 */
	public Entity getEntity(int id) {
		return null;
	}

	public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
		return capability.getCapability(getBlockEntity(pos), context);
	}

	public void addDroppedItem(Player player, ItemStack stack) {
		Main.print(player.getName().getString() + " dropped " + stack);
	}

	public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		Main.print("Sound " + sound.getLocation() + " at " + pos.toShortString());
	}

	public abstract Scoreboard getScoreboard();

	public abstract GameRules getGameRules();
}
