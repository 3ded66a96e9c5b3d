// Stand-in for NeoForge (not the real loader): a server player that is not a real client.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * This stub overrides nothing, while NeoForge's fake player skips ticking, stats and chat
 * messages.
 */
public class FakePlayer extends ServerPlayer {
	public FakePlayer(ServerLevel level, GameProfile profile) {
		super(level.getServer(), level, profile);
	}
}
