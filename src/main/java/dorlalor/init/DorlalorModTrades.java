/*
 * Adds offers to the banker villager profession when villager trades are gathered, trading
 * diamonds for dollar bills at levels one and two and dollar bills for vending machines at level
 * three.
 */
package dorlalor.init;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.BasicItemListing;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

/**
 * With no bus argument this listens on the game event bus, where VillagerTradesEvent is posted for
 * each profession.
 */
@EventBusSubscriber
public class DorlalorModTrades {
	@SubscribeEvent
	public static void registerTrades(VillagerTradesEvent event) {
		if (event.getType() == DorlalorModVillagerProfessions.BANKER.get()) {
			// The map key is the villager level; arguments are price, goods, uses before restock,
			// villager XP and price multiplier, so this offer gives five ten-dollar bills per
			// diamond up to 100 times, 1 XP each.
			event.getTrades().get(1).add(new BasicItemListing(new ItemStack(Items.DIAMOND), new ItemStack(DorlalorModItems.DOLLAR_10.get(), 5), 100, 1, 0.05f));
			event.getTrades().get(1).add(new BasicItemListing(new ItemStack(Items.DIAMOND), new ItemStack(DorlalorModItems.DOLLAR_50.get()), 50, 1, 0.05f));
			event.getTrades().get(2).add(new BasicItemListing(new ItemStack(Items.DIAMOND, 2), new ItemStack(DorlalorModItems.DOLLAR_100.get()), 50, 1, 0.05f));
			event.getTrades().get(2).add(new BasicItemListing(new ItemStack(Items.DIAMOND, 10), new ItemStack(DorlalorModItems.DOLLAR_500.get()), 25, 3, 0.05f));
			event.getTrades().get(3).add(new BasicItemListing(new ItemStack(DorlalorModItems.DOLLAR_500.get(), 2), new ItemStack(DorlalorModBlocks.VENDING_MACHINE.get()), 10, 5, 0.05f));
			event.getTrades().get(3).add(new BasicItemListing(new ItemStack(DorlalorModItems.DOLLAR_500.get(), 2), new ItemStack(DorlalorModBlocks.VENDING_MACHINE_STACK.get()), 10, 5, 0.05f));
		}
	}
}
