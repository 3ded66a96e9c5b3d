/*
 * Keeps named bank contracts for each player as a JSON list, one file per player, in the world's
 * serverconfig/bankcontracts folder. Each public operation reads the player's file from disk,
 * changes the list in memory and writes the whole list back. No state is held between calls apart
 * from the shared Gson setup. Contract names are matched ignoring case, and a file that fails to
 * parse is set aside so the next save starts from an empty list.
 */
package dorlalor.bank;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

public class BankManager {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Captures the generic List<BankContract> type so Gson builds BankContract elements instead of
	 * untyped maps.
	 */
	private static final Type CONTRACT_LIST_TYPE = new TypeToken<List<BankContract>>() {
	}.getType();

	/**
	 * One stored contract; Gson uses these field names as the JSON keys, so renaming a field stops
	 * existing files from filling it.
	 */
	public static class BankContract {
		public UUID playerId;
		public double amount;
		public String name;

		public BankContract(UUID playerId, double amount, String name) {
			this.playerId = playerId;
			this.amount = amount;
			this.name = name;
		}
	}

	// --- Public API ---

	public static void createContract(UUID playerId, double amount, String name, ServerLevel level) {
		// Any null argument makes the call a silent no-op, and nothing is written.
		if (level == null || playerId == null || name == null)
			return;
		List<BankContract> contracts = loadContractsForPlayer(level, playerId);
		// Names match ignoring case, so with "Rent" stored, creating "rent" does nothing and
		// leaves the stored amount unchanged.
		boolean exists = contracts.stream().anyMatch(c -> c != null && c.name != null && c.name.equalsIgnoreCase(name));
		if (exists)
			return;
		contracts.add(new BankContract(playerId, amount, name));
		saveContractsForPlayer(level, playerId, contracts);
	}

	public static boolean cancelContract(UUID playerId, String name, ServerLevel level) {
		if (level == null || playerId == null || name == null)
			return false;
		List<BankContract> contracts = loadContractsForPlayer(level, playerId);
		// removeIf drops every entry with a matching name, not only the first, and the file is
		// rewritten only when something was removed.
		boolean removed = contracts
				.removeIf(c -> c != null && c.name != null && c.name.equalsIgnoreCase(name));
		if (removed)
			saveContractsForPlayer(level, playerId, contracts);
		return removed;
	}

	public static int cancelAllContracts(UUID playerId, String name, ServerLevel level) {
		if (level == null || playerId == null || name == null)
			return 0;
		List<BankContract> contracts = loadContractsForPlayer(level, playerId);
		// The count is the drop in size: with five entries of which three are named "Loan" or
		// "loan", two remain, so 5 - 2 = 3 is returned.
		int before = contracts.size();
		contracts.removeIf(c -> c != null && c.name != null && c.name.equalsIgnoreCase(name));
		int removedCount = before - contracts.size();
		if (removedCount > 0)
			saveContractsForPlayer(level, playerId, contracts);
		return removedCount;
	}

	public static List<BankContract> getContractsOf(UUID playerId, ServerLevel level) {
		// Returns a list freshly read from disk, so editing it does not change the stored file.
		return loadContractsForPlayer(level, playerId);
	}

	public static List<BankContract> getAllContracts(ServerLevel level) {
		List<BankContract> all = new ArrayList<>();
		File contractsFolder = getContractsFolder(level);
		if (!contractsFolder.exists())
			return all;
		// Every file in the folder is parsed, whatever its extension; a file that fails is logged
		// and skipped while the others are still collected.
		File[] files = contractsFolder.listFiles();
		if (files == null)
			return all;
		for (File file : files) {
			try (FileReader reader = new FileReader(file)) {
				List<BankContract> contracts = GSON.fromJson(reader, CONTRACT_LIST_TYPE);
				if (contracts != null)
					all.addAll(contracts);
			} catch (Exception e) {
				System.err.println("Failed to read bank contract file " + file.getName() + ": " + e.getMessage());
			}
		}
		return all;
	}

	// --- Internal helpers ---

	private static File getContractsFolder(ServerLevel level) {
		// Creates the folder on first use, so files written later already have a parent directory.
		File folder = level.getServer().getWorldPath(LevelResource.ROOT).resolve("serverconfig/bankcontracts")
				.toFile();
		if (!folder.exists())
			folder.mkdirs();
		return folder;
	}

	private static File getPlayerFile(ServerLevel level, UUID playerId) {
		File folder = getContractsFolder(level);
		return new File(folder, playerId.toString() + ".json");
	}

	/**
	 * A missing file yields an empty mutable list that callers can add to; Gson returns null for
	 * an empty file, and that case also becomes an empty list.
	 */
	private static List<BankContract> loadContractsForPlayer(ServerLevel level, UUID playerId) {
		File file = getPlayerFile(level, playerId);
		if (!file.exists())
			return new ArrayList<>();
		try (FileReader reader = new FileReader(file)) {
			List<BankContract> contracts = GSON.fromJson(reader, CONTRACT_LIST_TYPE);
			return contracts != null ? contracts : new ArrayList<>();
		} catch (Exception e) {
			System.err.println("Failed to load bank contracts for " + playerId + ": " + e.getMessage());
			file.renameTo(new File(file.getPath() + ".corrupt")); // kept aside, not overwritten by the next save
			return new ArrayList<>();
		}
	}

	private static void saveContractsForPlayer(ServerLevel level, UUID playerId,
			List<BankContract> contracts) {
		File file = getPlayerFile(level, playerId);
		// The file is replaced with exactly the given list, and a write failure is only logged, so
		// the caller cannot tell that the change was lost.
		try (FileWriter writer = new FileWriter(file)) {
			GSON.toJson(contracts, writer);
		} catch (Exception e) {
			System.err.println("Failed to save bank contracts for " + playerId + ": " + e.getMessage());
		}
	}
}
