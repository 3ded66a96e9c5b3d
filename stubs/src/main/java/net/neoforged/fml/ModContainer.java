// Stand-in for NeoForge (not the real loader): a loaded mod, with its event bus and its registered server configs.
package net.neoforged.fml;

import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
	private final String modId;
	private final IEventBus eventBus;
	private final Map<ModConfigSpec, String> configs = new LinkedHashMap<>();

	public ModContainer(String modId, IEventBus eventBus) {
		this.modId = modId;
		this.eventBus = eventBus;
	}

	public String getModId() {
		return modId;
	}

	public IEventBus getEventBus() {
		return eventBus;
	}

	public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
		configs.put(spec, fileName);
	}

	// Called by the host when the world loads: each server config is read from serverconfig/<file name> of the
	// world; then its values are readable.
	public void loadConfigs(Path serverConfigDir) throws IOException {
		for (Map.Entry<ModConfigSpec, String> config : configs.entrySet())
			config.getKey().load(serverConfigDir.resolve(config.getValue()));
	}
}
