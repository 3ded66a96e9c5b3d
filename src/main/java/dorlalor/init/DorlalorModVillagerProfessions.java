/*
 * Registers the banker villager profession through a deferred register that the mod constructor
 * attaches to the event bus.
 */
package dorlalor.init;

import com.google.common.collect.ImmutableSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DorlalorModVillagerProfessions {
	/**
	 * Registry entries go under the "dorlalor" namespace.
	 */
	public static final DeferredRegister<VillagerProfession> PROFESSIONS = DeferredRegister.create(Registries.VILLAGER_PROFESSION, "dorlalor");
	// No job-site block: the banker holds and takes no point of interest.
	public static final DeferredHolder<VillagerProfession, VillagerProfession> BANKER = PROFESSIONS.register("banker", () -> new VillagerProfession("banker", PoiType.NONE, PoiType.NONE, ImmutableSet.of(), ImmutableSet.of(), null));
}
