// Stand-in for Minecraft (not the real game): a villager of a profession, standing in a level.
package net.minecraft.world.entity.npc;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Villager extends LivingEntity {
	private final VillagerData data;

	public Villager(Level level, VillagerProfession profession) {
		super(level);
		this.data = new VillagerData(profession);
	}

	public VillagerData getVillagerData() {
		return data;
	}

	@Override
	public Component getName() {
		return Component.literal("Villager");
	}

	@Override
	public ItemStack getItemInHand(InteractionHand hand) {
		return ItemStack.EMPTY;
	}
}
