// Stand-in for Minecraft (not the real game): a fixed-size list that never holds null.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
	private final Object[] items;
	private final E defaultValue;

	private NonNullList(int size, E defaultValue) {
		this.items = new Object[size];
		this.defaultValue = defaultValue;
		Arrays.fill(items, defaultValue);
	}

	public static <E> NonNullList<E> withSize(int size, E defaultValue) {
		return new NonNullList<>(size, Objects.requireNonNull(defaultValue));
	}

	@SuppressWarnings("unchecked")
	@Override
	public E get(int index) {
		return (E) items[index];
	}

	@Override
	public E set(int index, E value) {
		E old = get(index);
		items[index] = Objects.requireNonNull(value);
		return old;
	}

	@Override
	public int size() {
		return items.length;
	}

	@Override
	public void clear() {
		Arrays.fill(items, defaultValue);
	}
}
