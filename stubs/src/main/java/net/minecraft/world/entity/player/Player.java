// Stand-in for Minecraft (not the real game): a player, on the server (ServerPlayer) or on a client (LocalPlayer).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final GameProfile profile;

	protected Player(Level level, GameProfile profile) {
		super(level);
		this.profile = profile;
		this.uuid = profile.getId();
	}

	public GameProfile getGameProfile() {
		return profile;
	}

	@Override
	public Component getName() {
		return Component.literal(profile.getName());
	}

	// Shows a message in the chat, or above the hotbar when actionBar is true.
	public abstract void displayClientMessage(Component message, boolean actionBar);
}
