/*
 * Plain item with default properties and no behaviour of its own.
 */
package dorlalor.item;

import net.minecraft.world.item.Item;

public class Dollar100Item extends Item {
	public Dollar100Item() {
		super(new Item.Properties());
	}
}
