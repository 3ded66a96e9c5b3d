// Stand-in for Minecraft (not the real game): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
	public static final SoundEvent ITEM_PICKUP = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.item.pickup"));
}
