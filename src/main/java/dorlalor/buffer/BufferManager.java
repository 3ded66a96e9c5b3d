/*
 * Stores a list of pending entries for each player, each with a sender, an integer amount and a
 * name. The list is kept as JSON in serverconfig/buffers inside the current server's world folder.
 * Adding an entry reads the whole file, appends one entry and writes it back. Clearing deletes the
 * file, and reading afterwards yields an empty list.
 */
package dorlalor.buffer;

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
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class BufferManager {

	public static class BufferEntry {
		public UUID from;
		public int amount;
		public String name;

		public BufferEntry(UUID from, int amount, String name) {
			this.from = from;
			this.amount = amount;
			this.name = name;
		}
	}

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Type ENTRY_LIST_TYPE = new TypeToken<List<BufferEntry>>() {}.getType();

	private static File getFile(UUID playerUUID) {
		// The server comes from the global lifecycle hook, so the path resolves only while a
		// server is running.
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		Path worldSave = server.getWorldPath(LevelResource.ROOT).resolve("serverconfig/buffers");
		return worldSave.resolve(playerUUID + "_buffer.json").toFile();
	}

	public static List<BufferEntry> readBuffer(UUID playerUUID) {
		File file = getFile(playerUUID);
		if (!file.exists()) {
			return new ArrayList<>();
		}
	
		try (Reader reader = new FileReader(file)) {
			List<BufferEntry> list = GSON.fromJson(reader, ENTRY_LIST_TYPE);
			// Gson returns null for an empty file, and that case becomes an empty list.
			return list != null ? list : new ArrayList<>();
		} catch (IOException | JsonParseException e) {
			e.printStackTrace();
			file.renameTo(new File(file.getPath() + ".corrupt")); // kept aside, not overwritten by the next write
			return new ArrayList<>();
		}
	}
	

	public static void writeBuffer(UUID playerUUID, List<BufferEntry> entries) {
		File file = getFile(playerUUID);
		// Creates serverconfig/buffers on the first write, since getFile never creates it.
		file.getParentFile().mkdirs();
	
		try (Writer writer = new FileWriter(file)) {
			// Passing the list type writes each element as a BufferEntry; a failure is only
			// printed, so callers are not told.
			GSON.toJson(entries, ENTRY_LIST_TYPE, writer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	public static void addToBuffer(UUID receiverUUID, BufferEntry entry) {
		// No duplicate check is made, so the same entry added twice is stored twice.
		List<BufferEntry> entries = readBuffer(receiverUUID);
		entries.add(entry);
		writeBuffer(receiverUUID, entries);
	}
	

	public static void clearBuffer(UUID playerUUID) {
		File file = getFile(playerUUID);
		if (file.exists()) {
			file.delete();
		}
	}
}
