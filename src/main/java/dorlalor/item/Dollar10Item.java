/*
 * Plain item with default properties and no behaviour of its own.
 */
package dorlalor.item;

import net.minecraft.world.item.Item;

public class Dollar10Item extends Item {
	public Dollar10Item() {
		super(new Item.Properties());
	}
}
