// Stand-in for Minecraft (not the real game): an NBT list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
	@Override
	public byte getId() {
		return TAG_LIST;
	}

	public byte getElementType() {
		return isEmpty() ? 0 : get(0).getId();
	}

	public CompoundTag getCompound(int index) {
		return index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag();
	}

	@Override
	public ListTag copy() {
		ListTag l = new ListTag();
		forEach(t -> l.add(t.copy()));
		return l;
	}
}
