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
	private static final Type CONTRACT_LIST_TYPE = new TypeToken<java.util.List<BankContract>>() {
	}.getType();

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

	public static void createContract(UUID playerId, double amount, String name, ServerLevel server) {
		if (server == null || playerId == null || name == null)
			return;
		java.util.List<BankContract> contracts = loadContractsForPlayer(server, playerId);
		boolean exists = contracts.stream().anyMatch(c -> c != null && c.name != null && c.name.equalsIgnoreCase(name));
		if (exists)
			return;
		contracts.add(new BankContract(playerId, amount, name));
		saveContractsForPlayer(server, playerId, contracts);
	}

	public static boolean cancelContract(UUID playerId, String name, ServerLevel server) {
		if (server == null || playerId == null || name == null)
			return false;
		java.util.List<BankContract> contracts = loadContractsForPlayer(server, playerId);
		boolean removed = contracts
				.removeIf(c -> c != null && c.name != null && c.name.equalsIgnoreCase(name));
		if (removed)
			saveContractsForPlayer(server, playerId, contracts);
		return removed;
	}

	public static int cancelAllContracts(UUID playerId, String name, ServerLevel server) {
		if (server == null || playerId == null || name == null)
			return 0;
		java.util.List<BankContract> contracts = loadContractsForPlayer(server, playerId);
		int before = contracts.size();
		contracts.removeIf(c -> c != null && c.name != null && c.name.equalsIgnoreCase(name));
		int removedCount = before - contracts.size();
		if (removedCount > 0)
			saveContractsForPlayer(server, playerId, contracts);
		return removedCount;
	}

	public static java.util.List<BankContract> getContractsOf(UUID playerId, ServerLevel server) {
		return loadContractsForPlayer(server, playerId);
	}

	public static java.util.List<BankContract> getAllContracts(ServerLevel server) {
		java.util.List<BankContract> all = new java.util.ArrayList<>();
		java.io.File contractsFolder = getContractsFolder(server);
		if (!contractsFolder.exists())
			return all;
		java.io.File[] files = contractsFolder.listFiles();
		if (files == null)
			return all;
		for (java.io.File file : files) {
			try (FileReader reader = new FileReader(file)) {
				java.util.List<BankContract> contracts = GSON.fromJson(reader, CONTRACT_LIST_TYPE);
				if (contracts != null)
					all.addAll(contracts);
			} catch (Exception e) {
				System.err.println("Failed to read bank contract file " + file.getName() + ": " + e.getMessage());
			}
		}
		return all;
	}

	// --- Internal helpers ---

	private static File getContractsFolder(ServerLevel server) {
		File folder = server.getServer().getWorldPath(LevelResource.ROOT).resolve("serverconfig/bankcontracts")
				.toFile();
		if (!folder.exists())
			folder.mkdirs();
		return folder;
	}

	private static File getPlayerFile(ServerLevel server, UUID playerId) {
		File folder = getContractsFolder(server);
		return new File(folder, playerId.toString() + ".json");
	}

	private static java.util.List<BankContract> loadContractsForPlayer(ServerLevel server, UUID playerId) {
		File file = getPlayerFile(server, playerId);
		if (!file.exists())
			return new java.util.ArrayList<>();
		try (FileReader reader = new FileReader(file)) {
			java.util.List<BankContract> contracts = GSON.fromJson(reader, CONTRACT_LIST_TYPE);
			return contracts != null ? contracts : new java.util.ArrayList<>();
		} catch (Exception e) {
			System.err.println("Failed to load bank contracts for " + playerId + ": " + e.getMessage());
			file.renameTo(new File(file.getPath() + ".corrupt")); // kept aside, not overwritten by the next save
			return new java.util.ArrayList<>();
		}
	}

	private static void saveContractsForPlayer(ServerLevel server, UUID playerId,
			java.util.List<BankContract> contracts) {
		File file = getPlayerFile(server, playerId);
		try (FileWriter writer = new FileWriter(file)) {
			GSON.toJson(contracts, writer);
		} catch (Exception e) {
			System.err.println("Failed to save bank contracts for " + playerId + ": " + e.getMessage());
		}
	}
}
