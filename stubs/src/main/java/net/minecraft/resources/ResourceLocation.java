// Stand-in for Minecraft (not the real game): a namespaced id such as "dorlalor:dollar_5".
package net.minecraft.resources;

public final class ResourceLocation implements Comparable<ResourceLocation> {
	private final String namespace;
	private final String path;

	private ResourceLocation(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	/**
	 * No character check here or in parse, while the game throws on an invalid id.
	 */
	public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
		return new ResourceLocation(namespace, path);
	}

	public static ResourceLocation withDefaultNamespace(String path) {
		return new ResourceLocation("minecraft", path);
	}

	public static ResourceLocation parse(String id) {
		int colon = id.indexOf(':');
		return colon < 0 ? withDefaultNamespace(id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
	}

	// Null when the text is not a valid id.
	public static ResourceLocation tryParse(String id) {
		return id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+") ? parse(id) : null;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}

	/**
	 * Here the namespace sorts first, while the game compares paths first.
	 */
	@Override
	public int compareTo(ResourceLocation o) {
		return toString().compareTo(o.toString());
	}
}
