// Stand-in for Minecraft (not the real game): the player as its own client sees it, with its own copy of
// the player's data: what the server sends it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	public ClientPacketListener connection;

	public LocalPlayer(ClientLevel level, GameProfile profile) {
		super(level, profile);
	}

	// Closing a screen closes the menu on the server too.
	@Override
	public void closeContainer() {
		connection.closeContainer();
	}
}
