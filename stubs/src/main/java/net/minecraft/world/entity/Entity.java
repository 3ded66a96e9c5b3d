// Stand-in for Minecraft (not the real game): an entity with a position, persistent NBT data and NeoForge
// data attachments.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.capabilities.EntityCapability;

public abstract class Entity {
	protected Level level;
	protected UUID uuid = UUID.randomUUID();
	private double x, y, z;
	private float yRot;
	private final CompoundTag persistentData = new CompoundTag();
	private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

	protected Entity(Level level) {
		this.level = level;
	}

	public Level level() {
		return level;
	}

	public MinecraftServer getServer() {
		return level.getServer();
	}

	public UUID getUUID() {
		return uuid;
	}

	public String getStringUUID() {
		return uuid.toString();
	}

	public abstract Component getName();

	public Component getDisplayName() {
		return getName();
	}

	public String getScoreboardName() {
		return getName().getString();
	}

	public void sendSystemMessage(Component message) {
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(x, y, z);
	}

	public Direction getDirection() {
		return Direction.fromYRot(yRot);
	}

	/**
	 * Always true, while in the game it turns false once the entity is removed or a living one's
	 * health reaches zero.
	 */
	public boolean isAlive() {
		return true;
	}

	/**
	 * Always null, while NeoForge queries the providers registered for this capability.
	 */
	public <T> T getCapability(EntityCapability<T, Void> capability) {
		return null;
	}

	/**
	 * Empty here, while the game returns the level's registry access.
	 */
	public RegistryAccess registryAccess() {
		return RegistryAccess.EMPTY;
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}

	@SuppressWarnings("unchecked")
	public <T> T getData(AttachmentType<T> type) {
		return (T) attachments.computeIfAbsent(type, t -> type.create());
	}

	public <T> T getData(Supplier<AttachmentType<T>> type) {
		return getData(type.get());
	}

	@SuppressWarnings("unchecked")
	public <T> T setData(AttachmentType<T> type, T data) {
		return (T) attachments.put(type, data);
	}

	public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
		return setData(type.get(), data);
	}

	// Dying and respawning: the new entity gets only the attachments that are copied on death.
	public void keepAttachmentsCopiedOnDeath() {
		attachments.keySet().removeIf(type -> !type.copyOnDeath);
	}
}
