// Stand-in for NeoForge (not the real loader): a player right-clicking something with a hand.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
	private final InteractionHand hand;

	protected PlayerInteractEvent(Player player, InteractionHand hand) {
		super(player);
		this.hand = hand;
	}

	public InteractionHand getHand() {
		return hand;
	}

	// Right-clicking an entity; cancelled, the entity is not interacted with.
	public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
		private final Entity target;

		public EntityInteract(Player player, InteractionHand hand, Entity target) {
			super(player, hand);
			this.target = target;
		}

		public Entity getTarget() {
			return target;
		}
	}
}
