// Stand-in for Minecraft (not the real game): the server's cache of every profile that has joined.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class GameProfileCache {
	private final Map<UUID, GameProfile> profiles = new LinkedHashMap<>();

	public void add(GameProfile profile) {
		profiles.put(profile.getId(), profile);
	}

	public Optional<GameProfile> get(UUID id) {
		return Optional.ofNullable(profiles.get(id));
	}
}
