/*
 * Plain item with default properties and no behaviour of its own.
 */
package dorlalor.item;

import net.minecraft.world.item.Item;

public class DollarCoinItem extends Item {
	public DollarCoinItem() {
		super(new Item.Properties());
	}
}
