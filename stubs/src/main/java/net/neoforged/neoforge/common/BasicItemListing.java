// Stand-in for NeoForge (not the real loader): a trade of a price for an item, at most maxTrades times, giving
// the villager xp (the host keeps no demand, so the price multiplier is not used).
package net.neoforged.neoforge.common;

import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;

public class BasicItemListing implements VillagerTrades.ItemListing {
	private final ItemStack price;
	private final ItemStack forSale;
	private final int maxTrades;
	private final int xp;

	public BasicItemListing(ItemStack price, ItemStack forSale, int maxTrades, int xp, float priceMult) {
		this.price = price;
		this.forSale = forSale;
		this.maxTrades = maxTrades;
		this.xp = xp;
	}

	@Override
	public String toString() {
		return price + " -> " + forSale + " (max " + maxTrades + " trades, " + xp + " xp)";
	}
}
