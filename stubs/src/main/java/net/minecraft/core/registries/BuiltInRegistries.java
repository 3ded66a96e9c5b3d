// Stand-in for Minecraft (not the real game): the game's registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * These start empty and never freeze, unlike the game's registries, which hold vanilla entries and
 * freeze after loading.
 */
public class BuiltInRegistries {
	public static final Registry<Block> BLOCK = newRegistry(Registries.BLOCK);
	public static final Registry<Item> ITEM = newRegistry(Registries.ITEM);
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = newRegistry(Registries.BLOCK_ENTITY_TYPE);
	public static final Registry<MenuType<?>> MENU = newRegistry(Registries.MENU);
	public static final Registry<SoundEvent> SOUND_EVENT = newRegistry(Registries.SOUND_EVENT);
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = newRegistry(Registries.CREATIVE_MODE_TAB);
	public static final Registry<VillagerProfession> VILLAGER_PROFESSION = newRegistry(Registries.VILLAGER_PROFESSION);

	public static <T> Registry<T> newRegistry(ResourceKey<Registry<T>> key) {
		return new Registry<>(key);
	}
}
