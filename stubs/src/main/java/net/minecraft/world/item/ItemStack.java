// Stand-in for Minecraft (not the real game): a count of one item with its data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.capabilities.ItemCapability;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);
	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public boolean isEmpty() {
		return item == null || item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		if (this != EMPTY)
			this.count = count;
	}

	public void grow(int n) {
		setCount(count + n);
	}

	public void shrink(int n) {
		grow(-n);
	}

	/**
	 * Reads only the item's default here, whereas in Minecraft a max stack size component on the
	 * stack can change it.
	 */
	public int getMaxStackSize() {
		return getItem().getDefaultMaxStackSize();
	}

	public ItemStack split(int n) {
		ItemStack part = copyWithCount(Math.min(n, getCount()));
		shrink(part.getCount());
		return part;
	}

	public ItemStack copy() {
		return copyWithCount(count);
	}

	public ItemStack copyWithCount(int n) {
		if (isEmpty())
			return EMPTY;
		ItemStack c = new ItemStack(item, n);
		c.components.putAll(components);
		return c;
	}

	/**
	 * Sees only components set on this stack, so an item's default components, which Minecraft's
	 * stacks also return, give null here.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return (T) components.get(type);
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T v = get(type);
		return v != null ? v : fallback;
	}

	public boolean has(DataComponentType<?> type) {
		return components.containsKey(type);
	}

	public <T> T set(DataComponentType<? super T> type, T value) {
		if (this == EMPTY)
			return null;
		@SuppressWarnings("unchecked")
		T old = (T) components.put(type, value);
		return old;
	}

	public <T> T remove(DataComponentType<? extends T> type) {
		@SuppressWarnings("unchecked")
		T old = (T) components.remove(type);
		return old;
	}

	public Component getHoverName() {
		Component name = get(DataComponents.CUSTOM_NAME);
		return name != null ? name : getItem().getDescription();
	}

	// NeoForge: the item capability registered for this stack's item.
	public <T> T getCapability(ItemCapability<T, Void> capability) {
		return capability.getCapability(this, null);
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) {
		return a.getItem() == b.getItem();
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return isSameItem(a, b) && a.components.equals(b.components);
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	// Saves id, count, custom data and custom name (as plain text).
	public CompoundTag save(HolderLookup.Provider provider) {
		// An empty stack is saved here as air with count 0, while Minecraft refuses to encode an
		// empty stack.
		CompoundTag tag = new CompoundTag();
		tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
		tag.putInt("count", getCount());
		CustomData data = get(DataComponents.CUSTOM_DATA);
		if (data != null)
			tag.put("custom_data", data.copyTag());
		Component name = get(DataComponents.CUSTOM_NAME);
		if (name != null)
			tag.putString("custom_name", name.getString());
		return tag;
	}

	public static ItemStack parseOptional(HolderLookup.Provider provider, CompoundTag tag) {
		Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id")));
		if (item == null)
			return EMPTY;
		ItemStack stack = new ItemStack(item, tag.getInt("count"));
		if (tag.contains("custom_data"))
			stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag.getCompound("custom_data")));
		if (tag.contains("custom_name"))
			stack.set(DataComponents.CUSTOM_NAME, Component.literal(tag.getString("custom_name")));
		return stack;
	}

	@Override
	public String toString() {
		// Appends the custom name and custom data to the count and item, which Minecraft's form
		// leaves out.
		return getCount() + " " + getItem() + (has(DataComponents.CUSTOM_NAME) ? " \"" + getHoverName().getString() + "\"" : "") + (has(DataComponents.CUSTOM_DATA) ? " " + Objects.requireNonNull(get(DataComponents.CUSTOM_DATA)).toString() : "");
	}
}
