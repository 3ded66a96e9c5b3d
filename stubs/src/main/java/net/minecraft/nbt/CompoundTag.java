// Stand-in for Minecraft (not the real game): a compound NBT tag holding typed values
// (byte/boolean 1, int 3, double 6, string 8, list 9, compound 10).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	@Override
	public byte getId() {
		return TAG_COMPOUND;
	}

	static byte idOf(Object v) {
		if (v instanceof Byte)
			return TAG_BYTE;
		if (v instanceof Integer)
			return TAG_INT;
		if (v instanceof Double)
			return TAG_DOUBLE;
		if (v instanceof String)
			return TAG_STRING;
		return ((Tag) v).getId();
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void putDouble(String key, double value) {
		values.put(key, value);
	}

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		values.put(key, (byte) (value ? 1 : 0));
	}

	public Tag put(String key, Tag tag) {
		Object old = values.put(key, tag);
		return old instanceof Tag t ? t : null;
	}

	Set<Map.Entry<String, Object>> entries() {
		return values.entrySet();
	}

	void putRaw(String key, Object value) {
		values.put(key, value);
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	// Numeric type 99 matches any number, as in the game.
	public boolean contains(String key, int type) {
		Object v = values.get(key);
		if (v == null)
			return false;
		byte id = idOf(v);
		return id == type || (type == 99 && id >= TAG_BYTE && id <= TAG_DOUBLE);
	}

	public int getInt(String key) {
		return values.get(key) instanceof Number n ? n.intValue() : 0;
	}

	public double getDouble(String key) {
		return values.get(key) instanceof Number n ? n.doubleValue() : 0.0;
	}

	public boolean getBoolean(String key) {
		return values.get(key) instanceof Number n && n.intValue() != 0;
	}

	public String getString(String key) {
		return values.get(key) instanceof String s ? s : "";
	}

	public CompoundTag getCompound(String key) {
		return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
	}

	public ListTag getList(String key, int type) {
		return values.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
	}

	public Tag get(String key) {
		return values.get(key) instanceof Tag t ? t : null;
	}

	public void remove(String key) {
		values.remove(key);
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	public int size() {
		return values.size();
	}

	public CompoundTag merge(CompoundTag other) {
		for (Map.Entry<String, Object> e : other.values.entrySet()) {
			if (e.getValue() instanceof CompoundTag c && values.get(e.getKey()) instanceof CompoundTag mine)
				mine.merge(c);
			else
				values.put(e.getKey(), copyOf(e.getValue()));
		}
		return this;
	}

	static Object copyOf(Object v) {
		return v instanceof Tag t ? t.copy() : v;
	}

	@Override
	public CompoundTag copy() {
		CompoundTag c = new CompoundTag();
		values.forEach((k, v) -> c.values.put(k, copyOf(v)));
		return c;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag c && c.values.equals(values);
	}

	/**
	 * Hashes only the keys, whereas the game hashes keys and values; equal tags still hash alike,
	 * but tags with the same keys and different values collide.
	 */
	@Override
	public int hashCode() {
		return values.keySet().hashCode();
	}

	/**
	 * Numbers print without the game's type suffixes, so a byte 1 shows as 1 rather than 1b and a
	 * double 1.0 as 1.0 rather than 1.0d.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		values.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v instanceof String s ? '"' + s + '"' : v));
		return sb.append('}').toString();
	}
}
