// Stand-in for YAWP (not the real mod): the local regions of one dimension, kept by name and saved in the world
// folder (world/yawp/<namespace>_<dimension>.json), read back when the dimension is first asked for.
package de.z0rdak.yawp.api.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import de.z0rdak.yawp.core.region.LocalRegion;
import de.z0rdak.yawp.handler.RegionSpatialCache;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class DimensionRegionApi {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private final ResourceKey<Level> dim;
	private final Path file;
	private final Map<String, LocalRegion> regions = new LinkedHashMap<>();

	DimensionRegionApi(ServerLevel level) {
		dim = level.dimension();
		file = level.getServer().getWorldPath(LevelResource.ROOT).resolve("yawp")
				.resolve(dim.location().getNamespace() + "_" + dim.location().getPath() + ".json");
		if (Files.exists(file))
			try (Reader in = Files.newBufferedReader(file)) {
				List<LocalRegion> saved = GSON.fromJson(in, new TypeToken<List<LocalRegion>>() {}.getType());
				saved.forEach(r -> regions.put(r.getName(), r));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
	}

	public Optional<LocalRegion> getLocalRegion(String name) {
		return Optional.ofNullable(regions.get(name));
	}

	public Collection<LocalRegion> getAllLocalRegions() {
		return regions.values();
	}

	// Adds and saves a new region; false when the name is taken.
	public boolean addLocalRegion(LocalRegion region) {
		if (regions.putIfAbsent(region.getName(), region) != null)
			return false;
		RegionSpatialCache cache = RegionSpatialCache.get(dim);
		if (cache != null)
			cache.add(region);
		save();
		return true;
	}

	void save() {
		try {
			Files.createDirectories(file.getParent());
			try (Writer out = Files.newBufferedWriter(file)) {
				GSON.toJson(new ArrayList<>(regions.values()), out);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
