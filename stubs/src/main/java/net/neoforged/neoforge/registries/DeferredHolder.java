// Stand-in for NeoForge (not the real loader): a registry entry that is bound when its registry is filled.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
	private final ResourceLocation id;
	private T value;

	protected DeferredHolder(ResourceLocation id) {
		this.id = id;
	}

	void bind(T value) {
		this.value = value;
	}

	@Override
	public T get() {
		if (value == null)
			throw new NullPointerException("Registry object not present: " + id);
		return value;
	}

	public ResourceLocation getId() {
		return id;
	}
}
