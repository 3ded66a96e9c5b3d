// Stand-in for Minecraft (not the real game): a block type.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class Block implements ItemLike {
	Item item;

	@Override
	public Item asItem() {
		return item;
	}
}
