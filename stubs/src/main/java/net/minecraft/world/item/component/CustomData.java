// Stand-in for Minecraft (not the real game): free-form NBT kept in an item stack; immutable, copied on access.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class CustomData {
	public static final CustomData EMPTY = new CustomData(new CompoundTag());
	private final CompoundTag tag;

	private CustomData(CompoundTag tag) {
		this.tag = tag;
	}

	public static CustomData of(CompoundTag tag) {
		return new CustomData(tag.copy());
	}

	public CompoundTag copyTag() {
		return tag.copy();
	}

	public boolean isEmpty() {
		return tag.isEmpty();
	}

	public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> change) {
		CompoundTag tag = stack.getOrDefault(type, EMPTY).copyTag();
		change.accept(tag);
		if (tag.isEmpty())
			stack.remove(type);
		else
			stack.set(type, new CustomData(tag));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CustomData c && c.tag.equals(tag);
	}

	@Override
	public String toString() {
		return tag.toString();
	}

	@Override
	public int hashCode() {
		return tag.hashCode();
	}
}
