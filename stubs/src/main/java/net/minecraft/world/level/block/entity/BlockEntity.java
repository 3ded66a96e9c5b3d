// Stand-in for Minecraft (not the real game): data and behaviour kept at a block position, with NeoForge's
// persistent data.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
	private final BlockEntityType<?> type;
	protected final BlockPos worldPosition;
	protected Level level;
	private final BlockState blockState;
	private CompoundTag persistentData = new CompoundTag();

	protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.type = type;
		this.worldPosition = pos;
		this.blockState = state;
	}

	public BlockEntityType<?> getType() {
		return type;
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	public BlockState getBlockState() {
		return blockState;
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}

	/**
	 * Does nothing in this stub, while Minecraft marks the chunk as needing a save and updates
	 * comparators next to the block.
	 */
	public void setChanged() {
	}

	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
		persistentData = tag.getCompound("NeoForgeData");
	}

	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
		tag.put("NeoForgeData", persistentData.copy());
	}

	// Loads a saved tag, or what the server sent the client (its update tag or update packet).
	public void loadWithComponents(CompoundTag tag, HolderLookup.Provider provider) {
		loadAdditional(tag, provider);
	}

	public CompoundTag saveWithFullMetadata(HolderLookup.Provider provider) {
		// Writes no "id" of the block entity type, while Minecraft adds it beside the position.
		CompoundTag tag = new CompoundTag();
		saveAdditional(tag, provider);
		tag.putInt("x", worldPosition.getX());
		tag.putInt("y", worldPosition.getY());
		tag.putInt("z", worldPosition.getZ());
		return tag;
	}

	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return null;
	}

	public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
		return new CompoundTag();
	}
}
