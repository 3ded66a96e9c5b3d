/*
 * Maps the held item to one of four configured city names by testing the four ID items in turn.
 */
package dorlalor.procedures;

import dorlalor.configuration.EconomyConfigConfiguration;
import dorlalor.init.DorlalorModItems;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// The city of the ID card in the entity's main hand, "" when it holds none.
public class IdCityNameReturnProcedure {
	public static String execute(Entity entity) {
		if (entity == null)
			return "";
		// A non-living entity yields an empty stack, whose item matches none of the ID items, so
		// the result is the empty string.
		Item card = ((entity instanceof LivingEntity _livEnt) ? _livEnt.getMainHandItem() : ItemStack.EMPTY).getItem();
		if (card == DorlalorModItems.ID1.get())
			return EconomyConfigConfiguration.ID1.get();
		if (card == DorlalorModItems.ID2.get())
			return EconomyConfigConfiguration.ID2.get();
		if (card == DorlalorModItems.ID_3.get())
			return EconomyConfigConfiguration.ID3.get();
		if (card == DorlalorModItems.ID_4.get())
			return EconomyConfigConfiguration.ID4.get();
		return "";
	}
}
