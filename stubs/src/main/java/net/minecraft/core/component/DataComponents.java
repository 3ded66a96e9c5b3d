// Stand-in for Minecraft (not the real game): the item data components the mod uses.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;

public class DataComponents {
	public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
	public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("custom_name");
}
