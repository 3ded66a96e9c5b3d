/*
 * Declares the mod's custom sound events in a deferred register under the dorlalor namespace, so
 * they are created during the game's sound event registration rather than at class load. Each
 * holder yields its SoundEvent only after that registration has run.
 */
package dorlalor.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DorlalorModSounds {
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(Registries.SOUND_EVENT, "dorlalor");
	/**
	 * Every entry uses the same string as both registry name and sound location, giving ids like
	 * dorlalor:atm_print that the mod's sound definitions must match; a variable-range event
	 * carries farther the louder it is played.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> ATM_PRINT = REGISTRY.register("atm_print", () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("dorlalor", "atm_print")));
	public static final DeferredHolder<SoundEvent, SoundEvent> ATM_BOOT = REGISTRY.register("atm_boot", () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("dorlalor", "atm_boot")));
	public static final DeferredHolder<SoundEvent, SoundEvent> ERROR = REGISTRY.register("error", () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("dorlalor", "error")));
	public static final DeferredHolder<SoundEvent, SoundEvent> CASHREG = REGISTRY.register("cashreg", () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("dorlalor", "cashreg")));
	public static final DeferredHolder<SoundEvent, SoundEvent> ID_ACCEPT = REGISTRY.register("id_accept", () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("dorlalor", "id_accept")));
	public static final DeferredHolder<SoundEvent, SoundEvent> ID_INCORRECT = REGISTRY.register("id_incorrect", () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("dorlalor", "id_incorrect")));
}
