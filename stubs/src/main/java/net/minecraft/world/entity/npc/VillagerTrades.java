// Stand-in for Minecraft (not the real game): the trades of each profession by villager level (1-5), filled at
// server start through NeoForge's VillagerTradesEvent.
package net.minecraft.world.entity.npc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VillagerTrades {
	public static final Map<VillagerProfession, Map<Integer, List<ItemListing>>> TRADES = new HashMap<>();

	public interface ItemListing {
	}
}
