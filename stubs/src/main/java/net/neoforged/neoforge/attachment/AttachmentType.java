// Stand-in for NeoForge (not the real loader): a kind of data attached to an entity, made on first use.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class AttachmentType<T> {
	private final Supplier<T> defaultValue;
	// kept by a player who dies and respawns
	public final boolean copyOnDeath;

	private AttachmentType(Supplier<T> defaultValue, boolean copyOnDeath) {
		this.defaultValue = defaultValue;
		this.copyOnDeath = copyOnDeath;
	}

	public T create() {
		return defaultValue.get();
	}

	/**
	 * This stub keeps no serializer, unlike NeoForge, which saves these attachments with their
	 * holder.
	 */
	public static <S extends INBTSerializable<CompoundTag>> Builder<S> serializable(Supplier<S> defaultValue) {
		return new Builder<>(defaultValue);
	}

	public static <T> Builder<T> builder(Supplier<T> defaultValue) {
		return new Builder<>(defaultValue);
	}

	public static class Builder<T> {
		private final Supplier<T> defaultValue;
		private boolean copyOnDeath;

		Builder(Supplier<T> defaultValue) {
			this.defaultValue = defaultValue;
		}

		public Builder<T> copyOnDeath() {
			copyOnDeath = true;
			return this;
		}

		public AttachmentType<T> build() {
			return new AttachmentType<>(defaultValue, copyOnDeath);
		}
	}
}
