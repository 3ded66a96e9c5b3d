/*
 * Plain item that only stacks to one.
 */
package dorlalor.item;

import net.minecraft.world.item.Item;

public class CheckItemItem extends Item {
	public CheckItemItem() {
		super(new Item.Properties().stacksTo(1));
	}
}
