// Stand-in for Minecraft (not the real game): a key naming an entry of a registry (a dimension, a registry itself).
package net.minecraft.resources;

import java.util.Objects;

public final class ResourceKey<T> {
	private final ResourceLocation registry;
	private final ResourceLocation location;

	private ResourceKey(ResourceLocation registry, ResourceLocation location) {
		this.registry = registry;
		this.location = location;
	}

	public static <T> ResourceKey<T> create(ResourceKey<?> registryKey, ResourceLocation location) {
		return new ResourceKey<>(registryKey.location, location);
	}

	public static <T> ResourceKey<T> createRegistryKey(ResourceLocation location) {
		return new ResourceKey<>(ResourceLocation.withDefaultNamespace("root"), location);
	}

	public ResourceLocation location() {
		return location;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location);
	}

	@Override
	public int hashCode() {
		return Objects.hash(registry, location);
	}

	@Override
	public String toString() {
		return "ResourceKey[" + registry + " / " + location + "]";
	}
}
