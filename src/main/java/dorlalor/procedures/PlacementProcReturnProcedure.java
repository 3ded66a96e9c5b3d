package dorlalor.procedures;

import net.minecraft.world.item.ItemStack;

public class PlacementProcReturnProcedure {
	public static boolean execute(ItemStack itemstack) {
		return itemstack.m_41784_().m_128459_("price") <= 0;
	}
}
