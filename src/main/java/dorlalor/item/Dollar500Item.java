/*
 * Plain item with default properties and no behaviour of its own.
 */
package dorlalor.item;

import net.minecraft.world.item.Item;

public class Dollar500Item extends Item {
	public Dollar500Item() {
		super(new Item.Properties());
	}
}
