/*
 * Stores recurring payment contracts between players as JSON files under the world's
 * serverconfig/contracts folder, with an incoming and an outgoing list per player. Each contract
 * is written twice: into the payer's outgoing file and into the receiver's incoming file. Every
 * change loads a list, edits it in memory and rewrites the whole file. Creation, cancellation and
 * deletion keep both sides in step by editing each file in turn. A helper also resolves a player's
 * display name from a UUID.
 */
package dorlalor.contracts;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class ContractManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type CONTRACT_LIST_TYPE = new TypeToken<List<Contract>>(){}.getType();

    // A recurring payment from a payer to a receiver
    public static class Contract {
        public UUID payerUUID;
        public UUID receiverUUID;
        public int amount;
        public String name;

        public Contract(UUID payerUUID, UUID receiverUUID, int amount, String name) {
            this.payerUUID = payerUUID;
            this.receiverUUID = receiverUUID;
            this.amount = amount;
            this.name = name;
        }
    }

    /**
     * Needs a running server, because the path is taken from the current server's world root.
     */
    private static Path getContractsDir() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server.getWorldPath(LevelResource.ROOT).resolve("serverconfig/contracts");
    }

    private static Path getFilePath(UUID uuid, boolean incoming) {
        // For example, a UUID u with incoming set to true maps to "u_incoming.json".
        return getContractsDir().resolve(uuid.toString() + (incoming ? "_incoming.json" : "_outgoing.json"));
    }

    // Load contracts from file
    public static List<Contract> loadContracts(UUID uuid, boolean incoming) {
        try {
            Path path = getFilePath(uuid, incoming);
            // A missing file means the player has no contracts yet, not an error.
            if (!Files.exists(path)) return new ArrayList<>();

            try (Reader reader = Files.newBufferedReader(path)) {
                List<Contract> list = GSON.fromJson(reader, CONTRACT_LIST_TYPE);
                return list != null ? list : new ArrayList<>();
            }
        } catch (IOException | JsonParseException e) {
            // On a read or parse failure, callers get an empty list and carry on as if the player
            // had no contracts.
            e.printStackTrace();
            getFilePath(uuid, incoming).toFile().renameTo(Path.of(getFilePath(uuid, incoming) + ".corrupt").toFile()); // kept aside, not overwritten by the next save
            return new ArrayList<>();
        }
    }

    /**
     * Replaces the whole file with the given list. Write errors are printed and are not reported
     * to the caller.
     */
    public static void saveContracts(UUID uuid, boolean incoming, List<Contract> contracts) {
        try {
            Path dir = getContractsDir();
            Files.createDirectories(dir);
            Path file = getFilePath(uuid, incoming);
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(contracts, CONTRACT_LIST_TYPE, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects a contract to oneself, and rejects a second contract with the same name to the same
     * receiver, judged only from the payer's outgoing file. The amount does not count, so a second
     * "rent" to the same receiver at a different amount is silently dropped. The receiver's file
     * is written before the payer's.
     */
    public static void createContract(UUID payerUUID, UUID receiverUUID, int amount, String name) {
        // Validate: payer must not equal receiver
        if (payerUUID.equals(receiverUUID)) return;

        // Load outgoing contracts for payer
        List<Contract> outgoing = loadContracts(payerUUID, false);

        // Check if duplicate contract by name & receiver exists
        boolean duplicate = outgoing.stream().anyMatch(c ->
                c != null && Objects.equals(c.name, name) && Objects.equals(c.receiverUUID, receiverUUID));

        if (duplicate) return;

        Contract contract = new Contract(payerUUID, receiverUUID, amount, name);

        // Add contract to receiver's incoming
        List<Contract> incoming = loadContracts(receiverUUID, true);
        // The same object goes into both lists, but once saved and reloaded each file holds its
        // own copy.
        incoming.add(contract);
        saveContracts(receiverUUID, true, incoming);

        // Add contract to payer's outgoing
        outgoing.add(contract);
        saveContracts(payerUUID, false, outgoing);
    }

    /**
     * Removes every contract that matches payer, receiver and name on each side, and saves a side
     * only if it changed. Returns true if either side lost an entry, so a contract present in only
     * one file is still cleaned up.
     */
    public static boolean cancelContract(UUID payerUUID, UUID receiverUUID, String name) {
        // Remove from payer's outgoing
        List<Contract> outgoing = loadContracts(payerUUID, false);
        boolean removedOut = outgoing.removeIf(c -> c != null &&
                Objects.equals(c.receiverUUID, receiverUUID) && Objects.equals(c.name, name));
        if (removedOut) {
            saveContracts(payerUUID, false, outgoing);
        }

        // Remove from receiver's incoming
        List<Contract> incoming = loadContracts(receiverUUID, true);
        boolean removedIn = incoming.removeIf(c -> c != null &&
                Objects.equals(c.payerUUID, payerUUID) && Objects.equals(c.name, name));
        if (removedIn) {
            saveContracts(receiverUUID, true, incoming);
        }

        return removedOut || removedIn;
    }

    /**
     * Unlike the name-based removals, this also matches on amount. It rewrites both files even
     * when nothing was removed.
     */
    public static void deleteContractFromBothSides(Contract contract) {
        if (contract == null) return;

        // Remove from payer's outgoing, compare by fields
        List<Contract> payerContracts = loadContracts(contract.payerUUID, false);
        payerContracts.removeIf(c -> c != null &&
                Objects.equals(c.name, contract.name) &&
                c.amount == contract.amount &&
                Objects.equals(c.receiverUUID, contract.receiverUUID));
        saveContracts(contract.payerUUID, false, payerContracts);

        // Remove from receiver's incoming, compare by fields
        List<Contract> receiverContracts = loadContracts(contract.receiverUUID, true);
        receiverContracts.removeIf(c -> c != null &&
                Objects.equals(c.name, contract.name) &&
                c.amount == contract.amount &&
                Objects.equals(c.payerUUID, contract.payerUUID));
        saveContracts(contract.receiverUUID, true, receiverContracts);
    }

    // Delete contracts with the given name between payer and receiver on both sides
    public static boolean deleteContractsByName(UUID payerUUID, UUID receiverUUID, String name) {
        boolean changed = false;

        List<Contract> outgoing = loadContracts(payerUUID, false);
        boolean removedOut = outgoing.removeIf(c -> c != null &&
                Objects.equals(c.receiverUUID, receiverUUID) && Objects.equals(c.name, name));
        if (removedOut) {
            saveContracts(payerUUID, false, outgoing);
            changed = true;
        }

        List<Contract> incoming = loadContracts(receiverUUID, true);
        boolean removedIn = incoming.removeIf(c -> c != null &&
                Objects.equals(c.payerUUID, payerUUID) && Objects.equals(c.name, name));
        if (removedIn) {
            saveContracts(receiverUUID, true, incoming);
            changed = true;
        }

        return changed;
    }

    /**
     * Checks online players first, then the server's profile cache. A null argument, a blank name,
     * or a UUID found in neither place gives "Unknown Player".
     */
    public static String getNameFromUUIDOrOffline(MinecraftServer server, UUID uuid) {
        if (server == null || uuid == null) {
            return "Unknown Player";
        }

        // Try to get online player first
        ServerPlayer onlinePlayer = server.getPlayerList().getPlayer(uuid);
        if (onlinePlayer != null) {
            String name = onlinePlayer.getGameProfile().getName();
            // An online player with a blank name returns the fallback at once, without consulting
            // the cache.
            return (name != null && !name.isBlank()) ? name : "Unknown Player";
        }

        // Try GameProfileCache
        GameProfileCache profileCache = server.getProfileCache();
        if (profileCache != null) {
            Optional<GameProfile> profileOpt = profileCache.get(uuid);
            if (profileOpt.isPresent()) {
                String name = profileOpt.get().getName();
                if (name != null && !name.isBlank()) {
                    return name;
                }
            }
        }

        // Fallback if all else fails
        return "Unknown Player";
    }


}
