// Stand-in for Minecraft (not the real game): the vanilla items the mod and the host use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
	public static final Item AIR = vanilla("air");
	public static final Item DIAMOND = vanilla("diamond");
	public static final Item EMERALD = vanilla("emerald");
	public static final Item DIRT = vanilla("dirt");

	private static Item vanilla(String name) {
		return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
	}
}
