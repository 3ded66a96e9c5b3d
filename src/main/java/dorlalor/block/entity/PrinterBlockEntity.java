/*
 * Block entity for a one-slot printer that stamps a price onto the item in its slot. The price is
 * held in cents, saved with the items in the block's NBT, and sent to clients through the update
 * tag. On the server, putting an item in slot 0 or changing the price writes the cents into the
 * stack's custom data. It also renames the stack to its item name followed by the formatted price.
 * Automated insertion works only through the block's back face, and extraction works through any
 * other face.
 */
package dorlalor.block.entity;

import io.netty.buffer.Unpooled;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.stream.IntStream;

import javax.annotation.Nullable;

import dorlalor.block.PrinterBlock;
import dorlalor.init.DorlalorModBlockEntities;
import dorlalor.world.inventory.PrinterGuiMenu;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PrinterBlockEntity extends RandomizableContainerBlockEntity implements WorldlyContainer {
	/**
	 * A single slot; autoPriceSlot reads only index 0.
	 */
	private NonNullList<ItemStack> stacks = NonNullList.withSize(1, ItemStack.EMPTY);

	// price stored in cents, -1 means "unset"
	private int priceCents = -1;

	public PrinterBlockEntity(BlockPos position, BlockState state) {
		super(DorlalorModBlockEntities.PRINTER.get(), position, state);
	}

	@Override
	public void loadAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
		super.loadAdditional(compound, lookupProvider);
		// When no loot table is stored, the slot list is rebuilt at its current size before
		// loading, so slots missing from the tag end up empty.
		if (!this.tryLoadLootTable(compound))
			this.stacks = NonNullList.withSize(this.getContainerSize(), ItemStack.EMPTY);
		ContainerHelper.loadAllItems(compound, this.stacks, lookupProvider);

		// A tag without the key loads as unset (-1); saveAdditional always writes the key, so a
		// saved -1 also reads back as unset.
		if (compound.contains("PrinterPrice")) {
			this.priceCents = compound.getInt("PrinterPrice");
		} else {
			this.priceCents = -1;
		}
	}

	@Override
	public void saveAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
		super.saveAdditional(compound, lookupProvider);
		if (!this.trySaveLootTable(compound))
			ContainerHelper.saveAllItems(compound, this.stacks, lookupProvider);
		compound.putInt("PrinterPrice", this.priceCents);
	}

	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider lookupProvider) {
		// Clients get the items and the price through the full saved tag, which getUpdatePacket
		// sends.
		return this.saveWithFullMetadata(lookupProvider);
	}

	@Override
	public int getContainerSize() {
		return stacks.size();
	}

	@Override
	public boolean isEmpty() {
		for (ItemStack itemstack : this.stacks)
			if (!itemstack.isEmpty())
				return false;
		return true;
	}

	@Override
	public Component getDefaultName() {
		return Component.literal("printer");
	}

	@Override
	public Component getDisplayName() {
		return Component.literal("Printer");
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory) {
		// The menu receives this block's position, written into a new buffer.
		return new PrinterGuiMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(this.worldPosition));
	}

	@Override
	protected NonNullList<ItemStack> getItems() {
		return this.stacks;
	}

	@Override
	protected void setItems(NonNullList<ItemStack> stacks) {
		this.stacks = stacks;
	}

	@Override
	public void setItem(int index, ItemStack stack) {
		super.setItem(index, stack);
		// only auto-apply on server-side and only when slot 0 changes
		if (!this.level.isClientSide && index == 0) {
			autoPriceSlot();
		}
	}

	// sets the price in cents; pass negative to clear/unset
	public void setPriceCents(int cents) {
		// Any negative value collapses to -1, so -5 and -1 both mean unset, and an unchanged value
		// returns before any update is sent.
		if (cents < 0)
			cents = -1;
		if (this.priceCents == cents)
			return;
		this.priceCents = cents;
		if (!this.level.isClientSide) {
			// try to apply to current slot immediately
			autoPriceSlot();
			this.setChanged();
			this.level.sendBlockUpdated(worldPosition, this.getBlockState(), this.getBlockState(), 3);
			this.level.blockEntityChanged(worldPosition);
		}
	}

	public int getPriceCents() {
		return this.priceCents;
	}

	// applies the current price to the item in slot 0
	private void autoPriceSlot() {
		// if no price set, do nothing
		if (this.priceCents < 0)
			return;
		if (this.stacks.isEmpty())
			return;
		ItemStack stack = this.stacks.get(0);
		if (stack.isEmpty())
			return;
		applyPriceToStack(stack);
	}

	private void applyPriceToStack(ItemStack stack) {
		if (stack.isEmpty())
			return;
		if (this.priceCents < 0)
			return;

		// The lambda below needs an effectively final copy of the field.
		int cents = this.priceCents;

		// store eco price in CUSTOM_DATA
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
			// Stored as whole cents under "price", for example 4999 for 49.99.
			tag.remove("price");
			tag.putInt("price", cents);
		});

		// The display name will include price like: "Name | $49,99"
		double priceValue = cents / 100.0;
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.GERMAN);
		symbols.setDecimalSeparator(',');
		symbols.setGroupingSeparator('.');
		DecimalFormat formatter = new DecimalFormat("#,##0.00", symbols);
		String formatted = "$" + formatter.format(priceValue);

		// The name starts from the item's default description, not the stack's current name, so
		// pricing again replaces the old price suffix instead of adding a second one.
		Component baseName = stack.getItem().getDescription().copy().withStyle(style -> style.withItalic(false));
		// Italic is switched off on each part because custom names otherwise render in italics.
		Component separator = Component.literal(" | ").withStyle(ChatFormatting.GRAY)
				.withStyle(style -> style.withItalic(false));
		Component priceComponent = Component.literal(formatted).withStyle(ChatFormatting.GREEN)
				.withStyle(style -> style.withItalic(false));

		Component fullName = baseName.copy().append(separator).append(priceComponent);

		stack.set(DataComponents.CUSTOM_NAME, fullName);
		this.setChanged();
	}

	private Direction getBackSide() {
		BlockState state = this.getBlockState();
		// Without a FACING property, the back side falls back to north.
		if (state.hasProperty(PrinterBlock.FACING))
			return state.getValue(PrinterBlock.FACING).getOpposite();
		return Direction.NORTH;
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		// Each face exposes all slots, and the per-face checks below decide the direction.
		return IntStream.range(0, this.getContainerSize()).toArray();
	}

	@Override
	public boolean canPlaceItemThroughFace(int index, ItemStack stack, @Nullable Direction side) {
		// Insertion works only through the back face; a null side never equals it, so insertion
		// with no side is refused.
		return side == getBackSide();
	}

	@Override
	public boolean canPlaceItem(int index, ItemStack stack) {
		return true;
	}

	@Override
	public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction side) {
		// Extraction works through every face except the back, the reverse of insertion.
		return side != getBackSide();
	}
}
