// Stand-in for Minecraft (not the real game): a compound NBT tag holding typed values
// (byte/boolean 1, int 3, long 4, double 6, string 8, list 9, compound 10, int array 11).
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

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
		if (v instanceof Long)
			return TAG_LONG;
		if (v instanceof Double)
			return TAG_DOUBLE;
		if (v instanceof String)
			return TAG_STRING;
		if (v instanceof int[])
			return TAG_INT_ARRAY;
		return ((Tag) v).getId();
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void putLong(String key, long value) {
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

	public void putUUID(String key, UUID id) {
		values.put(key, new int[] {(int) (id.getMostSignificantBits() >> 32), (int) id.getMostSignificantBits(), (int) (id.getLeastSignificantBits() >> 32), (int) id.getLeastSignificantBits()});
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

	public byte getTagType(String key) {
		Object v = values.get(key);
		return v == null ? 0 : idOf(v);
	}

	public int getInt(String key) {
		return values.get(key) instanceof Number n ? n.intValue() : 0;
	}

	public long getLong(String key) {
		return values.get(key) instanceof Number n ? n.longValue() : 0L;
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

	public UUID getUUID(String key) {
		int[] a = (int[]) values.get(key);
		return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
	}

	public boolean hasUUID(String key) {
		return values.get(key) instanceof int[] a && a.length == 4;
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

	public Set<String> getAllKeys() {
		return values.keySet();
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
		if (v instanceof Tag t)
			return t.copy();
		if (v instanceof int[] a)
			return a.clone();
		return v;
	}

	@Override
	public CompoundTag copy() {
		CompoundTag c = new CompoundTag();
		values.forEach((k, v) -> c.values.put(k, copyOf(v)));
		return c;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CompoundTag c) || c.values.size() != values.size())
			return false;
		for (Map.Entry<String, Object> e : values.entrySet()) {
			Object other = c.values.get(e.getKey());
			if (!(e.getValue() instanceof int[] a ? other instanceof int[] b && Arrays.equals(a, b) : e.getValue().equals(other)))
				return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return values.keySet().hashCode();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		values.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v instanceof String s ? '"' + s + '"' : v instanceof int[] a ? Arrays.toString(a) : v));
		return sb.append('}').toString();
	}
}
