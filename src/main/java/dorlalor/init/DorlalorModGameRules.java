/*
 * Adds a boolean gamerule "bankervillager" in the mobs category, defaulting to true, during mod
 * common setup.
 */
package dorlalor.init;

import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class DorlalorModGameRules {
	/**
	 * Stays null until common setup runs, so code reading it earlier has no key to query.
	 */
	public static GameRules.Key<GameRules.BooleanValue> BANKERVILLAGER;

	// Registers Dorlalor-specific gamerules during common setup.
	//
	// Called by NeoForge event dispatch.
	@SubscribeEvent
	public static void registerGameRules(FMLCommonSetupEvent event) {
		BANKERVILLAGER = GameRules.register("bankervillager", GameRules.Category.MOBS, GameRules.BooleanValue.create(true));
	}
}
