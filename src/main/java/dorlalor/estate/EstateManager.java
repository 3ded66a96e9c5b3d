package dorlalor.estate;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import dorlalor.YawpCompat;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class EstateManager {

	// Single persisted mapping entry for the world's estates.
	//
	// Estates are treated as unique by (dimension + region).
	public static class EstateEntry {
		public long price;
		public long rentPrice;

		// Fully-qualified dimension id (ex: minecraft:overworld, mod:custom_dim).
		public String dimensionId;

		// YAWP region name.
		public String regionName;

		// Optional owner UUID.
		public UUID ownerUUID;

		// Optional tenant UUID (someone currently renting this estate).
		public UUID tenantUUID;

		public boolean rentLocked;

		public EstateEntry(long price, long rentPrice, String dimensionId, String regionName, UUID ownerUUID, UUID tenantUUID, boolean rentLocked) {
			this.price = price;
			this.rentPrice = rentPrice;
			this.dimensionId = dimensionId;
			this.regionName = regionName;
			this.ownerUUID = ownerUUID;
			this.tenantUUID = tenantUUID;
			this.rentLocked = rentLocked;
		}

		// Convenience constructor (defaults rentLocked=false).
		public EstateEntry(long price, long rentPrice, String dimensionId, String regionName, UUID ownerUUID, UUID tenantUUID) {
			this(price, rentPrice, dimensionId, regionName, ownerUUID, tenantUUID, false);
		}

		// Normalizes nullable/blank fields loaded from JSON.
		public void normalizeAfterLoad() {
			// Blank ids become null, so later code only needs null checks. Negative prices clamp
			// to 0.
			if (dimensionId != null && dimensionId.isBlank())
				dimensionId = null;
			if (regionName != null && regionName.isBlank())
				regionName = null;
			if (rentPrice < 0)
				rentPrice = 0;
			if (price < 0)
				price = 0;
		}
	}

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	
	private static final Type MAP_TYPE = new TypeToken<Map<String, EstateEntry>>() {}.getType();

	// Resolves estates.json location in the server's world folder.
	private static File getFile() {
		// The path follows the running server's world folder: <world>/serverconfig/estates.json.
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();

		Path path = server.getWorldPath(LevelResource.ROOT)
				.resolve("serverconfig");

		return path.resolve("estates.json").toFile();
	}

	// Reads the estates map from disk.
	//
	// Missing file, empty content or read errors result in an empty map; an unreadable file is kept aside
	// as estates.json.corrupt, so that the next write does not overwrite it.
	public static Map<String, EstateEntry> readAll() {
		File file = getFile();

		if (!file.exists())
			return new HashMap<>();

		try (Reader reader = new FileReader(file)) {
			Map<String, EstateEntry> data = GSON.fromJson(reader, MAP_TYPE);
			if (data == null)
				return new HashMap<>();
			for (EstateEntry e : data.values()) {
				// JSON null values load as null entries, so callers must skip them.
				if (e != null)
					e.normalizeAfterLoad();
			}
			return data;
		} catch (IOException | JsonParseException e) {
			e.printStackTrace();
			// The stack trace is printed first; if the rename fails, the next writeAll replaces
			// the unreadable file with whatever map it is given.
			file.renameTo(new File(file.getPath() + ".corrupt"));
			return new HashMap<>();
		}
	}

	// Writes the estates map to disk.
	//
	// Creates the parent directory if needed.
	public static void writeAll(Map<String, EstateEntry> data) {
		File file = getFile();

		file.getParentFile().mkdirs();

		// FileWriter truncates the file before writing, so an interrupted write leaves partial
		// JSON that the next readAll moves aside as corrupt.
		try (Writer writer = new FileWriter(file)) {
			GSON.toJson(data, MAP_TYPE, writer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Sets both prices for an estate key and records dimension/region context.
	//
	// Preserves any existing owner/tenant info.
	public static void setPrice(String estateKey, long price, long rentPrice, String dimensionId, String regionName) {
		// Each setter reads the whole file, replaces one entry and writes the whole map back.
		Map<String, EstateEntry> data = readAll();

		EstateEntry existing = data.get(estateKey);
		UUID ownerUUID = (existing != null) ? existing.ownerUUID : null;
		UUID tenantUUID = (existing != null) ? existing.tenantUUID : null;
		boolean rentLocked = (existing != null) && existing.rentLocked;

		EstateEntry updated = new EstateEntry(price, rentPrice, dimensionId, regionName, ownerUUID, tenantUUID, rentLocked);
		// Normalizing here clamps negative caller prices to 0 before saving.
		updated.normalizeAfterLoad();
		data.put(estateKey, updated);
		writeAll(data);
	}

	// Sets the sale price only, preserving rent price if already known.
	public static void setPrice(String estateKey, long price, String dimensionId, String regionName) {
		Map<String, EstateEntry> data = readAll();

		EstateEntry existing = data.get(estateKey);
		// A new entry starts with rent price 0.
		long rentPrice = (existing != null) ? existing.rentPrice : 0;
		UUID ownerUUID = (existing != null) ? existing.ownerUUID : null;
		UUID tenantUUID = (existing != null) ? existing.tenantUUID : null;
		boolean rentLocked = (existing != null) && existing.rentLocked;

		EstateEntry updated = new EstateEntry(price, rentPrice, dimensionId, regionName, ownerUUID, tenantUUID, rentLocked);
		updated.normalizeAfterLoad();
		data.put(estateKey, updated);
		writeAll(data);
	}

	// Sets the sale price only, keeping any existing dimension/region context.
	//
	// Preserves rent price and any existing owner/tenant info.
	public static void setPrice(String estateKey, long price) {
		Map<String, EstateEntry> data = readAll();

		EstateEntry existing = data.get(estateKey);
		// If no entry exists yet, the new one has no dimension or region, so evictTenantIfRented
		// cannot remove membership for it.
		String dimensionId = (existing != null) ? existing.dimensionId : null;
		String regionName = (existing != null) ? existing.regionName : null;
		long rentPrice = (existing != null) ? existing.rentPrice : 0;
		UUID ownerUUID = (existing != null) ? existing.ownerUUID : null;
		UUID tenantUUID = (existing != null) ? existing.tenantUUID : null;
		boolean rentLocked = (existing != null) && existing.rentLocked;

		EstateEntry updated = new EstateEntry(price, rentPrice, dimensionId, regionName, ownerUUID, tenantUUID, rentLocked);
		updated.normalizeAfterLoad();
		data.put(estateKey, updated);
		writeAll(data);
	}

	public static void setRentLocked(String estateKey, boolean rentLocked) {
		Map<String, EstateEntry> data = readAll();
		EstateEntry e = data.get(estateKey);
		// Unknown keys are ignored; this never creates an entry.
		if (e == null)
			return;
		e.normalizeAfterLoad();
		e.rentLocked = rentLocked;
		data.put(estateKey, e);
		writeAll(data);
	}

	public static boolean isRentLocked(String estateKey) {
		EstateEntry e = get(estateKey);
		return e != null && e.rentLocked;
	}

	public static void setOwnerUUID(String estateKey, UUID ownerUUID) {
		Map<String, EstateEntry> data = readAll();
		EstateEntry e = data.get(estateKey);
		// Unknown keys are ignored; this never creates an entry.
		if (e == null)
			return;
		e.normalizeAfterLoad();
		e.ownerUUID = ownerUUID;
		// An owner is never left as tenant of their own estate.
		if (e.ownerUUID != null && e.tenantUUID != null && e.ownerUUID.equals(e.tenantUUID)) {
			e.tenantUUID = null;
		}
		data.put(estateKey, e);
		writeAll(data);
	}

	public static void setTenant(String estateKey, UUID tenantUUID, UUID landlordUUID) {
		Map<String, EstateEntry> data = readAll();
		EstateEntry e = data.get(estateKey);
		// Unknown keys are ignored; this never creates an entry.
		if (e == null)
			return;
		e.normalizeAfterLoad();
		e.tenantUUID = tenantUUID;
		// Renting also rewrites the owner to the given landlord, and a null landlord clears the
		// owner.
		e.ownerUUID = landlordUUID;
		if (e.ownerUUID != null && e.tenantUUID != null && e.ownerUUID.equals(e.tenantUUID)) {
			e.tenantUUID = null;
		}
		data.put(estateKey, e);
		writeAll(data);
	}

	public static void clearTenant(String estateKey) {
		Map<String, EstateEntry> data = readAll();
		EstateEntry e = data.get(estateKey);
		if (e == null)
			return;
		e.normalizeAfterLoad();
		e.tenantUUID = null;
		data.put(estateKey, e);
		writeAll(data);
	}

	// Returns all estates currently rented by the given tenant (empty if tenantUUID is null).
	public static Map<String, EstateEntry> getEstatesRentedBy(UUID tenantUUID) {
		Map<String, EstateEntry> all = readAll();
		Map<String, EstateEntry> out = new HashMap<>();
		if (tenantUUID == null)
			return out;
		for (Map.Entry<String, EstateEntry> it : all.entrySet()) {
			EstateEntry e = it.getValue();
			if (e == null)
				continue;
			e.normalizeAfterLoad();
			if (tenantUUID.equals(e.tenantUUID)) {
				// Entries come from a fresh read; changing them does not touch the file.
				out.put(it.getKey(), e);
			}
		}
		return out;
	}

	// Revokes access from the current tenant for this estate (if any) and clears them in estates.json.
	//
	// Best-effort: if the level or region can't be resolved, skips membership removal but still clears persisted tenant.
	public static void evictTenantIfRented(MinecraftServer server, String estateKey, String reason) {
		if (server == null || estateKey == null)
			return;
		Map<String, EstateEntry> data = readAll();
		EstateEntry e = data.get(estateKey);
		if (e == null)
			return;
		e.normalizeAfterLoad();
		UUID tenant = e.tenantUUID;
		if (tenant == null)
			return;

		// Try to remove membership (best-effort).
		if (e.dimensionId != null && e.regionName != null) {
			ResourceKey<Level> dimKey = resolveDimKey(e.dimensionId);
			ServerLevel level = server.getLevel(dimKey);
			if (level != null) {
				YawpCompat.removeMemberByUUID(server, level, e.regionName, tenant);
			}
		}

		// Clear persisted tenant.
		e.tenantUUID = null;
		data.put(estateKey, e);
		writeAll(data);
	}

	public static void removeEstate(String estateKey) {
		Map<String, EstateEntry> data = readAll();

		// A missing key leaves the map unchanged, but the file is still rewritten.
		data.remove(estateKey);

		writeAll(data);
	}

	// Returns the saved entry for an estate key, or null if missing.
	public static EstateEntry get(String estateKey) {
		Map<String, EstateEntry> all = readAll();
		EstateEntry e = all.get(estateKey);
		if (e != null)
			e.normalizeAfterLoad();
		// Each call reads the file again, so changes to the returned entry persist only through
		// writeAll.
		return e;
	}

	// Sanitizes an identifier segment (dimension/region) into a stable key-friendly token.
	//
	// Lowercases and replaces non-alnum with underscores.
	public static String sanitizeId(String s) {
		if (s == null) return "";
		s = s.toLowerCase(Locale.ROOT);
		s = s.replaceAll("[^a-z0-9]+", "_");
		s = s.replaceAll("_+", "_");
		// Trimming runs after the collapse means a segment never starts, ends or contains "__", so
		// the "__" separator in makeKey splits uniquely. Null becomes "". Different names can give
		// the same token: "My Home" and "my-home" both become "my_home".
		s = s.replaceAll("^_+", "").replaceAll("_+$", "");
		return s;
	}

	// Creates the canonical estate key from dimension + region.
	//
	// Both segments are sanitized by sanitizeId(...).
	public static String makeKey(String dimensionId, String regionName) {
		// For example, dimension "minecraft:overworld" and region "My Home!" give
		// "minecraft_overworld__my_home".
		return sanitizeId(dimensionId) + "__" + sanitizeId(regionName);
	}

	// Best-effort lookup of a stored estate key by YAWP region name.
	//
	// Returns null if not found.
	public static String findKeyByRegionName(String regionName) {
		if (regionName == null) return null;
		Map<String, EstateEntry> data = readAll();
		for (Map.Entry<String, EstateEntry> e : data.entrySet()) {
			EstateEntry v = e.getValue();
			if (v == null) continue;
			// The match ignores case and returns the first hit in HashMap order, so when two
			// dimensions hold a region of the same name, which key comes back is unspecified.
			if (v.regionName != null && v.regionName.equalsIgnoreCase(regionName)) {
				return e.getKey();
			}
		}
		return null;
	}

	private static ResourceKey<Level> resolveDimKey(String dimensionId) {
		// Try vanilla known dims first, then generic parse.
		if ("minecraft:overworld".equals(dimensionId))
			return Level.OVERWORLD;
		if ("minecraft:the_nether".equals(dimensionId))
			return Level.NETHER;
		if ("minecraft:the_end".equals(dimensionId))
			return Level.END;
		ResourceLocation rl = ResourceLocation.tryParse(dimensionId);
		// An unparsable id falls back to the overworld rather than failing, so membership removal
		// then looks the region up there.
		if (rl == null)
			return Level.OVERWORLD;
		return ResourceKey.create(Registries.DIMENSION, rl);
	}
}
