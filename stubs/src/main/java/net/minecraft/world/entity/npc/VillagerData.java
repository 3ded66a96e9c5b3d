// Stand-in for Minecraft (not the real game): what a villager is (its profession).
package net.minecraft.world.entity.npc;

public class VillagerData {
	private final VillagerProfession profession;

	public VillagerData(VillagerProfession profession) {
		this.profession = profession;
	}

	public VillagerProfession getProfession() {
		return profession;
	}
}
